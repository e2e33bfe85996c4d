/*
 * Builds a managed-system report as XML and returns it in a buffer, or for report type 1 writes it
 * as UTF-8 to a file. Callers first set the type, format, sort key, date range and system filters
 * through the setters, then call GenerateReport. GenerateReport opens one connection, writes the
 * Report root element and passes control by type to one writer method. Every writer builds SQL
 * whose system condition comes from systemWhere and whose order comes from systemOrder, then emits
 * rows through appendRows or field, which write to the out target chosen for that call. Each value
 * is XML-scrubbed, and is CSV-escaped as well when the format is 1.
 */
package com.seltelin.db.reports;

import com.seltelin.db.SyAMDAO;
import com.seltelin.db.events.EventListGenerator;
import com.seltelin.db.managedsystems.ManagedSystemsPower;
import com.seltelin.health.HealthStatus;
import com.seltelin.i18n.I18nDate;
import com.seltelin.powerwattage.PowerWattageDAO;
import com.seltelin.utils.StringUtil;
import com.seltelin.utils.XmlUtil;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the XML of the managed-system reports of the Reports page (SmcMsReport):
 * 0 summary, 1 detailed (written to the XML file), 2 applications, 3 OS updates,
 * 4 memory list, 5 power and wattage, 6 user audit, 7 local alerts, 8 application usage,
 * 9 power hours summary, 10 power hours detail. The systems are chosen by IP or by the
 * filter codes of EventListGenerator; values are made safe for the report format.
 */
public class ReportGenerator {

	private static Logger log = Logger.getLogger(ReportGenerator.class);

	/**
	 * Leading name and IP columns of alias M. The tag lists passed to appendRows must keep the
	 * same positions, because appendRows matches columns to tags by index.
	 */
	private static final String SYSTEM_COLUMNS = "M.Name, M.IPAddress, ";

	/**
	 * Subsections of the detailed report, one entry per subsection: the wrapper element, the row
	 * element, the query up to its FROM clause, and comma-separated tags that match the selected
	 * columns by position. writeDetailed appends the system condition and ORDER BY 1, so each
	 * query must end at its table name.
	 */
	private static final String[][] DETAIL_SECTIONS = {
		{"Applications", "Application", "SELECT Name, Version, Vendor FROM Applications", "Name,Version,Vendor"},
		{"LogicalDisks", "LogicalDisk", "SELECT Name, FileSystemType, Size, FreeSpace FROM LogicalDisks", "Name,FileSystem,Size,FreeSpace"},
		{"PhysicalDisks", "PhysicalDisk", "SELECT DeviceID, DeviceInfo, Size FROM PhysicalDisks", "DeviceID,DeviceInfo,Size"},
		{"MemoryModules", "MemoryModule", "SELECT Label, Size, Location FROM MemoryModules", "Label,Size,Location"},
		{"NetworkAdapters", "NetworkAdapter", "SELECT Description, MACAddress, IPAddress, SubnetMask FROM NetworkAdapters", "Description,MACAddress,IP,SubnetMask"}};


	/**
	 * A value of -1, or any type outside 0 to 10, reaches the default branch of writeReport, so
	 * only the empty Report root is written.
	 */
	private int reportType = -1;
	/**
	 * field compares this with 1 to decide whether values are CSV-escaped.
	 */
	private int reportFormat = EventListGenerator.HTML_REPORT;
	/**
	 * Read by systemOrder (1, 3, 4, 5) and by writeAppUsage (2, 3). Any other value orders by
	 * upper-case name, or by application first in the usage report.
	 */
	private int sortKey = -1;
	/**
	 * When true, systemWhere starts from 1 = 1, so inactive systems are included.
	 */
	private boolean reportOnInactive = false;
	/**
	 * dateRange drops a bound that is -1, but writePowerHours puts startDate and endDate into its
	 * SQL as they are.
	 */
	private long startDate = -1;
	private long endDate = -1;
	private String appUsageName = "";
	/**
	 * A non-empty IP replaces both filters in systemWhere.
	 */
	private String ip = "";
	/**
	 * Used only by report type 1.
	 */
	private String xmlFile = "";
	/**
	 * This and selectAssetChange add a condition to the alerts query only when they are not -1.
	 */
	private int selectAssetType = -1;
	private int selectAssetChange = -1;
	private int criteria1Type = -1;
	private int criteria2Type = -1;
	private int filter1Selection = -1;
	private int filter2Selection = -1;
	private int filter1Operator = -1;
	private int filter2Operator = -1;
	private int filter2AndOr = -1;
	private String filter1SubSelection = "";
	private String filter2SubSelection = "";
	private String filter1Text = "";
	private String filter1Text2 = "";
	private String filter2Text = "";
	private String filter2Text2 = "";

