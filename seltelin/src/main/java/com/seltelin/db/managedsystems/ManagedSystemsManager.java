/*
 * Turns managed-system operations into SQL text, quoting each string through sql(), and runs it on
 * a new SQLRunner per call. Reads map rows through FIRST_STRING, FIRST_INT, count or a row
 * handler; writes go through update, which hands all its statements to one execTransacUpdate call
 * and wraps failures in DataAccessException. After adding, updating, removing or re-identifying a
 * system, a request is queued with the Site Manager client that siteManager returns, if any. The
 * MAC and machine-name checks move a stored system to a new GUID, and a removal only clears the
 * Active and Accepted flags.
 */
package com.seltelin.db.managedsystems;

import com.seltelin.agent.IPAddress;
import com.seltelin.agent.InstalledApplicationInfo;
import com.seltelin.agent.LogicalDisk;
import com.seltelin.agent.MemoryModule;
import com.seltelin.agent.NetworkAdapter;
import com.seltelin.agent.PhysicalDisk;
import com.seltelin.agent.RaidController;
import com.seltelin.agent.ResourceClassDefault;
import com.seltelin.agent.ResourceCollection;
import com.seltelin.agent.Sensor;
import com.seltelin.agent.SerialPort;
import com.seltelin.agent.Slot;
import com.seltelin.agent.SoftwareInfo;
import com.seltelin.agent.SystemInfo;
import com.seltelin.amt.AmtFirmware;
import com.seltelin.dash.DashConnectionInfo;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.GetID;
import com.seltelin.db.framework.RSHandler;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.db.managedsystems.amt.AmtRSHandler;
import com.seltelin.db.managedsystems.bmc.BMCRowHandler;
import com.seltelin.ipmi.Bmc;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.CompareIp;
import com.seltelin.utils.StringUtil;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Database access for the managed systems: the ManagedSystems rows with their
 * BMC and AMT data, the unwelcome and pending lists, the Site Manager's
 * accepted flag and the DASH connection data. A removed system stays in the
 * table as inactive (ACTIVE = 0) so that reports can still name it.
 */
public class ManagedSystemsManager {

	private static Logger log = Logger.getLogger(ManagedSystemsManager.class);

	private static ManagedSystemsManager instance = null;

	/** checkMac... answers when no other system was replaced */
	public static final String SAME_OR_NEW = "same_or_new";
	/**
	 * Returned by the two check methods when a query or the GUID update fails with SQLException.
	 */
	public static final String ERROR = "error";

	/**
	 * Suffix that completes a select list and already opens the WHERE clause, so callers add
	 * further conditions with AND: "SELECT Name" + ACTIVE reads SELECT Name FROM ManagedSystems
	 * WHERE ACTIVE = 1.
	 */
	private static final String ACTIVE = " FROM ManagedSystems WHERE ACTIVE = 1";

	/**
	 * Stateless row handlers shared by all calls; each maps a row to its first column, here as a
	 * String.
	 */
	private static final RSHandler FIRST_STRING = new RSHandler() {
		public Object handle(ResultSet rs) throws SQLException {
			return rs.getString(1);
		}
	};
	private static final RSHandler FIRST_INT = new RSHandler() {
		public Object handle(ResultSet rs) throws SQLException {
			// getInt turns a SQL NULL into 0, so a NULL value comes back as 0, not as null.
			return Integer.valueOf(rs.getInt(1));
		}
	};

	/**
	 * Lazily created singleton; the class keeps no per-instance state, so every caller shares the
	 * one object.
	 */
	public static synchronized ManagedSystemsManager getInstance() {
		if (instance == null) {
			instance = new ManagedSystemsManager();
		}
		return instance;
	}

	private ManagedSystemsManager() {
	}

	/**
	 * The Site Manager client while the site is managed or has lost its connection and, when a GUID is
	 * given, the Site Manager has accepted that system; null otherwise.
	 */
	private ManagedSystemsServiceClient siteManager(String acceptedGuid) {
		// The acceptance check comes first, so for an unaccepted system no service lookup is made;
		// a null GUID skips the check, as addManagedSytem does.
		try {
			if (acceptedGuid != null && !systemAccepted(acceptedGuid)) {
				return null;
			}
			// The client is looked up anew on every call.
			ManagedSystemsServiceClient client = (ManagedSystemsServiceClient) new ServiceManager().getLocator()
					.lookupService("ManagedSystemsServiceClient");
			SiteinfoDto site = client.getSiteInfoDto();
			// Missing site info gives a null status, which matches neither constant, so null is
			// returned.
			Short status = site == null ? null : site.getStatus();
			if (ServiceConstants.SITE_STATUS_MANAGED.equals(status) || ServiceConstants.SITE_STATUS_LOST_CONNECTION.equals(status)) {
				return client;
			}
		} catch (Throwable e) {
			// Any failure here, including a SQLException from the acceptance check, only means no
			// request is queued; the caller's database write still happens.
			log.debug("No Site Manager job queued: " + e);
		}
		return null;
	}

	/** A SQL literal: the quoted SQL-safe value, or NULL. */
	private static String sql(String value) {
		// A null value becomes the bare word NULL, and since a comparison with NULL is never true
		// in SQL, a lookup such as where(null) matches no row.
		return value == null ? "NULL" : "'" + StringUtil.getSqlSafeValue(value) + "'";
	}

