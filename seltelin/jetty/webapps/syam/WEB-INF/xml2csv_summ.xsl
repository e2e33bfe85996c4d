<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the summary report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Name,IP,Operating System,Location,Function,Health,Model,Owner,Asset Number,Last Update&#10;</xsl:text>
<xsl:for-each select="System"><xsl:value-of select="Name"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="OS"/>,<xsl:value-of select="Location"/>,<xsl:value-of select="Function"/>,<xsl:value-of select="Health"/>,<xsl:value-of select="Model"/>,<xsl:value-of select="Owner"/>,<xsl:value-of select="AssetNumber"/>,<xsl:value-of select="LastUpdate"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
