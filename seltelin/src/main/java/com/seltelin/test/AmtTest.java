/*
 * Interactive console test driver for a remote-management API. main builds one AmtFirmware from
 * the command-line address, user name and password, wraps it in an AmtRemoteControl, and hands
 * control to a text menu. The main menu opens two submenus: one for power, capability and
 * serial-over-LAN calls, and one for circuit-breaker policy calls. Each menu loops until the user
 * enters 0. The static fields are the shared state: every menu works against the same
 * remote-control object, and the enable, disable and delete options index into the policy list
 * fetched by the circuit-breaker listing.
 */
package com.seltelin.test;

import com.seltelin.amt.AmtBootSettings;
import com.seltelin.amt.AmtCbCapabilities;
import com.seltelin.amt.AmtCbPolicy;
import com.seltelin.amt.AmtFirmware;
import com.seltelin.amt.AmtPowerStatus;
import com.seltelin.amt.AmtRemoteCapabilities;
import com.seltelin.amt.AmtRemoteControl;
import com.seltelin.amt.SyAMAMTException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AmtTest
{
	/**
	 * Set once in main and replaced by option A of the remote-control menu; every menu call goes
	 * through it, so it must be non-null before MainMenu runs.
	 */
	private static AmtRemoteControl gAmtRemoteControl = null;
	/**
	 * Holds the connection settings from the command line; kept so that option A can build a fresh
	 * AmtRemoteControl for the same target.
	 */
	private static AmtFirmware gAmtFirmware = null;
	/**
	 * Null until option 2 of the circuit-breaker menu runs; options 4 to 6 pick entries from it by
	 * the index printed in that listing, so their numbers refer to the last listing fetched.
	 */
	private static ArrayList gAmtArrPolicies = null;

	public AmtTest()
	{
	}

	/**
	 * Prints the expected argument order; main passes a fixed program name rather than reading one
	 * from the environment.
	 */
	public static void usage(String Name)
	{
		System.out.println("Usage:\n\n" + Name + " IPAddress UserName Password\n");

		System.out.println();
	}

	/**
	 * Each pass reads one line and switches on its first character, so "3abc" acts as 3, and a
	 * character with no case, including lowercase a, just redraws the menu. An empty line makes
	 * charAt throw; the generic handler prints the trace and the menu repeats. A SyAMAMTException
	 * from any remote call is reported with its text, code and message type, and the loop carries
	 * on.
	 */
	private static void RemoteControlMenu()
	{
		boolean bExit = false;
		while(!bExit)
		{
			System.out.println("\n\nRemote Control MENU\n\n");
			System.out.println("\t0: To Main Menu\n");
			System.out.println("\t1: Get Power Status\n");
			System.out.println("\t2: Get Remote Capabilities\n\n");
			System.out.println("\t3: Power Up\n");
			System.out.println("\t4: Power Down\n");
			System.out.println("\t5: Reset\n");
			System.out.println("\t6: Power cycle/Reset\n");
			System.out.println("\t7: Enable SOL Session\n");
			System.out.println("\t8: Enable SOL Session and Enter BIOS\n");
			System.out.println("\t9: Close SOL Session\n");
			System.out.println("\n\tA: Finalize/new AmtRemoteControl\n");
			System.out.print("Command: ");

			try
			{
				int iValue = -1;
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				// Fresh default settings are built on each pass and handed to the power-up, reset
				// and power-cycle options.
				AmtBootSettings amtBootSettings = new AmtBootSettings();
				String command = null;

				try
				{
					command = br.readLine();
				}
				catch(IOException e)
				{
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}
				switch(command.charAt(0))
				{
					case '0':
						bExit = true;
					break;

					case '1':
					{
						AmtPowerStatus amtPowerStatus = gAmtRemoteControl.getPowerStatus();

						System.out.println("\nCurrent Power State:    " + amtPowerStatus.getPowerStateString());
						System.out.println("Watchdog Timer Expired: " + amtPowerStatus.watchdogTimerExpired());
					}
					break;

					case '2':
					{
						AmtRemoteCapabilities amtCaps = gAmtRemoteControl.getCapabilities();

						System.out.println("\nOEM Capabilities --");
						System.out.println("IANA #:       " + amtCaps.getIanaOemNumber());
						System.out.println("IDER:         " + amtCaps.supportsIDER());
						System.out.println("SOL:          " + amtCaps.supportsSOL());
						System.out.println("BIOS Reflash: " + amtCaps.supportsBiosReflash());
						System.out.println("BIOS Setup:   " + amtCaps.supportsBiosSetup());
						System.out.println("BIOS Pause:   " + amtCaps.supportsBiosPause());

						System.out.println("\nSystem Capabilities --");
						System.out.println("Power Up:          " + amtCaps.supportsPowerUp());
						System.out.println("Power Down:        " + amtCaps.supportsPowerDown());
						System.out.println("Reset:             " + amtCaps.supportsReset());
						System.out.println("Power Cycle Reset: " + amtCaps.supportsPowerCycleReset());

						System.out.println("\nSpecial Commands/Boot Options --");
						// The casts in the loop below require Integer keys and String values; an
						// entry of another type would throw ClassCastException, which the generic
						// handler catches.
						HashMap amtSCS = amtCaps.AmtSpecialCommandSupport();
						Iterator amtIter = amtSCS.keySet().iterator();

						while(amtIter.hasNext())
						{
							Object key = amtIter.next();

							System.out.println("Command Value: " + key.toString() + " Command String: " + (String) amtSCS.get((Integer) key));
						}
					}
					break;

					case '3':
							gAmtRemoteControl.powerUp(amtBootSettings);
					break;

					case '4':
							gAmtRemoteControl.powerDown();
					break;

					case '5':
							gAmtRemoteControl.reset(amtBootSettings);
					break;

					case '6':
							gAmtRemoteControl.powerCycleReset(amtBootSettings);
					break;

					case '7':
					{
							// The returned port is only printed; nothing in this method connects
							// to it.
							int iPort = gAmtRemoteControl.openSolSession();
							System.out.println("Port: " + iPort);
							amtBootSettings.setSOLEnabled(true);
					}
					break;

					case '8':
					{
							int iPort = gAmtRemoteControl.openSolSession();
							System.out.println("Port: " + iPort);
							// Differs from option 7 only in passing a second true flag to
							// setSOLEnabled.
							amtBootSettings.setSOLEnabled(true, true);
					}
					break;

					case '9':
							gAmtRemoteControl.closeSolSession();
							amtBootSettings.setSOLEnabled(false);
					break;

					// Finalize runs on the old object before it is replaced, and the new one is
					// built from the same firmware settings, so the target and credentials stay
					// the same. Only uppercase A matches this case.
					case 'A':
						gAmtRemoteControl.Finalize();

						gAmtRemoteControl = new AmtRemoteControl(gAmtFirmware);
					break;
				}

			}
			catch(SyAMAMTException e)
			{
					System.out.println("SyAMAMTException: " + e.errText() + " Error code: " + e.syamErrCode() + " Error msg type: " + e.errMsgType());
			}
			catch(Exception e0)
			{
				e0.printStackTrace();
			}
		}

		return;
	}

	/**
	 * Same read-and-dispatch loop as the remote-control menu. Option 2 must run before 4, 5 or 6,
	 * because those options parse a policy number from a second input line and look it up in
	 * gAmtArrPolicies. With no listing yet, the size check throws NullPointerException; a
	 * non-numeric entry throws NumberFormatException. The generic handler prints both.
	 */
	private static void CircuitBreakerMenu()
	{
		boolean bExit = false;
		while(!bExit)
		{
			System.out.println("\n\nCircuit Breaker MENU\n\n");
			System.out.println("\t0: To Main Menu\n");
			System.out.println("\t1: Get CB Capabilities\n");
			System.out.println("\t2: Get CB Policies\n");
			System.out.println("\t3: Create SyAM CB Policies\n");
			System.out.println("\t4: Enable Policy\n");
			System.out.println("\t5: Disable Policy\n");
			System.out.println("\t6: Delete Policy\n");
			System.out.print("Command: ");

			try
			{
				int iValue = -1;
				// Overwritten by the parsed input before the range check reads it.
				int iPolicy = 99999;
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				String command = null;

				try
				{
					command = br.readLine();
				}
				catch(IOException e)
				{
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}
				switch(command.charAt(0))
				{
					case '0':
						bExit = true;
					break;

					case '1':
					{
						AmtCbCapabilities amtCbCaps = gAmtRemoteControl.getCbCapabilities();
						System.out.println("Max Policies:         " + amtCbCaps.getMaxPolicies());
						System.out.println("Max Filters:          " + amtCbCaps.getMaxFilters());
						System.out.println("Hardware ID:          " + amtCbCaps.getHardwareIdentifier());
						System.out.println("Hardware Descr:       " + amtCbCaps.getHardwareDescr());
						System.out.println("Max Tx Filters:       " + amtCbCaps.getMaxTransmitFilters());
						System.out.println("Max Tx Counters:      " + amtCbCaps.getMaxTransmitCounters());
						System.out.println("Max Recv Filters:     " + amtCbCaps.getMaxReceiveFilters());
						System.out.println("Max Recv Counters:    " + amtCbCaps.getMaxReceiveCounters());
						System.out.println("Supports Anti-spoof:  " + amtCbCaps.supportsAntiSpoof());
						System.out.println("\n\n");
					}
					break;

					case '2':
						// Replaces the stored list, so indexes typed later refer to this listing.
						gAmtArrPolicies = gAmtRemoteControl.getCbPolicies();

						for(int i = 0; i < gAmtArrPolicies.size(); i++)
						{
							AmtCbPolicy tmpCbPolicy = (AmtCbPolicy) gAmtArrPolicies.get(i);

							// The printed number is the list index that options 4 to 6 expect.
							System.out.println("\nPolicy #" + i);
							System.out.println("\tName:        " + tmpCbPolicy.getName());
							System.out.println("\tHandle:      " + tmpCbPolicy.getHandle());
							System.out.println("\tPrecedence:  " + tmpCbPolicy.getPrecedence());
							System.out.println("\tHardware ID: " + tmpCbPolicy.getHardwareId());
							System.out.println("\tState:       " + tmpCbPolicy.getStateStr());
							System.out.println("\tis Enabled:  " + tmpCbPolicy.isEnabled());
							System.out.println("\tis AP!:      " + tmpCbPolicy.isAgentPresencePolicy());
						}
					break;

					case '3':
						gAmtRemoteControl.createSyAMCbPolicies();
					break;

					case '4':
					{
						System.out.println("\nEnter Policy # (from listing) to enable\n");

						try
						{
							iPolicy = Integer.parseInt(br.readLine());
						}
						catch(IOException e)
						{
							System.out.println("IO error trying to read your input");
							System.exit(1);
						}

						// Accepts 0 through size-1; with three policies listed, 3 or -1 is
						// rejected.
						if(iPolicy < 0 || iPolicy >= gAmtArrPolicies.size())
						{
							System.out.println("Invalid policy number.");
							// This break leaves the switch, not the while loop, so the menu is
							// shown again.
							break;
						}

						AmtCbPolicy currentPolicy = (AmtCbPolicy) gAmtArrPolicies.get(iPolicy);

						gAmtRemoteControl.enableCbPolicy(currentPolicy);
					}
					break;

					case '5':
					{
						System.out.println("\nEnter Policy # (from listing) to disable\n");

						try
						{
							iPolicy = Integer.parseInt(br.readLine());
						}
						catch(IOException e)
						{
							System.out.println("IO error trying to read your input");
							System.exit(1);
						}

						if(iPolicy < 0 || iPolicy >= gAmtArrPolicies.size())
						{
							System.out.println("Invalid policy number.");
							break;
						}

						AmtCbPolicy currentPolicy = (AmtCbPolicy) gAmtArrPolicies.get(iPolicy);

						gAmtRemoteControl.disableCbPolicy(currentPolicy);
					}
					break;

					case '6':
					{
						System.out.println("\nEnter Policy # (from listing) to delete\n");

						try
						{
							iPolicy = Integer.parseInt(br.readLine());
						}
						catch(IOException e)
						{
							System.out.println("IO error trying to read your input");
							System.exit(1);
						}

						if(iPolicy < 0 || iPolicy >= gAmtArrPolicies.size())
						{
							System.out.println("Invalid policy number.");
							break;
						}

						AmtCbPolicy currentPolicy = (AmtCbPolicy) gAmtArrPolicies.get(iPolicy);

						gAmtRemoteControl.deleteCbPolicy(currentPolicy);
					}
					break;
				}
			}
			catch(SyAMAMTException e)
			{
					System.out.println("SyAMAMTException: " + e.errText() + " Error code: " + e.syamErrCode() + " Error msg type: " + e.errMsgType());
			}
			catch(Exception e0)
			{
				e0.printStackTrace();
			}
		}

		return;
	}

	/**
	 * Top-level loop: submenus return here when they exit with 0, and only 0 entered here ends the
	 * program. Submenus catch their own exceptions on every pass, so this catch mainly reports
	 * input failures here, such as an empty line.
	 */
	private static void MainMenu()
	{
		boolean bExit = false;
		while(!bExit)
		{
			System.out.println("\n\nMAIN MENU\n\n");
			System.out.println("\t0: Exit\n");
			System.out.println("\t1: Remote Control Menu\n");
			System.out.println("\t2: Circuit Breaker Menu\n");
			System.out.print("Command: ");

			try
			{
				int iValue = -1;
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				String command = null;

				try
				{
					command = br.readLine();
				}
				catch(IOException e)
				{
					System.out.println("IO error trying to read your input");
					System.exit(1);
				}

				switch(command.charAt(0))
				{
					case '0':
						bExit = true;
					break;

					case '1':
						RemoteControlMenu();
					break;

					case '2':
						CircuitBreakerMenu();
					break;
				}
			}
			catch(Exception e)
			{
				System.out.println("AmtTest.MainMenu: " + e.toString());
			}
		}

		return;
	}

	public static void main(String args[])
	{
		// Needs at least three arguments in the order address, user name, password; any further
		// arguments are ignored.
		if(args == null || args.length < 3)
		{
			usage("java AmtTest");
			return;
		}

		try
		{
			gAmtFirmware = new AmtFirmware();

			gAmtFirmware.setIPAddress(args[0]);
			gAmtFirmware.setUserName(args[1]);
			gAmtFirmware.setPassword(args[2]);

			// Construction may throw SyAMAMTException; in that case the menu never starts and only
			// the error is printed.
			gAmtRemoteControl = new AmtRemoteControl(gAmtFirmware);

			MainMenu();
		}
		catch(SyAMAMTException e)
		{
				System.out.println("SyAMAMTException: " + e.errText() + " Error code: " + e.syamErrCode() + " Error msg type: " + e.errMsgType());
		}
		catch(Exception e0)
		{
			System.out.println("AmtTest.main: " + e0.toString());
		}

		return;
	}
}
