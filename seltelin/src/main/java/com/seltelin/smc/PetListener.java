/*
 * Listens for SNMP traps on a background thread and turns hardware and storage alerts into alert
 * mail, database event-log entries and, for some vendor traps, native event-log reports. run opens
 * a trap session with this object as handler and blocks on the session's monitor until
 * snmpTrapSessionError signals an interruption. Version 1 traps are dispatched by enterprise id.
 * Platform event traps are decoded by their specific code and throttled per agent through
 * per-category timestamp maps, while other enterprises are scanned varbind by varbind. Version 2
 * traps are checked by varbind name only. Both trap paths hand their text to postMail for mail
 * plus database logging, and to the native log for local reports.
 */
package com.seltelin.smc;

import com.seltelin.db.events.EventLogManager;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.i18n.ModeResourceBundle;
import com.seltelin.mail.SmcMail;
import com.seltelin.smc.event.EventLogEntry;
import com.seltelin.smc.event.EventLogJni;
import com.seltelin.smc.event.exception.EventLogJniException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.opennms.protocols.snmp.SnmpIPAddress;
import org.opennms.protocols.snmp.SnmpObjectId;
import org.opennms.protocols.snmp.SnmpOctetString;
import org.opennms.protocols.snmp.SnmpPduPacket;
import org.opennms.protocols.snmp.SnmpPduTrap;
import org.opennms.protocols.snmp.SnmpTrapHandler;
import org.opennms.protocols.snmp.SnmpTrapSession;
import org.opennms.protocols.snmp.SnmpVarBind;

/**
 * Acts both as the thread that owns the trap session and as the handler that the session calls
 * back with each received trap.
 */
public class PetListener extends Thread implements SnmpTrapHandler
{
	/**
	 * Enterprise ids checked against the enterprise field of version 1 traps. The first selects
	 * the platform event path, and the other four select the vendor varbind scan.
	 */
	public final static String platformEvent = "1.3.6.1.4.1.3183.1.1";
	public final static String platformEvent2 = "1.3.6.1.4.1.1714";
	public final static String platformEvent3 = "1.3.6.1.4.1.3149";
	public final static String platformEvent4 = "1.3.6.1.4.1.2294";
	public final static String platformEvent5 = "1.3.6.1.4.1.347";
	/**
	 * Varbind names matched exactly: the V2 ids in the version 2 handler, the V1 ids in the
	 * version 1 vendor scan.
	 */
	public final static String infortrendV2Trap = "1.3.6.1.4.1.1714.2.1";
	public final static String winchesterV2Trap = "1.3.6.1.4.1.3149.2.1";
	public final static String dothillV2TrapV1 = "1.3.6.1.4.1.2294.3310.1.2.3.1.1.0";
	public final static String dothillV2TrapV2 = "1.3.6.1.4.1.2294.3320.1.2.3.1.1.0";
	public final static String dothillV2TrapV3 = "1.3.6.1.4.1.2294.3510.1.2.3.1.1.0";
	public final static String dothillV2TrapV4 = "1.3.6.1.4.1.2294.3511.1.2.3.1.1.0";
	public final static String infortrendV1Trap = "1.3.6.1.4.1.1714.2.1";
	public final static String winchesterV1Trap = "1.3.6.1.4.1.3149.2.1";
	public final static String boxhillV1Trap = "1.3.6.1.4.1.347.2.1";
	public final static String dothillV1Trap = "1.3.6.1.4.1.2294.2.1";
	
	public final static String dothillV1Num1Trap = ".1.3.6.1.3.94.1.11.1.3.32.128.0.192.255.218.203.5.0.0.0.0.0.0.0.0.";
	public final static String dothillV1Num2Trap = ".1.3.6.1.3.94.1.11.1.7.32.128.0.192.255.218.203.5.0.0.0.0.0.0.0.0.";
	/**
	 * Prefixes matched with startsWith against a varbind name's text, only for traps whose
	 * enterprise is platformEvent5. The first marks a message-text varbind, the second an integer
	 * code varbind used to pick the local log severity.
	 */
	public final static String dothillV1StrTrap = ".1.3.6.1.3.94.1.11.1.9.";
	public final static String dothillV1SevTrap = ".1.3.6.1.3.94.1.11.1.7.";


	/**
	 * Each map holds, keyed by the agent address text, the time in milliseconds of the last alert
	 * mailed for one platform event category. A new alert of that category from the same agent is
	 * mailed only after more than 60000 ms have passed.
	 */
	private HashMap chassisIntrusionMap = null;
	private HashMap fanCriticalMap = null;
	private HashMap fanWarningMap = null;
	private HashMap fanNormalMap = null;
	private HashMap fanNonRecoverable = null;
	private HashMap serverRebootMap = null;
	private HashMap tempMinWarningMap = null;
	private HashMap tempMinCriticalMap = null;
	private HashMap tempMinNonRecMap = null;
	private HashMap tempMaxWarningMap = null;
	private HashMap tempMaxCriticalMap = null;
	private HashMap tempMaxNonRecMap = null;
	private HashMap voltMinWarningMap = null;
	private HashMap voltMinCriticalMap = null;
	private HashMap voltMinNonRecoverableMap = null;
	private HashMap voltMaxWarningMap = null;
	private HashMap voltMaxCriticalMap = null;
	private HashMap voltMaxNonRecoverableMap = null;
	private HashMap bootViolationMap = null;