	@SuppressWarnings("unchecked")
	private List<String> strings(String query) throws SQLException {
		// The raw List from executeQuery holds whatever FIRST_STRING returns, hence the unchecked
		// conversion.
		return new SQLRunner().executeQuery(query, FIRST_STRING);
	}

	private int count(String query) throws SQLException {
		// Used only with COUNT(*) queries, each of which yields exactly one integer row.
		return new SQLRunner().queryInt(query);
	}

	/** The first column of the query's rows; empty when the query fails. */
	private List<String> stringsOrEmpty(String query) {
		try {
			// A failed query is logged and looks like an empty result, so callers of the getters
			// built on this cannot tell the two apart.
			return strings(query);
		} catch (SQLException e) {
			log.warn("Query failed: " + query, e);
			return new ArrayList<String>();
		}
	}

	private void update(String... statements) throws DataAccessException {
		try {
			// The statements of one call are passed to execTransacUpdate together and in the given
			// order; callers that delete and then insert pass both in one call.
			new SQLRunner().execTransacUpdate(statements);
		} catch (SQLException e) {
			throw new DataAccessException("Could not update managed systems", e);
		}
	}

	private static String where(String guid) {
		// The leading space lets it follow a table name or condition directly; the GUID is quoted
		// through sql().
		return " WHERE ManagedSystem_ID = " + sql(guid);
	}

	public List<String> getAllFunctions() {
		// DISTINCT keeps one NULL if any active system has no function, so the list can hold a
		// null element; the same holds for locations below.
		return stringsOrEmpty("SELECT DISTINCT SysFunction" + ACTIVE + " ORDER BY SysFunction");
	}

	public List<String> getAllLocations() {
		return stringsOrEmpty("SELECT DISTINCT Location" + ACTIVE + " ORDER BY Location");
	}

	public List<String> getAllGuids() {
		// There is no ORDER BY, so the GUIDs come in whatever order the database returns.
		return stringsOrEmpty("SELECT ManagedSystem_ID" + ACTIVE);
	}

	public List<String> getAllGuidsByFunction(String function) {
		// A null function compares with NULL and yields an empty list, not the systems that have
		// no function; the same holds for a null location.
		return stringsOrEmpty("SELECT ManagedSystem_ID" + ACTIVE + " AND SysFunction = " + sql(function));
	}

	public List<String> getAllGuidsByLocation(String location) {
		return stringsOrEmpty("SELECT ManagedSystem_ID" + ACTIVE + " AND Location = " + sql(location));
	}

	/**
	 * The systems not heard from since the start of the given day.
	 * @param date yyyy-mm-dd
	 */
	public List<String> getAllGuidsByDate(String date) {
		long since;
		try {
			// java.sql.Date.valueOf accepts yyyy-[m]m-[d]d and gives local midnight of that day in
			// milliseconds, the same unit as the LastUpdateTS values written with
			// System.currentTimeMillis().
			since = java.sql.Date.valueOf(date.trim()).getTime();
		} catch (IllegalArgumentException e) {
			log.warn("Invalid date: " + date);
			// An unparseable date returns null rather than an empty list, so callers must check
			// for null.
			return null;
		}
		// A system never stamped, with a NULL LastUpdateTS, counts as not heard from.
		return stringsOrEmpty("SELECT ManagedSystem_ID" + ACTIVE + " AND (LastUpdateTS IS NULL OR LastUpdateTS < " + since + ")");
	}

	public String getGuidByIp(String ip) throws SQLException {
		// Unlike the list getters, this lets SQLException reach the caller; when several active
		// systems share an IP, the first row returned wins, in no defined order.
		List<String> guids = strings("SELECT ManagedSystem_ID" + ACTIVE + " AND IPAddress = " + sql(ip));
		return guids.isEmpty() ? null : guids.get(0);
	}

	/**
	 * The GUID of a system given its id or its IP address.
	 */
	public String getGuid(String systemId) throws SQLException {
		// The same value is compared with both columns, so an argument that is an IP address finds
		// the active system holding it.
		List<String> guids = strings("SELECT ManagedSystem_ID" + ACTIVE + " AND (ManagedSystem_ID = " + sql(systemId)
				+ " OR IPAddress = " + sql(systemId) + ")");
		return guids.isEmpty() ? null : guids.get(0);
	}

	/** The stored system, or null. */
	public ManagedSystem getManagedSystem(String guid) throws DataAccessException {
		SQLRunner runner = new SQLRunner();
		try {
			// Reads the row whether or not the system is active, unlike the GUID lookups above;
			// the same runner is handed to MSRowHandler.
			List<?> systems = runner.executeQuery("SELECT * FROM ManagedSystems" + where(guid), new MSRowHandler(runner));
			return systems.isEmpty() ? null : (ManagedSystem) systems.get(0);
		} catch (SQLException e) {
			throw new DataAccessException("Could not read managed system " + guid, e);
		}
	}

	/** The active systems by GUID, in name order. */
	public LinkedHashMap getAllSystemsHashMap() throws DataAccessException {
		SQLRunner runner = new SQLRunner();
		// The handler gathers the rows while the query runs and is read only after the query
		// succeeds.
		MSRowsToHashMap handler = new MSRowsToHashMap(runner);
		try {
			runner.executeQuery("SELECT *" + ACTIVE + " ORDER BY Name", handler);
		} catch (SQLException e) {
			throw new DataAccessException("Could not read managed systems", e);
		}
		return handler.getManagedSystems();
	}

