package com.seltelin.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltelin.dash.exception.DashInitializationException;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** DASH sessions through DashInterface and DashJni against the syamdash device (127.0.0.1:623, admin/admin). */
public class DashSessionTest {

	private static DashConnectionInfo info(String ip, String pass, String port) {
		return new DashConnectionInfo(ip, "admin", pass, port, "0", -1);
	}

	@Test
	public void wrongAddressPortOrPasswordDoesNotConnect() {
		for (DashConnectionInfo bad : new DashConnectionInfo[] { info("127.0.0.2", "admin", "623"),
				info("127.0.0.1", "admin", "664"), info("127.0.0.1", "wrong", "623") }) {
			try {
				new DashInterface(bad);
				fail("connected with " + bad.getIpaddress() + ":" + bad.getPort() + " " + bad.getAuthpass());
			} catch (DashInitializationException e) {
				assertEquals(-1, bad.getHandle().intValue());
			}
		}
	}

	@Test
	public void powerBootOrderAndRedirectionOfOneSession() throws Exception {
		DashConnectionInfo info = info("127.0.0.1", "admin", "623");
		DashInterface dash = new DashInterface(info);
		int handle = info.getHandle();
		assertTrue(handle >= 0);
		DashJni jni = new DashJni();
		assertTrue(jni.isConnected(handle));

		dash.poweroff();
		assertEquals(DashConstants.PwrState_Off_Hard, dash.getSystemState());
		assertEquals(DashConstants.GENERAL_STATE_OFF, dash.getGeneralState(dash.getSystemState()));
		dash.poweron();
		assertEquals(DashConstants.PwrState_On, dash.getSystemState());
		assertEquals(DashConstants.GENERAL_STATE_ON, dash.getGeneralState(dash.getSystemState()));
		dash.powerreset();
		assertEquals(DashConstants.PwrState_On, dash.getSystemState());

		// another request's interface reaches the same session by its handle
		DashInterface other = new DashInterface(info("127.0.0.1", "admin", "623"));
		other.setActiveConnection(handle);
		BootOrder order = other.getBootOrder();
		List<String> reversed = new ArrayList<String>(order.getOriginalBootOrder());
		assertEquals(5, reversed.size());
		Collections.reverse(reversed);
		order.setNewBootOrder(reversed.toArray(new String[5]));
		assertTrue(order.bootOrderChanged());
		other.setBootOrder(order);
		assertEquals(reversed, dash.getBootOrder().getOriginalBootOrder());

		int port = dash.startTextRedirect("127.0.0.1", false);
		assertTrue(port > 0);
		new Socket("127.0.0.1", port).close();
		dash.stopTextRedirect();

		File image = File.createTempFile("usb", ".img");
		image.deleteOnExit();
		assertEquals(0, jni.UsbRedirectStart(handle, image.getPath()));
		assertEquals(0, jni.UsbRedirectClose(handle));

		dash.close();
		assertFalse(jni.isConnected(handle));
	}
}
