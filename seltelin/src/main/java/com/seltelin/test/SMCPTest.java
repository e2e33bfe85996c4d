/*
 * Command-line test driver for a management agent. `main` reads an agent address from `args[0]`
 * and a numeric command from `args[1]`, then hands the remaining arguments to one static helper
 * per command. Most helpers build one request object from the agent package against that address,
 * read its getters and print each value to standard output. The set commands change fields on a
 * freshly read object and then call `processSetRequest`. Commands 1 and 2 never use the address:
 * they exercise the IP range logic and an MD5 digest check locally. Each helper catches its own
 * exceptions and prints them, and `main` catches any parsing errors, so one failed command only
 * prints a message.
 */
package com.seltelin.test;

import com.seltelin.agent.AddToSMC;
import com.seltelin.agent.ClearSystemEventLog;
import com.seltelin.agent.Guid;
import com.seltelin.agent.Health;
import com.seltelin.agent.IPAddress;
import com.seltelin.agent.InstalledApplicationInfo;
import com.seltelin.agent.LogicalDisk;
import com.seltelin.agent.MemoryModule;
import com.seltelin.agent.NetworkAdapter;
import com.seltelin.agent.NotificationTargets;
import com.seltelin.agent.PhysicalDisk;
import com.seltelin.agent.PowerManagementInfo;
import com.seltelin.agent.ProcessInfo;
import com.seltelin.agent.RaidController;
import com.seltelin.agent.RaidLogicalDrive;
import com.seltelin.agent.RaidPhysicalArray;
import com.seltelin.agent.RaidPhysicalDisk;
import com.seltelin.agent.ResetSensor;
import com.seltelin.agent.ResourceClassDefault;
import com.seltelin.agent.ResourceCollection;
import com.seltelin.agent.ResourceInstance;
import com.seltelin.agent.ResourceUtilization;
import com.seltelin.agent.RestartSystem;
import com.seltelin.agent.RestoreSensorThresholds;
import com.seltelin.agent.ScheduledOperation;
import com.seltelin.agent.Sensor;
import com.seltelin.agent.SerialPort;
import com.seltelin.agent.ServiceInfo;
import com.seltelin.agent.SessionChallenge;
import com.seltelin.agent.ShutdownSystem;
import com.seltelin.agent.Slot;
import com.seltelin.agent.SoftwareInfo;
import com.seltelin.agent.StorageController;
import com.seltelin.agent.StorageInfo;
import com.seltelin.agent.StorageRemovableDevice;
import com.seltelin.agent.SystemEventLogEntries;
import com.seltelin.agent.SystemEventLogEntry;
import com.seltelin.agent.SystemEventLogInfo;
import com.seltelin.agent.SystemInfo;
import com.seltelin.agent.TestNotificationTargets;
import com.seltelin.agent.USBPort;
import com.seltelin.agent.license.AgentLicense;
import com.seltelin.agent.license.LicenseState;
import com.seltelin.agent.license.LicenseType;
import com.seltelin.smc.BulkAddJob;
import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.CompareIp;
import com.seltelin.utils.StringUtil;

import java.net.DatagramSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Holds only static methods and no fields, so no state is shared between commands. Each helper
 * builds its own request objects from the address it is given.
 */
public class SMCPTest     
{
	/**
	 * Prints the help text, with `ClassName` placed in the first line. Commands are not listed in
	 * numeric order. Command 108 appears twice because the same command handles service control
	 * and, through operation code 32, process stop. `main` calls this for a missing or bad command
	 * and for a wrong argument count.
	 */
	public static void usage( String ClassName )
	{
		System.out.println( "Usage:\n\n" + ClassName + " [IP Address] [Command] [arg]\n" );
		System.out.println( "Commands:" );
		System.out.println( "29 --     Restore Sensor Thresholds" );					
		System.out.println( "28 --     Reset Sensor [Sensor Number]" );					
		System.out.println( "27 --     Set Resource Collection" );					
		System.out.println( "26 --     Set Notification Targets" );
		System.out.println( "25 --     Set System [location] [function] [owner] [asset number] [asset date] [asset value]" );
		System.out.println( "24 --    Test Notification Targets" );
		System.out.println( "23 --    Shutdown System" );
		System.out.println( "22 --    Restart System" );
		System.out.println( "21 --    Clear System Event Log" );
		System.out.println( "19 --    Set PowerMgmt  AC-system, AC-disk, Ac-video, AC-hib, DC-system, DC-disk, Dc-video, DC-hib");
		System.out.println( "100 --    Get Health" );
		System.out.println( "101 --    Get Resource Collection [Type-1, Type-2, ..., Type-n]" );
		System.out.println( "102 --    Get Notification Targets" );
		System.out.println( "103 --    Get System" );
		System.out.println( "104 --    Get Software" );
		System.out.println( "105 --    Get Storage" );
		System.out.println( "106 --    Get System Event Log Info" );
		System.out.println( "107 --    Get System Event Log Entries <startID> <endID> <nRecords>" );
		System.out.println( "108 --    Service Control {1=GetInfo, 2=Start, 3=Stop, 4=Enable, 5=Disable} <service name>" );
		System.out.println( "108 --    Stop Process 32 <unused-srting> <PID>" );
		System.out.println( "109 --    RAID Operations opcode ctlr-index [in0] [in1] [in2] [in3] [in4]" );
		System.out.println( "              opcodes: 1=Get Config, 2=Mute, 3/4=Create/Delete Phys Array, 5/6=Create/Delete RAID, 7=Rescan, 8/10=Add/Remove global hot spare, 9=Start rebuild");
		System.out.println( "              in0:     index of physical array (Create) or logical disk (Delete) or physical disk (Add spare, Rebuild)");
		System.out.println( "              in1:     RAID level index (Create Logical Drive) or Disk Index (Create Physical Array)");
		System.out.println( "              in2:     capacity in MB (Create)");
		System.out.println( "              in3:     stripesize index (Create)");
		System.out.println( "              in4:     caching enabled [0/1] (Create)\n");
		System.out.println( "110 --    Get Power Info");
		System.out.println( );
		System.out.println( "111 --    Management Operations opcode [...]");
		System.out.println( "          opcodes:");
		System.out.println( "                  1 = Get Agent License Data (111 1)");
		System.out.println( "                  3 = Download Key           (111 3 <key> <footprint>)");
		System.out.println( "                  4 = AddToSMC               (111 4 [<location> <function>])");
		System.out.println( "                  5 = DeleteFromSMC          (111 5 [<location> <function>])");
		System.out.println( );
		System.out.println( "112 --    Session Challenge");
		System.out.println( );
		System.out.println( "\n1 --      IP Address range check" );
		System.out.println( "          SMCPTest <unused> 1 ip1 ip2" );
		System.out.println( "\n2 --      Phone Home message digest checker" );
		System.out.println( "          SMCPTest <unused> 2 <GUID> <VERSION> <DIGEST>" );
		System.out.println( );
	}
	
	

	/**
	 * Builds the request object and reads nothing back, so any effect comes from the constructor
	 * alone. On failure it prints a label and a full stack trace, not just `e.toString()` as most
	 * helpers do.
	 */
	private static void restoreSensorThresholds( String Address )
	{
	    	RestoreSensorThresholds smc = null;
	    	
	    	try 
	    	{
	    	    	smc = new RestoreSensorThresholds( Address );
	    	}
	    	catch( Exception e )
	    	{
	        	System.out.println( "SMCPTest.restoreSensorThresholds: " );
	        	e.printStackTrace();
	    	}
	}
	
	
	/**
	 * `sensorNumber` comes straight from `args[2]` with no range check, so any integer reaches the
	 * `ResetSensor` constructor. Failures print only the exception text.
	 */
	private static void resetSensor( String Address, int sensorNumber )
	{
	    	ResetSensor  smc = null;
	    	
	    	try 
	    	{
	    	    	smc = new ResetSensor( Address, sensorNumber );
	    	}
	    	catch( Exception e )
	    	{
	        	System.out.println( "SMCPTest.resetSensor: " + e.toString() );
	    	}
	}
	
	
	
	/**
	 * Prints the agent GUID byte by byte and then decodes two single bytes of it by position: byte
	 * 1 as the agent type and byte 5 as the vendor code. It then prints the health values and the
	 * system name. A GUID shorter than six bytes throws `ArrayIndexOutOfBoundsException`, which
	 * the catch below prints.
	 */
	private static void getHealth(String Address )
	{
	     Health smc = null;
	
	     try 
	     {
	    	smc = new Health( Address );

    	    	// print out guid for testing
    	    	byte[] guid = smc.getGUID();
    	    
		// Prints one line per byte, in lower-case hex without zero padding. For example, byte 5
		// prints as "5", not "05".
		for ( int i = 0; i < guid.length; i++ ) 
		{
	    		// Java bytes are signed, so the mask turns, say, -16 into 240. The line then
	    		// prints "f0" rather than `Integer.toHexString(-16)`, which is "fffffff0".
	    		int tmpi = guid[i] & 0xFF;
	    		System.out.println( "guid[" + i + "]: " + Integer.toHexString( tmpi ) );
		}
	    	
	    	
	    	System.out.print( "\nAgent Type: " );
	    	// Switches on the raw signed byte. Codes 1 to 4 are positive, so the missing mask
	    	// makes no difference for them. Any byte of 128 or more arrives as a negative value
	    	// and prints "???".
	    	switch( guid[1] )
	    	{
	    	case 1:
	    	    System.out.print( "Server\n" );
			break;
	    	case 2:
	    	    System.out.print( "Desktop\n" );
			break;
	    	case 3:
	    	    System.out.print( "Notebook\n" );
			break;
	    	case 4:
		    System.out.print( "Appliance\n" );
		    break;
		default:
	    	    System.out.print( "???\n" );
			break;
	    	}

    	    	// The mask prints the vendor code as 0 to 255. The switch below needs the same
    	    	// mask, because without it case 255 could never match: that byte value is -1 when
    	    	// signed.
    	    	System.out.print( "Vendor ID: " + (guid[5] & 0xff) + " " );
    	    	// Known codes are 0 to 15, 18 and 255. Every other value, such as 16 or 17, falls
    	    	// to the default and prints "???".
    	    	switch( guid[5] & 0xff )
    	    	{
		case 0:            
	  	    System.out.print( "Itautec\n" );
		    break;
		case 1:
		    System.out.print( "Diebold\n" );
		    break;
		case 2:     
		    System.out.print( "MPC\n" );
		    break;
		case 3:  
		    System.out.print( "Maxdata\n" );
		    break;
		case 4:            
		    System.out.print( "Kraftway\n" );
		    break;
		case 5:
		    System.out.print( "Tongfang\n" );
		    break;
		case 6:  
		    System.out.print( "Xenon\n" );
		    break;
		case 7:
		    System.out.print( "TDI\n" );
		    break;
		case 8:
		    System.out.print( "Viglen\n" );
		    break;
		case 9:            
		    System.out.print( "Optimus\n" );
		    break;
		case 10:  
		    System.out.print( "Megware\n" );
		    break;
		case 11:   
		    System.out.print( "CDI\n" );
		    break;
		case 12:   
		    System.out.print( "Permabit\n" );
		    break;
		case 13:
		    System.out.print( "IPEX\n" );
		    break;
		case 14:   
		    System.out.print( "City of Nashua\n" );
		    break;
		case 15:
		    System.out.print( "Research Machines\n" );
		    break;
		case 18:   
		    System.out.print( "Alexander LAN\n" );
		    break;
		case 255:   
		    System.out.print( "SyAM\n" );
		    break;
		default:
		    System.out.print( "???\n" );
		    break;
	    	}

    	    	// The mode is judged from the whole GUID array by `Guid.isRestrictedMode`, not
    	    	// from a byte decoded here. Any result other than restricted prints "Open mode."
    	    	if ( Guid.isRestrictedMode( guid ) )
    	    		System.out.println( "Restricted mode." );
    	    	else
    	    		System.out.println( "Open mode." );
	    	
	    	// The six health values are printed in a fixed order using the getters' own string
	    	// form. No interpretation of the values is done here.
	    	System.out.println( "Overall health: " + smc.getOverallHealth() );
		System.out.println( "System health: " + smc.getSystemHealth() );
		System.out.println( "Hardware health: " + smc.getHardwareHealth() );
		System.out.println( "Software health: " + smc.getSoftwareHealth() );
		System.out.println( "Network health: " + smc.getNetworkHealth() );
		System.out.println( "Storage health: " + smc.getStorageHealth() );

    	    	System.out.println( "System name: " + smc.getSystemName() );
	     }
	     catch( Exception e )
	     {
	        System.out.println( "SMCPTest.getHealth: " + e.toString() );
	     }
	}

	
	
	
	
	
	