	public Bmc getBmc(String msId, SQLRunner runner) throws SQLException {
		// Runs on the caller's runner; if the system has several BMC rows, the one with the lowest
		// BMC_ID is returned, and null if it has none.
		List<?> bmcs = runner.executeQuery("SELECT * FROM Bmcs" + where(msId) + " ORDER BY BMC_ID", new BMCRowHandler());
		return bmcs.isEmpty() ? null : (Bmc) bmcs.get(0);
	}

	public AmtFirmware getAmt(String msId, SQLRunner runner) throws SQLException {
		// Works as getBmc does, lowest AMTCLIENT_ID first, with AmtRSHandler also given the
		// caller's runner.
		List<?> amts = runner.executeQuery("SELECT * FROM AmtClients" + where(msId) + " ORDER BY AMTCLIENT_ID",
				new AmtRSHandler(runner));
		return amts.isEmpty() ? null : (AmtFirmware) amts.get(0);
	}

	/** Stores a new system, or brings back a removed one, as active. */
	public void addManagedSytem(ManagedSystem ms) throws DataAccessException {
		// The row key is the GUID, copied into ManagedSystem_ID first so that the object matches
		// the row.
		ms.setManagedSystem_ID(ms.getGuid());
		// MERGE with KEY overwrites an existing row that has the same GUID, which is how a removed
		// system returns with Active = 1; columns not named, such as Accepted and the inventory
		// columns, keep their stored values, and LastUpdateTS is set to now.
		update("MERGE INTO ManagedSystems(ManagedSystem_ID, SystemType, Active, Name, IPAddress, NumericIPAddress, "
				+ "OperatingSystem, Location, SysFunction, AgentVersion, WOLIpAddress, WOLIpMask, WOLMacAddress, "
				+ "OverallHealth, SystemHealth, HardwareHealth, NetworkHealth, StorageHealth, SoftwareHealth, "
				+ "LastPowerEvent, LastPowerEventTS, SupportsBiosMgmt, SupportsDash, Agent_Keys, LastUpdateTS) KEY(ManagedSystem_ID) VALUES("
				+ sql(ms.getGuid()) + ", " + ms.getSystemType() + ", 1, " + sql(ms.getSystemName()) + ", "
				+ sql(ms.getIpAddress()) + ", " + CompareIp.getLong(ms.getIpAddress()) + ", " + sql(ms.getSystemOs()) + ", "
				+ sql(ms.getLocation()) + ", " + sql(ms.getFunction()) + ", " + ms.getAgentVersion() + ", "
				+ sql(ms.getWOLIpAddress()) + ", " + sql(ms.getSubnetMask()) + ", " + sql(ms.getWOLMacAddress()) + ", "
				+ ms.getSystemStatus() + ", " + ms.getSubsystemStatus() + ", " + ms.getServerboardStatus() + ", "
				+ ms.getNetworkStatus() + ", " + ms.getStorageStatus() + ", " + ms.getSoftwareStatus() + ", "
				+ ms.getLastPowerEventState() + ", " + ms.getLastPowerEventTS() + ", " + ms.getSupportsBiosManagement() + ", "
				+ ms.getSupportsDash() + ", " + ms.getAgentKeys() + ", " + System.currentTimeMillis() + ")");
		// Passing null skips the acceptance check, so for additions only the site status decides
		// whether a request is queued.
		ManagedSystemsServiceClient siteManager = siteManager(null);
		if (siteManager != null) {
			siteManager.persistAddNewSystemsRequest(Arrays.asList(ms.getGuid()));
		}
	}

	public void updateManagedSystem(ManagedSystem ms) throws DataAccessException {
		// Sets the identity, network, power, capability and health columns but leaves SystemType,
		// Active, Accepted and LastUpdateTS as they are; for an unknown GUID the UPDATE matches no
		// row.
		update("UPDATE ManagedSystems SET Name = " + sql(ms.getSystemName()) + ", IPAddress = " + sql(ms.getIpAddress())
				+ ", NumericIPAddress = " + CompareIp.getLong(ms.getIpAddress()) + ", OperatingSystem = " + sql(ms.getSystemOs())
				+ ", Location = " + sql(ms.getLocation()) + ", SysFunction = " + sql(ms.getFunction())
				+ ", AgentVersion = " + ms.getAgentVersion() + ", WOLIpAddress = " + sql(ms.getWOLIpAddress())
				+ ", WOLIpMask = " + sql(ms.getSubnetMask()) + ", WOLMacAddress = " + sql(ms.getWOLMacAddress())
				+ ", LastPowerEvent = " + ms.getLastPowerEventState() + ", LastPowerEventTS = " + ms.getLastPowerEventTS()
				+ ", SupportsBiosMgmt = " + ms.getSupportsBiosManagement() + ", SupportsDash = " + ms.getSupportsDash()
				+ ", Agent_Keys = " + ms.getAgentKeys() + healthColumns(ms) + where(ms.getGuid()));
		// The Site Manager hears of the change only for an accepted system.
		ManagedSystemsServiceClient siteManager = siteManager(ms.getGuid());
		if (siteManager != null) {
			siteManager.persistUpdateSystemDataRequest(ms.getGuid());
		}
	}

	/**
	 * Returns a fragment that starts with a comma, so it must follow another SET assignment. The
	 * getters map to columns by position: getSystemStatus to OverallHealth, getSubsystemStatus to
	 * SystemHealth, getServerboardStatus to HardwareHealth, then network, storage and software.
	 */
	private static String healthColumns(ManagedSystem ms) {
		return ", OverallHealth = " + ms.getSystemStatus() + ", SystemHealth = " + ms.getSubsystemStatus()
				+ ", HardwareHealth = " + ms.getServerboardStatus() + ", NetworkHealth = " + ms.getNetworkStatus()
				+ ", StorageHealth = " + ms.getStorageStatus() + ", SoftwareHealth = " + ms.getSoftwareStatus();
	}

