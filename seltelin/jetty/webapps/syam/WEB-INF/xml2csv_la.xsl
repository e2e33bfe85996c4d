<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the local alerts report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Date,System,IP,Message,Status,Category,Asset Type,Asset Change,Acknowledged,Acknowledged By&#10;</xsl:text>
<xsl:for-each select="Alert"><xsl:value-of select="Date"/>,<xsl:value-of select="System"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="Message"/>,<xsl:value-of select="Status"/>,<xsl:value-of select="Category"/>,<xsl:value-of select="AssetType"/>,<xsl:value-of select="AssetChange"/>,<xsl:value-of select="AckDate"/>,<xsl:value-of select="AckUser"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
