/*
 * Builds the ordered list of features that group permissions can be set for, once per process. The
 * protected constructor loads a ResourceBundle for the locale current at that moment and adds one
 * Feature per entry. Each entry has a localized heading, a localized subheading or an empty
 * string, a fixed snake-case identifier and a localized description. getInstance creates the
 * singleton lazily, and getFeatures returns the list itself. UserControlDAO walks this list to
 * give the Administrators group a "modify" permission row for every feature.
 */
package com.seltelin.usercontrol;

import com.seltelin.i18n.LocaleKeys;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class Features 
{
	
	private static Features instance = null;
	/**
	 * Insertion order in the constructor is the order callers see when they iterate.
	 */
	private ArrayList<Feature> features;           
	/**
	 * Numeric permission codes. The DAO code shown alongside stores permission types as strings
	 * such as "modify" instead.
	 */
	public static int PERM_VIEW = 0;
	public static int PERM_MODIFY = 1;
	
	/**
	 * Labels are resolved once, so they stay in the locale that was current on the first
	 * getInstance call, even if the locale changes later.
	 */
	protected Features() 
	{
		// getBundle and every getString call throw MissingResourceException for a missing bundle
		// or key. That aborts construction, leaving instance null so the next getInstance call
		// tries again.
		ResourceBundle res = ResourceBundle.getBundle(
            "com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
		this.features = new ArrayList<Feature>();	
	// Argument order for every entry is heading, subheading, fixed identifier, description.
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_system"), "sys_apply_change", res.getString("user_group_features_details_sysinfo_changes")));
	//Featuregrouping - 1 
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_system"), "sys_power_mgmt", res.getString("user_group_features_details_power_mgmt")));
	// This entry takes the power-management label as its subheading, while its neighbours use the
	// system label.
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_power_mgmt"), "sys_power_mgmt_apply", res.getString("user_group_features_details_apply_power_mgmt_changes")));
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_system"), "sys_gps_mgmt_apply", res.getString("user_group_features_details_gps")));
	//Featuregrouping - 1 
	
	//Featuregrouping - 2
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_bios_btn"), "sys_bios_button", res.getString("user_group_features_details_bios_changes")));
	//Featuregrouping - 2

	//Featuregrouping - 3
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_hardware"), "sys_reset_chassis", res.getString("user_group_features_details_reset_chassis_intrusion")));
	//Featuregrouping - 3

	//Featuregrouping - 4
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_network"), "sys_dash_configure", res.getString("user_group_features_details_dash_configure")));
	//Featuregrouping - 4

	//Featuregrouping - 5
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_storage"), "sys_raid_controller", res.getString("user_group_features_details_manage_raid_controller")));
	//Featuregrouping - 5
	
	//Featuregrouping - 6
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_software"),"sys_proc_end", res.getString("user_group_features_details_end_processes")));
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_software"), "sys_serv_start_stop", res.getString("user_group_features_details_start_stop_services")));
	this.features.add(new Feature(res.getString("user_group_features_system_details_heading"), res.getString("user_group_features_details_software"),"sys_dyn_monitoring", res.getString("user_group_features_details_dynamic_monitoring")));
	//Featuregrouping - 6
		
	//Featuregrouping -7
	this.features.add(new Feature(res.getString("user_group_features_heading_alert_matrix"), "", "sys_alt_modify", res.getString("user_group_features_details_modify_alert_matrix")));
	//Featuregrouping -7

	//Featuregrouping - 8
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "", "rem_power_ctrl", res.getString("user_group_features_details_power_shutdown_restart")));
	// Alert-matrix, remote-management and menu entries pass "" as the subheading instead of a
	// bundle lookup.
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "","rem_wol", res.getString("user_group_features_details_remote_wake_on_lan")));
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "","rem_remote_console", res.getString("user_group_features_details_remote_console")));
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "","rem_ipmi", res.getString("user_group_features_details_ipmi_mgmt")));
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "","rem_amt", res.getString("user_group_features_details_amt_mgmt")));
	this.features.add(new Feature(res.getString("user_group_features_heading_remote_management"), "","rem_dash", res.getString("user_group_features_details_dash_mgmt")));
	//Featuregrouping - 8
	
	//Featuregrouping - 9
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_reports", res.getString("user_group_features_details_menu_reports")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_lic_mgmt", res.getString("user_group_features_details_menu_license_mgmt")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_administration", res.getString("user_group_features_details_menu_version")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_event_log", res.getString("user_group_features_details_menu_event_log")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_central_alt", res.getString("user_group_features_details_menu_central_alert_matrix")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_managed_systems", res.getString("user_group_features_details_menu_add_managed_systems")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_site_registration", res.getString("user_group_features_details_menu_site_registration")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_user_control", res.getString("user_group_features_details_menu_user_group_control")));
	this.features.add(new Feature(res.getString("user_group_features_heading_menu_options"), "","menu_datacenter_mgmt", res.getString("user_group_features_details_menu_datacenter_mgmt")));
	//Featuregrouping - 9
	}
	
	/**
	 * The first call pays the cost of reading all the resource strings; later calls return the
	 * cached object.
	 */
	public static Features getInstance()
	{
		if(instance == null)
		{
			instance = new Features();
		}
		
		return instance;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes a caller makes are seen by every later
	 * caller, including the admin permission sync in UserControlDAO.
	 */
	public ArrayList<Feature> getFeatures()
	{
		return features;
	}

}
