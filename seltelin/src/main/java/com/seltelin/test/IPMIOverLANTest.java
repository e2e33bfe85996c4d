/*
 * Runs an interactive console client that drives a BMC over IPMI-over-LAN. main builds one Bmc
 * from the command line and one IPMIOverLAN around it, then hands control to MainMenu, which
 * dispatches to ChassisMenu and SELMenu. All three menus share the two static fields and loop
 * until the user enters 0 or a BMC call reports failure. Each menu reads one line per pass and
 * acts only on its first character; any exception is printed and the menu is shown again.
 */
package com.seltelin.test;

import com.seltelin.agent.SystemEventLogEntries;
import com.seltelin.agent.SystemEventLogEntry;
import com.seltelin.agent.SystemEventLogInfo;
import com.seltelin.ipmi.Bmc;
import com.seltelin.ipmi.ChassisStatus;
import com.seltelin.ipmi.IPMIOverLAN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public class IPMIOverLANTest {

	/**
	 * Session shared by every menu; main assigns it before MainMenu runs and MainMenu option 2
	 * replaces it, so in this flow it is set whenever a menu uses it.
	 */
	private static IPMIOverLAN gIPMIOverLAN = null;
	/**
	 * Connection settings kept so MainMenu option 2 can build a fresh IPMIOverLAN with the same
	 * parameters.
	 */
	private static Bmc gBmc = null;

	/**
	 * Prints the expected arguments; s is the command name shown in front of them.
	 */
	public static void usage (String s) {
		System.out.println("Usage:\n\n" + s + 
				 " [BMC IP Address] [BMC Manufacturer's Id] [User Name] [Password]\n");

		System.out.println("BMC Manufacturer's Id is the BMC Vendor's IANA number:");
		System.out.println("Intel:\t\t\t343");
		System.out.println("Ntnl Semi (Tyan):\t6653");
		System.out.println("Quanta (Acer):\t\t7244");
		System.out.println("Agilent (Supermicro):\t5053");

		System.out.println("User Name defaults to NULL");
		System.out.println("Password defaults to '1234'");
		System.out.println();

	}

	/**
	 * Shows the chassis menu until 0 is entered or a power or identify command returns a non-zero
	 * code, then returns to MainMenu.
	 */
	private static void ChassisMenu () {
		boolean done = false;

		while ( ! done ) {

			System.out.println("\n\nCHASSIS/POWER CONTROL MENU\n\n");
			System.out.println("\t0: To Main Menu\n");
			System.out.println("\t1: Get Chassis Status\n");
			System.out.println("\t2: Identify Chassis (blink light)\n");
			System.out.println("\t3: Power Up\n");
			System.out.println("\t4: Power down (no OS shutdown)\n");
			System.out.println("\t5: Reset\n");
			System.out.print("Command: ");

			int command = -1;
			try {
				// A new reader wraps System.in on each pass; nothing is closed, so System.in stays
				// open for the later menus.
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				String input = null;
				try {
					input = reader.readLine();
				} catch ( IOException e ) {
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}

				// An empty line makes charAt(0) throw; the outer catch prints it and the menu is
				// shown again. Characters with no case are ignored.
				switch ( input.charAt(0) ) {
				case '0':
					done = true;
					break;
				case '1':
					{
						// Each getter below is passed a mask value. For the restore policy, 0, 32,
						// 64 and 96 are compared as whole values rather than as single bits.
						ChassisStatus chassisStatus = gIPMIOverLAN.GetChassisStatus();
						System.out.println("\nPower Restore Policy:");
						if ( chassisStatus.getRestorePolicy(0) )
							System.out.println("\tPower stays off when AC returns.");
						if ( chassisStatus.getRestorePolicy(32) )
							System.out.println("\tPower enters previous state when AC returns.");
						if ( chassisStatus.getRestorePolicy(64) )
							System.out.println("\tPowers up when AC returns.");
						if ( chassisStatus.getRestorePolicy(96) )
							System.out.println("\tUnknown.");

						System.out.println("\nCurrent Power State:");
						if ( chassisStatus.getPowerState(16) )
							System.out.println("\tPower control fault.");
						if ( chassisStatus.getPowerState(8) )
							System.out.println("\tMain power subsystem fault.");
						if ( chassisStatus.getPowerState(4) )
							System.out.println("\tChassis intrlock switch is active.");
						if ( chassisStatus.getPowerState(2) )
							System.out.println("\tPower overload.");
						if ( chassisStatus.getPowerState(1) )
							System.out.println("\tPower is on.");

						System.out.println("\nLast Power Event:");
						if ( chassisStatus.getLastPowerEvent(16) )
							System.out.println("\tOn via IPMI.");
						if ( chassisStatus.getLastPowerEvent(8) )
							System.out.println("\tDown by fault.");
						if ( chassisStatus.getLastPowerEvent(4) )
							System.out.println("\tDown by interlock.");
						if ( chassisStatus.getLastPowerEvent(2) )
							System.out.println("\tDown by overload.");
						if ( chassisStatus.getLastPowerEvent(1) )
							System.out.println("\tAC failed.");

						System.out.println("\nChassis State:");
						// Mask 15 is 8|4|2|1, the four bits tested one by one below, so Normal
						// prints only when this call reports none of them.
						if ( ! chassisStatus.getChassisState(15) )
							System.out.println("\tNormal.");
						if ( chassisStatus.getChassisState(8) )
							System.out.println("\tCooling/fan fault.");
						if ( chassisStatus.getChassisState(4) )
							System.out.println("\tDrive fault.");
						if ( chassisStatus.getChassisState(2) )
							System.out.println("\tFront panel lockout active.");
						if ( chassisStatus.getChassisState(1) )
							System.out.println("\tChassis intrusion active.");

						System.out.println("\nFront Panel Button Capabilities:");
						if ( chassisStatus.getFrontPanelButtonCapability(128) )
							System.out.println("\tStandby disable allowed.");
						if ( chassisStatus.getFrontPanelButtonCapability(64) )
							System.out.println("\tSMI disable allowed.");
						if ( chassisStatus.getFrontPanelButtonCapability(32) )
							System.out.println("\tReset disable allowed.");
						if ( chassisStatus.getFrontPanelButtonCapability(16) )
							System.out.println("\tPower off disable allowed.");
						if ( chassisStatus.getFrontPanelButtonCapability(8) )
							System.out.println("\tStandby disabled.");
						if ( chassisStatus.getFrontPanelButtonCapability(4) )
							System.out.println("\tSMI disabled.");
						if ( chassisStatus.getFrontPanelButtonCapability(2) )
							System.out.println("\tReset disabled.");
						if ( chassisStatus.getFrontPanelButtonCapability(1) )
							System.out.println("\tPower off disabled.");

					}
					break;
				case '2':
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.ChassisIdentify();
						// A non-zero return code is printed and ends this menu, returning to
						// MainMenu; the same applies to the three commands below.
						if ( 0 != rc ) {
							System.out.println("ChassisIdentify returned: " + rc);
							done = true;
						}
					}
					break;
				case '3':
					// Power up
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.ChassisPowerOn();
						if ( 0 != rc ) {
							System.out.println("ChassisPowerOn returned: " + rc);
							done = true;
						}
					}
					break;
				case '4':
					//Power Down
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.ChassisPowerOff();
						if ( 0 != rc ) {
							System.out.println("ChassisPowerOff returned: " + rc);
							done = true;
						}
					}
					break;
				case '5':
					// reset
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.ChassisReset();
						if ( 0 != rc ) {
							System.out.println("ChassisReset returned: " + rc);
							done = true;
						}
					}
					break;
				}


			} catch ( Exception e ) {
			System.out.println("IPMIOverLANTest.MainMenu: " + e.toString());
			}
		}
	}

	/**
	 * Shows the System Event Log menu until 0 is entered or an info or clear request fails.
	 */
	private static void SELMenu() {
		boolean done = false;

		while ( ! done ) {

			System.out.println("\n\nSystem Event Log (SEL) MENU\n\n");
			System.out.println("\t0: To Main Menu\n");
			System.out.println("\t1: Get SEL Info\n");
			System.out.println("\t2: Get SEL Entries (read event log)\n");
			System.out.println("\t3: Clear SEL\n");

			System.out.print("Command: ");

			int command = -1;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				String input = null;
				try {
					input = reader.readLine();
				} catch ( IOException e ) {
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}

				switch ( input.charAt(0) ) {
				case '0':
					done = true;
					break;
				case '1':
					if ( gIPMIOverLAN != null ) {
						SystemEventLogInfo selInfo = gIPMIOverLAN.GetSystemEventLogInfo();
						// A null result is treated as failure and leaves this menu.
						if ( selInfo != null ) {
							// Date(long) reads the value as milliseconds since the epoch.
							System.out.println("selinfo_ts_last_addition: " + new Date(selInfo.getTimestampLastAddition()));
							System.out.println("selinfo_ts_last_erase: " + new Date(selInfo.getTimestampLastErase()));
							System.out.println("selinfo_num_entries: " + selInfo.getNumEntries());
							System.out.println("selinfo_free_space: " + selInfo.getFreeSpace());
							System.out.println("selinfo_version_major: " + selInfo.getVersionMajor());
							System.out.println("selinfo_version_minor: " + selInfo.getVersionMinor());
							System.out.println("selinfo_version_string: " + selInfo.getVersion());
							System.out.println("selinfo_ops: " + selInfo.getSupportedOperations());
						} else {
							System.out.println("GetSystemEventLogInfo returned NULL");
							done = true;
						}
					}
					break;
				case '2':
					// Pages through the log: each request starts at the record ID held here,
					// beginning at 0.
					int startRecordId = 0;
					boolean more = true;
					SystemEventLogEntries selEntries;
					do {
						System.out.print("Enter 0 to stop, or other key to read from record ID " + startRecordId + " ");
						command = -1;
						// This reuses the reader and input variables declared for the menu choice
						// and asks before each page.
						reader = new BufferedReader(new InputStreamReader(System.in));
						input = null;
						try {
							input = reader.readLine();
						} catch ( IOException e ) {
							System.out.println("IO error trying to read your input");
							System.exit(1);
						}
						if ( '0' == input.charAt(0) ) {
							break;
						}
						// A null result ends paging silently and leaves this menu open.
						selEntries = gIPMIOverLAN.GetSystemEventLogEntries(startRecordId);
						if ( null == selEntries ) {
							break;
						}
						System.out.println("selhdr_startID: " + selEntries.getStartId());
						System.out.println("selhdr_endingID: " + selEntries.getEndId());
						System.out.println("selhdr_num_records: " + selEntries.getNumRecords());
						System.out.println("selhdr_more_records: " + selEntries.hasMoreRecords());

						// The list is raw, so each element is cast to SystemEventLogEntry when it
						// is read.
						ArrayList records = selEntries.getSystemEventLogEntries();
						System.out.println("aray size: " + records.size());

						for ( int i = 0; i < records.size(); i++ ) {
							SystemEventLogEntry se = (SystemEventLogEntry) records.get(i);
							System.out.println("\nrec_ID: " + se.getRecordId());
							System.out.println("rec_type: " + se.getRecordType());
							System.out.println("rec_ts: " + new Date(se.getRecordTimestamp()));
							System.out.println("rec_genID: " + se.getGeneratedId());
							System.out.println("rec_rev: " + se.getFormat());
							System.out.println("rec_snsr_type: " + se.getSensorTypeString());
							System.out.println("rec_snsr_number: " + se.getSensorNumber());
							System.out.println("rec_evdir: " + se.whatHappened());
						}
						// The next page starts from this page's ending ID; for example, a page
						// with start 0 and end 20 makes the next request start at 20.
						startRecordId = selEntries.getEndId();
						more = selEntries.hasMoreRecords();
					} while ( !done && more && ( null != selEntries ) );
					break;
				case '3':
					// Clear SEL
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.SELClear();
						if ( 0 != rc ) {
							System.out.println("SELClear returned: " + rc);
							done = true;
						}
					}
					break;
				}


			} catch ( Exception e ) {
			System.out.println("IPMIOverLANTest.MainMenu: " + e.toString());
			}
		}
	}

	/**
	 * Top-level loop. Option 1 connects the current session, option 2 discards it and makes a new
	 * unconnected one, and options 3 and 4 block in their submenus until those return.
	 */
	private static void MainMenu() {
		boolean done = false;

		while ( ! done ) {

			System.out.println("\n\nMAIN MENU\n\n");
			System.out.println("\t0: Exit\n");
			System.out.println("\t1: Connect\n");
			System.out.println("\t2: Disconnect/new IpmiOverLAN\n");
			System.out.println("\t3: Chassis/Power Commands\n");
			System.out.println("\t4: SEL\n");
			System.out.println("\t5: Trace packets\n");

			System.out.print("Command: ");

			int command = -1;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				String input = null;
				try {
					input = reader.readLine();
				} catch ( IOException e ) {
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}

				switch ( input.charAt(0) ) {
				case '0':
					done = true;
					break;
				case '1':
					if ( gIPMIOverLAN != null ) {
						int rc = gIPMIOverLAN.Connect();
						// A failed connect prints its code and ends MainMenu, which makes main
						// return.
						if ( 0 != rc ) {
							System.out.println("Connect returned: " + rc);
							done = true;
						}
					}
					break;
				case '2':
					if ( gIPMIOverLAN != null ) {
						// The old session is finalized before the field is replaced, so the menus
						// never see a finalized object.
						gIPMIOverLAN.FinalizeIPMI();
						gIPMIOverLAN = new IPMIOverLAN(gBmc);
						System.out.println("\nNew IPMIOverLAN created.\n");
					} else {
					System.out.println("\nNothing to finalize.\n");
					}
					break;
				case '3':
					ChassisMenu();
					break;
				case '4':
					SELMenu();
					break;
				case '5':
					gIPMIOverLAN.TracePackets();
					break;
				}


			} catch ( Exception e2 ) {
			System.out.println("IPMIOverLANTest.MainMenu: " + e2.toString());
			}
		}
	}

	// entry point when run from command line
	public static void main (String[] argv) {

		String bmcHost;
		int bmcMfgId;
		String userName;
		String password;

		// Host and manufacturer ID are required; user name and password are optional.
		if ( null == argv || argv.length < 2 ) {
			usage("java IPMIOverLANTest");
			return;
		}

		try {
			bmcHost = argv[0];
			// A non-numeric ID throws NumberFormatException, which is caught below, so main prints
			// it and returns without opening a menu.
			bmcMfgId = Integer.parseInt(argv[1]);
			// The user name starts as an empty string and the password as "1234"; the optional
			// arguments below override them.
			userName = new String("");
			password = new String("1234");

			if ( argv.length > 2 ) {
				userName = argv[2];
			}
			if ( argv.length > 3 ) {
				password = argv[3];
			}

			// The password is masked so it does not appear on the console.
			System.out.println("BMC IP Address: " + bmcHost + " BMC Manufacturing Id: " + bmcMfgId + " User Name: " + userName + " Password: ****");

			// Only the manufacturer ID, user name, password and host come from the command line;
			// every other constructor argument is passed as 0.
			gBmc = new Bmc(bmcMfgId, 0, 0, 0, 0, 0, 0, 0, userName, password, bmcHost);
			gIPMIOverLAN = new IPMIOverLAN(gBmc);

			MainMenu();

		} catch ( Exception e ) {
			System.out.println("IPMIOverLANTest.main: " + e.toString());
		}


	}

}
