/*
 * Sends one test SNMP trap built from command-line values. main fills the event fields from up to
 * six positional arguments, keeping a default for each argument that is left out. It then builds a
 * SyamSnmpTrap with the local host address as the source and sends it to the resolved destination.
 */
package com.seltelin.test;

import com.seltelin.snmp.SyamSnmpTrap;

import java.net.InetAddress;

public class SNMPTrapTest {

	public static void usage(String s) {
		System.out.println("Usage:\n\n" + s + " ip_addr [ev_type ev_level [ev_res_type [ev_descr [trap_port]]]]\n");
		
		System.out.println("Arguments:");
		System.out.println();
		
		System.out.println("ip_addr --     Address of trap receiver");
		System.out.println();
		
		System.out.println("ev_type --     Event type:");
		System.out.println("               Exceeded Threshold     - 1");	
		System.out.println("               Within Threshold       - 2");
		System.out.println("               Health Change          - 3");
		System.out.println("               Asset Change           - 5");
		System.out.println("               Removable Dev Presence - 6");
		System.out.println("               Test Notifications     - 10");
		System.out.println("default:       1");
		System.out.println();
		
		System.out.println("ev_level --    Event Level:");
		System.out.println("               Normal   - 6");
		System.out.println("               Warning  - 9");
		System.out.println("               Critical - 12");
		System.out.println("default:       12");
		System.out.println();
		
		System.out.println("ev_res_type -- Event generating resource type:");
		System.out.println("               Temperature   - 1");
		System.out.println("               Voltage       - 2");
		System.out.println("               Fan           - 4");
		System.out.println("               Physical Sec  - 5");
		System.out.println("               Power Unit    - 9");
		System.out.println("               CPU Utilzn    - 256");
		System.out.println("               Mem Utilzn    - 512");
		System.out.println("               Logical Disk  - 1024");
		System.out.println("               Physical Disk - 1280");
		System.out.println("               Network       - 1792");
		System.out.println("               RAID Ctlr     - 2048");
		System.out.println("default:       4 (Fan)");
		System.out.println();

		System.out.println("ev_descr --    String description (email body)");
		System.out.println("default:       Fan [CPU Fan 1] 8566 RPM exceeded threshold 7500");
		System.out.println();
		
		System.out.println("trap_port --   port # to send to");
		System.out.println("default:       162");
		System.out.println();
	}	
	
	/**
	 * Any exception after argument parsing is printed as a stack trace and main then returns.
	 */
	public static void main(String[] argv) {
		
		int EventType = 1;
		int EventLevel = 12;
		int EventResType = 4;
		// A value of 0 means no port was given and selects the sendTo overload without a port; an
		// explicit port argument of 0 has the same effect.
		int TrapPort = 0;
		String Description = "Fan [CPU Fan 1] 8566 RPM exceeded threshold 7500";
		String DestAddr = new String("0.0.0.0");
		InetAddress destAddr;
		boolean failure = false;

		
		switch ( argv.length ) {
			case 6:
				TrapPort = Integer.parseInt(argv[5]);
			case 5:
				Description = argv[4];
			case 4:
				EventResType = Integer.parseInt(argv[3]);
			case 3:
				EventLevel = Integer.parseInt(argv[2]);
			case 2:
				EventType = Integer.parseInt(argv[1]);
			case 1:
				DestAddr = argv[0];
			break;
			default:
				usage("java SNMPTrapTest");
				failure = true;
	    		break;
		}
				
		if (false == failure) {
			
			try {
				// getLocalHost can throw UnknownHostException, which the catch below reports.
				InetAddress myAddr = InetAddress.getLocalHost();
				System.out.println("local address is " + myAddr.getHostAddress());
				
				SyamSnmpTrap trap = new SyamSnmpTrap(EventType, EventLevel, EventResType,
					     0L, Description, (myAddr.getHostAddress()));

		    	destAddr = InetAddress.getByName(DestAddr);
				
		    	if (0 == TrapPort) {
		    		trap.sendTo(destAddr);
		    	} else {
		    		trap.sendTo(destAddr, TrapPort);
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
