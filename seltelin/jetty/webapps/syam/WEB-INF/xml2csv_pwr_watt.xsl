<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the power and wattage report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/Report">
<xsl:text>Name,IP,Watts,Hours On,Hours Off,Hours Asleep,Hours Unknown,Hours User Shutdown,Hours Scheduled Shutdown,Percent User Shutdown,Percent Scheduled Shutdown&#10;</xsl:text>
<xsl:for-each select="System"><xsl:value-of select="Name"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="Watts"/>,<xsl:value-of select="HoursOn"/>,<xsl:value-of select="HoursOff"/>,<xsl:value-of select="HoursSleep"/>,<xsl:value-of select="HoursUnknown"/>,<xsl:value-of select="HoursUserShutdown"/>,<xsl:value-of select="HoursScheduledShutdown"/>,<xsl:value-of select="PercentUserShutdown"/>,<xsl:value-of select="PercentScheduledShutdown"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:template>
</xsl:stylesheet>
