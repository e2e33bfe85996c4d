<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the power hours summary report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Type,Systems,Hours In Period,Hours On,Scheduled Hours Off,Unscheduled Hours Off&#10;</xsl:text>
<xsl:for-each select="Group"><xsl:value-of select="Type"/>,<xsl:value-of select="Systems"/>,<xsl:value-of select="HoursInPeriod"/>,<xsl:value-of select="HoursOn"/>,<xsl:value-of select="ScheduledHoursOff"/>,<xsl:value-of select="UnscheduledHoursOff"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
