package com.seltelin.utils;

import com.seltelin.agent.ResourceClassDefault;
import com.seltelin.agent.Slot;
import com.seltelin.i18n.BundleFormatter;
import com.seltelin.i18n.I18nDate;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smcp.SMCPEvent;
import com.seltelin.snmp.SyamSnmpTrap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Builds the texts of alerts (mail, pager, event log, SNMP trap) from the message bundle.
 * Long form: "host (ip) date: text"; short form: "(ip) date: text". The event text is
 * bundle key "mc_ev_&lt;event type&gt;" (asset changes: "mc_asset_&lt;resource type&gt;"), with
 * a "_short" variant where the short form differs; its arguments are {0} resource type,
 * {1} description, {2} current value, {3} threshold or previous value, {4} level,
 * {5} resource health, {6} and {7} extra numbers, {8} extra text.
 */
public class MessageConstructor {

	public MessageConstructor() {
	}

	private static ResourceBundle bundle() {
		// The bundle is looked up on every call with the current locale, so a locale change takes
		// effect at once. A missing key throws MissingResourceException.
		return ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
	}

	private static String get(String key, Object... args) {
		return BundleFormatter.getString(bundle().getString(key), args);
	}

	private static String now() {
		return new I18nDate().toString();
	}

	/**
	 * Levels without their own key share the text of "mc_level_other".
	 */
	private static String level(int level) {
		ResourceBundle rb = bundle();
		String key = "mc_level_" + level;
		return rb.getString(rb.containsKey(key) ? key : "mc_level_other");
	}

	/** The name of a resource type: key "mc_res_&lt;type&gt;" for the types the agent's resource classes do not name. */
	private static String resource(int resType) {
		ResourceBundle rb = bundle();
		String key = "mc_res_" + resType;
		// A bundle key, when present, takes precedence over the agent's own type name.
		return rb.containsKey(key) ? rb.getString(key) : ResourceClassDefault.getTypeDisplay(resType);
	}

	/** Voltages come in mV and are shown in V. */
	private static String volts(int mv) {
		// Locale.ENGLISH keeps the decimal point whatever the locale: 12045 gives "12.045" and
		// -500 gives "-0.500".
		return String.format(Locale.ENGLISH, "%.3f", mv / 1000.0);
	}

	/** The event text, without host, address and date. */
	private static String eventText(boolean isLong, int evType, int resType, String descr, int cur, int level,
			int thr, int resHealth, int extra1, int extra2, String extraText) {
		ResourceBundle rb = bundle();
		String key;
		String curText = String.valueOf(cur);
		String thrText = String.valueOf(thr);
		// Asset changes are keyed by resource type. For slot use, both current and previous values
		// become text.
		if (evType == SMCPEvent.EVENT_TYPE_ASSET_CHANGE) {
			key = rb.containsKey("mc_asset_" + resType) ? "mc_asset_" + resType : "mc_asset_other";
			if (resType == SMCPEvent.ASSET_EVENT_SLOTUSE) {
				curText = Slot.getCurrentUseString(cur);
				thrText = Slot.getCurrentUseString(thr);
			}
		} else {
			// Other events are keyed by event type. For voltages, both current value and threshold
			// are shown in volts.
			key = rb.containsKey("mc_ev_" + evType) ? "mc_ev_" + evType : "mc_ev_other";
			if (resType == SMCPEvent.RES_TYPE_VOLTAGE) {
				curText = volts(cur);
				thrText = volts(thr);
			}
		}
		// The "_short" variant is used only if it exists; otherwise the long text serves both
		// forms.
		if (!isLong && rb.containsKey(key + "_short")) {
			key += "_short";
		}
		// The argument order must match {0} to {8} in the class comment.
		return get(key, resource(resType), descr, curText, thrText, level(level),
				level(resHealth), Integer.valueOf(extra1), Integer.valueOf(extra2), extraText);
	}

	public String makeLongMessage(String host, String ip, int evType, int resType, String descr, int cur,
			int level, int thr, int resHealth, int extra1, int extra2, String extraText) {
		return get("mc_long", host, ip, now(),
				eventText(true, evType, resType, descr, cur, level, thr, resHealth, extra1, extra2, extraText));
	}

