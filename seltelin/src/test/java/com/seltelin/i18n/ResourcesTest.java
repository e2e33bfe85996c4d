/*
 * Sets the English locale, then forces class initialisation of DashConstants and
 * BIOSManagementKeys, whose static fields take their texts from the message bundle; two of those
 * fields are compared with the English texts.
 */
package com.seltelin.i18n;

import static org.junit.Assert.assertEquals;

import com.seltelin.bios.BIOSManagementKeys;
import com.seltelin.dash.DashConstants;

import java.util.Locale;

import org.junit.Test;

/**
 * The message bundle holds every key that the static initialisers read.
 */
public class ResourcesTest {

	@Test
	public void staticInitialisersFindTheirKeys() throws Exception {
		// The locale is set first because a class's static initialiser runs only once, when the
		// class is first initialised.
		LocaleKeys.getInstance().setCurrentLocale(Locale.ENGLISH);
		Class.forName(DashConstants.class.getName());
		Class.forName(BIOSManagementKeys.class.getName());
		assertEquals("Power On", DashConstants.btn_poweron);
		assertEquals("BIOS Management", BIOSManagementKeys.ADMIN_HEADER_BTN_BIOS_MANAGEMENT);
	}
}
