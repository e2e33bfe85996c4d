<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the OS updates report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Name,IP,Operating System,OS Version,Service Pack,Last Update&#10;</xsl:text>
<xsl:for-each select="System"><xsl:value-of select="Name"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="OS"/>,<xsl:value-of select="OSVersion"/>,<xsl:value-of select="ServicePack"/>,<xsl:value-of select="LastUpdate"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
