<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the applications report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>System,IP,Application,Version,Vendor&#10;</xsl:text>
<xsl:for-each select="Application"><xsl:value-of select="System"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="Name"/>,<xsl:value-of select="Version"/>,<xsl:value-of select="Vendor"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