	public String makeLongMessage(SMCPEvent e) {
		return makeLongMessage(e.getHostname(), e.getIP(), e.getEvType(), e.getEvResType(), e.getEvDescr(),
				e.getEvCurrentValue(), e.getEvLevel(), e.getEvThresholdValue(), e.getEvResHealth(),
				e.getEvExtraParam1(), e.getEvExtraParam2(), e.getEvExtraStringParam1());
	}

	public String makeShortMessage(String ip, int evType, int resType, String descr, int cur, int level,
			int thr, int resHealth) {
		// The short form never carries the extra values, so it always passes 0, 0 and "".
		return get("mc_short", ip, now(), eventText(false, evType, resType, descr, cur, level, thr, resHealth, 0, 0, ""));
	}

	/**
	 * An SNMP trap for the event; its description is the long event text. A null or empty
	 * address stands for this machine.
	 */
	public static SyamSnmpTrap makeSyamSnmpTrap(String host, String ip, String descr, int cur, int evType,
			int level, int resType, long ts, int thr, int resHealth, int extra1, int extra2, String extraText)
			throws UnknownHostException {
		// A host name may need a DNS lookup; an unknown name throws UnknownHostException to the
		// caller.
		String agent = InetAddress.getByName(ip).getHostAddress();
		return new SyamSnmpTrap(evType, level, resType, ts,
				eventText(true, evType, resType, descr, cur, level, thr, resHealth, extra1, extra2, extraText), agent);
	}

	public static String getDetailedMailSubject(String host, String ip, String descr, int resHealth, int cur,
			int evType, int resType) {
		// The subject is built around the SML mail subject, with health shown as a level text.
		return get("mc_detailed_mail_subject", getSmlMailSubject(), host, ip,
				resource(resType), descr, level(resHealth));
	}

	public static String getCentralTestSubject() {
		return get("mc_central_test_subject");
	}

	public static String getNotificationsTest() {
		return get("mc_notifications_test");
	}

	public static String getNotificationIssued() {
		return get("mc_notification_issued");
	}

	public static String getSmcMailSubject() {
		return get("mc_smc_mail_subject");
	}

	public static String getSmlMailSubject() {
		return get("mc_sml_mail_subject");
	}

	public static String getUnreachableMailSubject(String host, String ip) {
		// The subject is built around the SMC mail subject.
		return get("mc_unreachable_mail_subject", getSmcMailSubject(), host, ip);
	}

	public static String makeUnreachMessage(String host, String ip, boolean isLong) {
		String text = get("mc_unreachable");
		// Uses the same long and short layouts as event messages.
		return isLong ? get("mc_long", host, ip, now(), text) : get("mc_short", ip, now(), text);
	}

	public static String makeAgentStopMessage(String host, String ip) {
		// The "mc_system" layout takes host, address and text, but no date.
		return get("mc_system", host, ip, get("mc_agent_stopped"));
	}

	/**
	 * The operator event text for a remote operation: 0 shutdown, 1 reset, 2 wake on LAN,
	 * 13/14/15 DASH power on/off/reset. Other codes have no text (MissingResourceException).
	 */
	public static String makeRemoteMngMessage(String host, String ip, int op) throws Exception {
		// op becomes part of the key, so each supported code needs its own "mc_remote_op_<op>"
		// entry.
		return get("mc_system", host, ip, get("mc_remote_op_" + op));
	}

	private static String localEventLog(String key, boolean isLong) {
		InetAddress local;
		try {
			// If the local host name cannot be resolved, the loopback address is used so that the
			// warning is still produced.
			local = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			local = InetAddress.getLoopbackAddress();
		}
		String text = get(key);
		// The host name is uppercased, and it appears only in the long form.
		return isLong ? get("mc_long", local.getHostName().toUpperCase(), local.getHostAddress(), now(), text)
				: get("mc_short", local.getHostAddress(), now(), text);
	}

	public static String getShortEventLogWarn() {
		return localEventLog("mc_event_log_warn", false);
	}

	public static String getLongEventLogWarn() {
		return localEventLog("mc_event_log_warn", true);
	}

	public static String getShortEventLogRoll() {
		return localEventLog("mc_event_log_roll", false);
	}

	public static String getLongEventLogRoll() {
		return localEventLog("mc_event_log_roll", true);
	}
}