	/**
	 * Lists resource classes and, within each class, its instances. The loop prints the common
	 * fields first and then type-specific detail, chosen by an `instanceof` chain. A null
	 * `filter_by_type` uses the one-argument constructor, which requests every class. A non-null
	 * array is passed on as the list of class types to request.
	 */
	private static void getResourceCollection( String Address, int[] filter_by_type )
	{
		ResourceCollection smc = null;
		// Hard-wired to `false`, so the hex dump of utilization descriptions further down runs
		// only if this value is changed in the source.
		boolean print_hex_data = false;  // For agent-version testing
		
		try 
		{
		    	
			// `main` passes null when no type arguments follow command 101. It never passes an
			// empty array, because it only builds one when at least one type argument exists.
			if ( filter_by_type == null )
				smc = new ResourceCollection( Address );
			else
				smc = new ResourceCollection( Address, filter_by_type );
			
		    	// Get resource class defaults array list
		    	ArrayList rcds = smc.getResourceClassDefaults();
		    	System.out.println( "num_RCDs: " + rcds.size() );
		    	
		    	// Loop through resource class defaults
		    	for ( int i = 0; i < rcds.size(); i++ ) 
		    	{
				// The lists are raw `ArrayList`s, so every element is cast. An element of another
				// type throws `ClassCastException` and ends the whole listing in the catch at the
				// bottom.
				ResourceClassDefault rcd  = (ResourceClassDefault)rcds.get( i );
				ArrayList rins = rcd.getResourceInstances();
				System.out.println( "\nrd_type: " + rcd.getType() + " [ " + rcd.getTypeDisplay() + " ] " );
				System.out.println( "rd_num_instances: " + rins.size() );
				System.out.println( "rd_threshold: " + rcd.getThreshold() );
				System.out.println( "rd_warning_alerts: " + rcd.getWarningAlerts() );
				System.out.println( "rd_critical_alerts: " + rcd.getCriticalAlerts() );
				System.out.println( "rd_sample_period: " + rcd.getSamplePeriod() );
				System.out.println( "rd_reset_period: " + rcd.getResetPeriod() );
				System.out.println( "rd_health: " + rcd.getHealth() );
				System.out.println( "agent version: " + rcd.getAgentVersion() );
			    
				//
				// loop through the resource instances
				//
			    
				for ( int j = 0; j < rins.size(); j++ )
				{
				    	// Each instance repeats the class-level settings fields under "ri_" names.
				    	// Instance values can therefore be compared line by line with their class
				    	// defaults printed above.
				    	ResourceInstance ri = (ResourceInstance)rins.get( j );
				    	System.out.println( "\nri_instanceID: " + ri.getInstanceId() );
				    	System.out.println( "ri_status: " + ri.getStatus() );
				    	System.out.println( "ri_threshold: " + ri.getThreshold() );
				    	System.out.println( "ri_warning_alerts: " + ri.getWarningAlerts() );
				    	System.out.println( "ri_critical_alerts: " + ri.getCriticalAlerts() );
				    	System.out.println( "ri_sample_period: " + ri.getSamplePeriod() );
				    	System.out.println( "ri_reset_period: " + ri.getResetPeriod() );
				    	System.out.println( "ri_health: " + ri.getHealth() );
					System.out.println( "agent version: " + ri.getAgentVersion() );
	
				
					//
					// print the resource-specific data of each resource class
					//
			    	    
					if ( ri instanceof Sensor )
					{
				
					    	// The chain tests `Sensor`, `NetworkAdapter`, `LogicalDisk`,
					    	// `PhysicalDisk`, `ResourceUtilization` and `RaidController` in that
					    	// order, and only the first match prints. An instance of none of these
					    	// types shows only the common fields above.
					    	Sensor si = (Sensor)ri;
					    	System.out.println("\nssi_descr: " + si.getDescription() );

	    	    	    
						// `getThreshold` returns an `Integer`, and null means that threshold is
						// absent for this sensor. Indices 0 to 7 map to the eight labels printed
						// below, from lower non-critical through to the current reading.
						Integer mythresh;

					    	// Fetching and null-testing happen in one expression. When, for
					    	// example, `getThreshold(2)` returns null, the "Lower non-recoverable"
					    	// line is skipped entirely rather than printing "null".
					    	if ( (mythresh = si.getThreshold( 0 )) != null )
		    	    	    	    	    	System.out.println("\tLower non-critical:\t" + mythresh.intValue());

	    	    	    
	    	    	    			if ( (mythresh = si.getThreshold( 1 )) != null )
		    	    	    	    	    	System.out.println("\tLower critical:\t" + mythresh.intValue());

		    	    	    	if ( (mythresh = si.getThreshold( 2 )) != null )
		    	    	    	    	    	System.out.println("\tLower non-recoverable:\t" + mythresh.intValue());

		    	    	    	if ( (mythresh = si.getThreshold( 3 )) != null )
		    	    	    	    	    	System.out.println("\tUpper non-critical:\t" + mythresh.intValue());

	    	    	    			if ( (mythresh = si.getThreshold( 4 )) != null )
	    	    	    	    	    		System.out.println("\tUpper critical:\t" + mythresh.intValue());

		    	    	    	if ( (mythresh = si.getThreshold( 5 )) != null )
		    	    	    	    	    	System.out.println("\tUpper non-recoverable:\t" + mythresh.intValue());

					    	if ( (mythresh = si.getThreshold( 6 )) != null )
					    	    	System.out.println("\tNominal:\t" + mythresh.intValue());

		    	    	    	if ( (mythresh = si.getThreshold( 7 )) != null )
	    	    	    	    		System.out.println("\tCurrent:\t" + mythresh.intValue());
	    	    	    	} 
		    	    	else if ( ri instanceof NetworkAdapter )
		    	    	{
			    		// Prints the adapter's scalar fields, then four address lists: assigned,
			    		// gateway, DHCP and DNS. Each list starts with its count, so an empty list
			    		// still prints its header with "(0)".
			    		NetworkAdapter nai = (NetworkAdapter)ri;
		    	    
					System.out.println("\nnet_operstatus: " + nai.getOperationalStatus() );
				    	System.out.println("net_is_dhcp: " + nai.getIsDHCP() );
				    	System.out.println("net_speed: " + nai.getSpeed() );
				    	System.out.println("net_in_bytes: " + nai.getBytesReceived() );
				    	System.out.println("net_out_bytes: " + nai.getBytesSent() );
				    	System.out.println("net_in_utlzn: " + nai.getReceiveUtilization() );
				    	System.out.println("net_out_utlzn: " + nai.getSendUtilization() );
				    	System.out.println("net_adapter_desc: " + nai.getDescription() );
				    	System.out.println("net_mac_address: " + nai.getMACAddress() );

					// Print out IP addresses  
					ArrayList ipaddrs = nai.getIPAddresses();
					// All four lists hold `IPAddress` objects, so each entry prints an address and
					// a mask. Gateway, DHCP and DNS entries print the mask too, whatever value it
					// holds.
					System.out.println( "IPv4 addresses (" + ipaddrs.size() + "):" );
					for ( int ixx = 0; ixx < ipaddrs.size(); ixx++ )
					{
					    	IPAddress ia = (IPAddress)ipaddrs.get( ixx );
					    	System.out.println( "address: " + ia.getIPAddress() + " mask: " + ia.getSubnetMask() );
					}
					
					// Print out gateway addresses 
					ArrayList gwaddrs = nai.getGatewayAddresses();
					System.out.println( "Gateway addresses (" + gwaddrs.size() + "):" );
					for ( int jxx = 0; jxx < gwaddrs.size(); jxx++ )
					{
					    	IPAddress ia = (IPAddress)gwaddrs.get( jxx );
					    	System.out.println( "address: " + ia.getIPAddress() + " mask: " + ia.getSubnetMask() );
					}
					
					// Print out DHCP addresses 
					ArrayList dhcpaddrs = nai.getDHCPAddresses();
					System.out.println( "DHCP addresses (" + dhcpaddrs.size() + "):" );
					for ( int kxx = 0; kxx < dhcpaddrs.size(); kxx++ )
					{
					    	IPAddress dhci = (IPAddress)dhcpaddrs.get( kxx );
					    	System.out.println( "address: " + dhci.getIPAddress() + " mask: " + dhci.getSubnetMask() );
					}
					
					// Print out DNS addresses 
					ArrayList dnsaddrs = nai.getDNSAddresses();
					System.out.println( "DNS addresses (" + dnsaddrs.size() + "):" );
					for ( int lxx = 0; lxx < dnsaddrs.size(); lxx++ )
					{
					    	IPAddress dnsi = (IPAddress)dnsaddrs.get( lxx );
					    	System.out.println( "address: " + dnsi.getIPAddress() + " mask: " + dnsi.getSubnetMask() );
					}
			
		    	    } 
		    	    else if ( ri instanceof LogicalDisk )
		    	    {
			    	// Capacity and utilization fields print as returned, with no unit conversion.
			    	// The fixed and removable flags are printed beside the raw drive type so the
			    	// two forms can be compared.
			    	LogicalDisk			sidi	= (LogicalDisk)ri;

			    	System.out.println("\nsldi_deviceID: " + sidi.getDeviceId() );
			    	System.out.println("sldi_volume_name: " + sidi.getVolumeName() );
			    	System.out.println("sldi_filesystem_type: " + sidi.getFileSystemType() );
			    	System.out.println("sldi_capacity_total: " + sidi.getCapacityTotal() );
			    	System.out.println("sldi_capacity_used: " + sidi.getCapacityUsed() );
			    	System.out.println("sldi_capacity_available: " + sidi.getCapacityAvailable() );
			    	System.out.println("sldi_utilization: " + sidi.getUtilization() );
			    	System.out.println("sldi_drive_type: " + sidi.getDriveType() );
			    	System.out.println("Fixed? " + sidi.isFixed() + " Removable? " + sidi.isRemovable() );
			    
		    	    }
	    	    	    else if ( ri instanceof PhysicalDisk )
	    	    	    {
		    	    	// The SCSI id, bus, port and LUN print as separate lines, in the order
		    	    	// getters return them. `getSize` is printed without any unit conversion.
		    	    	PhysicalDisk	spdi	= (PhysicalDisk)ri;
		    	    
		    	    	System.out.println("\nspdi_deviceID: " + spdi.getDeviceId() );
		    	    	System.out.println("spdi_vendor: " + spdi.getVendor() );
		    	    	System.out.println("spdi_model: " + spdi.getModel() );
		    	    	System.out.println("spdi_serial_number: " + spdi.getSerialNumber() );
		    	    	System.out.println("spdi_operstatus: " + spdi.getOperationalStatus() );
				    	System.out.println("spdi_id: " + spdi.getSCSIId() );
				    	System.out.println("spdi_bus: " + spdi.getBus() );
				    	System.out.println("spdi_port: " + spdi.getPort() );
				    	System.out.println("spdi_lun: " + spdi.getLogicalUnit() );
				    	System.out.println("spdi_size: " + spdi.getSize() );

	    	    	    } 
	    	    	    else if ( ri instanceof ResourceUtilization )
	    		    {
			    	// `data` keeps the description for the optional hex dump below. The
			    	// description is printed from a second getter call.
			    	ResourceUtilization	ruci	= (ResourceUtilization)ri;
			    	String    data;

			    	data = ruci.getDescription();
			    
			    	System.out.println("\nutlzn_descr: " + ruci.getDescription() );
		    	    	// Print out utlzn_descr in hex for testing of agent versions
		    	    	if ( print_hex_data )
		    	    	{
		    	    		// `getBytes()` uses the platform default charset, so the dumped bytes
		    	    		// depend on it. Each byte prints on its own line, masked to 0 to 255
		    	    		// and without padding.
		    	    		byte[] bytes = data.getBytes();
		    	    		int k = 0;
		    	    		while ( k < bytes.length )
		    	    		{
		    	    			 int tmpi = bytes[k] & 0xFF;
		    	    			 System.out.println( Integer.toHexString(tmpi) );
		    	    			 k++;
		    	    		}
		    	    	}
		    	    	// A percent sign is appended to the raw value, so a value of 37 prints as
		    	    	// "37%".
		    	    	System.out.println("utlzn_value: " + ruci.getUtilization() + "%" );
		    	        
	    	    	    } 
	    	    	    else if ( ri instanceof RaidController )
	    		    {
			    	// Shows controller identity, capability flags, the list of stripe sizes and
			    	// each logical drive. Only the data already held in the collection reply is
			    	// used here; `getConfigurationDetails` is not called, unlike in `raidOp`.
			    	RaidController rci	= (RaidController)ri;
			    
			    	System.out.println("\nImplementation Version: " + rci.getAgentVersion() );
			    	System.out.println("Model: <" + rci.getModel() + ">" );
			    	System.out.println("FW Rev: " + rci.getFwRev() );
			    	System.out.println("BIOS Rev: " + rci.getBiosRev() );
			    	System.out.println("Ctlr Number: " + rci.getNumber() );
			    	System.out.println("# channels: " + rci.getChannels() );
			    	System.out.println("# devs/channel: " + rci.getDevsPerChannel() );
			    	System.out.println("Cache size: " + rci.getCacheSize() );
			    	System.out.println("BBU State: " + rci.getBBUState() );
                // The flags word prints in hex. The indented lines after it print the caching
                // state and each capability test under the "Flags" heading.
                System.out.println("Flags: " + Integer.toHexString(rci.getFlags()));
                System.out.println("     Caching: " + rci.getCachingState());
			    	System.out.println("     Mute?:   " + rci.canMute() );
			    	System.out.println("     Add global hot spare?:   " + rci.canAddGlobalHotSpare() );
			    	System.out.println("     Rebuild?:   " + rci.canRebuild() );
			    	System.out.println("     Rescan?:   " + rci.canRescan() );
			    	// Each stripe size prints with its position in the array. The usage text asks
			    	// for this position as the stripesize index when creating a RAID drive with
			    	// command 109.
			    	int[] scapacities = rci.getAvailableStripeSizes();
			    	for ( int sxx = 0; sxx < scapacities.length; sxx++ )
                    System.out.println("     Stripe Size[" + sxx + "] = " + scapacities[sxx] );
			    	
			    	// The loop position `ldx` printed as "Logical Drive n" is the form of index
			    	// that `raidDeleteLogicalDrive` takes as `in[0]`.
			    	ArrayList lds = rci.getLogicalDrives();
			    	System.out.println("# Logical Drives: " + lds.size() );
			    	for ( int ldx = 0; ldx < lds.size(); ldx++ )
			    	{
				    	RaidLogicalDrive ld = (RaidLogicalDrive)lds.get( ldx );
				    	System.out.println("\nLogical Drive  " + ldx );
				    	System.out.println("In Physical Array: " + ld.getPhysicalArrayIndex() );
				    	System.out.println("Raid Level: " + ld.getRaidLevelText() + " (" + ld.getRaidLevel() + ")" );
				    	System.out.println("Capacity: " + ld.getCapacity() );
				    	System.out.println("Stripe Size: " + ld.getStripeSize() );
				    	System.out.println("# disks: " + ld.getNumberPhysicalDrives() );
    				    System.out.println("Caching State: " + ld.getCachingState() );
				    	System.out.println("Can Delete? " + ld.canDelete() );
			    		// The static `getStatusText` converts the numeric status. The raw code is
			    		// printed in parentheses so unmapped codes can still be read.
			    		System.out.println("Status: " + RaidLogicalDrive.getStatusText(ld.getStatus()) + 
			    				           " (" + ld.getStatus() + ")");
			    		System.out.println("Health: " + ld.getHealth() );
			    		System.out.println("Build %: " + ld.getBuildCompletion() );
			    		System.out.println("Init %: " + ld.getInitCompletion() );
			    		System.out.println("Consistency check %: " + ld.getConsistencyCheckCompletion() );
			    	}
			    	
	    	    	    } 
		    	}
        	}
            		
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			// One catch covers the whole listing, so an error partway through stops the output at
			// that point and prints only the exception text.
			System.out.println( "SMCPTest.getResourceCollection: " + e.toString() );
		}
	}
	
	
	
	
	
	
	