	/** Stores the health states and the IP address. */
	public void updateHealth(ManagedSystem ms) throws DataAccessException {
		// Neither LastUpdateTS nor the Site Manager is touched here.
		update("UPDATE ManagedSystems SET IPAddress = " + sql(ms.getIpAddress()) + ", NumericIPAddress = "
				+ CompareIp.getLong(ms.getIpAddress()) + healthColumns(ms) + where(ms.getGuid()));
	}

	/** Stores the overall state the monitor gave the system when it stopped answering. */
	public void markManagedSystemUnreachable(ManagedSystem ms) throws DataAccessException {
		// Only OverallHealth changes; the other health columns keep their last stored values.
		update("UPDATE ManagedSystems SET OverallHealth = " + ms.getSystemStatus() + where(ms.getGuid()));
	}

	/** Replaces the stored BMC of the system with its current one. */
	public void updateBMC(ManagedSystem ms) throws DataAccessException {
		Bmc bmc = ms.getBmc();
		// The delete always runs, so a system with no BMC ends with no Bmcs rows; with a BMC, the
		// delete and the insert go in one update call, so the old row is replaced rather than kept
		// beside the new one.
		String delete = "DELETE FROM Bmcs" + where(ms.getGuid());
		if (bmc == null) {
			update(delete);
			return;
		}
		update(delete, "INSERT INTO Bmcs(ManagedSystem_ID, ManufacturersId, ProductId, DeviceId, DeviceRevision, "
				+ "FwVersionMajor, FwVersionMinor, IpmiVersionMajor, IpmiVersionMinor, UserName, Password, IPAddress) VALUES("
				+ sql(ms.getGuid()) + ", " + bmc.getManufacturersId() + ", " + bmc.getProductId() + ", " + bmc.getDeviceId()
				+ ", " + bmc.getDeviceRevision() + ", " + bmc.getFwVersionMajor() + ", " + bmc.getFwVersionMinor() + ", "
				+ bmc.getIpmiVersionMajor() + ", " + bmc.getIpmiVersionMinor() + ", " + sql(bmc.getUserName()) + ", "
				+ sql(bmc.getPassword()) + ", " + sql(bmc.getBMCIPAddress()) + ")");
	}

	/** Replaces the stored AMT firmware (and its modules) of the system with its current one. */
	public void updateAMT(ManagedSystem ms) throws DataAccessException {
		AmtFirmware amt = ms.getAmtFirmware();
		SQLRunner runner = new SQLRunner();
		try {
			// A manual transaction is used because each module row needs the AMTCLIENT_ID
			// generated by the client insert, which GetID receives, and update takes only
			// statements built beforehand.
			runner.beginManualTrans();
			try {
				// Old client rows go first; when amt is null, this delete is all that happens.
				runner.execManualTransUpdate("DELETE FROM AmtClients" + where(ms.getGuid()));
				if (amt != null) {
					GetID id = new GetID();
					runner.execManualTransUpdate("INSERT INTO AmtClients(ManagedSystem_ID, UserName, Password, IPAddress, "
							+ "StickyIPAddress, HostInterface, SecurityParameters, ProvisioningState, BiosVersion, KvmPassword, "
							+ "KvmPossible) VALUES(" + sql(ms.getGuid()) + ", " + sql(amt.getUserName()) + ", "
							+ sql(amt.getPassword()) + ", " + sql(amt.getIPAddress()) + ", " + (amt.isStickyIP() ? 1 : 0) + ", "
							+ (amt.foundAmt1HostInterface() ? 1 : 0) + ", " + amt.getSecurityParameters() + ", "
							+ amt.getProvisioningState() + ", " + sql(amt.getBiosVersion()) + ", " + sql(amt.getKvmPassword())
							+ ", " + (amt.isAmtKvmPossible() ? 1 : 0) + ")", id);
					String[] descriptions = amt.getModuleDescriptions();
					String[] versions = amt.getModuleVersions();
					// The descriptions set the module count; a missing version becomes NULL and
					// extra versions are ignored, so three descriptions with two versions store
					// the third module with a NULL version.
					for (int i = 0; descriptions != null && i < descriptions.length; i++) {
						runner.execManualTransUpdate("INSERT INTO AmtFwModules(AMTCLIENT_ID, ModuleDescription, ModuleVersion) VALUES("
								+ id.getId() + ", " + sql(descriptions[i]) + ", "
								+ sql(versions != null && i < versions.length ? versions[i] : null) + ")");
					}
				}
			} finally {
				// Ends the transaction whether or not a statement threw.
				runner.endManualTrans();
			}
		} catch (SQLException e) {
			throw new DataAccessException("Could not store AMT data of " + ms.getGuid(), e);
		}
	}

	public void updateManagedSystemLastUpdateTS(String guid) throws DataAccessException {
		// Stamped in milliseconds from this JVM's clock, the unit getAllGuidsByDate compares
		// against.
		update("UPDATE ManagedSystems SET LastUpdateTS = " + System.currentTimeMillis() + where(guid));
	}

