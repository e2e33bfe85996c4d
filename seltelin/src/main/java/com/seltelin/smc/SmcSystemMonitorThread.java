/*
 * Runs the monitor's receive loop: it loads the cached managed systems, refreshes the licence,
 * starts the power-log thread and schedules the daily pending-to-unwelcome job, then blocks on the
 * UDP socket. Each datagram passes the licence gate, is built into an SMCP message from its header
 * type byte, validated by the monitor and routed to one handler. After every receive or timeout,
 * at most once per CHECK_INTERVAL, it refreshes a stale licence and marks silent systems
 * unreachable. The managed systems map is shared with the monitor, and checkUnreachable locks it
 * only while scanning.
 */
package com.seltelin.smc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import com.seltelin.agent.SoftwareInfo;
import com.seltelin.db.events.EventLogManager;
import com.seltelin.health.HealthStatus;
import com.seltelin.localalert.LocalAlertBO;
import com.seltelin.localalert.LocalAlertDAO;
import com.seltelin.mail.SmcMail;
import com.seltelin.smc.event.EventCategory;
import com.seltelin.smc.event.ManagedSystemPowerEvent;
import com.seltelin.smc.jobs.MovePendingToUnwelcome;
import com.seltelin.smc.log.CSVPowerLogger;
import com.seltelin.smc.log.PowerAuditLogEntry;
import com.seltelin.smcp.SMCPEvent;
import com.seltelin.smcp.SMCPHealth;
import com.seltelin.smcp.SMCPKeys;
import com.seltelin.smcp.SMCPLocalAlertData;
import com.seltelin.smcp.SMCPMessage;
import com.seltelin.smcp.SMCPVersionException;
import com.seltelin.utils.MessageConstructor;
import com.seltelin.utils.batch.JobScheduler;

/**
 * Receives the SMCP datagrams the agents push to the monitor (UDP SMC_PORT) and hands them on: health to
 * the managed systems, keys to the system's record, events to the event log and the alert mails, local
 * alerts to their table, power state changes to the power event log. It keeps the licence data fresh,
 * marks systems that stopped reporting unreachable and, once a day, moves pending systems to unwelcome.
 */
public class SmcSystemMonitorThread extends Thread {
	private static Logger log = Logger.getLogger(SmcSystemMonitorThread.class);

	/** How long the socket waits for a datagram before the periodic checks run */
	public static final int CHECK_INTERVAL = 60000;
	/** A cached system that has not reported for this long is unreachable */
	public static final long UNREACHABLE_TIME = 300000;
	/** Hours between two licence refreshes from the agent */
	public static final int LICENSE_UPDATE_HOURS = 24;
	/**
	 * 86,400,000 ms, used both as the delay before the first move job and as its period.
	 */
	private static final long DAY = 24L * 3600000L;

	private CentralMonitor monitor;
	private CSVPowerLogger powerLogger = new CSVPowerLogger();
	private JobScheduler scheduler = new JobScheduler();
	/**
	 * Starting at zero makes the first pass through the loop run the periodic checks at once.
	 */
	private long lastCheck = 0;
	/**
	 * Acts as the earliest last-seen time in checkUnreachable, so systems loaded from the database
	 * get a full grace period after startup.
	 */
	long startTime = System.currentTimeMillis();

	public SmcSystemMonitorThread(CentralMonitor monitor) {
		super("SMC System Monitor Thread");
		// As a daemon the loop does not keep the JVM alive on its own.
		setDaemon(true);
		this.monitor = monitor;
	}