	/**
	 * Further throttle maps of the same kind, one per category in the platform event switch.
	 */
	private HashMap powerFailDetMap = null;
	private HashMap powerPredFailMap = null;
	private HashMap correctableEccErrMap = null;
	private HashMap unCorrectableEccErrMap = null;
	private HashMap eccErrMap = null;
	private HashMap parityMap = null;
	private HashMap ierrMap = null;
	private HashMap thermalTripMap = null;
	private HashMap frb1Map = null;
	private HashMap frb2Map = null;
	private HashMap frb3Map = null;
	private HashMap configMap = null;
	private HashMap smBiosMap = null;
	private HashMap terminalMap = null;

	private String username = null;
	private String password = null;
	private CentralMonitor monitor;
	/**
	 * Parsed forms of the id constants, built once in the constructor so that each trap compares
	 * with equals rather than reparsing strings.
	 */
	private SnmpObjectId platformEventId = null;
	private SnmpObjectId platformEventId2 = null;
	private SnmpObjectId platformEventId3 = null;
	private SnmpObjectId platformEventId4 = null;
	private SnmpObjectId platformEventId5 = null;
	private SnmpObjectId infortrendV2TrapId = null;
	private SnmpObjectId winchesterV2TrapId = null;
	private SnmpObjectId dothillV2TrapIdV1 = null;
	private SnmpObjectId dothillV2TrapIdV2 = null;
	private SnmpObjectId dothillV2TrapIdV3 = null;
	private SnmpObjectId dothillV2TrapIdV4 = null;
	private SnmpObjectId infortrendV1TrapId = null;
	private SnmpObjectId winchesterV1TrapId = null;
	private SnmpObjectId boxhillV1TrapId = null;
	private SnmpObjectId dothillV1TrapId = null;
	
	private static Logger log = Logger.getLogger(PetListener.class);

	// Native event log; stays null if it could not be initialized
	private EventLogJni myjnilog = null;

	/**
	 * Leaves the monitor, every throttle map and every parsed id unset, so an instance built this
	 * way cannot handle traps or send mail; trap handling relies on the other constructor.
	 */
	public PetListener()
	{

	}

	/**
	 * Prepares all throttle maps and parsed ids before the thread starts, because the trap
	 * callbacks read them without null checks.
	 */
	PetListener(CentralMonitor monitor)
	{
		this.monitor = monitor;

		this.setName("SMC PET Listener Thread");


		chassisIntrusionMap = new HashMap();
		fanCriticalMap = new HashMap();
		fanWarningMap = new HashMap();
		fanNormalMap = new HashMap();
		fanNonRecoverable = new HashMap();
		serverRebootMap = new HashMap();
		tempMinWarningMap = new HashMap();
		tempMinCriticalMap = new HashMap();
		tempMinNonRecMap = new HashMap();
		tempMaxWarningMap = new HashMap();
		tempMaxCriticalMap = new HashMap();
		tempMaxNonRecMap = new HashMap();
		voltMinWarningMap = new HashMap();
		voltMinCriticalMap = new HashMap();
		voltMinNonRecoverableMap = new HashMap();
		voltMaxWarningMap = new HashMap();
		voltMaxCriticalMap = new HashMap();
		voltMaxNonRecoverableMap = new HashMap();
		bootViolationMap = new HashMap();
		powerFailDetMap = new HashMap();
		powerPredFailMap = new HashMap();
		correctableEccErrMap = new HashMap();
		unCorrectableEccErrMap = new HashMap();
		parityMap = new HashMap();
		eccErrMap = new HashMap();
		ierrMap = new HashMap();
		thermalTripMap = new HashMap();
		frb1Map = new HashMap();
		frb2Map = new HashMap();
		frb3Map = new HashMap();
		configMap = new HashMap();
		smBiosMap = new HashMap();
		terminalMap = new HashMap();

		platformEventId = new SnmpObjectId(platformEvent);
		platformEventId2 = new SnmpObjectId(platformEvent2);
		platformEventId3 = new SnmpObjectId(platformEvent3);
		platformEventId4 = new SnmpObjectId(platformEvent4);
		platformEventId5 = new SnmpObjectId(platformEvent5);
		infortrendV2TrapId = new SnmpObjectId(infortrendV2Trap);
		winchesterV2TrapId = new SnmpObjectId(winchesterV2Trap);
		dothillV2TrapIdV1 = new SnmpObjectId(dothillV2TrapV1);
		dothillV2TrapIdV2 = new SnmpObjectId(dothillV2TrapV2);
		dothillV2TrapIdV3 = new SnmpObjectId(dothillV2TrapV3);
		dothillV2TrapIdV4 = new SnmpObjectId(dothillV2TrapV4);
		infortrendV1TrapId = new SnmpObjectId(infortrendV1Trap);
		winchesterV1TrapId = new SnmpObjectId(winchesterV1Trap);
		boxhillV1TrapId = new SnmpObjectId(boxhillV1Trap);
		dothillV1TrapId = new SnmpObjectId(dothillV1Trap);

		// Failure here is only logged. The listener still runs, and each later local log attempt
		// then fails inside its own catch block and is logged as a warning.
		try
		{
			myjnilog = new EventLogJni();
		}
		catch(Exception ex)
		{
			log.warn("Error initializing EventLogJni: ", ex);
		}
	}