	public String getSystemName(String guid) throws SQLException {
		// Reads the name of active and inactive systems alike; null when the GUID is unknown.
		List<String> names = strings("SELECT Name FROM ManagedSystems" + where(guid));
		return names.isEmpty() ? null : names.get(0);
	}

	/** How many active systems carry the name, alone or numbered "name(n)". */
	public int nameInstances(String name) throws SQLException {
		// A name counts when it equals the argument, or starts with name( and ends with ): for srv
		// this counts srv, srv(2) and srv(x) alike, but not srv2. Only active systems are counted.
		return count("SELECT COUNT(*)" + ACTIVE + " AND (Name = " + sql(name) + " OR (LEFT(Name, "
				+ (name.length() + 1) + ") = " + sql(name + "(") + " AND RIGHT(Name, 1) = ')'))");
	}

	public void updateSystemName(String guid, String name) throws DataAccessException {
		update("UPDATE ManagedSystems SET Name = " + sql(name) + where(guid));
	}

	/** The name if no active system carries it, else the first free "name(n)". */
	public String getExistingName(String name) throws SQLException {
		String candidate = name;
		// One COUNT query runs per candidate, numbering from 1: with srv and srv(1) held by active
		// systems, the loop tries srv, srv(1) and srv(2) and returns srv(2). Inactive systems do
		// not block a name.
		for (int n = 1; count("SELECT COUNT(*)" + ACTIVE + " AND Name = " + sql(candidate)) > 0; n++) {
			candidate = name + "(" + n + ")";
		}
		return candidate;
	}

	private boolean exists(String guid) throws SQLException {
		// Counts inactive rows too, so a removed system's GUID still exists here.
		return count("SELECT COUNT(*) FROM ManagedSystems" + where(guid)) > 0;
	}

	/** Gives the stored system oldGuid (and, through the foreign keys, its records) the GUID newGuid. */
	private String replaceGuid(String oldGuid, String newGuid) throws SQLException {
		// Looked up before the update, because afterwards no row carries oldGuid and the
		// acceptance check would fail.
		ManagedSystemsServiceClient siteManager = siteManager(oldGuid);
		// Only ManagedSystem_ID changes; Active, Accepted and all other columns stay as they are.
		new SQLRunner().execTransacUpdate("UPDATE ManagedSystems SET ManagedSystem_ID = " + sql(newGuid) + where(oldGuid));
		log.info("Managed system " + oldGuid + " now has GUID " + newGuid);
		if (siteManager != null) {
			siteManager.persistReimageManagedSystemRequest(oldGuid, newGuid);
		}
		// The old GUID goes back to the check methods, which return it as the replaced GUID.
		return oldGuid;
	}

	/**
	 * A new GUID whose MAC address part matches an active system with another
	 * GUID replaces that system's GUID.
	 * @return the replaced GUID, SAME_OR_NEW, or ERROR
	 */
	public String checkMacUpdateGuid(String guid, String mac) {
		try {
			// A GUID already stored, active or not, is never reassigned, and a missing or empty
			// MAC leaves nothing to match.
			if (mac == null || mac.length() == 0 || exists(guid)) {
				return SAME_OR_NEW;
			}
			// Compares the last mac.length() characters of each active GUID with the MAC, so a
			// 12-character MAC matches any GUID ending in those 12 characters. With several
			// matches, the first row returned, in no defined order, is the one replaced.
			List<String> old = strings("SELECT ManagedSystem_ID" + ACTIVE + " AND RIGHT(ManagedSystem_ID, "
					+ mac.length() + ") = " + sql(mac));
			// A failing GUID update inside replaceGuid also ends in ERROR.
			return old.isEmpty() ? SAME_OR_NEW : replaceGuid(old.get(0), guid);
		} catch (SQLException e) {
			log.warn("Could not check the MAC address of " + guid, e);
			return ERROR;
		}
	}

	/**
	 * A new GUID whose machine name matches an active system that has both
	 * another GUID and another MAC address replaces that system's GUID.
	 * @return the replaced GUID, SAME_OR_NEW, or ERROR
	 */
	public String checkMacGuidMachineName(String guid, String mac, String machineName) {
		try {
			// Unlike checkMacUpdateGuid, only a null MAC is turned away before the queries.
			if (mac == null || exists(guid)) {
				return SAME_OR_NEW;
			}
			// The name must match exactly and the GUID must not end in the MAC, so a system whose
			// GUID ends in this MAC is never picked here.
			List<String> old = strings("SELECT ManagedSystem_ID" + ACTIVE + " AND Name = " + sql(machineName)
					+ " AND RIGHT(ManagedSystem_ID, " + mac.length() + ") <> " + sql(mac));
			return old.isEmpty() ? SAME_OR_NEW : replaceGuid(old.get(0), guid);
		} catch (SQLException e) {
			log.warn("Could not check the machine name of " + guid, e);
			return ERROR;
		}
	}

	/** Marks the system inactive; its records stay for the reports. */
	public void removeManagedSystem(String guid) throws DataAccessException {
		// Checked before the update, because clearing Accepted would make the acceptance check
		// fail.
		ManagedSystemsServiceClient siteManager = siteManager(guid);
		// Accepted is cleared along with Active, and addManagedSytem does not set it, so a system
		// brought back stays unaccepted until markAsAccepted runs.
		update("UPDATE ManagedSystems SET Active = 0, Accepted = FALSE" + where(guid));
		if (siteManager != null) {
			siteManager.persistRemoveManagedSystemsRequest(Arrays.asList(guid));
		}
	}

