<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the power hours detail report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Name,IP,Type,Hours In Period,Hours On,Scheduled Hours Off,Unscheduled Hours Off&#10;</xsl:text>
<xsl:for-each select="System"><xsl:value-of select="Name"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="Type"/>,<xsl:value-of select="HoursInPeriod"/>,<xsl:value-of select="HoursOn"/>,<xsl:value-of select="ScheduledHoursOff"/>,<xsl:value-of select="UnscheduledHoursOff"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