	/**
	 * Reads the full collection and passes it straight to `processSetRequest` without changing any
	 * field. The agent therefore receives the same values it just reported.
	 */
	static private void setResourceCollection( String Address )
	{
		ResourceCollection smc = null;
		
		try 
		{
		    	smc = new ResourceCollection( Address );
			   
		    	smc.processSetRequest();
					
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.setResourceCollection: " + e.toString() );
		}
	}
	
	
	
	
	
	
	/**
	 * Prints each notification setting exactly as the getters return it, with no brackets, so
	 * empty values show as nothing after the colon.
	 */
	static private void getNotificationTargets( String Address )
	{
		NotificationTargets smc = null;
		
		try 
		{
		    	smc = new NotificationTargets( Address );
		    	
		    	System.out.println("not_smc: " + smc.getNotificationSMC() );
			System.out.println("not_smtp: " + smc.getNotificationSMTP() );
			System.out.println("not_email: " + smc.getNotificationEMail() );
			System.out.println("not_sms: " + smc.getNotificationSMS() );
			System.out.println("not_emailfrom: " + smc.getNotificationEMailFrom() );
			System.out.println("not_username: " + smc.getNotificationUsername() );
			System.out.println("not_password: " + smc.getNotificationPassword() );
			System.out.println("not_popup: " + smc.getNotificationPopup() );
			System.out.println("not_snmptrap: " + smc.getNotificationSnmpTrapDest() );
					
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.getNotificationTargets: " + e.toString() );
		}
	}
	
	
	