	public boolean IsUnwelcomeSystem(String guid) throws SQLException {
		// Any count above zero means the GUID is listed; IsPendingSystem below reads
		// PendingSystems the same way.
		return count("SELECT COUNT(*) FROM UnwelcomeSystems WHERE Guid = " + sql(guid)) > 0;
	}

	public boolean IsPendingSystem(String guid) throws SQLException {
		return count("SELECT COUNT(*) FROM PendingSystems WHERE Guid = " + sql(guid)) > 0;
	}

	public void AddToUnwelcomeSystems(String guid) throws DataAccessException {
		// MERGE keyed on Guid makes this idempotent: adding a GUID twice leaves one row.
		update("MERGE INTO UnwelcomeSystems(Guid) KEY(Guid) VALUES(" + sql(guid) + ")");
	}

	public void RemoveFromUnwelcomeSystems(String guid) throws DataAccessException {
		update("DELETE FROM UnwelcomeSystems WHERE Guid = " + sql(guid));
	}

	public void RemoveFromPendingSystems(String guid) throws DataAccessException {
		update("DELETE FROM PendingSystems WHERE Guid = " + sql(guid));
	}

	/** Puts every active system on the unwelcome list. */
	public void MoveActiveToUnwelcome() throws DataAccessException {
		// Lists each active GUID once, skipping ones already listed, and leaves the systems
		// active.
		update("MERGE INTO UnwelcomeSystems(Guid) KEY(Guid) SELECT ManagedSystem_ID" + ACTIVE);
	}

	public void DeactiveAllManagedSystems() throws DataAccessException {
		// Clears Active on every row but leaves Accepted set and queues nothing with the Site
		// Manager.
		update("UPDATE ManagedSystems SET Active = 0");
	}

	public int countPendingSystems() throws SQLException {
		return count("SELECT COUNT(*) FROM PendingSystems");
	}

	public void MovePendingToUnwelcome() throws DataAccessException {
		// The merge runs before the delete in the same call; in the other order nothing would be
		// left to move.
		update("MERGE INTO UnwelcomeSystems(Guid) KEY(Guid) SELECT Guid FROM PendingSystems", "DELETE FROM PendingSystems");
	}

	/** Whether the Site Manager has accepted the system. */
	public boolean systemAccepted(String msId) throws SQLException {
		// Uses the boolean column itself as the condition; a NULL Accepted counts as not accepted,
		// and inactive rows are checked too.
		return count("SELECT COUNT(*) FROM ManagedSystems" + where(msId) + " AND Accepted") > 0;
	}

	public void markAsAccepted(String msId) throws DataAccessException {
		update("UPDATE ManagedSystems SET Accepted = TRUE" + where(msId));
	}

	public void markAsUnaccepted(String msId) throws DataAccessException {
		update("UPDATE ManagedSystems SET Accepted = FALSE" + where(msId));
	}

	public void markAllAsUnaccepted() throws DataAccessException {
		// Like the other Accepted updates, this queues nothing with the Site Manager.
		update("UPDATE ManagedSystems SET Accepted = FALSE");
	}

	/** The handle of the system's open DASH session, -1 if none. */
	public int getDashConnectionHandle(String guid) {
		try {
			// -1 stands both for no row and for a failed query; a NULL Handle reads as 0 through
			// FIRST_INT.
			List<?> handles = new SQLRunner().executeQuery("SELECT Handle FROM DashInfo" + where(guid), FIRST_INT);
			return handles.isEmpty() ? -1 : ((Integer) handles.get(0)).intValue();
		} catch (SQLException e) {
			log.warn("Could not read the DASH handle of " + guid, e);
			return -1;
		}
	}

	public void setDashConnectionHandle(String guid, int handle) throws DataAccessException {
		// Names only the Handle column, so on an existing row the connection data stays, and on a
		// new row it is left to the column defaults.
		update("MERGE INTO DashInfo(ManagedSystem_ID, Handle) KEY(ManagedSystem_ID) VALUES(" + sql(guid) + ", " + handle + ")");
	}

	/** The stored DASH connection data of the system, or null. */
	public DashConnectionInfo GetDashInfo(String guid) {
		RSHandler handler = new RSHandler() {
			public Object handle(ResultSet rs) throws SQLException {
				// Port is read as a String, the type DashConnectionInfo takes.
				return new DashConnectionInfo(rs.getString("IPAddress"), rs.getString("UserName"), rs.getString("AuthPass"),
						rs.getString("Port"), rs.getString("Scheme"), rs.getInt("Handle"));
			}
		};
		try {
			// Rows with a NULL IPAddress, such as one holding only a handle, give null.
			List<?> infos = new SQLRunner().executeQuery("SELECT * FROM DashInfo" + where(guid) + " AND IPAddress IS NOT NULL", handler);
			return infos.isEmpty() ? null : (DashConnectionInfo) infos.get(0);
		} catch (SQLException e) {
			log.warn("Could not read the DASH data of " + guid, e);
			return null;
		}
	}

	/** Stores the DASH connection data; values built from a request come SQL-safe already. */
	public void SetDashInfo(String guid, DashConnectionInfo info) throws DataAccessException {
		// The handle is written along with the connection data, replacing any handle stored
		// earlier by setDashConnectionHandle.
		update("MERGE INTO DashInfo(ManagedSystem_ID, IPAddress, UserName, AuthPass, Port, Scheme, Handle) KEY(ManagedSystem_ID) VALUES("
				+ sql(guid) + ", '" + info.getIpaddress() + "', '" + info.getUsername() + "', '" + info.getAuthpass() + "', '"
				+ info.getPort() + "', '" + info.getScheme() + "', " + info.getHandle() + ")");
	}