	private SyAMDAO dao;
	/**
	 * Target of every append. GenerateReport sets it on each call to either the returned buffer or
	 * the file writer, so the writer methods may run only inside that call.
	 */
	private Appendable out;

	public void setReportType(int i) { reportType = i; }
	public void setReportFormat(int i) { reportFormat = i; }
	public void setSortKey(int i) { sortKey = i; }
	public void setReportOnInactive(boolean b) { reportOnInactive = b; }
	public void setStartDate(long l) { startDate = l; }
	public void setEndDate(long l) { endDate = l; }
	public void setAppUsageName(String s) { appUsageName = s; }
	public void setIP(String s) { ip = s; }
	public void setXmlFile(String s) { xmlFile = s; }
	public void setSelect_asset_type(int i) { selectAssetType = i; }
	public void setSelect_asset_change(int i) { selectAssetChange = i; }
	public void setCriteria1Type(int i) { criteria1Type = i; }
	public void setCriteria2Type(int i) { criteria2Type = i; }
	public void setFilter1Selection(int i) { filter1Selection = i; }
	public void setFilter2Selection(int i) { filter2Selection = i; }
	public void setFilter1Operator(int i) { filter1Operator = i; }
	public void setFilter2Operator(int i) { filter2Operator = i; }
	public void setFilter2AndOr(int i) { filter2AndOr = i; }
	public void setFilter1SubSelection(String s) { filter1SubSelection = s; }
	public void setFilter2SubSelection(String s) { filter2SubSelection = s; }
	public void setFilter1Text(String s) { filter1Text = s; }
	public void setFilter1Text2(String s) { filter1Text2 = s; }
	public void setFilter2Text(String s) { filter2Text = s; }
	public void setFilter2Text2(String s) { filter2Text2 = s; }

