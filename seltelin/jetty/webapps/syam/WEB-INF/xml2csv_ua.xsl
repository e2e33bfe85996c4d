<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the user audit report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Date,User,IP,Machine,Action,System&#10;</xsl:text>
<xsl:for-each select="Audit"><xsl:value-of select="Date"/>,<xsl:value-of select="User"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="Machine"/>,<xsl:value-of select="Action"/>,<xsl:value-of select="System"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