	public void run() {
		// Systems and licence are set up before the socket opens, because dispatch relies on both
		// as soon as datagrams arrive.
		monitor.loadManagedSystems();
		updateLicense();
		Thread powerLog = new Thread(powerLogger, "SMC Power Log Thread");
		powerLog.setDaemon(true);
		powerLog.start();
		MovePendingToUnwelcome moveJob = new MovePendingToUnwelcome();
		// The first move runs one day after startup, then once every DAY.
		moveJob.setStartDate(System.currentTimeMillis() + DAY);
		moveJob.setPeriod(DAY);
		scheduler.addJob(moveJob);

		DatagramSocket socket;
		try {
			socket = new DatagramSocket(CentralMonitor.SMC_PORT);
			// The timeout makes receive return at least every 60 s, so the periodic checks still
			// run when no agent sends anything.
			socket.setSoTimeout(CHECK_INTERVAL);
		} catch (Exception e) {
			log.fatal("Could not listen on UDP " + CentralMonitor.SMC_PORT, e);
			// If the port cannot be bound, the thread ends here, and neither datagrams nor
			// periodic checks are handled.
			return;
		}
		// 65535 bytes hold any UDP payload; the buffer is reused, and a fresh packet each pass
		// resets the length that receive shrinks.
		byte[] buf = new byte[65535];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				// Datagrams arriving while the licence is not ready are dropped, not queued.
				if (monitor.centralLicense.isReadyForPackets()) {
					dispatch(packet);
				} else {
					log.debug("Licence not ready, dropping a datagram from " + packet.getAddress());
				}
			} catch (SocketTimeoutException e) {
				// no datagram: time for the periodic checks
			} catch (Exception e) {
				log.warn("Error receiving an agent datagram", e);
			}
			// Under steady traffic receive never times out, so this elapsed-time test is what
			// actually paces the checks.
			if (System.currentTimeMillis() - lastCheck >= CHECK_INTERVAL) {
				lastCheck = System.currentTimeMillis();
				// The licence is refreshed once 24 or more hours have passed since its last
				// update.
				if (monitor.centralLicense.getHoursSinceLastUpdated() >= LICENSE_UPDATE_HOURS) {
					updateLicense();
				}
				checkUnreachable();
			}
		}
	}

	/** Refreshes the licence from the agent on this machine, then applies an expired evaluation. */
	void updateLicense() {
		try {
			monitor.centralLicense.updateLicenseData();
		} catch (Exception e) {
			log.warn("Could not read the licence from the local agent: " + e);
		}
		// The evaluation check runs even when the refresh failed, using whatever licence data is
		// already held.
		monitor.checkEvalLicenseExpired();
	}

	/** Builds the SMCP message of a datagram by its header type, validates it and hands it on. */
	public void dispatch(DatagramPacket packet) {
		try {
			SMCPMessage msg;
			// The type is the second header byte, read from the packet's offset; masking with 0xFF
			// gives 0 to 255, so a 0x64 byte selects TYPE_HEALTH.
			switch (packet.getData()[packet.getOffset() + 1] & 0xFF) {
			case SMCPMessage.TYPE_HEALTH: msg = new SMCPHealth(packet); break;
			case SMCPMessage.TYPE_KEYS: msg = new SMCPKeys(packet); break;
			case SMCPMessage.TYPE_EVENT: msg = new SMCPEvent(packet); break;
			case SMCPMessage.TYPE_LOCAL_ALERT: msg = new SMCPLocalAlertData(packet); break;
			default:
				log.debug("Unknown SMCP type from " + packet.getAddress());
				return;
			}
			// Validation runs before any handler; its exceptions and those of the handlers all end
			// in the generic catch and are logged as refused.
			monitor.validateSmcpMessage(msg);
			if (msg instanceof SMCPHealth) {
				health((SMCPHealth) msg);
			} else if (msg instanceof SMCPKeys) {
				keys((SMCPKeys) msg);
			} else if (msg instanceof SMCPEvent) {
				event((SMCPEvent) msg);
			} else {
				// The switch only builds four types, so anything reaching this branch is a local
				// alert.
				localAlert((SMCPLocalAlertData) msg);
			}
		} catch (SMCPVersionException e) {
			log.debug("Dropped a datagram of an unsupported SMCP version from " + packet.getAddress());
		} catch (Exception e) {
			log.warn("Refused a datagram from " + packet.getAddress() + ": " + e);
		}
	}

	private void health(SMCPHealth health) throws Exception {
		// A refused health packet updates nothing, including the power state.
		if (!HealthUpdateManager.getInstance().acceptPacket()) {
			return;
		}
		monitor.updateManagedSystems(health);
		ManagedSystem ms = monitor.getManagedSystem(health.getGuid());
		int state = health.getPowerAuditStatus();
		// Only changes of power state are logged: with a last state of 2, a packet carrying 2 or 0
		// returns here, while one carrying 3 logs a change from 2 to 3.
		if (ms == null || state == 0 || state == ms.getLastPowerEventState()) {
			return;
		}
		// The event takes the previous state and timestamp, so it must be built before they are
		// overwritten below.
		ManagedSystemPowerEvent event = new ManagedSystemPowerEvent(state, ms.getLastPowerEventState(), ms.getLastPowerEventTS());
		EventLogManager.getInstance().logPowerEvent(event, ms);
		powerLogger.logEvent(new PowerAuditLogEntry(ms, event.getEventDate(), state));
		// Storing the new state makes a repeat of the same state return early next time.
		ms.setLastPowerEventState(state);
		ms.setLastPowerEventTS(event.getEventDate().getTime());
	}

	private void keys(SMCPKeys keys) {
		ManagedSystem ms = monitor.getManagedSystem(keys.getKeyGuid());
		// Keys for an unknown GUID are ignored; no record is created here.
		if (ms == null) {
			return;
		}
		ms.setSystemOs(keys.getKeyOs());
		ms.setLocation(keys.getKeyLocation());
		ms.setFunction(keys.getKeyFunction());
		ms.setAgentVersion(keys.getKeyAgentVersion());
		ms.setAgentKeys(keys.getAgentKeys());
		ms.setSupportsBiosManagement(keys.getBiosSupport());
		ms.setSupportsDash(keys.supportsDash());
		// BMC and AMT data are only replaced when the packet carries them, so earlier values
		// survive packets without them.
		if (keys.getKeyBmc() != null) {
			ms.setBmc(keys.getKeyBmc());
		}
		if (keys.getKeyAmtFirmware() != null) {
			ms.setAmtFirmware(keys.getKeyAmtFirmware());
		}
		// Called only after all fields are set, so it sees the complete update.
		monitor.keyUpdate(ms);
	}

	private void event(SMCPEvent evt) throws Exception {
		ManagedSystem ms = monitor.getManagedSystem(evt.getGuid());
		if (ms == null) {
			return;
		}
		String[] filters = CentralMonitor.getEventFilterStrings();
		// A null filter list means no filtering; any filter that occurs as a substring of the
		// description drops the event before it is logged or mailed.
		for (int i = 0; filters != null && i < filters.length; i++) {
			if (evt.getEvDescr().contains(filters[i])) {
				return;
			}
		}
		evt.setHostName(ms.getSystemName());
		SmcAlertMatrix sam = monitor.getAlertMatrix();
		// Categories missing from the alert matrix default to all flags false.
		EventCategory category = sam.getEventCategory(category(evt));
		// The process list is fetched from the agent's address only when the category asks for it;
		// otherwise null is logged.
		ArrayList processes = category.requiresProcessList() ? new SoftwareInfo(evt.getIP()).getProcesses() : null;
		EventLogManager.getInstance().logEvent(evt, category, processes, ms);

		MessageConstructor mc = new MessageConstructor();
		// A trap is built only when the category's SNMP flag is set, and 1000L keeps the timestamp
		// product in long arithmetic.
		new SmcMail(sam).sendEventMail(category,
				MessageConstructor.getDetailedMailSubject(ms.getSystemName(), evt.getIP(), evt.getEvDescr(),
						evt.getEvResHealth(), evt.getEvCurrentValue(), evt.getEvType(), evt.getEvResType()),
				mc.makeLongMessage(evt),
				mc.makeShortMessage(evt.getIP(), evt.getEvType(), evt.getEvResType(), evt.getEvDescr(),
						evt.getEvCurrentValue(), evt.getEvLevel(), evt.getEvThresholdValue(), evt.getEvResHealth()),
				!category.isSnmp() ? null : MessageConstructor.makeSyamSnmpTrap(ms.getSystemName(), evt.getIP(),
						evt.getEvDescr(), evt.getEvCurrentValue(), evt.getEvType(), evt.getEvLevel(), evt.getEvResType(),
						evt.getEvTimestamp() * 1000L, evt.getEvThresholdValue(), evt.getEvResHealth(),
						evt.getEvExtraParam1(), evt.getEvExtraParam2(), evt.getEvExtraStringParam1()));
	}

	/** The event category of an agent's event, from its event and resource types. */
	static int category(SMCPEvent evt) {
		int type = evt.getEvType();
		int res = evt.getEvResType();
		// Event types are tested before resource types, so an asset-change event on a disk
		// resource is ASSET, not STORAGE.
		if (type == SMCPEvent.EVENT_TYPE_ADVPOWER_EVENT) {
			return EventCategory.EV_CAT_ADVPOWER;
		}
		if (type == SMCPEvent.EVENT_TYPE_CONF_ALERT) {
			return EventCategory.EV_CAT_CONFALERT;
		}
		if (type == SMCPEvent.EVENT_TYPE_ASSET_CHANGE) {
			return EventCategory.EV_CAT_ASSET;
		}
		if (res == SMCPEvent.RES_TYPE_CPU_UTIL || res == SMCPEvent.RES_TYPE_MEM_UTIL) {
			return EventCategory.EV_CAT_PERFORMANCE;
		}
		if (res == SMCPEvent.RES_TYPE_NETWORK) {
			return EventCategory.EV_CAT_NETWORK;
		}
		if (res == SMCPEvent.RES_TYPE_LOGICALDISK || res == SMCPEvent.RES_TYPE_PHYSICALDISK
				|| res == SMCPEvent.RES_TYPE_RAID_CONTROLLER || type == SMCPEvent.EVENT_TYPE_REMOVABLE_DEVICE_PRESENCE) {
			return EventCategory.EV_CAT_STORAGE;
		}
		// Any event that matches none of the tests above is a hardware event.
		return EventCategory.EV_CAT_HARDWARE;
	}

	private void localAlert(SMCPLocalAlertData data) throws Exception {
		// Every field is persisted as received, with no lookup of the GUID among the managed
		// systems.
		LocalAlertDAO.getInstance().PersistLocalAlert(new LocalAlertBO(data.getGuid(), data.getIdx(),
				data.getOldIdx(), data.getMessage(), data.getFlags(), data.getStatus(), data.getEvTime(),
				data.getAckTime(), data.getAckUser(), data.getAckDomain(), data.getEvType(),
				data.getEvResType(), data.getAssetType()));
	}

	/**
	 * Marks the cached systems that stopped reporting unreachable and mails their absence; a system loaded from
	 * the database counts as seen when the thread started.
	 */
	void checkUnreachable() {
		// Systems are collected under the map lock and handled after it is released, so mail and
		// database work never run while holding that lock.
		ArrayList<ManagedSystem> lost = new ArrayList<ManagedSystem>();
		synchronized (monitor.getManagedSystems()) {
			for (Iterator i = monitor.getManagedSystems().values().iterator(); i.hasNext();) {
				ManagedSystem ms = (ManagedSystem) i.next();
				// Systems already unreachable are skipped, so each one is mailed once per
				// transition; with startTime as the floor, a system last seen long before startup
				// turns unreachable only after it stays silent for 300 s past startup.
				if (ms.getSystemStatus() != HealthStatus.UNREACHABLE && System.currentTimeMillis() - Math.max(ms.getTimeStamp(), startTime) > UNREACHABLE_TIME) {
					lost.add(ms);
				}
			}
		}
		for (ManagedSystem ms : lost) {
			try {
				// A failure on one system is logged, and the remaining systems are still
				// processed.
				ms.setSystemStatus(HealthStatus.UNREACHABLE);
				monitor.makeUnreachable(ms);
				new SmcMail(monitor.getAlertMatrix()).sendUnreachMail(ms.getSystemName(), ms.getIpAddress());
			} catch (Exception e) {
				log.warn("Could not mark " + ms.getIpAddress() + " unreachable", e);
			}
		}
	}
}