	/**
	 * Opens the trap session, then blocks until snmpTrapSessionError calls notify on the same
	 * session object; wait and notify both need that object's monitor held. After the wait returns
	 * the session is closed and the thread ends. Any exception, such as a failure to open the
	 * session, sends and records a thread exit alert instead of propagating.
	 */
	public void run()
	{
		try
		{
			SnmpTrapSession session = new SnmpTrapSession(this);

			log.debug("SyAM Platform Event Trap Listener Started");
			synchronized (session)
			{
				session.wait();
			}
			log.debug("SyAM Platform Event Trap Listener Exiting");

			session.close();
		}
		catch (Exception ex)
		{
			sendThreadExitAlert();
			log.warn("Pet listener thread exiting", ex);
		}
	}

	/**
	 * Handles version 2 traps. Every varbind is checked by name, and a match sets the message and
	 * the flags. A later matching varbind replaces the message, while flags once set stay set.
	 * Mail and native logging happen once, after the loop, with the last message.
	 */
	public void snmpReceivedTrap(SnmpTrapSession session,
			                            InetAddress agent,
			                            int community,
			                            SnmpOctetString enterprise,
			                            SnmpPduPacket pdu)
	{
	    String agentId = agent.toString();

	    long timeNow = System.currentTimeMillis();

	    Date currentDate = new Date(timeNow);

		// Flags are ints used as booleans. They start at 0, and once a matching varbind sets one
		// it stays set for the rest of the trap.
		int logNotices = 0;
		int localLogging = 0;
		int performSeverityMapping = 0;
		String currentMessage = new String("");
		int totalVars = pdu.getLength();

		for(int i = 0; i < totalVars; i++) 
		{
			SnmpVarBind pdupkt = pdu.getVarBindAt(i);

			SnmpObjectId snmpId = pdupkt.getName();

			String tid = null;

			// InetAddress text has the form host/address, so replacing the slash gives a readable
			// host and address pair for the message.
			if(agentId != null)
				tid = agentId.replace('/',' ');
			else
				tid = agentId;
			String str = pdupkt.getValue().toString();

			String clipStr = new String(str);
			String startString = new String(", fmt = RAW] = [");

			// Raw octet values print inside a wrapper. The payload is the text after this marker,
			// minus the closing bracket: a value ending in ", fmt = RAW] = [Fan fail]" yields "Fan
			// fail". Values without the marker are used whole.
			int startIndex = str.indexOf(startString);

			if(startIndex != -1)
			{
				String tempStr = str.substring(startIndex + startString.length());
				// Dump the last char as that is ']' character
				clipStr = tempStr.substring(0,(tempStr.length() - 1));
			}

			// Names are compared with exact equals, so a varbind whose name only shares a prefix
			// with these ids does not match.
			if(snmpId.equals(infortrendV2TrapId))
			{
				currentMessage =
					new String(getVendorSNMPText("InforTrend") + " Alert from " +
						tid + " : " + clipStr);

					// Alerts from this branch get their local log level mapped from the message
					// text after the loop.
					logNotices = 1;
					performSeverityMapping = 1;
					localLogging = 1;
			}
			else if(snmpId.equals(winchesterV2TrapId))
			{
				currentMessage =
					new String(getVendorSNMPText("Winchester") + " System Alert from " +
						tid + " : " + clipStr);

					// No severity mapping is requested here, so native log reports from this
					// branch alone always use level 1.
					logNotices = 1;
					localLogging = 1;
			}
			else if(snmpId.equals(dothillV2TrapIdV1) || 
					snmpId.equals(dothillV2TrapIdV2) ||
					snmpId.equals(dothillV2TrapIdV3) ||
					snmpId.equals(dothillV2TrapIdV4))
			{
				currentMessage =
					new String(getVendorSNMPText("Dothill") + " System Alert from " +
						tid + " : " + clipStr);

					logNotices = 1;
					performSeverityMapping = 1;
					localLogging = 1;
			}


		}

		// Mail is sent only when some varbind matched; a trap with no matching varbind produces no
		// output at all.
		if(logNotices == 1)
		{
			try
			{
				postMail(currentMessage,agentId,currentDate);
			}
			catch(Exception ce)
			{
				log.warn("Error posting SNMPV2 alert mail", ce);
			}
		}

		if(localLogging != 0)
		{
			try
			{
				// Severity levels: 1 = default, 2 = warning, 4 = notification
				int severityLevel = 1;

				// Text containing "Critical" keeps level 1 even if it also contains "Warning".
				// Otherwise "Notification" wins over "Warning". For example, "Notification:
				// Warning cleared" maps to 4, and text with only "Warning" maps to 2.
				if(performSeverityMapping != 0)
				{
					if(currentMessage.indexOf("Critical") == -1)
					{
						if(currentMessage.indexOf("Notification") != -1)
						{
							severityLevel = 4;
						}
						else if(currentMessage.indexOf("Warning") != -1)
						{
							severityLevel = 2;
						}
					}
				}

				// A negative return from the native call is turned into an exception so that it
				// reaches the same warning as other failures. The values 12 and 16 are passed
				// unchanged on every report.
				if(myjnilog.EventReport("SyAM-Events",severityLevel,
										12,
										16,
										currentMessage) < 0)
				{
				    throw new EventLogJniException();
				}
			}
			catch(Exception li)
			{
				log.warn("Error locally logging event", li);
			}
		}

	}