	/**
	 * Stores the inventory an agent reported (the report data): the system's
	 * hardware columns, its memory modules, slots and serial ports, and, when
	 * given, its installed applications and the disks, network adapters,
	 * sensors and RAID controllers of the resource collection.
	 */
	public void updateManagedSytemReportData(String guid, SystemInfo info, SoftwareInfo softInfo, ResourceCollection res)
			throws DataAccessException {
		// Quoted once and reused in every child-table insert.
		String id = sql(guid);
		// All statements are collected first and run in one update call, so the parent update and
		// every child-table replacement go to SQLRunner together.
		List<String> sqls = new ArrayList<String>();
		// The use columns are derived as total minus available: 8192 total with 3072 available
		// stores 5120.
		sqls.add("UPDATE ManagedSystems SET OSVersion = " + sql(info.getOSVersion()) + ", OSServicePack = " + sql(info.getOSSPLevel())
				+ ", AssetNumber = " + sql(info.getAssetNumber()) + ", AssetValue = " + sql(info.getAssetValue())
				+ ", AssetDate = " + sql(info.getAssetDate()) + ", Owner = " + sql(info.getOwner())
				+ ", Model = " + sql(info.getMachineModel()) + ", Manufacturer = " + sql(info.getMachineManufacturer())
				+ ", NumProcessors = " + info.getProcessorNlCPUs() + ", ProcessorModel = " + sql(info.getProcessorModel())
				+ ", ProcMfr = " + sql(info.getProcessorManufacturer()) + ", CPUClockSpeed = " + info.getProcessorClockSpeed()
				+ ", BoardModel = " + sql(info.getBoardModel()) + ", BoardMfr = " + sql(info.getBoardManufacturer())
				+ ", BoardSerial = " + sql(info.getBoardSerialNumber()) + ", SensorChips = " + sql(info.getBoardChipsets())
				+ ", BiosRevision = " + sql(info.getBiosRevision()) + ", BiosManufacturer = " + sql(info.getBiosVendor())
				+ ", BiosReleaseDate = " + sql(info.getBiosReleaseDate()) + ", SMBiosRevision = " + sql(info.getBiosSmbiosRevision())
				+ ", PhysicalMemorySize = " + info.getTotalPhysicalMemory()
				+ ", PhysicalMemoryUse = " + (info.getTotalPhysicalMemory() - info.getAvailablePhysicalMemory())
				+ ", VirtualMemorySize = " + info.getTotalVirtualMemory()
				+ ", VirtualMemoryUse = " + (info.getTotalVirtualMemory() - info.getAvailableVirtualMemory())
				+ ", MaxSupportedMemory = " + info.getMaxMemoryCapacity() + ", MemorySlots = " + info.getTotalMemorySlots()
				+ ", DisplayModel = " + sql(info.getVaModel()) + ", DisplayMemory = " + info.getVaMemory()
				+ ", MonitorName = " + sql(info.getMonitorName()) + ", MonitorSerial = " + sql(info.getMonitorSerialNumber())
				+ ", Domain = " + sql(info.getWorkgroup()) + ", EnclosureAssetTag = " + sql(info.getEnclosureAssetTag())
				+ ", EnclosureSerialNumber = " + sql(info.getEnclosureSerialNumber()) + where(guid));
		// Each child table is cleared before reinserting, so an item no longer reported
		// disappears, and an empty list leaves the system with no rows there.
		sqls.add("DELETE FROM MemoryModules" + where(guid));
		for (MemoryModule m : info.getMemoryModules()) {
			sqls.add("INSERT INTO MemoryModules(ManagedSystem_ID, Label, Size, Location) VALUES(" + id + ", " + sql(m.getLabel())
					+ ", " + m.getSize() + ", " + sql(m.getLocation()) + ")");
		}
		sqls.add("DELETE FROM Slots" + where(guid));
		for (Slot slot : info.getSlots()) {
			sqls.add("INSERT INTO Slots(ManagedSystem_ID, SystemSlotId, Status, Description) VALUES(" + id + ", " + sql(slot.getName())
					+ ", " + slot.getCurrentUse() + ", " + sql(slot.getDescription()) + ")");
		}
		sqls.add("DELETE FROM SerialPorts" + where(guid));
		for (SerialPort port : info.getSerialPorts()) {
			sqls.add("INSERT INTO SerialPorts(ManagedSystem_ID, Name, MaxBaud) VALUES(" + id + ", " + sql(port.getName()) + ", "
					+ port.getMaxBaud() + ")");
		}
		// With null software info, the stored Applications rows are left as they are.
		if (softInfo != null) {
			sqls.add("DELETE FROM Applications" + where(guid));
			for (Object o : softInfo.getInstalledApps()) {
				InstalledApplicationInfo app = (InstalledApplicationInfo) o;
				sqls.add("INSERT INTO Applications(ManagedSystem_ID, Name, Version, Vendor) VALUES(" + id + ", "
						+ sql(app.getDescription()) + ", " + sql(app.getVersion()) + ", " + sql(app.getVendor()) + ")");
			}
		}
		if (res != null) {
			// All five tables are cleared whenever a collection is given, even for resource types
			// it does not contain.
			for (String table : new String[] {"LogicalDisks", "PhysicalDisks", "NetworkAdapters", "HardwareSensors", "RaidControllers"}) {
				sqls.add("DELETE FROM " + table + where(guid));
			}
			for (Object o : res.getResourceClassDefaults()) {
				ResourceClassDefault rcd = (ResourceClassDefault) o;
				// Each instance of each resource class is offered to resourceInsert; a null answer
				// means that kind is not stored.
				for (Object instance : rcd.getResourceInstances()) {
					String insert = resourceInsert(id, rcd.getType(), instance);
					if (insert != null) {
						sqls.add(insert);
					}
				}
			}
		}
		update(sqls.toArray(new String[sqls.size()]));
	}