	/**
	 * Reads the current notification targets and prints each one in angle brackets so empty
	 * strings are visible. It then overwrites four fields with fixed literal values and sends the
	 * object back. Fields that are not set here keep the values just read.
	 */
	static private void setNotificationTargets( String Address )
	{
		NotificationTargets smc = null;
		
		try 
		{
		    	smc = new NotificationTargets( Address );
		    	
		    	System.out.println("not_smc: <" + smc.getNotificationSMC() + ">" );
			System.out.println("not_smtp: <" + smc.getNotificationSMTP() + ">" );
			System.out.println("not_email: <" + smc.getNotificationEMail() + ">" );
			System.out.println("not_sms: <" + smc.getNotificationSMS() + ">" );
			System.out.println("not_emailfrom: <" + smc.getNotificationEMailFrom() + ">" );
			System.out.println("not_username: <" + smc.getNotificationUsername() + ">" );
			System.out.println("not_password: <" + smc.getNotificationPassword() + ">" );
			System.out.println("not_popup: <" + smc.getNotificationPopup() + ">" );
			System.out.println("not_snmptrapdest: <" + smc.getNotificationSnmpTrapDest() + ">" );

			// All four setters run before the single `processSetRequest` at the end. If one of
			// them throws, the catch is reached before the request is sent.
			smc.setNotificationSMTP( "192.168.200.143" );

			smc.setNotificationSMS( "sms.recipient@example.com" );

			smc.setNotificationEMailFrom( "alert.sender@example.com" );

			// Several trap destinations are packed into one string, separated by semicolons.
			smc.setNotificationSnmpTrapDest( "192.168.200.20;192.168.200.19" );
			
			smc.processSetRequest();
					
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.setNotificationTargets: " + e.toString() );
			// This helper prints both the exception text and a stack trace, while most other
			// getters print only the text.
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * Prints every scalar system field, then four lists: memory modules, slots, USB ports and
	 * serial ports. Each list is preceded by its count, so a count of 0 is followed directly by
	 * the next section.
	 */
	static private void getSystem( String Address )
	{
		SystemInfo smc = null;
		
		try 
		{
		    	smc = new SystemInfo( Address );
		    
		    	System.out.println("sys_windows_login: " + smc.getWindowsLogin() );
			System.out.println("sys_username: " + smc.getUserName() );
			System.out.println("sys_workgroup: " + smc.getWorkgroup() );
			System.out.println("sys_machine_name: " + smc.getSysMachineName() );
			System.out.println("sys_machine_manufacturer: " + smc.getSysMachineManufacturer() );
			System.out.println("sys_machine_model: " + smc.getSysMachineModel() );
			System.out.println("sys_enclosure_inventory_number: " + smc.getEnclosureAssetTag() );
			System.out.println("sys_os_version: " + smc.getOSVersion() );
			System.out.println("sys_os_revision: " + smc.getOSRevision() );
			System.out.println("sys_os_splevel: " + smc.getOSSPLevel() );
			System.out.println("sys_board_manufacturer: " + smc.getBoardManufacturer() );
			System.out.println("sys_board_model: " + smc.getBoardModel() );
			System.out.println("sys_board_serial_number: " + smc.getBoardSerialNumber() );
			System.out.println("sys_board_chipsets: " + smc.getBoardChipsets() );
			System.out.println("sys_bios_vendor: " + smc.getSysBiosVendor() );
			System.out.println("sys_bios_revision: " + smc.getSysBiosRevision() );
			System.out.println("sys_bios_release_date: " + smc.getSysBiosReleaseDate() );
			System.out.println("sys_bios_smbios_revision: " + smc.getSysBiosSmbiosRevision() );
			System.out.println("sys_bios_bmc_revision: " + smc.getBiosBmcRevision() );
			System.out.println("sys_processor_manufacture: " + smc.getProcessorManufacturer() );
			System.out.println("sys_processor_model: " + smc.getProcessorModel() );
			System.out.println("sys_processor_clock_speed: " + smc.getProcessorClockSpeed() );
			System.out.println("sys_processor_nlcpus: " + smc.getProcessorNlCPUs() );
			System.out.println("sys_mem_total_physical: " + smc.getTotalPhysicalMemory() );
			System.out.println("sys_mem_available_physical: " + smc.getAvailablePhysicalMemory() );
			System.out.println("sys_mem_total_virtual: " + smc.getTotalVirtualMemory() );
			System.out.println("sys_mem_available_virtual: " + smc.getAvailableVirtualMemory() );
			System.out.println("sys_mem_page_file_size: " + smc.getPageFileSize() );
			System.out.println("sys_mem_page_file_available: " + smc.getAvailablePageFile() );
			System.out.println("sys_mem_max_capacity: " + smc.getMaxMemoryCapacity() );
			System.out.println("sys_mem_max_slots: " + smc.getTotalMemorySlots() );
			System.out.println("sys_va_memory: " + smc.getVaMemory() );
			System.out.println("sys_va_model: " + smc.getVaModel() );
			System.out.println("sys_va_descr: " + smc.getVaDescription() );
			System.out.println("sys_va_driver: " + smc.getVaDriver() );
			System.out.println("sys_sma_version: " + smc.getSMAVersion() );
			System.out.println("sys_location: " + smc.getLocation() );
			System.out.println("sys_function: " + smc.getFunction() );
			System.out.println("sys_owner: " + smc.getOwner() );
			System.out.println("sys_asset_number: " + smc.getAssetNumber() );
			System.out.println("sys_asset_date: " + smc.getAssetDate() );
			System.out.println("sys_asset_value: " + smc.getAssetValue() );
		
			// These lines print the monitor, the enclosure and feature flags for power management,
			// scheduler, upgrade and central management.
			System.out.println( "\nmonitor name: " + smc.getMonitorName() );
			System.out.println( "monitor sn: " + smc.getMonitorSerialNumber() );
			System.out.println( "enclosure sn: " + smc.getEnclosureSerialNumber() );
			System.out.println( "Supports power management: " + smc.supportsPowerManagement() );
			System.out.println( "Suports scheduler: " + smc.supportsScheduler() );
			System.out.println( "Upgrade is available: " + smc.upgradeIsAvailable() );
		
			System.out.println( "Is centrally managed: " + smc.isCentrallyManaged() );
		
			// Print Memory Modules
			ArrayList memmods = smc.getMemoryModules();
			// Each module prints eight fields. The form factor shows both its text and its numeric
			// code.
			System.out.println( "\nsys_n_memmods: " + memmods.size() );
			for ( int jxx = 0; jxx < memmods.size(); jxx++ )
			{
				MemoryModule mem = (MemoryModule)memmods.get( jxx );
				System.out.println("mmod_width: " + mem.getWidth() );
				System.out.println("mmod_speed: " + mem.getSpeed() );
				System.out.println("mmod_size: " + mem.getSize() );
				System.out.println("mmod_type: " + mem.getTypeString() );
				System.out.println("mmod_formfactor: " + mem.getFormfactorString() + " (" + mem.getFormfactor() + ")" );
				System.out.println("mmod_location: " + mem.getLocation() );
				System.out.println("mmod_label: " + mem.getLabel() );
				System.out.println("mmod_serialnumber: " + mem.getSerialNumber() );
			}
			
			// Print Slots
			ArrayList slots = smc.getSlots();
			// Slots print width, current use as text, name and description.
			System.out.println( "sys_n_slots: " + slots.size() );
			for ( int kxx = 0; kxx < slots.size(); kxx++ )
			{
				Slot slt = (Slot)slots.get( kxx );
				
				System.out.println( "slot_width: " + slt.getWidth() );
				System.out.println( "slot_current_use: " + slt.getCurrentUseString() );
				System.out.println( "slot_name: " + slt.getName() );
				System.out.println( "slot_descr: " + slt.getDescription() );;
			}
			
			// Print USB Ports
			ArrayList usbports = smc.getUSBPorts();
			// Only the description of each USB port is printed.
			System.out.println( "sys_n_uports: " + usbports.size() );
			for ( int lxx = 0; lxx < usbports.size(); lxx++ )
			{
				USBPort usbport = (USBPort)usbports.get( lxx );

				System.out.println( "uport_descr: " + usbport.getDescription() );;
			}
    	   	
			// Print Serial Ports
			ArrayList sports = smc.getSerialPorts();
			// Serial ports print their maximum baud rate and their name.
			System.out.println( "sys_n_sports: " + sports.size() );
			for ( int mxx = 0; mxx < sports.size(); mxx++ )
			{
				SerialPort sport = (SerialPort)sports.get( mxx );

				System.out.println( "sport_maxbaud: " + sport.getMaxBaud() );
		    		System.out.println( "sport_name: " + sport.getName() );;
			}
				    	  
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			// Any failure, including one in a later list, ends the output at that point and prints
			// the exception text.
			System.out.println( "SMCPTest.getSystem: " + e.toString() );
		}
	}
	
	
	
	
	
	/**
	 * Overwrites all six asset fields with the given strings and sends them in one
	 * `processSetRequest`. No field is left unchanged. `main` demands exactly eight arguments, so
	 * each string is present, though any may be empty.
	 */
	static private void setSystem( String Address, String location, String function, String owner,
			                                   String assetnumber, String assetdate, String assetvalue )
	{
		SystemInfo smc = null;
		
		try 
		{
		    	smc = new SystemInfo( Address );
		    
		    	smc.setLocation( location );
		    	smc.setFunction( function );
		    	smc.setOwner( owner );
		    	smc.setAssetNumber( assetnumber );
		    	smc.setAssetDate( assetdate );
		    	smc.setAssetValue( assetvalue );

		    	smc.processSetRequest();
				    	  
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.setSystem: " + e.toString() );
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Constructs the request and nothing more. Only an exception produces output here.
	 */
	static private void testNotificationTargets( String Address )
	{
		TestNotificationTargets smc = null;
		
		try 
		{
		    	smc = new TestNotificationTargets( Address );
		    
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.testNotificationTargets: " + e.toString() );
		}
	}
	
	
	
	
	
	
	/**
	 * Constructs the request and reads nothing back. No confirmation is printed unless an
	 * exception occurs.
	 */
	static private void clearSystemEventLog( String Address )
	{
		ClearSystemEventLog smc = null;
		
		try 
		{
		    	smc = new ClearSystemEventLog( Address );
		    
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.clearSystemEventLog: " + e.toString() );
		}
	}
	
	
	
	
	
	/**
	 * Prints the event log summary. The two timestamps are given to `java.util.Date`, which takes
	 * milliseconds since the epoch, so the returned values are printed on that basis.
	 */
	static private void getSystemEventLogInfo( String Address )
	{
		SystemEventLogInfo smc = null;
		
		try 
		{
		    	smc = new SystemEventLogInfo( Address );
		    
		    	// A timestamp of 0 would print as the epoch start in the local time zone.
		    	System.out.println("selinfo_ts_last_addition: " + new Date( smc.getTimestampLastAddition() ));
		    	System.out.println("selinfo_ts_last_erase: " + new Date( smc.getTimestampLastErase() ));
		    	System.out.println("selinfo_num_entries: " + smc.getNumEntries() );
		    	System.out.println("selinfo_free_space: " + smc.getFreeSpace() );
		    	System.out.println("selinfo_version_major: " + smc.getVersionMajor() );
		    	System.out.println("selinfo_version_minor: " + smc.getVersionMinor() );
		    	System.out.println("selinfo_version_string: " + smc.getVersion() );
		    	System.out.println("selinfo_ops: " + smc.getSupportedOperations() );
		
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.getSystemEventLogInfo: " + e.toString() );
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Requests records between `startID` and `endID`, limited to `numRecords`. It prints the reply
	 * header, then each parsed entry. `main` parses the count with `Short.parseShort`, so a value
	 * above 32767 fails there before any request is made.
	 */
	static private void getSystemEventLogEntries( String Address, 
			                                                          int startID, 
			                                                          int endID, 
			                                                          short numRecords         )
	{
		SystemEventLogEntries smc = null;
		
		try 
		{
		    	smc = new SystemEventLogEntries( Address, startID, endID, numRecords );
		    
		    	System.out.println("selhdr_startID: " + smc.getStartId() );
		    	System.out.println("selhdr_endingID: " + smc.getEndId() );
		    	System.out.println("selhdr_num_records: " + smc.getNumRecords() );
		    	// The header's record count and more-records flag come from the reply. The list
		    	// size printed next shows how many entries were actually parsed.
		    	System.out.println("selhdr_more_records: " + smc.hasMoreRecords() );
		    
		    	ArrayList ents = smc.getSystemEventLogEntries();
		    
		    	System.out.println( "ArrayList size: " + ents.size() );
		    
		    	
		    	for ( int i = 0; i < ents.size(); i++ )
		    	{
		    		SystemEventLogEntry	ent 	= (SystemEventLogEntry)ents.get( i );
		    		
		    		// Each entry prints its IDs, type, timestamp, sensor data and the direction
		    		// text from `whatHappened`.
		    		System.out.println("\nrec_ID: " + ent.getRecordId() );
		    		System.out.println("rec_type: " + ent.getRecordType() );
	    	    	    	// The record timestamp is also treated as milliseconds for
	    	    	    	// `java.util.Date`.
	    	    	    	System.out.println("rec_ts: " + new Date( ent.getRecordTimestamp() ));
	    	    	    	System.out.println("rec_genID: " + ent.getGeneratedId() );
	    	    	    	System.out.println("rec_rev: " + ent.getFormat() );
	    	    	    	System.out.println("rec_snsr_type: " + ent.getSensorTypeString() );
	    	    	    	System.out.println("rec_snsr_number: " + ent.getSensorNumber() );
	    	    	    	System.out.println("rec_evdir: " + ent.whatHappened() );
	    	    	    	System.out.println("rec_snsr_descr: " + ent.getSensorDescription() );
	    	    	}	    	    
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.getSystemEventLogEntries: " + e.toString() );
		}
	}
	
	
	
	
	
	/**
	 * `flags` comes from `args[2]` without validation and goes straight to the `ShutdownSystem`
	 * constructor. The message prints before the request, so it appears even when the request
	 * fails.
	 */
	static private void shutdownSystem( String Address, int flags )
	{
		ShutdownSystem smc = null;
		
		try 
		{
		    	System.out.println( "Shutting Down " + Address + "..." );
		    	smc = new ShutdownSystem( Address, flags );
		    
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.setSystem: " + e.toString() );
		}
	}
	
	
	
	

	/**
	 * Same shape as `shutdownSystem`: the flags come unvalidated from `args[2]`, and the message
	 * prints before the request is built.
	 */
	static private void restartSystem( String Address, int flags )
	{
		RestartSystem smc = null;
		
		try 
		{
		    	System.out.println( "Restarting " + Address + "..." );
		    	smc = new RestartSystem( Address, flags );
		    
/*
 *  Exception handling
 */
		} 
		catch( Exception e ) 
		{
			System.out.println( "SMCPTest.setSystem: " + e.toString() );
		}
	}
	
	
	
	/**
	 * Prints three lists in turn: processes, services and installed applications. Only the process
	 * list has a heading, and a blank line separates each entry.
	 */
	private static void getSoftware( String Address )
	{
	 	SoftwareInfo smc = null;
	 	ProcessInfo pInfo;
	 	ServiceInfo sInfo;
	 	InstalledApplicationInfo appInfo;
	
	 	try 
	 	{
	    		smc = new SoftwareInfo( Address );
	    		int index = -1;
	
	    		System.out.println( "Processes:" );
	    		ArrayList procs = smc.getProcesses();
	    		for ( int i=0; i < procs.size(); i++ ) 
	    		{
				pInfo = (ProcessInfo)procs.get( i );
				System.out.println( "proc_pid: " + pInfo.getProcessId() );
		    		System.out.println( "proc_mem: " + pInfo.getProcessMemory() );
		    		System.out.println( "proc_cpu: " + pInfo.getProcessCPU() );
		    		System.out.println( "proc_name: " + pInfo.getProcessName() );
		    		System.out.println( "" );
			}
	
	    		ArrayList svcs = smc.getServices();
	    		for ( int i=0; i < svcs.size(); i++ ) 
	    		{
				sInfo = (ServiceInfo)svcs.get( i );
				System.out.println( "svc_name: " + sInfo.getName() );
				System.out.println( "svc_descr: " + sInfo.getDescription() );
				System.out.println( "svc_pid: " + sInfo.getProcessId() );
				System.out.println( "svc_state: " + sInfo.getState() );
				System.out.println( "svc_start_type: " + sInfo.getStartType() );
		    		System.out.println( "" );
			}
	
	    		ArrayList apps = smc.getInstalledApps();
	    		for ( int i=0; i < apps.size(); i++ ) 
	    		{
				appInfo = (InstalledApplicationInfo)apps.get( i );
				System.out.println( "App description: " + appInfo.getDescription() );
				System.out.println( "App vendor: " + appInfo.getVendor() );
				System.out.println( "App version: " + appInfo.getVersion() );
				System.out.println( "" );
			}
		
	 	}
	 	catch( Exception e )
	 	{
	        	System.out.println( "SMCPTest.getSoftware: " + e.toString() );
	 	}
	}

	

	/**
	 * Builds a `ServiceInfo` for the named service and a `ProcessInfo` for `pid`, then runs one
	 * operation. Codes 1 to 5 act on the service and code 32 stops the process. `main` always
	 * passes `true` for `_raw_access`, so the one-argument `ServiceInfo` constructor is the one
	 * used from the command line.
	 */
	private static void serviceControl( String Address, int Operation, String servicename,
			                                        int pid, boolean _raw_access  )
	{
	    	ServiceInfo smc = null;
	    	ProcessInfo pInfo = null;

	    	if (_raw_access == true)
	    	    	smc = new ServiceInfo( servicename );
	    	else
	        	smc = new ServiceInfo( servicename, _raw_access );

	    	// The `ProcessInfo` is built for every operation, but only case 32 uses it. `pid` is
	    	// -1 when `main` received no fifth argument.
	    	pInfo = new ProcessInfo(pid, 0 ,(byte)0);

	    	try 
	    	{
			// Any code outside 1 to 5 and 32 prints an error line and sends nothing.
			switch ( Operation )
			{
			case 1: 
				System.out.println( "Get Info for " + smc.getName() );
				// Only the get-info case reads values back: `getState` and `getStartType` are read
				// after `getInfo` fills them.
				smc.getInfo( Address );
				System.out.println( "State: " + smc.getState() );
				System.out.println( "StartType: " + smc.getStartType() );
				break;
			case 2:
				System.out.println( "Start " + smc.getName() );
				smc.start( Address );
				break;
			case 3:
				System.out.println( "Stop " + smc.getName() );
				smc.stop( Address );
				break;
			case 4:
				System.out.println( "Enable " + smc.getName() );
				smc.enable( Address );
				break;
			case 5:
				System.out.println( "Disable " + smc.getName() );
				smc.disable( Address );
				break;
			case 32:
				System.out.println( "Stop process (securely) with PID: " + pInfo.getProcessId() );
				pInfo.stop( Address );	       	
				break;
			default:
				System.out.println( "Illegal Service Control Operation " + Operation );
				break;
			}
		} 
		catch( Exception e ) 
		{
	    		// All failures print a full stack trace.
	    		e.printStackTrace();
		}
	}
	
	
	/**
	 * Prints the controller's physical disks, then a target-by-channel grid of where each disk
	 * sits, then each physical array with its RAID levels and capacities. The disk and array lists
	 * are read from `ctlr` as they stand. Every caller in `raidOp` calls `getConfigurationDetails`
	 * first.
	 */
	private static void raidDisplayConfiguration( RaidController ctlr )
	{
		System.out.println( "Get Configuration " );
	
		ArrayList pds = ctlr.getPhysicalDisks();
		for ( int i = 0; i < pds.size(); i++ )
		{
			RaidPhysicalDisk disk = (RaidPhysicalDisk)pds.get( i );
			System.out.println( "" );
			// The loop position `i` printed as "Physical Disk i" is the index that the
			// create-array, hot-spare and rebuild operations take.
			System.out.println( "Physical Disk " + i );
			System.out.println( "In Physical Array " + disk.getPhysicalArrayIndex() );
			System.out.println( "Channel: " + disk.getChannel() + " Target: " + disk.getTarget() + " LUN: " + disk.getLun() );
			System.out.println( "Capacity: " + disk.getCapacity() );
			System.out.println( "Unique ID: " + disk.getUniqueDiskID() );
			System.out.println( "Status: " + disk.getDiskStatus() );
			System.out.println( "Model: " + disk.getModel() );
			System.out.println( "Vendor: " + disk.getVendor() );
		}
		System.out.println( "\n" );	
	
		// The header labels only four channels, A to D, matching the four cases of the switch
		// below.
		System.out.println( "      A          B          C          D\n" );	
		// Prints one row per target. Within a row it checks each channel and scans every disk for
		// a channel and target match, so the work is targets times channels times disks. For
		// example, disk 2 on channel 1, target 0 prints in row "0 " after eight spaces as "Disk
		// 2".
		for ( int target = 0; target < ctlr.getDevsPerChannel(); target++ )
		{
	    		System.out.print( target + " " );
	    		for ( int channel = 0; channel < ctlr.getChannels(); channel++ )
	    		{
				for ( int i = 0; i < pds.size(); i++ )
				{
		    			RaidPhysicalDisk disk = (RaidPhysicalDisk)pds.get( i );
		    			if ( disk.getChannel() == channel && disk.getTarget() == target )
		    			{
						// The leading padding is fixed at 0, 8, 16 or 24 spaces by channel. A disk
						// on channel 4 or higher matches the test but prints nothing.
						switch ( channel )
						{
						case 0:
			    				System.out.print( "Disk " + i );   break;
						case 1:
			    				System.out.print( "        Disk " + i );   break;
						case 2:
			    				System.out.print( "                Disk " + i );   break;
						case 3:
			    				System.out.print( "                        Disk " + i );   break;
						}
		    			}
				}
	    		}
	    		System.out.println( "" );
		}
		System.out.println( "\n" );	
	
		ArrayList pas = ctlr.getPhysicalArrays();
		for ( int i = 0; i < pas.size(); i++ )
		{
	    		RaidPhysicalArray array = (RaidPhysicalArray)pas.get( i );
	    
	    		System.out.println( "" );
	    		System.out.println( "Physical Array " + i );
	    		System.out.println( "Number physical disks: " + array.getNumPhysicalDisks() );
	    		System.out.println( "Available RAID levels and capacities" );
	    		// Each position is a RAID level index, and -1 marks a level that is not available
	    		// on this array. The loop reads exactly 15 entries, so the array must hold at
	    		// least 15 or the read throws.
	    		int[] caps = array.getAvailableCapacities();
	    		for ( int j = 0; j < 15; j++ )
	    		{
				if ( -1 != caps[j] )
		    			System.out.println( "RAID level index: " + j + " Capacity: " + caps[j] );
	    		}
	    		System.out.println( "Can delete? " + array.canDelete() );
		}	
	}


	/**
	 * Reads the create parameters from `in`, where -1 means the argument was not given, and sets
	 * them on the chosen physical array. It then asks the controller to create a drive on that
	 * same array index, so the index used for the lookup and for the request must match.
	 */
	private static void raidCreateLogicalDrive( String Address, RaidController ctlr, int[] in )
	{
		int physicalArrayIndex = in[0];
		int raidlevel 	       = in[1];
		int capacity 		   = in[2];	
		int stripesize		   = in[3];
		int cachingstate       = in[4];
		
		System.out.println( "Create Logical Drive data..." );	
		System.out.println( "On physical array: " + physicalArrayIndex );  
		System.out.println( "RAID level:        " + raidlevel );  
		System.out.println( "Capacity:          " + capacity );  
		System.out.println( "Stripesize:        " + stripesize );  
		System.out.println( "Caching state:     " + cachingstate );  
		
		try
    	{
  			 ArrayList pa = ctlr.getPhysicalArrays();
  			 // A missing or -1 index throws `IndexOutOfBoundsException` here, before any setter
  			 // runs or a request is sent.
  			 RaidPhysicalArray array = (RaidPhysicalArray)pa.get(physicalArrayIndex);
  			 array.setCreateRaidLevel( raidlevel );
     		 array.setCreateRaidCapacity( capacity );
     		 array.setCreateStripeSize( stripesize );
   			 array.setCreateCachingState( cachingstate );
  			 // The create request names only the array index. The RAID level, capacity, stripe
  			 // size and caching values travel through the array object set just above.
  			 ctlr.createLogicalDrive( Address, physicalArrayIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
	private static void raidDeleteLogicalDrive( String Address, RaidController ctlr, int[] in )
	{
		// Uses the logical drive index from `in[0]`, which is -1 when omitted. The value is passed
		// on unchecked.
		int logicalDriveIndex = in[0];
		
		System.out.println( "Deletee Logical Drive data..." );	
		System.out.println( "Logical Drive: " + logicalDriveIndex );  
		
		try
    	{
  			 ctlr.deleteLogicalDrive( Address, logicalDriveIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}	


	/**
	 * Marks each disk whose index appears in `in`, skipping -1 entries, then sends one create
	 * request. With five slots, at most five disks can be named. For example, "109 3 0 2 3" gives
	 * `in` = {2, 3, -1, -1, -1} and marks disks 2 and 3 on controller 0.
	 */
	private static void raidCreatePhysicalArray( String Address, RaidController ctlr, int[] in )
	{
		System.out.println( "Creating Physical Array..." );	
		try
    	{
			ArrayList pds = ctlr.getPhysicalDisks();
			for ( int i = 0; i < in.length; i++ )
			{
			    if ( in[i] != -1 )
			    {
				RaidPhysicalDisk target_disk = (RaidPhysicalDisk)pds.get( in[i] );
				// The marks are set on the disk objects held by this controller.
				// `createPhysicalArray` must run after all of them, and a bad index throws before
				// that call, so nothing is created.
				target_disk.markForCreate();
				System.out.println( "Adding disk " + in[i] );
			    }
			}
  			 ctlr.createPhysicalArray( Address );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
	private static void raidDeletePhysicalArray( String Address, RaidController ctlr, int[] in )
	{
		int physicalArrayIndex = in[0];
		
		System.out.println( "Deleting Physical Array " + physicalArrayIndex + "..." );	
		try
    	{
  			 // The lookup throws for an index outside the list, including -1, so a bad index fails
  			 // before the delete is sent.
  			 RaidPhysicalArray array = (RaidPhysicalArray)ctlr.getPhysicalArrays().get( physicalArrayIndex );
  			 ctlr.deletePhysicalArray( Address, physicalArrayIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
	private static void raidAddGlobalHotSpare( String Address, RaidController ctlr, int[] in )
	{
		// The disk index comes from `in[0]` and is -1 when omitted.
		int physicalDiskIndex = in[0];
		
		System.out.println( "Add Global Hot Spare data..." );
		System.out.println( "Physical Disk index: " + physicalDiskIndex );  
		
		try
    	{
  			 ctlr.addGlobalHotSpare( Address, physicalDiskIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	private static void raidRemoveGlobalHotSpare( String Address, RaidController ctlr, int[] in )
	{
		// Mirrors the add operation, with the same index source and -1 default.
		int physicalDiskIndex = in[0];
		
		System.out.println( "Remove Global Hot Spare data..." );
		System.out.println( "Physical Disk index: " + physicalDiskIndex );  
		
		try
    	{
  			 ctlr.removeGlobalHotSpare(  Address, physicalDiskIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
	private static void raidStartRebuild( String Address, RaidController ctlr, int[] in )
	{
		// The rebuild target is a physical disk index, taken from `in[0]`.
		int physicalDiskIndex = in[0];
		
		System.out.println( "Start Rebuild data..." );
		System.out.println( "Physical Disk index: " + physicalDiskIndex );  
		
		try
    	{
  			 ctlr.startRebuild(  Address, physicalDiskIndex );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
	private static void raidRescan( String Address, RaidController ctlr, int[] in )
	{
		// `in` is unused here. Rescan needs only the address.
		System.out.println( "Rescan..." );
		
		try
    	{
  			 ctlr.rescan( Address );
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	

	/**
	 * Requests the RAID controller class and walks its instances, printing every instance ID it
	 * passes until one equals `ctlr_num`. It then runs the chosen operation on that controller.
	 * Every operation except mute (2) and rescan (7) first calls `getConfigurationDetails` so the
	 * disk and array lists are filled.
	 */
	private static void raidOp( String Address, int Operation, int ctlr_num, int[] in )
	{
		ResourceCollection smc = null;
		boolean found_controller = false;
	
		try 
		{
		    	// 2048 selects the RAID controller resource class
		    	smc = new ResourceCollection( Address, 2048 );
		    	ArrayList rcds = smc.getResourceClassDefaults();
		    	for ( int i = 0; i < rcds.size(); i++ ) 
		    	{
				ResourceClassDefault rcd  = (ResourceClassDefault)rcds.get( i );
				ArrayList rins = rcd.getResourceInstances();
				for ( int j = 0; j < rins.size(); j++ )
				{
		    		    	ResourceInstance ri = (ResourceInstance)rins.get( j );
		    		    	System.out.println( "RAID Controller instanceID: " + ri.getInstanceId() );
		    		    	// Controllers are matched by instance ID, not by list position, so
		    		    	// `ctlr_num` must be the ID printed here.
		    		    	if ( ctlr_num != ri.getInstanceId() )
		    			    continue;		    		    	
		    		    	found_controller = true;
		    		    	// The cast assumes every instance of this class is a `RaidController`.
		    		    	// Any other type throws and is caught below.
		    		    	RaidController ctlr = (RaidController)ri;
		    	    
		    		    	System.out.println( "Operating on this controller...\n" );
		    		    	switch ( Operation )
		    		    	{
		    		    	case 1:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidDisplayConfiguration( ctlr );
		    		    		break;
		    		    	case 2:
		    		    		ctlr.mute( Address );
		    		    		break;
		    		    	case 3:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidCreatePhysicalArray( Address, ctlr, in );
		    		    		break;
		    		    	case 4:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidDeletePhysicalArray( Address, ctlr, in );
		    		    		break;
		    		    	case 5:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidCreateLogicalDrive( Address, ctlr, in );
		    		    		break;
		    		    	case 6:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidDeleteLogicalDrive( Address, ctlr, in );
		    		    		break;	
		    		    	case 7:
		    		    		raidRescan( Address, ctlr, in );
		    		    		break;	
		    		    	case 8:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidAddGlobalHotSpare( Address, ctlr, in );
		    		    		break;
		    		    	case 10:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidRemoveGlobalHotSpare( Address, ctlr, in );
		    		    		break;
		    		    	case 9:
		    		    		ctlr.getConfigurationDetails( Address );
		    		    		raidStartRebuild( Address, ctlr, in );
		    		    		break;	    		    		
		    		    	default:
		    		    		System.out.println( "unknown RAID Operation " + Operation );
		    		    		break;    		    		    
		    		    	}

		    		    	// This `break` leaves only the inner instance loop. The outer loop
		    		    	// still visits the remaining class defaults, though with one class
		    		    	// requested there is normally one.
		    		    	break;
				}
		    	}
		    	// The message is printed only when no instance ID matched.
		    	if ( false == found_controller )
		    		System.out.println( "Could not find RAID Controller " + ctlr_num );
		}
		catch( Exception e ) 
		{
	    		e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Prints two lists, controllers and removable devices, each under its own heading. An empty
	 * list leaves just the heading.
	 */
	private static void getStorage( String Address )
	{
	 	StorageInfo smc = null;
	 	
	 	try 
	 	{
	 	    	smc = new StorageInfo( Address );
	     		int index = -1;
	    
	 	    	System.out.println( "Controllers: " );
	 	    	ArrayList c = smc.getControllers();
	 	    	for ( int xxx=0; xxx < c.size(); xxx++ )
	 	    	{
				StorageController ctlr = (StorageController)c.get( xxx );
				System.out.println( "ctlr_descr: " + ctlr.getDescription() );
				System.out.println( "ctlr_manufacturer: " + ctlr.getManufacturer() );
	 	    	}
	    
	 	    	System.out.println( "Removable Devices: " );
	 	    	ArrayList rd = smc.getRemovableDevices();
	 	    	for ( int yyy=0; yyy < rd.size(); yyy++ )
	 	    	{
			    	StorageRemovableDevice rdev = (StorageRemovableDevice)rd.get( yyy );
			    	System.out.println( "rdev_name: " + rdev.getName() );
			    	System.out.println( "rdev_descr: " + rdev.getDescription() );
	 	    	}

	 	}
		catch( Exception e )
		{
		    	System.out.println( "SMCPTest.getStorage: " + e.toString() );
		}
	}
	
	
	
	
	/**
	 * Prints the session challenge reply: its versions, status, session ID, sequence number and
	 * challenge bytes. It then reports and closes the local UDP socket the object holds, and
	 * finally prints the computed session header.
	 */
	private static void getSessionChallenge(String address )
	{
		SessionChallenge smc = null;
		
		try
		{
		    	smc = new SessionChallenge( address );
		    
		    	System.out.println( "Session Challenge::" );
		    	System.out.println( "Agent Version: " + smc.getAgentVersion() + " [ API Version: " + ApiVersion.getVersion() + " ]" );
		    	
		    	System.out.println( "Status: " + smc.getStatus() );
		    	System.out.println( "SessionId: " + smc.getSessionId() );
		    	System.out.println( "SequenceNumber: " + smc.getSequenceNumber() );
		    	byte[] chal = smc.getChallengeString();
		    	System.out.print( "Session Challenge - " );
		    	// The challenge bytes print as masked, unpadded hex separated by spaces, so byte
		    	// 10 prints as "a".
		    	for ( int xx = 0; xx < chal.length; xx++ )
		    	{
				int tmpi = chal[xx] & 0xFF;
				System.out.print( Integer.toHexString( tmpi ) + " ");
		    	}
		    	System.out.println( "" );
		 	 
		    	DatagramSocket sock = smc.getSocket();
		    	System.out.println( "Socket's local port is " + sock.getLocalPort() );
		    	// The socket is closed before `getSessionHeader` is called, so the header is read
		    	// with no socket open.
		    	sock.close();

		    	byte[] header = smc.getSessionHeader();
		    	System.out.print( "\n\nComputed Session Header - " );
		    	for ( int xx = 0; xx < header.length; xx++ )
		    	{
				int tmpi = header[xx] & 0xFF;
				System.out.print( Integer.toHexString( tmpi ) + " ");
		    	}
		    	System.out.println( "" );
		}
		catch( Exception e ) 
		{
		    	e.printStackTrace();
		}
	}
		
	
	
	
	
	/**
	 * Prints the battery state, the AC and DC timeout sets and every scheduled operation, with
	 * each scheduled operation headed by its index.
	 */
	private static void getPowerManagementInfo( String Address )
	{
		PowerManagementInfo smc = null;
		
		try
		{
			smc = new PowerManagementInfo( Address );
		
			System.out.println( "Agent Version: " + smc.getAgentVersion() );
		
			System.out.println( "AC is on: " + smc.getACIsOn() );
			System.out.println( "Battery Charge (%): " + smc.getBatteryPercentCharge() );
			System.out.println( "Battery Lifetime: " + smc.getBatteryLifetime() );
			System.out.println( "Battery Flags: " + smc.getBatteryFlags() );
			System.out.println( "Battery is present: " + smc.batteryIsPresent() );
			System.out.println( "Battery is low: " + smc.batteryIsLow() );
			System.out.println( "Battery is high: " + smc.batteryIsHigh() );
			System.out.println( "Battery is charging: " + smc.batteryIsCharging() );
			System.out.println( "Battery is critical: " + smc.batteryIsCritical() );
			
			System.out.println( "AC Settings: " );
			System.out.println( "System Timeout: " + smc.getSystemTimeoutAC() );
			System.out.println( "Disk Timeout:   " + smc.getDiskTimeoutAC() );
			System.out.println( "Video Timeout:  " + smc.getVideoTimeoutAC() );
			System.out.println( "Hibernate Timeout: " + smc.getHibernateTimeoutAC() );
			
			System.out.println( "DC Settings: " );
			System.out.println( "System Timeout: " + smc.getSystemTimeoutDC() );
			System.out.println( "Disk Timeout:   " + smc.getDiskTimeoutDC() );
			System.out.println( "Video Timeout:  " + smc.getVideoTimeoutDC() );
			System.out.println( "Hibernate Timeout: " + smc.getHibernateTimeoutDC() );
			
			// Print scheduled operations
			ArrayList scheds = smc.getScheduledOperations();
			// An empty schedule list prints nothing after the DC settings.
			for ( int i = 0; i < scheds.size(); i++ )
			{
				ScheduledOperation so = (ScheduledOperation)scheds.get( i );
				System.out.println( "\nScheduled Operation [ " + i + " ]" );
				System.out.println( "\tOperation: " + so.getOperation() );
				System.out.println( "\tDay:       " + so.getDay() );
				System.out.println( "\tHour:      " + so.getHour() );
				System.out.println( "\tMinute:    " + so.getMinute() );
			}
			
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Applies eight timeouts in fixed order, then changes the first scheduled operation and sends
	 * everything in one `processSetRequest`. The order is AC system, disk, video and hibernate,
	 * then the same four for DC. Values past index 7 are ignored.
	 */
	private static void setPowerManagementInfo( String Address, int[] settings )
	{
		PowerManagementInfo smc = null;
		
		try
		{
			smc = new PowerManagementInfo( Address );
			
			smc.setSystemTimeoutAC( settings[0] );
			smc.setDiskTimeoutAC( settings[1] );
			smc.setVideoTimeoutAC( settings[2] );
			smc.setHibernateTimeoutAC( settings[3] );
			
			smc.setSystemTimeoutDC( settings[4] );
			smc.setDiskTimeoutDC( settings[5] );
			smc.setVideoTimeoutDC( settings[6] );
			smc.setHibernateTimeoutDC( settings[7] );
			
			// The values printed are read back from the object after the setters. They show what
			// will be sent, not what the agent has accepted.
			System.out.println( "\nChanging AC Settings to: " );
			System.out.println( "System Timeout: " + smc.getSystemTimeoutAC() );
			System.out.println( "Disk Timeout:   " + smc.getDiskTimeoutAC() );
			System.out.println( "Video Timeout:  " + smc.getVideoTimeoutAC() );
			System.out.println( "Hibernate Timeout: " + smc.getHibernateTimeoutAC() );
			System.out.println( "\nChanging DC Settings" + 
							    "to : " );
			System.out.println( "System Timeout: " + smc.getSystemTimeoutDC() );
			System.out.println( "Disk Timeout:   " + smc.getDiskTimeoutDC() );
			System.out.println( "Video Timeout:  " + smc.getVideoTimeoutDC() );
			System.out.println( "Hibernate Timeout: " + smc.getHibernateTimeoutDC() );
			
			// Test changing scheduled operations: set the first scheduled operation
			// to operation 2 at hour 6
			
			ArrayList scheds = smc.getScheduledOperations();
			// The schedule list must hold at least one entry. If it is empty, `get(0)` throws and
			// the catch runs before `processSetRequest`, so the timeout changes are not sent
			// either.
			ScheduledOperation so_to_change = (ScheduledOperation)scheds.get( 0 );
			so_to_change.setOperation( 2 );
			so_to_change.setHour( 6 );
			
			smc.processSetRequest();
			
		}
		
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
	}
	

/**
 * `in` is the full argument array, so the address is `in[0]` and extra arguments start at `in[3]`.
 * For example, "111 3 KEY FP" puts the key in `in[3]` and the footprint in `in[4]`. Both helper
 * objects are built before the switch, whichever operation runs.
 */
private static void managementOp( int opCode, String[] in )
{
	String Address = in[0];
	
	AgentLicense license = new AgentLicense();
	AddToSMC smc = new AddToSMC();
	 
	switch ( opCode )
	{
	case 1:
		try
		 {
		       // Each case prints its results after its try block. The license fields are read
		       // from `license` whatever `mopGetLicenseData` did.
		       license.mopGetLicenseData( Address );
		 }
		 catch( Exception e )
		 {
		        e.printStackTrace();
		 }
		 System.out.println( "Agent License Data\n" );
		 System.out.println( "Agent Version: 0x" + Integer.toHexString( license.getAgentVersion() ) + "\n" );
		 System.out.println( "Key Version:   0x" + Integer.toHexString( license.getKeyVersion() ) + "\n" );
		 // Type and state are tested with separate `if`s against each enum constant. A value
		 // matching none of them prints no line.
		 if ( license.getType() == LicenseType.UNKNOWN )
			    System.out.println( "Type:  Unknown\n" );
		 if ( license.getType() == LicenseType.EVALUATION )
			    System.out.println( "Type:  Evaluation\n" );
		 if ( license.getType() == LicenseType.RENTAL )
			    System.out.println( "Type:  Rental\n" );
		 if ( license.getType() == LicenseType.PERPETUAL )
			    System.out.println( "Type:  Perpetual\n" );
		 if ( license.getState() == LicenseState.UNKNOWN )
			    System.out.println( "State: Unknown\n" );
		 if ( license.getState() == LicenseState.NONE )
			    System.out.println( "State: None\n" );
		 if ( license.getState() == LicenseState.EXPIRED )
			    System.out.println( "State: Expired\n" );
		 if ( license.getState() == LicenseState.TIME_LIMITED )
			    System.out.println( "State: Time limited\n" );
		 if ( license.getState() == LicenseState.ENABLED )
			    System.out.println( "State: Enabled\n" );
		 System.out.println( "Period:         " + license.getPeriod() + "\n" );
		 System.out.println( "Days Active:    " + license.getDaysActive() + "\n" );
		 System.out.println( "SN:             " + license.getSerialNumber() );
		 System.out.println( "Support Period: " + license.getSupportPeriod() );
		 // Each timestamp prints raw and then as a `Date`, which treats the value as milliseconds
		 // since the epoch.
		 System.out.println( "Generation Timestamp: (" + license.getGenerationTime() + ") " + new Date( license.getGenerationTime() ) + "\n" );
		 System.out.println( "Activation Timestamp: (" + license.getActivationTime() + ") " + new Date( license.getActivationTime() ) + "\n" );
		 System.out.println( "Expiration Timestamp: (" + license.getExpirationTime() + ") " + new Date( license.getExpirationTime() ) + "\n" );
		 System.out.println( "Period Start Timestamp: (" + license.getPeriodStartTime() + ") " + new Date( license.getPeriodStartTime() ) + "\n" );
		 System.out.println( "Active Key: <" + license.getActiveKey() + ">\n" );
		 System.out.println( "Footprint:  <" + license.getFootprint() + ">\n" );
		 System.out.println( "Central Management -\n" );
		 System.out.println( "# Servers/Appliances:    " + license.getServerCountLimit() );
		 System.out.println( "# Desktops/Notebooks:    " + license.getDesktopCountLimit() );
		break;
		
	case 3:
	     try
	     {
	       	// Needs at least five arguments. Fewer throw `ArrayIndexOutOfBoundsException` when the
	       	// array is indexed, which lands in this catch.
	       	license.mopDownloadKey( Address, in[3], in[4] );
	     }
	     catch( Exception e )
	     {
	        	e.printStackTrace();
	     }
	     break;
	     
	case 4:
		try
		{
			// With only "111 4" (three arguments) the agent is added without location or function.
			// With five or more, `in[3]` and `in[4]` are sent. With exactly four arguments the
			// extra one is ignored.
			if ( in.length < 5 )
				smc.addAgent( Address );
			else
				smc.addAgent( Address, in[3], in[4] );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		System.out.println( "AddToSMC succeeded, Data:\n" );
		System.out.println( "OS:       " + smc.getOS() );
		System.out.println( "Location: " + smc.getLocation() );
		System.out.println( "Function: " + smc.getFunction() );
		break;
		
	case 5:
		try
		{
			// Only the address is passed; any location or function arguments given for operation 5
			// are not used.
			smc.deleteAgent( Address );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		System.out.println( "DeleteFromSMC succeeded.\n" );
		break;
		
	default:
		// Any other opcode, including 2, prints "???".
		System.out.println( "???" );
		break;
	}
}	
	
	
	
	
	
	/**
	 * Checks both strings with `StringUtil.isIpFormat` and stops at the first bad one. It then
	 * prints a default `BulkAddJob`, then one built from the two addresses, validates the range
	 * and, if valid, prints every address in it. It ends by showing the job after `setActive` and
	 * again after `setCompleted`.
	 */
	static private void testIpAddressRange( String ip1, String ip2 )
	{
		System.out.println( "\nStarting IP: " + ip1 + " Ending IP: " + ip2 + "\n" );
		
		if ( !StringUtil.isIpFormat(ip1) )
		{
			System.out.println( "Invalid format - " + ip1 );
			return;
		}
		
		if ( !StringUtil.isIpFormat(ip2) )
		{
			System.out.println( "Invalid format - " + ip2 );
			return;
		}
		
		BulkAddJob b = new BulkAddJob();
		System.out.println( "\nBulkAddJob() -" );
		System.out.println( "startIP: " + b.getStartIPStr() );
		System.out.println( "endIP: " + b.getEndIPStr() );
		System.out.println( "location: " + b.getLocation() );
		System.out.println( "function: " + b.getFunction() );
		System.out.println( "start date: " + b.getStartDate() );
		System.out.println( "end date: " + b.getEndDate() );
		System.out.println( "active?: " + b.isActive() );
		System.out.println( "completed?: " + b.isCompleted() );
		// The location and function strings are fixed test values. Only the two addresses come
		// from the command line.
		b = new BulkAddJob( ip1, ip2, "New Location", "New Function" );
		System.out.println( "\nBulkAddJob(,,,) -" );
		System.out.println( "startIP: " + b.getStartIPStr() );
		System.out.println( "endIP: " + b.getEndIPStr() );
		System.out.println( "location: " + b.getLocation() );
		System.out.println( "function: " + b.getFunction() );
		System.out.println( "start date: " + b.getStartDate() );
		System.out.println( "end date: " + b.getEndDate() );
		System.out.println( "active?: " + b.isActive() );
		System.out.println( "completed?: " + b.isCompleted() );
		
		// The validation result and `getNumSystems` are printed here and again after the listing,
		// so any change the enumeration makes to the count would show.
		boolean flag = b.validateIPAddressRange();
		System.out.println( "\nvalidateIPAddressRange(): " + flag + " Total systems: " + b.getNumSystems() );
	
		if ( flag == true )
		{
			int ii = b.getStartIPInt();
			int max = b.getEndIPInt();
			// Walks the integer form from start to end inclusive, converting each value back with
			// `CompareIp.getString`. For example, if start is 5 and end is 7, three lines print
			// with hex 5, 6 and 7.
			while ( ii <= max )
			{
				String IP = CompareIp.getString( ii );
				System.out.println( IP + " (" + Integer.toHexString( ii ) + ")" );
				ii++;
			}
		}
		
		System.out.println( "\nvalidateIPAddressRange(): " + flag + " Total systems: " + b.getNumSystems() );
		
		// The two calls run in order, so the output shows the dates and flags first after
		// activation and then after completion.
		b.setActive();
		System.out.println( "\nsetActive() -" );
		System.out.println( "start date: " + b.getStartDate() );
		System.out.println( "end date: " + b.getEndDate() );
		System.out.println( "active?: " + b.isActive() );
		System.out.println( "completed?: " + b.isCompleted() );
		
		b.setCompleted();
		System.out.println( "\nsetCompleted() -" );
		System.out.println( "start date: " + b.getStartDate() );
		System.out.println( "end date: " + b.getEndDate() );
		System.out.println( "active?: " + b.isActive() );
		System.out.println( "completed?: " + b.isCompleted() );
	}
	
	
    //======================================================================================
    // Test/print out the digest used in phone home
    //======================================================================================
    private static void checkPhoneHomeDigest( String guid, String version, String digest )
    {
    	// Parse agent version (hex major and minor parts)
    	String[] parts = version.split( "\\.", 3 );
    	// The version is split on dots into at most three parts, and the first two are read as
    	// hex. For example, "1.a.3" gives `maj` 1 and `min` 10. These lines sit outside the try,
    	// so a version without a dot or with a non-hex part throws to the catch in `main`.
    	int maj = Integer.parseInt( parts[0], 16 );
    	int min = Integer.parseInt( parts[1], 16 );
    	
    	// Start out with initialization vector
    	byte[] seed = new byte[ 16 ];
    	// The 16-byte seed is simply 0 to 15 in order.
    	for ( int i = 0; i < seed.length; i++ )
            seed[i] = (byte)i;	
   	
    	// Calculate / print out version product
    	int prod = maj * min;
    	System.out.println( "\ncheckPhoneHomeDigest - " );
    	System.out.println( "\tGUID:    " + guid );
    	// The printed product is `maj` times `min`. For "2.c" that is 2 × 12 = 24.
    	System.out.println( "\tVersion: " + version + " [" + maj + " * " + min + " = " + prod + "]"  );
    	System.out.println( "\tDigest:  " + digest );
    	
    	// Splits the product into four bytes, low byte first, by shifting the mask left 8 bits at
    	// a time and shifting each masked value back down. For example, a product of 300 (0x12C)
    	// gives {0x2C, 0x01, 0x00, 0x00}.
    	int mask = 0xff;
    	byte[] bprod = new byte[4];
    	bprod[0] = (byte)( prod & mask );
    	mask = mask << 8; 
    	bprod[1] = (byte)( (prod & mask) >>> 8 );
    	mask = mask << 8;
    	bprod[2] = (byte)( (prod & mask) >>> 16 );
    	mask = mask << 8;
    	bprod[3] = (byte)( (prod & mask) >>> 24 );
    	
		// Now hash everything
		try
		{
		    // MD5 is fed the seed, the GUID text, the four product bytes and the full version
		    // text, in that order. Changing the order or the string encoding changes the digest.
		    // `getBytes()` uses the platform default charset.
		    MessageDigest md = MessageDigest.getInstance( "MD5" );
		    md.update( seed );
		    md.update( guid.getBytes() );
		    md.update( bprod );
		    md.update( version.getBytes() );
		    byte[] res = md.digest();
		    
		    // Convert hex string to byte array for easy verification
	    	byte[] dig = new byte[16];
	    	int i = 0;
	    	int j = 0;
	    	while ( i < 16 )
	    	{
	    		// Reads the expected digest two hex characters per byte, so the string needs at
	    		// least 32 characters; a shorter one throws into the catch below, and characters
	    		// after the first 32 are ignored. A pair such as "ff" parses to 255 and casts to
	    		// byte -1, matching the signed bytes MD5 returns.
	    		dig[i] = (byte)Integer.parseInt( digest.substring( j, j + 2 ), 16 );
	    		i++;
	    		j += 2;
	    	}
	    	
	    	// The comparison is byte by byte over the whole array. Any difference prints the
	    	// computed digest one byte per line.
	    	if ( Arrays.equals( res, dig ) )
	    		System.out.println( "\nDIGEST CHECKS\n" );
	    	else
	    	{
	    		System.out.println( "\nDIGEST CHECK FAILED\n" );
	    		System.out.println( "\tComputed digest- " );
	    		for ( int ii = 0; ii < res.length; ii++ )
	    		{
	    			int tmpi = res[ii] & 0xFF;
	    			// Each byte prints twice: as a signed decimal and as unpadded upper-case hex.
	    			// For example, 0xF0 prints "-16" and "F0".
	    			System.out.println( "\t" + res[ii] + "\t" + Integer.toHexString( tmpi ).toUpperCase() );
	    		}
	    	}
		}
		catch( Exception e )
		{
		    System.out.println( "\tComputing digest failed:" + e );
		}
    }
	
	
	
	
	

	
	
	
	/**
	 * Every command needs at least two arguments: the address in `args[0]` and the command number
	 * in `args[1]`. Parsing errors and missing optional arguments throw into the final catch,
	 * which prints one line instead of a stack trace.
	 */
	public static void main( String[] args )
	{
		if ( args == null )
		{
			SMCPTest.usage("java SMCPTest");
			return;
		}
		
		
		if ( args.length < 2 )
		{
			SMCPTest.usage("java SMCPTest");
			return;
		}
	
		try
		{
			// A non-numeric command throws `NumberFormatException` here and goes straight to the
			// final catch.
			int Cmd = Integer.parseInt( args[1] );
			int opCmd;
			int ii;
		
			switch(Cmd)
			{
			
			
			// Get Health
			case 100:
				SMCPTest.getHealth( args[0] );
				break;
			
				
			// Get Resource Collection
			case 101:
				
			    	// With no type arguments, every class is requested by passing null.
			    	if ( args.length < 3 )
			    	{
			        	SMCPTest.getResourceCollection( args[0], null );
			        	break;
			    	}
			    
				// Each argument after the command becomes one class type. For example, "101 1 4"
				// gives {1, 4}.
				int[] in = new int[args.length - 2];
				for ( ii = 2; ii < args.length; ii++ ) 
				{
				    	in[ii - 2] = Integer.parseInt( args[ii] );
				}
				SMCPTest.getResourceCollection( args[0], in );
				break;
			
			
			
			// Set Resource Collection
			case 27:
				
				SMCPTest.setResourceCollection( args[0] );
				break;
			
			
			// Reset Sensor
			case 28:
				
				// Requires exactly three arguments, the last being the sensor number.
				if ( args.length != 3 )
				{
					usage("java SMCPTest");
					return;
				}
				
				SMCPTest.resetSensor( args[0], Integer.parseInt( args[2] ) );
				break;
			
			
			// Restore Sensor Thresholds
			case 29:
				
				SMCPTest.restoreSensorThresholds( args[0] );
				break;
			
			
			
			// Get Notification Targets
			case 102:
				
				SMCPTest.getNotificationTargets( args[0] );
				break;
			
			// Set Notification Targets
			case 26:
			
				SMCPTest.setNotificationTargets( args[0] );
				break;
			
			
			
			// Get System Info
			case 103:
				
				SMCPTest.getSystem( args[0] );
				break;

		
			case 25:
				
				// Requires exactly eight arguments: the address, the command and six asset fields
				// in the order location, function, owner, asset number, asset date and asset
				// value.
				if ( args.length != 8 )
				{
					usage("java SMCPTest");
					return;
				}
			
				SMCPTest.setSystem( args[0],
						            args[2],
						            args[3],
						            args[4],
						            args[5],
						            args[6],
						            args[7] );	
				break;
			
		
			
			case 24:
				
				SMCPTest.testNotificationTargets( args[0] );
				break;
			
				
				
			case 21:
				
				SMCPTest.clearSystemEventLog( args[0] );
				break;
			
			
			
			case 106:
				
				SMCPTest.getSystemEventLogInfo( args[0] );
				break;

			
			
			case 107:
			
				// Requires exactly five arguments: the start ID, the end ID and the record count.
				if ( args.length != 5 )
				{
					usage( "java SMCPTest" );
					return;
				}
				
				SMCPTest.getSystemEventLogEntries( args[0],
						                           Integer.parseInt( args[2] ),
						                           Integer.parseInt( args[3] ),
						                           Short.parseShort( args[4] ) );	
				break;
			
		
			
			case 23:
			
			    	// Requires exactly three arguments, the third being the flags value.
			    	if ( args.length != 3 )
				{
					usage( "java SMCPTest" );
					return;
				}
				
			    	
			    	SMCPTest.shutdownSystem( args[0], Integer.parseInt( args[2] ) );
			    	break;
				
			
				
				
			case 22:
					
				// Requires exactly three arguments, like shutdown.
				if ( args.length != 3 )
				{
					usage("java SMCPTest");
					return;
				}
				
				SMCPTest.restartSystem( args[0], Integer.parseInt( args[2] ) );
				break;
			
			
			
				
			case 104:
				
				SMCPTest.getSoftware(  args[0]);
				break;
			
			case 108:
			        
			        // Stop with PID works as follows:
			        // 108 --    Stop Process 32 <unused-string> <PID>  
			        
			        if ( args.length < 4 )
			        {
			        	usage("java SMCPTest");
			        	return;
			        } 
			      
			        // Stays -1 unless a fifth argument is given. It is only meaningful for
			        // operation 32.
			        int pid = -1;
			        
			        if ( args.length > 4 ) // will happen when using 'stop' with PID
			        	pid = Integer.parseInt( args[4] );

			        // The service name is always `args[3]`. For a process stop it is a
			        // placeholder, since only the PID is used.
			        SMCPTest.serviceControl( args[0], 
				         		 				 Integer.parseInt( args[2] ), 
				         						 args[3], 
				         						 pid, true );
				break;
			
			case 105:
			    
				SMCPTest.getStorage( args[0] );
				break;
				
			// Raid Operation
			case 109:
			    
				// Needs at least the opcode and controller number. Up to five further arguments
				// fill `in[0]` to `in[4]`, and anything past `args[8]` is ignored.
				if ( args.length < 4 )
			    {
			    	usage("java SMCPTest");
			    	return;
			    }
				opCmd = Integer.parseInt( args[2] );
				int ctlr_num = Integer.parseInt( args[3] );
				in = new int[5];
				// -1 marks each argument that was not given. The create-array code skips such
				// entries, while the other operations pass the -1 on.
				in[0] = -1;
				in[1] = -1;
				in[2] = -1;
				in[3] = -1;
				in[4] = -1;
				if ( args.length > 4 )
					in[0] = Integer.parseInt( args[4] );
				if ( args.length > 5 )
					in[1] = Integer.parseInt( args[5] );
				if ( args.length > 6 )
					in[2] = Integer.parseInt( args[6] );
				if ( args.length > 7 )
					in[3] = Integer.parseInt( args[7] );
				if ( args.length > 8 )
					in[4] = Integer.parseInt( args[8] );
				SMCPTest.raidOp( args[0], opCmd, ctlr_num, in );
				break;
				
			case 110:
				
				SMCPTest.getPowerManagementInfo( args[0] );
				break;

			case 111:
			    	
			    	// Here `break` ends the switch and has the same effect as `return` in the
			    	// other checks.
			    	if ( args.length < 3 )
			    	{
			    		usage("java SMCPTest");
			    		break;
			    	}
				opCmd = Integer.parseInt( args[2] );
				// The whole argument array is passed, not just the arguments after the opcode.
				managementOp( opCmd, args );
				break;

			case 19:
			    	
			    	// Ten arguments give exactly eight settings. Extra arguments are parsed into
			    	// `settings` too, so each must still be a valid integer, but they are never
			    	// used.
			    	if ( args.length < 10 )
			    	{
			    		usage("java SMCPTest");
			    		break;
			    	}
			    	
			    	int[] settings = new int[args.length - 2];
			    	for ( int i = 2; i < args.length; i++ )
			    	{
			    		settings[i-2] = Integer.parseInt( args[i] );
			    	}
			    	
			    	SMCPTest.setPowerManagementInfo( args[0], settings );
			    	break;
			    	
			case 112:
				
				SMCPTest.getSessionChallenge( args[0] );
		        break;
		        
			    	
	    	    // `args[0]` is not used. `args[2]` and `args[3]` must exist, or the index error is
	    	    // caught below.
	    	    case 1:
	        	 	SMCPTest.testIpAddressRange( args[2], args[3] );
	        	 	break;
	        	 
	    	    // Needs `args[2]` to `args[4]`: the GUID text, the version text and the expected
	    	    // digest in hex.
	    	    case 2:
	        		SMCPTest.checkPhoneHomeDigest( args[2], args[3], args[4] );
	        	 	break;
			
				
			// Bad command
			default:
				// An unknown command number prints the help text.
				usage("java SMCPTest");
		
			} 
		} 
		catch( Exception e ) 
		{
			// Only the exception text is printed. For example, "abc" as the command prints a
			// `NumberFormatException` for that input.
			System.out.println( "SMCPTest.main: " + e.toString() );
		}
	}
}
