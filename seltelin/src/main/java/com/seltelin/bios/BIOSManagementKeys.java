/*
 * Resolves the BIOS-management screen labels once, at class load, from the Resources bundle for
 * the locale that LocaleKeys reports at that moment. Later locale changes do not update them.
 */
package com.seltelin.bios;

import com.seltelin.i18n.LocaleKeys;

import java.util.Locale;
import java.util.ResourceBundle;

public class BIOSManagementKeys
{
    /**
     * Static initializers run in textual order, so locale and rb must stay above the label fields
     * that read from rb.
     */
    static Locale locale = LocaleKeys.getInstance().getCurrentLocale();
    // Load the resource bundle
    static ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", locale);

    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, which fails
     * initialization of the whole class.
     */
    public static String ADMIN_HEADER_BTN_BIOS_MANAGEMENT = rb.getString(LocaleKeys.ADMIN_HEADER_BTN_BIOS_MANAGEMENT);

    public static String TAB_CONFIGURE = rb.getString(LocaleKeys.TAB_CONFIGURE);
    public static String TAB_SYSTEM = rb.getString(LocaleKeys.TAB_SYSTEM);
    public static String LBL_CMOS_DATE = rb.getString(LocaleKeys.LBL_CMOS_DATE);
    public static String LBL_BIOS_PSWD = rb.getString(LocaleKeys.LBL_BIOS_PSWD);
    public static String LBL_TIME = rb.getString(LocaleKeys.LBL_TIME);
    public static String LBL_ENABLED = rb.getString(LocaleKeys.LBL_ENABLED);
    public static String LBL_DISABLED = rb.getString(LocaleKeys.LBL_DISABLED);
    public static String LBL_VIRTECH = rb.getString(LocaleKeys.LBL_VIRTECH);
    public static String LBL_BOOT_ROM = rb.getString(LocaleKeys.LBL_BOOT_ROM);
    public static String LBL_PME = rb.getString(LocaleKeys.LBL_PME);
    public static String LBL_ALARM = rb.getString(LocaleKeys.LBL_ALARM);
    public static String LBL_ALARM_SETTINGS = rb.getString(LocaleKeys.LBL_ALARM_SETTINGS);
    public static String LBL_ALARM_SPECIFIC = rb.getString(LocaleKeys.LBL_ALARM_SPECIFIC);
    public static String LBL_ALARM_EVERY = rb.getString(LocaleKeys.LBL_ALARM_EVERY);

    /**
     * Button labels are looked up the same way, and each field is public and non-final.
     */
    public static String BTN_APPLY = rb.getString(LocaleKeys.BTN_APPLY);
    public static String BTN_MOVE_UP = rb.getString(LocaleKeys.BTN_MOVE_UP);
    public static String BTN_MOVE_DOWN = rb.getString(LocaleKeys.BTN_MOVE_DOWN);

}
