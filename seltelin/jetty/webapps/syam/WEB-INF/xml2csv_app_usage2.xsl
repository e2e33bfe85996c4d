<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the application usage (by user) report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>User,Application,System,Minutes,Uses&#10;</xsl:text>
<xsl:for-each select="Usage"><xsl:value-of select="User"/>,<xsl:value-of select="Application"/>,<xsl:value-of select="System"/>,<xsl:value-of select="Minutes"/>,<xsl:value-of select="Uses"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