	/** The INSERT that stores one resource instance of the inventory, or null for a resource that is not stored. */
	private static String resourceInsert(String id, int type, Object instance) {
		// The instance's class alone picks the table, checked in this order; type is used only as
		// the HWType of sensors.
		if (instance instanceof LogicalDisk) {
			LogicalDisk d = (LogicalDisk) instance;
			return "INSERT INTO LogicalDisks(ManagedSystem_ID, Name, Size, FreeSpace, UsedSpace, FileSystemType, Utilization) VALUES("
					+ id + ", " + sql(d.getDeviceId()) + ", " + d.getCapacityTotal() + ", " + d.getCapacityAvailable() + ", "
					+ d.getCapacityUsed() + ", " + sql(d.getFileSystemType()) + ", " + d.getUtilization() + ")";
		}
		if (instance instanceof PhysicalDisk) {
			PhysicalDisk d = (PhysicalDisk) instance;
			return "INSERT INTO PhysicalDisks(ManagedSystem_ID, DeviceId, Size, DeviceInfo) VALUES(" + id + ", " + sql(d.getDeviceId())
					+ ", " + d.getSize() + ", " + sql((d.getVendor() + " " + d.getModel()).trim()) + ")";
		}
		if (instance instanceof NetworkAdapter) {
			NetworkAdapter n = (NetworkAdapter) instance;
			// Only the adapter's first IP, gateway and DNS address is stored; first yields null
			// for a null or empty list, which sql writes as NULL.
			IPAddress ip = first(n.getIPAddresses());
			IPAddress gateway = first(n.getGatewayAddresses());
			IPAddress dns = first(n.getDNSAddresses());
			return "INSERT INTO NetworkAdapters(ManagedSystem_ID, Description, MACAddress, IsDHCP, IPAddress, Status, SubnetMask, "
					+ "DefaultGateway, DNSServer, AdapterSpeed) VALUES(" + id + ", " + sql(n.getDescription()) + ", "
					+ sql(n.getMACAddress()) + ", " + (n.getIsDHCP() ? 1 : 0) + ", " + sql(ip == null ? null : ip.getIPAddress()) + ", "
					+ n.getOperationalStatus() + ", " + sql(ip == null ? null : ip.getSubnetMask()) + ", "
					+ sql(gateway == null ? null : gateway.getIPAddress()) + ", " + sql(dns == null ? null : dns.getIPAddress()) + ", "
					+ n.getSpeed() + ")";
		}
		// Matches every Sensor subclass, such as VoltageSensor and ThermalFanSensor.
		if (instance instanceof Sensor) {
			Sensor sensor = (Sensor) instance;
			return "INSERT INTO HardwareSensors(ManagedSystem_ID, HWType, Description, Value, HealthState) VALUES(" + id + ", " + type
					+ ", " + sql(sensor.getDescription()) + ", " + sql(sensor.getSensorValue()) + ", " + sensor.getHealthStatus() + ")";
		}
		if (instance instanceof RaidController) {
			RaidController r = (RaidController) instance;
			return "INSERT INTO RaidControllers(ManagedSystem_ID, Description, NumDrives, NumChannels, NumDevicesPerChannel, "
					+ "CacheSize, BBUState, BiosRevision, FwRevision) VALUES(" + id + ", " + sql(r.getModel()) + ", "
					+ r.getPhysicalDisks().size() + ", " + r.getChannels() + ", " + r.getDevsPerChannel() + ", " + r.getCacheSize()
					+ ", " + r.getBBUState() + ", " + sql(r.getBiosRev()) + ", " + sql(r.getFwRev()) + ")";
		}
		return null;
	}

	private static IPAddress first(List<?> addresses) {
		// The first element, cast to IPAddress, or null.
		return addresses == null || addresses.isEmpty() ? null : (IPAddress) addresses.get(0);
	}

	/**
	 * Asks the agent for its resources of the given types and returns the sensor with this instance id,
	 * its resource type set as its sensor type; null if the agent has none.
	 */
	public Sensor getPhysicalSensor(String ip, Integer sensorId, int[] types) throws Exception {
		// Queries the agent itself through a new ResourceCollection, not the database; the first
		// instance with this id across the returned classes wins.
		for (Object c : new ResourceCollection(ip, types).getResourceClassDefaults()) {
			ResourceClassDefault rcd = (ResourceClassDefault) c;
			for (Object ri : rcd.getResourceInstances()) {
				// Only Sensor instances are compared, and sensorId is unboxed for the comparison,
				// so a null sensorId throws NullPointerException.
				if (ri instanceof Sensor && ((Sensor) ri).getInstanceId() == sensorId.intValue()) {
					((Sensor) ri).setSensorTypeInt(rcd.getType());
					// The sensor type set just before is the resource class's type, written into
					// the returned object itself.
					return (Sensor) ri;
				}
			}
		}
		return null;
	}
}