	/**
	 * Generates the report. The detailed report (type 1) goes to the XML file and an empty
	 * buffer is returned; every other type is returned as XML.
	 */
	public StringBuffer GenerateReport() throws Exception {
		StringBuffer sb = new StringBuffer();
		Writer fileOut = null;
		Connection conn = null;
		// A new DAO is created on each call. Its statement object is set from this connection
		// before any query, since every executeSelect here goes through dao.
		dao = new SyAMDAO();
		log.debug("Report type " + reportType + ", format " + reportFormat);
		try {
			if (reportType == 1) {
				// The writer uses UTF-8, matching the encoding in the XML declaration, and the
				// returned buffer stays empty for this type.
				fileOut = new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8");
				out = fileOut;
			} else {
				out = sb;
			}
			conn = dao.getConnection(false);
			dao.setStatementObject(conn.createStatement());
			out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<Report type=\"" + reportType + "\">\r\n");
			writeReport();
			out.append("</Report>\r\n");
		} finally {
			// Runs even when writing fails. The DAO is closed first, then the connection, then the
			// file writer, which flushes whatever was appended so far.
			dao.closeConnection();
			if (conn != null) {
				conn.close();
			}
			if (fileOut != null) {
				fileOut.close();
			}
		}
		return sb;
	}

	private void writeReport() throws Exception {
		// Two conditions are built. where requires an active system; dated also admits rows whose
		// LEFT JOIN found no system, so audit, alert and usage rows without a system are kept.
		// Both always start with a condition, so later clauses can begin with AND.
		String where = " WHERE " + systemWhere(false);
		String dated = " WHERE " + systemWhere(true);
		switch (reportType) {
		case 0:
			// Summary report: one System element per chosen system.
			appendRows("SELECT " + SYSTEM_COLUMNS + "M.OperatingSystem, M.Location, M.SysFunction, M.OverallHealth, M.Model, "
					+ "M.Owner, M.AssetNumber, M.LastUpdateTS FROM ManagedSystems M" + where + systemOrder(),
					"System", "Name,IP,OS,Location,Function,Health,Model,Owner,AssetNumber,LastUpdate");
			break;
		case 1:
			writeDetailed(where);
			break;
		case 2:
			// Ordered by the system sort and then by application name, so the rows of one system
			// stay together.
			appendRows("SELECT " + SYSTEM_COLUMNS + "A.Name, A.Version, A.Vendor FROM ManagedSystems M INNER JOIN Applications A "
					+ "ON A.ManagedSystem_ID = M.ManagedSystem_ID" + where + systemOrder() + ", upper(A.Name)",
					"Application", "System,IP,Name,Version,Vendor");
			break;
		case 3:
			appendRows("SELECT " + SYSTEM_COLUMNS + "M.OperatingSystem, M.OSVersion, M.OSServicePack, M.LastUpdateTS "
					+ "FROM ManagedSystems M" + where + systemOrder(),
					"System", "Name,IP,OS,OSVersion,ServicePack,LastUpdate");
			break;
		case 4:
			// The LEFT JOIN keeps a system that has no modules as a single row with empty module
			// fields.
			appendRows("SELECT " + SYSTEM_COLUMNS + "M.PhysicalMemorySize, M.MemorySlots, MM.Label, MM.Size, MM.Location "
					+ "FROM ManagedSystems M LEFT JOIN MemoryModules MM ON MM.ManagedSystem_ID = M.ManagedSystem_ID"
					+ where + systemOrder() + ", MM.Label",
					"Module", "System,IP,PhysicalMemory,MemorySlots,Label,Size,Location");
			break;
		case 5:
			writeWattage(where);
			break;
		case 6:
			// Newest first; the date range applies to the audit timestamp.
			appendRows("SELECT U.DateStamp, U.UserName, U.IPAddress, U.MachineName, U.ActionType, M.Name FROM UserAuditData U "
					+ "LEFT JOIN ManagedSystems M ON M.ManagedSystem_ID = U.ManagedSystem_ID" + dated
					+ dateRange("U.DateStamp") + " ORDER BY U.DateStamp DESC",
					"Audit", "Date,User,IP,Machine,Action,System");
			break;
		case 7:
			// Asset conditions are added only when they are set; for example, selectAssetType 3
			// adds AND L.AssetType = 3.
			appendRows("SELECT L.EvTime, " + SYSTEM_COLUMNS + "L.Message, L.Status, L.EvCategory, L.AssetType, L.AssetChange, "
					+ "L.AckTime, L.AckUser FROM LocalAlerts L LEFT JOIN ManagedSystems M ON M.ManagedSystem_ID = L.ManagedSystem_ID"
					+ dated + dateRange("L.EvTime")
					+ (selectAssetType != -1 ? " AND L.AssetType = " + selectAssetType : "")
					+ (selectAssetChange != -1 ? " AND L.AssetChange = " + selectAssetChange : "")
					+ " ORDER BY L.EvTime DESC",
					"Alert", "Date,System,IP,Message,Status,Category,AssetType,AssetChange,AckDate,AckUser");
			break;
		case 8:
			writeAppUsage(dated);
			break;
		case 9:
		// Both power-hours reports share one query, and writePowerHours picks summary or
		// per-system output from reportType.
		case 10:
			writePowerHours(where);
			break;
		default:
			break;
		}
	}

	private void writeDetailed(String where) throws Exception {
		// Systems are visited in systemOrder order, with the map keys as their ids.
		for (String id : systemNames(where).keySet()) {
			// The id is escaped and compared as quoted text in every query for this system.
			String ofSystem = " WHERE ManagedSystem_ID = '" + StringUtil.getSqlSafeValue(id) + "'";
			out.append("<System>\r\n");
			// With a null row tag, the system's own fields are written directly inside System and
			// end with a line break.
			appendRows("SELECT Name, IPAddress, OperatingSystem, OSVersion, OSServicePack, Location, SysFunction, OverallHealth, "
					+ "Manufacturer, Model, Owner, AssetNumber, AssetValue, AssetDate, Domain, ProcessorModel, NumProcessors, "
					+ "CPUClockSpeed, PhysicalMemorySize, BoardModel, BoardMfr, BoardSerial, BiosManufacturer, BiosRevision, "
					+ "BiosReleaseDate, LastUpdateTS FROM ManagedSystems" + ofSystem, null,
					"Name,IP,OS,OSVersion,ServicePack,Location,Function,Health,Manufacturer,Model,Owner,AssetNumber,AssetValue,"
					+ "AssetDate,Domain,Processor,NumProcessors,CPUClockSpeed,PhysicalMemory,BoardModel,BoardManufacturer,"
					+ "BoardSerial,BiosManufacturer,BiosRevision,BiosReleaseDate,LastUpdate");
			for (String[] section : DETAIL_SECTIONS) {
				out.append("<" + section[0] + ">\r\n");
				// ORDER BY 1 sorts each section by its first selected column.
				appendRows(section[2] + ofSystem + " ORDER BY 1", section[1], section[3]);
				out.append("</" + section[0] + ">\r\n");
			}
			out.append("</System>\r\n");
		}
	}

	private void writeWattage(String where) throws Exception {
		Map<String, String[]> systems = systemNames(where);
		PowerWattageDAO pw = PowerWattageDAO.getInstance();
		for (Map.Entry<String, String[]> e : systems.entrySet()) {
			// A map keyed by the strings in keys. A missing key yields null, which String.valueOf
			// writes as the text null.
			Map<String, Integer> data = pw.getPowerData(e.getKey(), startDate, endDate);
			out.append("<System>");
			field("Name", e.getValue()[0]);
			field("IP", e.getValue()[1]);
			field("Watts", String.valueOf(pw.getWattageTotal(e.getKey(), startDate, endDate)));
			// keys and tags are parallel arrays: keys[i] is read and written under tags[i], so
			// both must keep the same length and order.
			String[] keys = {"totalon", "totaloff", "totalsleep", "totalunknown", "totalusershutdown", "totalschshutdown",
					"percentusershut", "percentclientshut"};
			String[] tags = {"HoursOn", "HoursOff", "HoursSleep", "HoursUnknown", "HoursUserShutdown",
					"HoursScheduledShutdown", "PercentUserShutdown", "PercentScheduledShutdown"};
			for (int i = 0; i < keys.length; i++) {
				field(tags[i], String.valueOf(data.get(keys[i])));
			}
			out.append("</System>\r\n");
		}
	}

	private void writeAppUsage(String dated) throws Exception {
		// Order columns for the usage report. The first column of the order also decides which
		// column the name filter tests.
		String app = "upper(A.ApplicationName)", user = "upper(A.UserName)", system = "upper(M.Name)";
		String[] order;
		switch (sortKey) {
		case 2: order = new String[] {user, app, system}; break;
		case 3: order = new String[] {system, app, user}; break;
		default: order = new String[] {app, user, system}; break;
		}
		String nameFilter = "";
		if (appUsageName != null && appUsageName.trim().length() > 0) {
			// For example, sortKey 2 with the name ann gives AND upper(A.UserName) LIKE '%ANN%', a
			// case-insensitive substring match.
			nameFilter = " AND " + order[0] + " LIKE '%" + StringUtil.getSqlSafeValue(appUsageName.trim().toUpperCase()) + "%'";
		}
		// Minutes and uses are summed per application, user and system over the period, then cast
		// to INT.
		appendRows("SELECT A.ApplicationName, A.UserName, M.Name, CAST(SUM(A.MinutesRun) AS INT), "
				+ "CAST(SUM(A.FrequencyOfUse) AS INT) FROM ApplicationUsage A LEFT JOIN ManagedSystems M "
				+ "ON M.ManagedSystem_ID = A.ManagedSystem_ID" + dated + dateRange("A.DateStamp") + nameFilter
				+ " GROUP BY A.ApplicationName, A.UserName, M.Name ORDER BY " + order[0] + ", " + order[1] + ", " + order[2],
				"Usage", "Application,User,System,Minutes,Uses");
	}

	/**
	 * Power hours from the power events of the period and the last one before it (the state at its start,
	 * which ManagedSystemsPower moves to the start): one summary for all systems (9) or one per system (10).
	 */
	private void writePowerHours(String where) throws Exception {
		// Selects each system's events inside the period plus its latest event before startDate,
		// which gives the state at the start. For example, with start 1000, events at 400, 900 and
		// 1200 keep 900 and 1200. Rows come grouped by system and in time order, which is the
		// order the accumulators are fed.
		ResultSet rs = dao.executeSelect("SELECT P.ManagedSystem_ID, M.SystemType, P.EventType, P.EventTS, M.Name, M.IPAddress "
				+ "FROM PowerEventRecords P INNER JOIN ManagedSystems M ON M.ManagedSystem_ID = P.ManagedSystem_ID" + where
				+ " AND P.EventTS <= " + endDate + " AND (P.EventTS >= " + startDate + " OR P.EventTS = (SELECT MAX(Q.EventTS) "
				+ "FROM PowerEventRecords Q WHERE Q.ManagedSystem_ID = P.ManagedSystem_ID AND Q.EventTS < " + startDate + "))"
				+ " ORDER BY P.ManagedSystem_ID, P.EventTS", "ReportGenerator");
		// all gathers every system for the summary, while bySystem keeps one accumulator per id,
		// in first-seen order, for the detail report.
		ManagedSystemsPower all = new ManagedSystemsPower(startDate, endDate);
		Map<String, ManagedSystemsPower> bySystem = new LinkedHashMap<String, ManagedSystemsPower>();
		Map<String, String[]> names = new LinkedHashMap<String, String[]>();
		while (rs.next()) {
			String id = rs.getString(1);
			// Name and IP are taken from the first row seen for each system.
			if (!bySystem.containsKey(id)) {
				bySystem.put(id, new ManagedSystemsPower(startDate, endDate));
				names.put(id, new String[] {rs.getString(5), rs.getString(6)});
			}
			// Every record goes to both accumulators, so the summary and the detail report see the
			// same events.
			all.AddPowerRecord(id, rs.getInt(2), rs.getInt(3), rs.getLong(4));
			bySystem.get(id).AddPowerRecord(id, rs.getInt(2), rs.getInt(3), rs.getLong(4));
		}
		rs.close();
		if (reportType == 9) {
			// noMoreRecords is called before any getter, and only on the accumulator whose figures
			// are written.
			all.noMoreRecords();
			out.append("<Group>");
			field("Type", "desktop");
			field("Systems", String.valueOf(all.getDesktops()));
			hours(all.getDesktopHoursInPeriod(), all.getDesktopHoursOn(), all.getDesktopScheduledHoursOff(),
					all.getDesktopUnscheduledHoursOff());
			out.append("</Group>\r\n<Group>");
			field("Type", "server");
			field("Systems", String.valueOf(all.getServers()));
			hours(all.getServerHoursInPeriod(), all.getServerHoursOn(), all.getServerScheduledHoursOff(),
					all.getServerUnscheduledHoursOff());
			out.append("</Group>\r\n");
			return;
		}
		for (Map.Entry<String, ManagedSystemsPower> e : bySystem.entrySet()) {
			ManagedSystemsPower p = e.getValue();
			p.noMoreRecords();
			// A system counts as a desktop when its accumulator saw at least one desktop;
			// otherwise its server hours are written.
			boolean desktop = p.getDesktops() > 0;
			out.append("<System>");
			field("Name", names.get(e.getKey())[0]);
			field("IP", names.get(e.getKey())[1]);
			field("Type", desktop ? "desktop" : "server");
			if (desktop) {
				hours(p.getDesktopHoursInPeriod(), p.getDesktopHoursOn(), p.getDesktopScheduledHoursOff(),
						p.getDesktopUnscheduledHoursOff());
			} else {
				hours(p.getServerHoursInPeriod(), p.getServerHoursOn(), p.getServerScheduledHoursOff(),
						p.getServerUnscheduledHoursOff());
			}
			out.append("</System>\r\n");
		}
	}

	private void hours(double inPeriod, double on, double scheduledOff, double unscheduledOff) throws Exception {
		double[] values = {inPeriod, on, scheduledOff, unscheduledOff};
		String[] tags = {"HoursInPeriod", "HoursOn", "ScheduledHoursOff", "UnscheduledHoursOff"};
		for (int i = 0; i < values.length; i++) {
			// Rounds to two decimals; for example, 7.126 becomes 712.6, rounds to 713 and is
			// written as 7.13.
			field(tags[i], String.valueOf(Math.round(values[i] * 100) / 100.0));
		}
	}

	/** Conditions on the systems (alias M): active, IP or the two filters; nullable for rows kept without a system. */
	private String systemWhere(boolean nullable) {
		// With nullable set, rows whose LEFT JOIN found no system (M.Active is NULL) also pass.
		String sql = reportOnInactive ? "1 = 1" : (nullable ? "(M.Active IS NULL OR M.Active = 1)" : "M.Active = 1");
		// Returning early here means both filters are ignored whenever an IP is given.
		if (ip != null && ip.length() > 0) {
			return sql + " AND M.IPAddress = '" + StringUtil.getSqlSafeValue(ip) + "'";
		}
		String f1 = filter(filter1Selection, filter1SubSelection, filter1Operator, filter1Text, filter1Text2, criteria1Type);
		String f2 = filter(filter2Selection, filter2SubSelection, filter2Operator, filter2Text, filter2Text2, criteria2Type);
		// With both filters, filter2AndOr 1 joins them with OR and any other value with AND,
		// giving for example AND ((A) OR (B)). A single filter is used alone, and with none only
		// the active condition remains.
		if (f1.length() > 0 && f2.length() > 0) {
			sql += " AND ((" + f1 + ")" + (filter2AndOr == 1 ? " OR " : " AND ") + "(" + f2 + "))";
		} else if (f1.length() + f2.length() > 0) {
			sql += " AND (" + f1 + f2 + ")";
		}
		return sql;
	}

	/** One filter by the codes of EventListGenerator; the CPU-speed filter (12) takes the model in text 1 and the speed in text 2. */
	private static String filter(int selection, String subSelection, int operator, String text, String text2, int criteria) {
		// For selection 12 with a second text, text 1 moves into the sub-selection slot and text 2
		// becomes the compared value.
		if (selection == 12 && text2 != null && text2.length() > 0) {
			subSelection = text;
			text = text2;
		}
		// criteria 2 sets the last flag. The result is trimmed so that an all-blank filter has
		// length 0 and is skipped by systemWhere.
		return EventListGenerator.BuildFilter2SQL(selection, subSelection, operator, text, criteria == 2).trim();
	}

	private String dateRange(String column) {
		// Each bound is added only when set; for example, start 100 with end -1 gives AND column
		// >= 100.
		return (startDate != -1 ? " AND " + column + " >= " + startDate : "") + (endDate != -1 ? " AND " + column + " <= " + endDate : "");
	}

	private String systemOrder() {
		switch (sortKey) {
		case 1: return " ORDER BY M.NumericIPAddress";
		case 3: return " ORDER BY upper(M.Location), upper(M.Name)";
		case 4: return " ORDER BY upper(M.SysFunction), upper(M.Name)";
		case 5: return " ORDER BY upper(M.OperatingSystem), upper(M.Name)";
		// Sort keys other than 1, 3, 4 and 5 order by upper-case name.
		default: return " ORDER BY upper(M.Name)";
		}
	}

	private Map<String, String[]> systemNames(String where) throws Exception {
		// The LinkedHashMap keeps the SQL order, mapping each system id to its name and IP.
		Map<String, String[]> systems = new LinkedHashMap<String, String[]>();
		ResultSet rs = dao.executeSelect("SELECT M.ManagedSystem_ID, M.Name, M.IPAddress FROM ManagedSystems M" + where + systemOrder(),
				"ReportGenerator");
		while (rs.next()) {
			systems.put(rs.getString(1), new String[] {rs.getString(2), rs.getString(3)});
		}
		rs.close();
		return systems;
	}

	/**
	 * Writes each row of the query as an element rowTag (or its fields only when rowTag is null) with one
	 * child per column named by tags; BIGINT columns are times, a column tagged Health is a health state.
	 */
	private void appendRows(String sql, String rowTag, String tags) throws Exception {
		// Tags are matched to columns by position, so the query needs at least as many columns as
		// there are tags, and any extra columns are not written.
		String[] names = tags.split(",");
		ResultSet rs = dao.executeSelect(sql, "ReportGenerator");
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			if (rowTag != null) {
				out.append("<" + rowTag + ">");
			}
			for (int i = 0; i < names.length; i++) {
				String value = rs.getString(i + 1);
				// A BIGINT value of 0 becomes empty; any other is rendered through I18nDate.
				if (value != null && md.getColumnType(i + 1) == Types.BIGINT) {
					value = rs.getLong(i + 1) == 0 ? "" : new I18nDate(rs.getLong(i + 1)).toString();
				} else if (value != null && names[i].equals("Health")) {
					value = HealthStatus.toDisplay(rs.getInt(i + 1));
				}
				field(names[i], value);
			}
			// Without a row tag, each row ends with a line break only.
			out.append(rowTag != null ? "</" + rowTag + ">\r\n" : "\r\n");
		}
		rs.close();
	}

	private void field(String tag, String value) throws Exception {
		// Null becomes empty. The value is scrubbed, CSV-escaped for format 1, and then passed
		// through XmlUtil.Clean, in that order.
		value = value == null ? "" : XmlUtil.prudentlyScrubCharacterData(value);
		if (reportFormat == 1) {
			value = StringUtil.getCsvSafeValue(value);
		}
		out.append("<" + tag + ">" + XmlUtil.Clean(value) + "</" + tag + ">");
	}
}
