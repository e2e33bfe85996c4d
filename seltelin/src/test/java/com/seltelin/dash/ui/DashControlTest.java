/*
 * Drives a whole DASH session for one managed system through the console's /Dash form and checks
 * each answer page. Setup seeds a fresh database with one DASH-capable system, points the
 * syamdash.address property at that system's IP and starts the console. The helpers post form
 * fields, pull the result message and status spans out of the HTML, and read operator events from
 * the database. The single test runs in order through connect, power, boot order, serial console,
 * USB redirection and disconnect, each step relying on the session state the steps before it left.
 */
package com.seltelin.dash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.servlet.ConsoleServer;
import com.seltelin.smc.ManagedSystem;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DASH power control of one managed system through DashWebController in Jetty, the device being syamdash. */
public class DashControlTest {
	/**
	 * One system under test; its GUID is matched in the event query and its IP in the event texts.
	 */
	static final String IP = "127.0.0.41", GUID = "0001000000FF00000000020000DA0041";
	static ConsoleServer console;
	static ManagedSystemsManager msm = ManagedSystemsManager.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		// The system is stored and the property set before the console starts, so both are in
		// place by its first request.
		TestDatabase.fresh();
		ManagedSystem ms = TestDatabase.system(GUID, "dash-41", IP);
		ms.setSupportsDash(true);
		msm.addManagedSytem(ms);
		// the DASH device answers on the system's own address
		System.setProperty("syamdash.address", IP);
		console = ConsoleServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Cleared so the address does not leak into later tests in the same JVM.
		System.clearProperty("syamdash.address");
		console.stop();
	}

	private static String dash(String... fields) throws Exception {
		// Fields are name/value pairs; a failed action still answers 200 and carries its error in
		// the page.
		ConsoleServer.Reply r = console.post("/Dash", fields);
		assertEquals(200, r.code);
		return r.body;
	}

	private static String result(String page) {
		// For <p id="dashresult" class="ok">Connected.</p> this yields "ok: Connected.", so the
		// class word tells success from error.
		Matcher m = Pattern.compile("<p id=\"dashresult\" class=\"(\\w+)\">([^<]*)</p>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1) + ": " + m.group(2);
	}

	private static String span(String page, String id) {
		Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static List<String> operatorEvents() throws Exception {
		// Operator events of category 8 for this system in insertion order, each row mapped to its
		// description text.
		List<?> rows = new SQLRunner().executeQuery("SELECT EventDescription FROM EventRecords WHERE EventCategory = 8"
				+ " AND ManagedSystem_ID = '" + GUID + "' ORDER BY EventRecord_ID", rs -> rs.getString(1));
		List<String> events = new ArrayList<String>();
		for (Object o : rows) {
			events.add((String) o);
		}
		return events;
	}

	@Test
	public void connectPowerBootOrderConsoleUsbAndDisconnect() throws Exception {
		// Selects the system; the later posts carry no guid and act on the one chosen here.
		String page = dash("guid", GUID, "ipaddress", IP, "localipaddress", "127.0.0.1", "supportsRealDash", "true");
		assertEquals("Not connected", span(page, "status"));

		page = dash("dashtab", "0", "action", "Connect");
		assertEquals("error: The connection values are not set.", result(page));

		// Saving accepts any password; only the connect step tries it.
		page = dash("dashtab", "0", "action", "Set Values", "ipaddress", IP, "port", "623", "scheme", "0",
				"username", "admin", "authpass", "wrong");
		assertEquals("ok: The connection values were saved.", result(page));
		page = dash("dashtab", "0", "action", "Connect");
		assertEquals("error: Could not initialize the DASH connection.", result(page));
		assertEquals("Not connected", span(page, "status"));

		dash("dashtab", "0", "action", "Set Values", "ipaddress", IP, "port", "623", "scheme", "0",
				"username", "admin", "authpass", "admin");
		// The saved values reach the shared manager.
		assertEquals("admin", msm.GetDashInfo(GUID).getAuthpass());
		page = dash("dashtab", "0", "action", "Connect");
		assertEquals("ok: Connected.", result(page));
		assertEquals("Connected", span(page, "status"));
		// A non-negative handle marks an open session; after disconnect it goes back to -1.
		assertTrue(msm.getDashConnectionHandle(GUID) >= 0);

		page = dash("dashtab", "1", "action", "Power Off");
		assertEquals("ok: Operation successful: system powered off", result(page));
		assertEquals("Off - Hard", span(page, "state"));
		assertEquals("Off", span(page, "generalstate"));

		page = dash("dashtab", "1", "action", "Send Command", "powerctrl", "poweron");
		assertEquals("ok: Operation successful: system powered on", result(page));
		assertEquals("On", span(page, "state"));

		page = dash("dashtab", "1", "action", "Send Command", "powerctrl", "powerreset");
		assertEquals("ok: Operation successful: system reset", result(page));
		// Power off, on and reset each log one operator event naming the IP.
		List<String> events = operatorEvents();
		assertEquals(events.toString(), 3, events.size());
		for (String e : events) {
			assertTrue(e, e.contains(IP));
		}

		// The page lists the boot order as five comma-separated entries; reversing them gives a
		// new order whose echo proves the update.
		List<String> order = new ArrayList<String>(Arrays.asList(span(page, "bootorder").split(",")));
		assertEquals(5, order.size());
		Collections.reverse(order);
		String reversed = String.join(",", order);
		page = dash("dashtab", "1", "action", "Send Command", "bootorderupdated", "true", "newbootorder", reversed);
		// This success message has an empty detail after the colon.
		assertEquals("ok: Operation successful: ", result(page));
		assertEquals(reversed, span(page, "bootorder"));

		page = dash("dashtab", "1", "action", "Send Command", "sol", "launch");
		Matcher sol = Pattern.compile("<p id=\"solport\">Console: 127.0.0.1:(\\d+)</p>").matcher(page);
		assertTrue(page, sol.find());
		// Connecting to the announced port checks that a console listener is up before it is
		// disconnected.
		new Socket("127.0.0.1", Integer.parseInt(sol.group(1))).close();
		page = dash("dashtab", "1", "action", "Disconnect Console");
		assertEquals("ok: Operation successful: Serial over LAN disconnected", result(page));

		// Only the path is sent; the empty temp file is removed at JVM exit.
		File image = File.createTempFile("usb", ".img");
		image.deleteOnExit();
		page = dash("dashtab", "2", "action", "Send Command", "enableusb", "on", "usbimage", image.getPath());
		assertEquals("ok: Operation successful: USB redirection started", result(page));
		assertTrue(page.contains("value=\"" + image.getPath() + "\""));
		page = dash("dashtab", "2", "action", "Close USB Redirection");
		assertEquals("ok: Operation successful: USB redirection disconnected", result(page));

		page = dash("dashtab", "0", "action", "Disconnect");
		assertEquals("ok: Operation successful: session disconnected", result(page));
		assertEquals("Not connected", span(page, "status"));
		assertEquals(-1, msm.getDashConnectionHandle(GUID));
		// Disconnecting drops the session but keeps the stored connection values.
		assertNotNull(msm.GetDashInfo(GUID));

		// a command that fails on the closed session is reported, not shown as done
		page = dash("dashtab", "1", "action", "Send Command", "powerctrl", "poweron");
		assertEquals("error: Could not power on the system.", result(page));
		page = dash("dashtab", "1", "action", "Send Command", "enableusb", "on", "usbimage", image.getPath());
		assertEquals("error: Could not send the command.", result(page));
	}
}
