package com.seltelin.smc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.seltelin.smc.event.EventCategory;

/**
 * Alert and notification configuration of the Central Monitor: the mail server and account, the e-mail, pager
 * and SNMP destinations, and which of them each event category notifies. Kept in a properties file.
 */
public class SmcAlertMatrix implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(SmcAlertMatrix.class);

	/** Where a matrix received over RMI is saved: the monitor's own file, in its working folder */
	private static final String MONITOR_FILE = "alerts.properties";

	/**
	 * Transient, so a matrix received over RMI has a null file, and saveConfig then writes
	 * MONITOR_FILE.
	 */
	private transient String file;
	private Properties props = new Properties();

	public SmcAlertMatrix(String file) {
		this.file = file;
		try {
			// A missing or unreadable file leaves the properties empty: every getter returns ""
			// and every category has all flags false.
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			log.info("No alert configuration in " + file + ", using defaults");
		}
	}

	/** Writes the configuration back to its file (the monitor's, for a matrix that came over RMI). */
	public void saveConfig() {
		try {
			// A relative name, resolved against the working folder.
			OutputStream out = new FileOutputStream(file == null ? MONITOR_FILE : file);
			try {
				props.store(out, "SyAM alert configuration");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			log.error("Could not save the alert configuration to " + file, e);
		}
	}

	private String get(String key) {
		// A missing key gives "", never null, and values are trimmed.
		return props.getProperty(key, "").trim();
	}

	public EventCategory getEventCategory(int id) {
		// "category.<id>" holds up to five comma-separated flags, in the order of the
		// EventCategory constructor. Missing flags stay false and extra ones are ignored:
		// "true,false,true" gives true, false, true, false, false.
		String[] flags = props.getProperty("category." + id, "false,false,false,false,false").split(",");
		boolean[] f = new boolean[5];
		for (int i = 0; i < f.length && i < flags.length; i++) {
			// parseBoolean takes anything but "true" (in any case) as false.
			f[i] = Boolean.parseBoolean(flags[i].trim());
		}
		return new EventCategory(f[0], f[1], f[2], f[3], f[4], id);
	}

	public String getEmailServer() { return get("email.server"); }
	public String getEmailUser() { return get("email.user"); }
	public String getEmailPass() { return get("email.pass"); }
	public String getEmailFrom() { return get("email.from"); }
	public String getEmail1Address() { return get("email1"); }
	public String getEmail2Address() { return get("email2"); }
	public String getPager1() { return get("pager1"); }
	public String getPager2() { return get("pager2"); }
	/** The SNMP trap destinations, separated by ';'. */
	public String getSnmpHosts() { return get("snmp.hosts"); }

	public EventCategory getAbsentEvents() { return getEventCategory(EventCategory.EV_CAT_ABSENT); }
	public EventCategory getPetEvents() { return getEventCategory(EventCategory.EV_CAT_PET); }
}