	/**
	 * Handles version 1 traps, and the enterprise id picks one of two paths. Platform event traps
	 * are decoded by specific code into a fixed message, throttled per agent and category, and
	 * only mailed. Vendor enterprises are scanned varbind by varbind and may be both mailed and
	 * logged natively, with a severity that an integer code varbind can override.
	 */
	public void snmpReceivedTrap(SnmpTrapSession session,
			                            InetAddress agent,
			                            int community,
			                            SnmpOctetString enterprise,
			                            SnmpPduTrap pdu)
	{
		int localLogging = 0;

		SnmpObjectId snmpId = pdu.getEnterprise();
		long timeNow = System.currentTimeMillis();
		Date currentDate = new Date(timeNow);
		int sendMail = 0;
		int performSeverityMapping = 0;
		Long lastReceived = null;
		String currentMessage = new String("");
		String outputMessage = new String("");
		// -1 means no code varbind was parsed, so the severity falls back to the text mapping.
		int overrideSeverity = -1;

		// Read before dispatch; only the branch for unrecognized codes uses its value.
		SnmpVarBind pdupkt = pdu.getVarBindAt(0);

		if (snmpId.equals(platformEventId)) // PET
		{

			log.debug( "This is a platform event trap" );

			int specific = pdu.getSpecific();
			// Heartbeat traps are only logged at debug level, and no mail is sent.
			if (specific == 0x256f00) // Heartbeat
			{
				log.debug( "This is a heartbeat trap" );
			}
			else
			{
				// The address carried inside the trap, not the sender's InetAddress, keys the
				// throttle maps and appears in the messages.
				SnmpIPAddress currentAgent = pdu.getAgentAddress();

				// Every recognized case follows one pattern. It looks up the agent in the
				// category's map, and if there is no entry or the last mailed alert is more than
				// 60000 ms old, it stores the current time and builds the mail text. For example,
				// alerts at 0, 30000 and 60001 ms are mailed at 0 and 60001; the suppressed one at
				// 30000 does not reset the window. Codes that share a case share one map, so they
				// throttle each other.
				switch (specific)
				{
					// Handle Chassis Intrusion
					case 0x180702:
					case 0x56f00:
					{
						log.debug( "A Chassis Intrusion Trap Received" );

						lastReceived = (Long) chassisIntrusionMap.get(currentAgent.toString());

						// The test is strictly greater than 60000, so an alert exactly 60000 ms
						// after the last mailed one is still suppressed.
						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
						chassisIntrusionMap.put(currentAgent.toString(),
										new Long(timeNow));


							currentMessage =
								new String("PET Chassis Intrusion Alert from " +
											currentAgent);
	
							outputMessage =
								new String("Chassis Intrusion from " +
											currentAgent + " at " +
												currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x40782:
					{
						log.debug( "A Fan Back to Normal Trap Received" );

						lastReceived = (Long) fanNormalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							fanNormalMap.put(currentAgent.toString(),
										new Long(timeNow));

	
							currentMessage =
								new String("PET Fan Normal Notice from " +
											currentAgent);

							outputMessage =
								new String("Fan Status back to normal from " +
											currentAgent + " at " +
												currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x40702:
					case 0x40102:
					case 0x40103:
					case 0x40108:
					case 0x40109:
					{
						log.debug( "A Fan Critical Trap Received" );

						lastReceived = (Long) fanCriticalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							fanCriticalMap.put(currentAgent.toString(),
											new Long(timeNow));
	
							currentMessage =
								new String("PET Fan Critical Alert from " +
											currentAgent);
	
							outputMessage =
								new String("Fan Critical Alert from " +
											currentAgent + " at " +
												currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x40100:
					case 0x40101:
					case 0x40106:
					case 0x40107:
					{
						log.debug( "A Fan Warning Trap Received" );

						lastReceived = (Long) fanWarningMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							fanWarningMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Fan Warning from " +
											currentAgent);

							outputMessage =
								new String("Fan Warning from " +
											currentAgent + " at " +
												currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x126f01:
					{
						log.debug( "A Server Reboot Trap Received" );

						lastReceived = (Long) serverRebootMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							serverRebootMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Server Reboot Alert from " +
											currentAgent);

							outputMessage =
								new String("Server Reboot Alert from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x10100:
					{
						log.debug( "A Temperature Lower Min Threshold Trap Received" );

						lastReceived = (Long) tempMinWarningMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMinWarningMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Lower Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Lower Min Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x10102:
					case 0x10103:
					{
						log.debug( "A Temperature Critical Min Threshold Trap Received" );

						lastReceived = (Long) tempMinCriticalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMinCriticalMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Critical Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Critical Min Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x10104:
					case 0x10105:
					{
						log.debug( "A Temperature Non-recoverable Min Threshold Trap Received" );

						lastReceived = (Long) tempMinNonRecMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMinNonRecMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Non-recoverable Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Lower Non-recoverable Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x10106:
					case 0x10107:
					{
						log.debug( "A Temperature Warning Over Max Threshold Trap Received" );

						lastReceived = (Long) tempMaxWarningMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMaxWarningMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Warning Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Warning Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x10108:
					case 0x10109:
					{
						log.debug( "A Temperature Critical Over Max Threshold Trap Received" );

						lastReceived = (Long) tempMaxCriticalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMaxCriticalMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Critical Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Critical Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x1010a:
					case 0x1010b:
					{
						log.debug( "A Temperature Non-Recpverable Over Max Threshold Trap Received" );

						lastReceived = (Long) tempMaxNonRecMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							tempMaxNonRecMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Temperature Non-Recpverable Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Temperature Non-Recpverable Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x20100:
					{
						log.debug( "A Voltage Lower Min Threshold Trap Received" );

						lastReceived = (Long) voltMinWarningMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMinWarningMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Lower Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Lower Min Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x20102:
					case 0x20103:
					{
						log.debug( "A Voltage Critical Min Threshold Trap Received" );

						lastReceived = (Long) voltMinCriticalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMinCriticalMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Critical Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Critical Min Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x20104:
					case 0x20105:
					{
						log.debug( "A Voltage Non-recoverable Min Threshold Trap Received" );

						lastReceived = (Long) voltMinNonRecoverableMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMinNonRecoverableMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Non-recoverable Min Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Lower Non-recoverable Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x20106:
					case 0x20107:
					{
						log.debug( "A Voltage Warning Over Max Threshold Trap Received" );

						lastReceived = (Long) voltMaxWarningMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMaxWarningMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Warning Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Warning Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x20108:
					case 0x20109:
					{
						log.debug( "A Temperature Critical Over Max Threshold Trap Received" );

						lastReceived = (Long) voltMaxCriticalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMaxCriticalMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Critical Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Critical Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x2010a:
					case 0x2010b:
					{
						log.debug( "A Voltage Non-Recpverable Over Max Threshold Trap Received" );

						lastReceived = (Long) voltMaxNonRecoverableMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							voltMaxNonRecoverableMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Voltage Non-Recpverable Over Max Threshold Alert from " +
											currentAgent);

							outputMessage =
								new String("Voltage Non-Recpverable Over Max Threshold from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x66f01:
					case 0x66f02:
					case 0x66f03:
					case 0x66f04:
					case 0x66f05:
					{
						log.debug( "A Password Violation Trap Received" );

						lastReceived = (Long) bootViolationMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							bootViolationMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("PET Password Violation Alert from " +
											currentAgent);

							outputMessage =
								new String("Password Violation from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x86f01:
					{
						log.debug( "Power Supply Failure Trap Received" );

						lastReceived = (Long) powerFailDetMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							powerFailDetMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Power Supply Failure Alert from " +
											currentAgent);

							outputMessage =
								new String("Power Supply Failure from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x86f02:
					{
						log.debug( "Power Supply Predictive Failure Trap Received" );

						lastReceived = (Long) powerPredFailMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							powerPredFailMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Power Supply Predictive Failure Alert from " +
											currentAgent);

							outputMessage =
								new String("Power Supply Predictive Failure from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0xc6f00:
					{
						log.debug( "Correctable Ecc Error Trap Received" );

						lastReceived = (Long) correctableEccErrMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							correctableEccErrMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Correctable Ecc Error Alert from " +
											currentAgent);

							outputMessage =
								new String("Correctable Ecc Error from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0xc6f01:
					{
						log.debug( "Uncorrectable Ecc Error Trap Received" );

						lastReceived = (Long) unCorrectableEccErrMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							unCorrectableEccErrMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Uncorrectable Ecc Error Alert from " +
											currentAgent);

							outputMessage =
								new String("Uncorrectable Ecc Error from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0xc6f02:
					{
						log.debug( "Memory Parity Error Trap Received" );

						lastReceived = (Long) parityMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							parityMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Memory Parity Error Alert from " +
											currentAgent);

							outputMessage =
								new String("Memory Parity Error from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f00:
					{
						log.debug( "IERR Trap Received" );

						lastReceived = (Long) ierrMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							ierrMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("IERR Alert from " +
											currentAgent);

							outputMessage =
								new String("Memory Ierr from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f01:
					{
						log.debug( "Thermal Trip Trap Received" );

						lastReceived = (Long) thermalTripMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							thermalTripMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Thermal Trip Alert from " +
											currentAgent);

							outputMessage =
								new String("Thermal Trip from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f02:
					{
						log.debug( "FRB1/BIST Failure Trap Received" );

						lastReceived = (Long) frb1Map.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							frb1Map.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("FRB1/BIST Failure Alert from " +
											currentAgent);

							outputMessage =
								new String("FRB1/BIST Failure from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f03:
					{
						log.debug( "FRB2/Hang in POST Failure Trap Received" );

						lastReceived = (Long) frb2Map.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							frb2Map.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("FRB2/Hang in POST Failure Alert from " +
											currentAgent);

							outputMessage =
								new String("FRB2/Hang in POST Failure from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f04:
					{
						log.debug( "FRB3/Processor Startup/Initialization failure Trap Received" );

						lastReceived = (Long) frb3Map.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							frb3Map.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("FRB3/Processor Startup/Initialization failure Alert from " +
											currentAgent);

							outputMessage =
								new String("FRB3/Processor Startup/Initialization failure from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f05:
					{
						log.debug( "Configuration Error (for DMI) Trap Received" );

						lastReceived = (Long) configMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							configMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Configuration Error (for DMI) Alert from " +
											currentAgent);

							outputMessage =
								new String("Configuration Error (for DMI) from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f06:
					{
						log.debug( "Uncorrectable CPU Error Trap Received" );

						lastReceived = (Long) smBiosMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							smBiosMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Uncorrectable CPU Error Alert from " +
											currentAgent);

							outputMessage =
								new String("Uncorrectable CPU Error from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x76f09:
					{
						log.debug( "Terminal Presence Detected Trap Received" );

						lastReceived = (Long) terminalMap.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							terminalMap.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Terminal Presence Detected from " +
											currentAgent);

							outputMessage =
								new String("Terminal Presence Detected from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					case 0x40104:
					case 0x40105:
					case 0x4010a:
					case 0x4010b:
					{
						log.debug( "Fan Non Recoverable Trap Received" );

						lastReceived = (Long) fanNonRecoverable.get(currentAgent.toString());

						if(lastReceived == null || (timeNow - lastReceived.longValue()) > 60000L)
						{
							fanNonRecoverable.put(currentAgent.toString(),
											new Long(timeNow));

							currentMessage =
								new String("Fan Non Recoverable Detected from " +
											currentAgent);

							outputMessage =
								new String("Fan Non Recoverable Detected from " +
											currentAgent + " at " +
											currentDate.toString());

							sendMail = 1;
						}
					}
					break;
					// Unknown codes bypass throttling, so every such trap is mailed. The code is
					// printed in hex, so a specific of 0x40783 appears as 40783, followed by the
					// first varbind's value.
					default:
					{

						log.debug( "Unrecognized PET" );

						/*PACKET DATA FOR UNRECOGNIZED EVENTS */
						outputMessage =
							new String("Unrecognized PET from " + currentAgent +
							" at " + currentDate.toString() + " Specific Trap:" +
							Integer.toHexString(specific) + " " + pdupkt.getValue().toString());

						sendMail = 1;
					}
				}
			}
		}
		else if (snmpId.equals(platformEventId2) ||
					snmpId.equals(platformEventId3) ||
					snmpId.equals(platformEventId4) || snmpId.equals(platformEventId5))
		{
			// Vendor enterprises: the trap's varbinds are scanned as in the version 2 handler, and
			// the last matching varbind sets the mail text.
			int totalVars = pdu.getLength();
			String agentId = agent.toString();
			String tid = agentId;

			for(int i = 0; i < totalVars; i++) 
			{
				SnmpVarBind varBind = pdu.getVarBindAt(i);

				SnmpObjectId snmpTrp = varBind.getName();

				// tid starts as the agent text and is rewritten with the slash replaced by a
				// space, once per varbind and with the same result each time.
				if(tid != null)
					tid = agentId.replace('/',' ');

				String str = varBind.getValue().toString();

				String clipStr = new String(str);
				String startString = new String(", fmt = RAW] = [");

				int startIndex = str.indexOf(startString);

				// Same raw-value unwrapping as in the version 2 handler.
				if(startIndex != -1)
				{
					String tempStr = str.substring(startIndex + startString.length());
					// Dump the last char as that is ']' character
					clipStr = tempStr.substring(0,(tempStr.length() - 1));
				}

// Decide on the trap message and send mail to concerned persons
				if(snmpTrp.equals(infortrendV1TrapId))
				{
					// Text from this branch goes to mail and to the native log, and it is
					// severity-mapped from its wording unless a code varbind overrides the level.
					outputMessage =
						new String(getVendorSNMPText("InforTrend") + " Alert from " +
							tid + " : " + clipStr);

						sendMail = 1;
						performSeverityMapping = 1;
						localLogging = 1;
				}
				else if(snmpTrp.equals(winchesterV1TrapId))
				{
					outputMessage =
						new String(getVendorSNMPText("Winchester") + " System Alert from " +
							tid + " : " + clipStr);

						sendMail = 1;
						localLogging = 1;
				}
				else if((snmpTrp.equals(boxhillV1TrapId) || snmpTrp.equals(dothillV1TrapId)) ||
						(snmpId.equals(platformEventId5) && snmpTrp.toString().startsWith(dothillV1StrTrap))
					)
				{
					// Besides the exact ids, for the platformEvent5 enterprise any varbind whose
					// name begins with the text prefix is treated as an alert message.
					outputMessage =
						new String(getVendorSNMPText("Dothill") + " System Alert from " +
							tid + " : " );

					outputMessage = outputMessage + clipStr;

					sendMail = 1;
					performSeverityMapping = 1;
					localLogging = 1;
				}
				else if(snmpId.equals(platformEventId5) && snmpTrp.toString().startsWith(dothillV1SevTrap))
				{
					// An integer code varbind sets no mail or logging flag itself, so the override
					// only takes effect when another varbind in the same trap enables local
					// logging. Because the override is applied after the loop, varbind order does
					// not matter.
					try
					{
						String rtext = new String(str);
						String stext = new String("SNMP Int32 [");

						int sti = str.indexOf(stext);

						// Extracts the number from text of the form "SNMP Int32 [n]", dropping the
						// closing bracket. For example, "SNMP Int32 [6]" gives 6, which falls in
						// the first list and sets severity 2.
						if(sti != -1)
						{
							String srval = str.substring(sti + stext.length());
							// Dump the last char as that is ']' character
							rtext = srval.substring(0,(srval.length() - 1));
						}

						// A value that does not parse throws here. The empty catch swallows it,
						// and overrideSeverity stays -1, so the text mapping applies.
						int num = Integer.parseInt(rtext);

						// Map the event code to a log severity: 2 = warning, 4 = notification, 1 = default
						switch(num)
						{
							case 1:
							case 6:
							case 8:
							case 18:
							case 21:
							case 39:
							case 44:
							case 58:
							case 59:
							case 62:
							case 78:
							case 84:
							case 87:
							case 88:
							case 89:
							case 112:
							case 127:
							case 136:
							case 152:
							case 156:
							case 162:
							case 163:
							case 166:
							case 167:
							case 172:
							case 203:
							case 211:
							case 218:
							case 229:
							case 230:
							case 231:
							case 232:
							case 233:
							case 238:
							case 239:
							case 240:
							case 246:
							case 247:
							case 250:
							case 251:
							case 263:
							case 270:
							case 274:
							case 298:
							case 316:
							case 322:
							case 354:
							case 355:
							case 412:
							case 418:
							case 427:
							case 434:
							case 440:
							case 442:
							case 444:
							case 450:
							case 455:
							case 456:
							case 464:
								overrideSeverity = 2;
								break;

							case 4:
							case 9:
							case 16:
							case 19:
							case 20:
							case 22:
							case 23:
							case 25:
							case 27:
							case 28:
							case 31:
							case 32:
							case 33:
							case 34:
							case 37:
							case 41:
							case 43:
							case 45:
							case 47:
							case 48:
							case 49:
							case 50:
							case 52:
							case 53:
							case 55:
							case 56:
							case 60:
							case 67:
							case 68:
							case 71:
							case 72:
							case 73:
							case 74:
							case 75:
							case 76:
							case 77:
							case 79:
							case 80:
							case 81:
							case 83:
							case 86:
							case 90:
							case 96:
							case 100:
							case 101:
							case 103:
							case 104:
							case 105:
							case 106:
							case 108:
							case 109:
							case 110:
							case 111:
							case 113:
							case 114:
							case 118:
							case 139:
							case 140:
							case 141:
							case 153:
							case 154:
							case 155:
							case 158:
							case 161:
							case 169:
							case 170:
							case 171:
							case 173:
							case 174:
							case 175:
							case 176:
							case 177:
							case 181:
							case 182:
							case 183:
							case 185:
							case 186:
							case 187:
							case 188:
							case 189:
							case 190:
							case 191:
							case 192:
							case 193:
							case 194:
							case 195:
							case 196:
							case 197:
							case 198:
							case 199:
							case 200:
							case 201:
							case 202:
							case 205:
							case 206:
							case 210:
							case 212:
							case 213:
							case 214:
							case 215:
							case 219:
							case 220:
							case 221:
							case 222:
							case 223:
							case 224:
							case 236:
							case 237:
							case 241:
							case 242:
							case 243:
							case 245:
							case 248:
							case 249:
							case 252:
							case 253:
							case 255:
							case 256:
							case 257:
							case 258:
							case 259:
							case 260:
							case 261:
							case 262:
							case 264:
							case 265:
							case 266:
							case 268:
							case 269:
							case 271:
							case 272:
							case 273:
							case 275:
							case 299:
							case 300:
							case 301:
							case 302:
							case 303:
							case 304:
							case 305:
							case 306:
							case 308:
							case 309:
							case 310:
							case 311:
							case 312:
							case 352:
							case 353:
							case 359:
							case 360:
							case 413:
							case 415:
							case 417:
							case 419:
							case 421:
							case 422:
							case 424:
							case 425:
							case 426:
							case 428:
							case 429:
							case 430:
							case 433:
							case 435:
							case 436:
							case 437:
							case 438:
							case 449:
							case 451:
							case 452:
							case 453:
							case 454:
							case 465:
							case 468:
							case 469:
								overrideSeverity = 4;
								break;

							// Any parsed code not listed, such as 0 or a negative number, forces
							// the default level 1 and disables the text mapping.
							default:
								overrideSeverity = 1;
								break;
						}
					}
					catch(Exception e)
					{
					}
				}

			}
		}

		// For platform event traps mail is the only output, because only the vendor scan sets
		// localLogging.
		if(sendMail == 1)
		{
			try
			{
				// The trap overload takes its source from the PDU's agent address field, not from
				// the agent argument.
				postMail(outputMessage,pdu,currentDate);
			}
			catch(Exception ce)
			{
				log.warn("Error posting mail", ce);
			}
		}

		if(localLogging != 0)
		{
			try
			{
				int severityLevel = 1;

				// An override from a code varbind replaces the text mapping, even for branches
				// that did not request mapping.
				if(overrideSeverity == -1)
				{
					if(performSeverityMapping != 0)
					{
						if(outputMessage.indexOf("Critical") == -1)
						{
							if(outputMessage.indexOf("Notification") != -1)
							{
								severityLevel = 4;
							}
							else if(outputMessage.indexOf("Warning") != -1)
							{
								severityLevel = 2;
							}
						}
					}
				}
				else
				{
					severityLevel = overrideSeverity;
				}

				// Failures here, including a negative status, are logged as warnings and never
				// reach the trap session.
				if(myjnilog.EventReport("SyAM-Events",severityLevel,
										12,
										16,
										outputMessage) < 0)
				{
				    throw new EventLogJniException();
				}
			}
			catch(Exception li)
			{
				log.warn("Error locally logging event", li);
			}
		}

	}

	/**
	 * Only error code -1 wakes run. Other errors are ignored and the listener keeps waiting.
	 * notify must be called while holding the session's monitor, the same one run waits on.
	 */
	public void snmpTrapSessionError(SnmpTrapSession session, int error, Object reference)
	{
		// An interrupted session wakes the listener thread so it can exit
		if (error == -1)
		{
			synchronized (session)
			{
				session.notify();
			}
		}
	}

	/**
	 * Mails the text to recipients taken from the monitor's alert matrix, then records it in the
	 * database event log with the trap's agent address as source and an empty host field. Both
	 * steps share one try block, so a mail failure also skips the database entry. Errors are
	 * printed and not rethrown.
	 */
	public void postMail(String mtext, SnmpPduTrap pdu, Date currentDate)
	{
		try
		{
			SmcMail smcMail = new SmcMail(monitor.getAlertMatrix());
			smcMail.sendPetMail(mtext);

			String source = pdu.getAgentAddress().toString();
			String hostinfo = "";
			EventLogEntry entry = new EventLogEntry(currentDate.getTime(), 1, source, hostinfo, mtext);
			EventLogManager.getInstance().logEvent(entry);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same as the trap overload, but the caller supplies the source text directly; the version 2
	 * handler passes the agent's InetAddress text.
	 */
	public void postMail(String mtext, String carg, Date currentDate)
	{
		try
		{
			SmcMail smcMail = new SmcMail(monitor.getAlertMatrix());
			smcMail.sendPetMail(mtext);

			String source = carg;
			String hostinfo = "";
			EventLogEntry entry = new EventLogEntry(currentDate.getTime(), 1, source, hostinfo, mtext);
			EventLogManager.getInstance().logEvent(entry);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports that the listener thread has stopped. It mails a localized message, then stores it
	 * in the database event log with this host's address and upper-cased name. If the local host
	 * cannot be resolved, both fields stay empty and the entry is still written.
	 */
	private void sendThreadExitAlert()
	{
		SmcMail smcMail = new SmcMail(monitor.getAlertMatrix());

		/* Send mail to concerned */
		String mailMsg = new ModeResourceBundle("com/syam/i18n/Resources",
				LocaleKeys.getInstance().getCurrentLocale()).getString("admin_smc_pet_thread_cannot_start");

		smcMail.sendPetMail(mailMsg);

		// LogMessage into database
		Date cDate = new Date();
		InetAddress ale;
		String hostname = "";
		String hostinfo = "";

		try
		{
			ale = Inet4Address.getLocalHost();

			hostname = ale.getHostAddress();
			hostinfo = ale.getHostName().toUpperCase();
		}
		catch(UnknownHostException uhex)
		{
			uhex.printStackTrace();
		}

		EventLogEntry entry = new EventLogEntry(cDate.getTime(), 1, hostname, hostinfo, mailMsg);

		// Add Entry into Database
		try
		{
			EventLogManager.getInstance().logEvent(entry);
		}
		catch(DataAccessException de)
		{
			log.warn("Could not persist event for PET thread exit", de);
		}
	}

	/**
	 * Returns the given vendor label, except that when the monitor's vendor id is 11 every vendor
	 * label is replaced by one fixed name.
	 */
	private String getVendorSNMPText(String vendorName)
	{
		if(CentralMonitor.VENDOR_ID == 11)
			return "Wipro";
		else
			return vendorName;
	}
}
