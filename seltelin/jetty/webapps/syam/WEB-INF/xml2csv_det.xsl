<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV of the detailed report (ReportGenerator XML); the values come CSV-safe -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<!-- one line per system, then one line per inventory item: empty first field, item kind, its values -->
<xsl:template match="/Report">
<xsl:text>Name,IP,Operating System,OS Version,Service Pack,Location,Function,Health,Manufacturer,Model,Owner,Asset Number,Asset Value,Asset Date,Domain,Processor,Processors,CPU Speed,Physical Memory,Board Model,Board Manufacturer,Board Serial,BIOS Manufacturer,BIOS Revision,BIOS Date,Last Update&#10;</xsl:text>
<xsl:for-each select="System"><xsl:value-of select="Name"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="OS"/>,<xsl:value-of select="OSVersion"/>,<xsl:value-of select="ServicePack"/>,<xsl:value-of select="Location"/>,<xsl:value-of select="Function"/>,<xsl:value-of select="Health"/>,<xsl:value-of select="Manufacturer"/>,<xsl:value-of select="Model"/>,<xsl:value-of select="Owner"/>,<xsl:value-of select="AssetNumber"/>,<xsl:value-of select="AssetValue"/>,<xsl:value-of select="AssetDate"/>,<xsl:value-of select="Domain"/>,<xsl:value-of select="Processor"/>,<xsl:value-of select="NumProcessors"/>,<xsl:value-of select="CPUClockSpeed"/>,<xsl:value-of select="PhysicalMemory"/>,<xsl:value-of select="BoardModel"/>,<xsl:value-of select="BoardManufacturer"/>,<xsl:value-of select="BoardSerial"/>,<xsl:value-of select="BiosManufacturer"/>,<xsl:value-of select="BiosRevision"/>,<xsl:value-of select="BiosReleaseDate"/>,<xsl:value-of select="LastUpdate"/><xsl:text>&#10;</xsl:text>
<xsl:for-each select="Applications/Application"><xsl:text>,Application,</xsl:text><xsl:value-of select="Name"/>,<xsl:value-of select="Version"/>,<xsl:value-of select="Vendor"/><xsl:text>&#10;</xsl:text></xsl:for-each>
<xsl:for-each select="LogicalDisks/LogicalDisk"><xsl:text>,Logical Disk,</xsl:text><xsl:value-of select="Name"/>,<xsl:value-of select="FileSystem"/>,<xsl:value-of select="Size"/>,<xsl:value-of select="FreeSpace"/><xsl:text>&#10;</xsl:text></xsl:for-each>
<xsl:for-each select="PhysicalDisks/PhysicalDisk"><xsl:text>,Physical Disk,</xsl:text><xsl:value-of select="DeviceID"/>,<xsl:value-of select="DeviceInfo"/>,<xsl:value-of select="Size"/><xsl:text>&#10;</xsl:text></xsl:for-each>
<xsl:for-each select="MemoryModules/MemoryModule"><xsl:text>,Memory Module,</xsl:text><xsl:value-of select="Label"/>,<xsl:value-of select="Size"/>,<xsl:value-of select="Location"/><xsl:text>&#10;</xsl:text></xsl:for-each>
<xsl:for-each select="NetworkAdapters/NetworkAdapter"><xsl:text>,Network Adapter,</xsl:text><xsl:value-of select="Description"/>,<xsl:value-of select="MACAddress"/>,<xsl:value-of select="IP"/>,<xsl:value-of select="SubnetMask"/><xsl:text>&#10;</xsl:text></xsl:for-each>
</xsl:for-each>
</xsl:template>
</xsl:stylesheet>
