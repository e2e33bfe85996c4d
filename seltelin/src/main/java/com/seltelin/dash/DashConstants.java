/*
 * Holds the numeric codes and the localized message and label strings used by the DASH pages.
 * Every string is read from the Resources bundle through the ModeResourceBundle built in the
 * static block, using the locale LocaleKeys reports when the class is first initialized. The
 * values stay fixed after that, so a later locale change is not reflected here.
 */
package com.seltelin.dash;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.i18n.ModeResourceBundle;

import java.util.Locale;

public class DashConstants
{
    // power operation types
    public static final int POWERTYPE_HARD = 0;
    /**
     * The int constants are compile-time constants, so the compiler copies their values into the
     * classes that use them. Callers must be recompiled if a value changes, and reading one does
     * not trigger this class's initialization.
     */
    public static final int POWERTYPE_GRACEFUL = 1;

    // connection schemes
    public static final int SCHEME_HTTP = 0;
    public static final int SCHEME_HTTPS = 1;

    /**
     * Result codes share the value 0 with POWERTYPE_HARD and SCHEME_HTTP, so only the constant's
     * name, not its value, tells what an int means.
     */
    public static final int result_error = -1;
    public static final int result_success = 0;

    /**
     * Set once by the static block below and read only by the string field initializers.
     */
    private static ModeResourceBundle rb = null;

    static {
        Locale l = LocaleKeys.getInstance().getCurrentLocale();
        // Static blocks and field initializers run in textual order, so this block must stay above
        // the first string field. If it moved below, rb would still be null and the first
        // getString call would throw NullPointerException.
        rb = new ModeResourceBundle("com/syam/i18n/Resources",l);
    }

    /**
     * The string fields call a method, so they are not compile-time constants. Any class that
     * reads one triggers this class's initialization and the bundle lookup.
     */
    public static final String errDashGeneral = rb.getString("dash_errdashgeneral");
    public static final String errCouldNotInitialize = rb.getString("dash_errcouldnotinitialize");
    public static final String errNoConnection = rb.getString("dash_errnoconnection");
    public static final String errUnknown = rb.getString("dash_errunknown");
    public static final String errCouldNotGetState = rb.getString("dash_errcouldnotgetstate");
    public static final String errCouldNotGetBootorder = rb.getString("dash_errcouldnotgetbootorder");
    public static final String errCouldNotStartRedirect = rb.getString("dash_errcouldnotstartredirect");
    public static final String errCouldNotCloseSession = rb.getString("dash_errcouldnotclosesession");
    public static final String errCouldNotCloseSOL = rb.getString("dash_errcouldnotclosesol");
    public static final String errCouldNotCloseUSB = rb.getString("dash_errcouldnotcloseusb");

    /**
     * Status messages for set, power and command operations; each op_success string names the
     * specific action that completed.
     */
    public static final String values_not_set = rb.getString("dash_values_not_set");
    public static final String could_not_init = rb.getString("dash_could_not_init");
    public static final String could_not_save_info = rb.getString("dash_could_not_save_info");
    public static final String could_not_power_on = rb.getString("dash_could_not_power_on");
    public static final String could_not_power_off = rb.getString("dash_could_not_power_off");
    public static final String could_not_power_reset = rb.getString("dash_could_not_power_reset");
    public static final String could_not_send_cmd = rb.getString("dash_could_not_send_cmd");
    public static final String values_set_success = rb.getString("dash_values_set_success");
    public static final String operation_success = rb.getString("dash_operation_success");
    public static final String connect_success = rb.getString("dash_connect_success");
    public static final String op_success_disconnect_session = rb.getString("dash_op_success_disconnect_session");
    public static final String op_success_power_reset = rb.getString("dash_op_success_power_reset");
    public static final String op_success_disconnect_sol = rb.getString("dash_op_success_disconnect_sol");
    public static final String op_success_disconnect_usb = rb.getString("dash_op_success_disconnect_usb");
    public static final String op_success_usb_redirect_start = rb.getString("dash_op_success_usb_redirect_start");
    public static final String op_success_usb_redirect_stop = rb.getString("dash_op_success_usb_redirect_stop");
    public static final String op_success_power_on = rb.getString("dash_op_success_power_on");
    public static final String op_success_power_off = rb.getString("dash_op_success_power_off");

    /**
     * Generic on and off wording, kept separate from the detailed power-state names below.
     */
    public static final String GENERAL_STATE_ON  = rb.getString("dash_general_state_on");
    public static final String GENERAL_STATE_OFF = rb.getString("dash_general_state_off");

