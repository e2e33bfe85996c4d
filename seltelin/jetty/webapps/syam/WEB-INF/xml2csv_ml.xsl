<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the memory list report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>System,IP,Physical Memory,Memory Slots,Module,Size,Location&#10;</xsl:text>
<xsl:for-each select="Module"><xsl:value-of select="System"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="PhysicalMemory"/>,<xsl:value-of select="MemorySlots"/>,<xsl:value-of select="Label"/>,<xsl:value-of select="Size"/>,<xsl:value-of select="Location"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
