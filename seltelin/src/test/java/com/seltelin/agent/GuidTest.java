package com.seltelin.agent;

import static org.junit.Assert.*;

import org.junit.Test;

/** GUID strings as the monitor keys systems by them: byte 0 the mode flags, byte 1 the system type. */
public class GuidTest {

	@Test
	public void readsTypeAndModeFlagsFromTheHexGuid() {
		// Byte 0 is 0x0C here and both mode flags read as set; 0x04 on its own gives restricted
		// mode but not green licence mode.
		String guid = "0C0200000FFF0000000000AABBCCDDEE";
		assertEquals(Guid.DESKTOP, Guid.getSystemType(guid));
		assertTrue(Guid.isRestrictedMode(guid));
		assertTrue(Guid.isGreenLicenseMode(guid));
		String appliance = "0004000000FF0000000000AABBCCDDEE";
		assertEquals(Guid.APPLIANCE, Guid.getSystemType(appliance));
		assertFalse(Guid.isRestrictedMode(appliance));
		assertFalse(Guid.isGreenLicenseMode(new byte[] { 0x04 }));
		assertTrue(Guid.isRestrictedMode(new byte[] { 0x04 }));
	}
}