    /**
     * Display names for power states. Each graceful variant has its own key, separate from its
     * plain counterpart, so both sets need entries in the bundle.
     */
    public static final String PwrState_Unknown = rb.getString("dash_pwrstate_unknown");
    public static final String PwrState_Other = rb.getString("dash_pwrstate_other");
    public static final String PwrState_On = rb.getString("dash_pwrstate_on");
    public static final String PwrState_Sleep_Light = rb.getString("dash_pwrstate_sleep_light");
    public static final String PwrState_Sleep_Deep = rb.getString("dash_pwrstate_sleep_deep");
    public static final String PwrState_Power_Cycle_Off_Soft = rb.getString("dash_pwrstate_power_cycle_off_soft");
    public static final String PwrState_Off_Hard = rb.getString("dash_pwrstate_off_hard");
    public static final String PwrState_Hibernate_Off_Soft = rb.getString("dash_pwrstate_hibernate_off_soft");
    public static final String PwrState_Off_Soft = rb.getString("dash_pwrstate_off_soft");
    public static final String PwrState_Power_Cycle_Off_Hard = rb.getString("dash_pwrstate_power_cycle_off_hard");
    public static final String PwrState_Master_Bus_Reset = rb.getString("dash_pwrstate_master_bus_reset");
    public static final String PwrState_Diagnostic_Interrupt_NMI = rb.getString("dash_pwrstate_diagnostic_interrupt_nmi");
    public static final String PwrState_Not_Applicable = rb.getString("dash_pwrstate_not_applicable");
    public static final String PwrState_Off_Soft_Graceful = rb.getString("dash_pwrstate_off_soft_graceful");
    public static final String PwrState_Off_Hard_Graceful = rb.getString("dash_pwrstate_off_hard_graceful");
    public static final String PwrState_Master_Bus_Reset_Graceful = rb.getString("dash_pwrstate_master_bus_reset_graceful");
    public static final String PwrState_Power_Cycle_Off_Soft_Graceful = rb.getString("dash_pwrstate_power_cycle_off_soft_graceful");
    public static final String PwrState_Power_Cycle_Off_Hard_Graceful = rb.getString("dash_pwrstate_power_cycle_off_hard_graceful");

    /**
     * Tab, title, button and label text. The field names do not always match their keys; for
     * example, lbl_connected reads dash_config_connected and lbl_enterbios reads
     * dash_lbl_enter_bios_setup.
     */
    public static final String tab_configure = rb.getString("dash_tab_configure");
    public static final String tab_remote = rb.getString("dash_tab_remote");
    public static final String tab_usb = rb.getString("dash_tab_usb");
    public static final String title_configuration = rb.getString("dash_title_configuration");
    public static final String btn_set_values = rb.getString("dash_btn_set_values");
    public static final String btn_disconnect = rb.getString("dash_btn_disconnect");
    public static final String btn_launch_console = rb.getString("dash_btn_launch_console");
    public static final String lbl_connected = rb.getString("dash_config_connected");
    public static final String lbl_not_connected = rb.getString("dash_config_not_connected");
    public static final String lbl_ipaddress = rb.getString("dash_config_ipaddress");
    public static final String lbl_username = rb.getString("dash_config_username");
    public static final String lbl_password = rb.getString("dash_config_password");
    public static final String lbl_config_status = rb.getString("dash_config_status");
    /**
     * The serial-over-LAN buttons use their own keys, distinct from the general disconnect and
     * power-reset buttons.
     */
    public static final String btn_sol_powerreset = rb.getString("dash_btn_sol_powerreset");
    public static final String btn_sol_disconnect = rb.getString("dash_btn_sol_disconnect");
    public static final String title_power = rb.getString("dash_title_power");
    public static final String btn_establish_connection = rb.getString("dash_btn_establish_connection");
    public static final String btn_poweron = rb.getString("dash_btn_poweron");
    public static final String btn_poweroff = rb.getString("dash_btn_poweroff");
    public static final String btn_powerreset = rb.getString("dash_btn_powerreset");
    public static final String btn_sendcmd = rb.getString("dash_btn_sendcmd");
    public static final String lbl_system_state = rb.getString("dash_lbl_system_state");
    public static final String lbl_bootorder_next = rb.getString("dash_lbl_bootorder_next");
    public static final String lbl_bootorder_default = rb.getString("dash_lbl_bootorder_default");
    public static final String lbl_launchsol = rb.getString("dash_lbl_launchsol");
    public static final String lbl_enterbios = rb.getString("dash_lbl_enter_bios_setup");
    /**
     * Labels for the USB redirection tab, including image selection and closing the USB session.
     */
    public static final String title_usb = rb.getString("dash_title_usb");
    public static final String lbl_enable = rb.getString("dash_lbl_enable");
    public static final String lbl_usb_redir = rb.getString("dash_lbl_usb_redir");
    public static final String lbl_image = rb.getString("dash_lbl_image");
    public static final String select_image = rb.getString("dash_select_image");
    public static final String btn_close_usb = rb.getString("dash_btn_close_usb");
}
