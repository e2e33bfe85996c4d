package com.seltelin.i18n;

import java.util.Locale;

/**
 * Holds the locale of the user interface and the messages (English until set),
 * and the names of the message bundle keys the BIOS management pages read.
 */
public class LocaleKeys {

	public static final String ADMIN_HEADER_BTN_BIOS_MANAGEMENT = "admin_header_btn_bios_management";
	public static final String TAB_CONFIGURE = "bios_tab_configure";
	public static final String TAB_SYSTEM = "bios_tab_system";
	public static final String LBL_CMOS_DATE = "bios_lbl_cmos_date";
	public static final String LBL_BIOS_PSWD = "bios_lbl_bios_pswd";
	public static final String LBL_TIME = "bios_lbl_time";
	public static final String LBL_ENABLED = "bios_lbl_enabled";
	public static final String LBL_DISABLED = "bios_lbl_disabled";
	public static final String LBL_VIRTECH = "bios_lbl_virtech";
	public static final String LBL_BOOT_ROM = "bios_lbl_boot_rom";
	public static final String LBL_PME = "bios_lbl_pme";
	public static final String LBL_ALARM = "bios_lbl_alarm";
	public static final String LBL_ALARM_SETTINGS = "bios_lbl_alarm_settings";
	public static final String LBL_ALARM_SPECIFIC = "bios_lbl_alarm_specific";
	public static final String LBL_ALARM_EVERY = "bios_lbl_alarm_every";
	public static final String BTN_APPLY = "bios_btn_apply";
	public static final String BTN_MOVE_UP = "bios_btn_move_up";
	public static final String BTN_MOVE_DOWN = "bios_btn_move_down";

	/**
	 * Created eagerly, so every caller shares this one locale.
	 */
	private static final LocaleKeys instance = new LocaleKeys();

	private Locale currentLocale = Locale.ENGLISH;

	private LocaleKeys() {
	}

	public static LocaleKeys getInstance() {
		return instance;
	}

	public Locale getCurrentLocale() {
		return currentLocale;
	}

	/**
	 * Sets the locale; null keeps the current one.
	 */
	public void setCurrentLocale(Locale locale) {
		if (locale != null) {
			currentLocale = locale;
		}
	}

	/**
	 * Sets the locale from a name of the form lang[_COUNTRY[_variant]], e.g. "en_GB"; null keeps the current one.
	 */
	public void setCurrentLocale(String locale) {
		// A null name keeps the current locale, as the Locale overload does.
		if (locale == null) {
			return;
		}
		// A limit of 3 keeps any further underscores in the variant. For example, "de_AT_x_y"
		// gives de, AT and x_y.
		String[] parts = locale.trim().split("_", 3);
		setCurrentLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""));
	}
}
