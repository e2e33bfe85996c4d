/*
 * Tests the site's link to a Site Manager. The SiteManager from the stubs package serves HTTPS on
 * a random loopback address with a key store made for that address, and the site's clients trust
 * it through the javax.net.ssl properties. Before each test the database is emptied and two
 * managed systems are inserted. The tests then drive registration, the heartbeat and the job queue
 * through the site's own singletons. sent and sm.await read the requests the SiteManager received,
 * and waitFor polls the database until background threads catch up. After each test the
 * SiteManager, the job queue and the heartbeat are stopped.
 */
package com.seltelin.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceLocator;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.heartbeat.Heartbeat;
import com.seltelin.webservice.heartbeat.HeartbeatController;
import com.seltelin.webservice.service.EventNotificationServiceClient;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;
import com.seltelin.webservice.service.PowerEventsServiceClient;
import com.seltelin.webservice.service.RegisterSyamServiceClient;
import com.seltelin.webservice.si.SiteRegistrationManager;
import com.seltelin.webservice.sitejobqueue.SiteJobController;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sitemanager.SiteManager;

/**
 * The site's link to a Site Manager, through the site's own managers, service clients and threads, against the
 * stand-in Site Manager on loopback (HTTPS, trusted through javax.net.ssl.trustStore) and the test database.
 */
public class SiteManagerLinkTest {
	private static final String SM_IP = "127.0.0." + (2 + new java.util.Random().nextInt(240));
	private static final String MS_A = "0123456789ABCDEF0123456789ABCDEF";
	private static final String MS_B = "00FF00FF00FF00FF00FF00FF00FF00FF";
	/**
	 * Equal to MS_A except for the first four characters, so it keeps the last 12 characters given
	 * as the MAC part.
	 */
	private static final String REIMAGED_A = "FFFF" + MS_A.substring(4);
	/**
	 * Upper bound in milliseconds for waitFor and sm.await.
	 */
	private static final long TIMEOUT = 20000;
	/**
	 * One key directory under target for each address.
	 */
	private static File keys = new File("target/sitemanager-" + SM_IP);
	private static int port;
	private SiteManager sm;
	private ServiceLocator locator = new ServiceManager().getLocator();

	@BeforeClass
	public static void trustSiteManager() throws Exception {
		SiteManager.makeKeyStore(keys, SM_IP);
		// The key store must exist before these properties point at it.
		System.setProperty("javax.net.ssl.trustStore", new File(keys, SiteManager.TRUST_STORE).getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", SiteManager.STORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// The port comes from the site's configuration.
		port = Integer.parseInt(new FilesystemSyamProperties().getProperty("sitemanager_port"));
	}

	@Before
	public void freshSiteAndSiteManager() throws Exception {
		TestDatabase.fresh();
		for (String ms : new String[] { MS_A, MS_B }) {
			// Each system is named "pc-" plus the first four characters of its id; neither starts
			// out accepted.
			TestDatabase.execute("INSERT INTO MANAGEDSYSTEMS(MANAGEDSYSTEM_ID, NAME, IPADDRESS) VALUES('" + ms + "', 'pc-" + ms.substring(0, 4) + "', '127.0.0.1')");
		}
		sm = new SiteManager(SM_IP, port, keys);
		sm.start();
	}

	@After
	public void stopAll() {
		sm.stop();
		// Removes a file left in the working directory.
		new File("debug.txt").delete();
		stopThreads(true);
	}

	/** Stops the job queue thread, and the heartbeat thread if asked, now rather than after their sleep. */
	private static void stopThreads(boolean heartbeat) {
		if (heartbeat) {
			HeartbeatController.getInstance().stop();
		}
		SiteJobController.getInstance().stop();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				// && binds tighter than ||, so the heartbeat flag only governs the Heartbeat
				// frames; a thread is interrupted once for each matching frame, which cuts its
				// sleep short.
				if (e.getClassName().endsWith(".SiteJob") || heartbeat && e.getClassName().equals(Heartbeat.class.getName())) {
					t.interrupt();
				}
			}
		}
	}

	private static SiteInfoBO site(String id, String name) {
		SiteInfoBO site = new SiteInfoBO();
		site.setSiteId(id);
		site.setSitePassword("secret");
		// Points the site's service clients at this test's SiteManager address.
		site.setSiteManagerIp(SM_IP);
		site.setSyamSiteName(name);
		site.setSyamLocation("Rivertown");
		// Both support dates are at epoch time 0.
		site.setSupportActivationDate(new Date(0));
		site.setSupportExpirationDate(new Date(0));
		site.setMaxServersCapacity((short) 10);
		site.setMaxDesktopsCapacity((short) 100);
		return site;
	}

	private String siteStatus() throws Exception {
		// Status of the one SITEINFO row; the tests read null as no row.
		return TestDatabase.query("SELECT STATUS FROM SITEINFO");
	}

	private static void waitFor(String what, String expected, Check check) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!expected.equals(check.value())) {
			if (System.currentTimeMillis() > end) {
				// Calls the check again for the message, so the value shown may differ from the
				// last value polled.
				fail(what + ": expected " + expected + ", is " + check.value());
			}
			Thread.sleep(100);
		}
	}

	private static String text(String key) {
		// Event descriptions are stored as this bundle's text, so they are compared against it.
		return ResourceBundle.getBundle("com/syam/i18n/Resources").getString(key);
	}

	private interface Check {
		String value() throws Exception;
	}

	private String sent(String operation) throws Exception {
		// Waits up to TIMEOUT; exactly one request of that operation must have arrived.
		List<String> l = sm.await(operation, 1, TIMEOUT);
		assertEquals(operation + " requests", 1, l.size());
		return l.get(0);
	}

	@Test
	public void registeredSiteIsApprovedThenUploadsSystemsAndQueuedJobs() throws Exception {
		assertEquals(ServiceConstants.MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED, SiteRegistrationManager.getInstance().registerSite(site("SITE1", "Lakeside Lodge")));
		assertTrue(sent("Register").contains("<syamSiteName>Lakeside Lodge</syamSiteName>"));
		// the heartbeat the registration started gets the approval, which queues and runs the initial upload
		assertEquals(2, sm.await("UploadSystems", 2, TIMEOUT).size());
		// Status 2 marks the site as approved.
		waitFor("site status", "2", this::siteStatus);
		waitFor("accepted systems", "2", () -> TestDatabase.query("SELECT COUNT(*) FROM MANAGEDSYSTEMS WHERE ACCEPTED"));
		assertTrue(String.valueOf(sm.received("UploadSystems")).contains("<ManagedSystem id=\"" + MS_B + "\">"));
		waitFor("upload success events", "1", () -> TestDatabase.query("SELECT COUNT(*) FROM SITEEVENTLOG WHERE EVENTDESCRIPTION = '" + text("site_event_log_initial_upload_success") + "'"));

		// The initial upload jobs (type 1) must be gone before the queue stops, so the jobs made
		// next are only queued until the queue starts again.
		waitFor("initial upload jobs", "0", () -> TestDatabase.query("SELECT COUNT(*) FROM PENDINGJOBS WHERE JOBTYPE = 1"));
		// Keeps the heartbeat running; only the job queue stops.
		stopThreads(false);
		TestDatabase.execute("INSERT INTO EVENTRECORDS(MANAGEDSYSTEM_ID, EVENTTS, EVENTDESCRIPTION) VALUES('" + MS_A + "', 5, 'Fan 2 failed')");
		TestDatabase.execute("INSERT INTO POWEREVENTRECORDS(MANAGEDSYSTEM_ID, EVENTTS, EVENTDELTA, EVENTTYPE) VALUES('" + MS_B + "', 1000, 60, 2)");
		((EventNotificationServiceClient) locator.lookupService("EventNotificationServiceClient")).persistEvent(Integer.valueOf(TestDatabase.query("SELECT MAX(EVENTRECORD_ID) FROM EVENTRECORDS")));
		((PowerEventsServiceClient) locator.lookupService("PowerEventsUploadServiceClient")).persistPowerEvents(0L, 2000L);
		// a new GUID with the MAC address part of system A is A reimaged; B is removed
		assertEquals(MS_A, ManagedSystemsManager.getInstance().checkMacUpdateGuid(REIMAGED_A, MS_A.substring(20)));
		ManagedSystemsManager.getInstance().removeManagedSystem(MS_B);
		((ManagedSystemsServiceClient) locator.lookupService("ManagedSystemsServiceClient")).persistResync();
		// Restarting the queue sends each queued job once, as the sent calls below check.
		SiteJobController.getInstance().start();
		assertTrue(sent("UploadEvents").contains("Fan 2 failed"));
		assertTrue(sent("UploadPowerEvents").contains("<managedSystemId>" + MS_B + "</managedSystemId>"));
		String reimage = sent("ReimageManagedSystem");
		assertTrue(reimage, reimage.contains(MS_A) && reimage.contains(REIMAGED_A));
		assertTrue(sent("RemoveManagedSystem").contains("<string>" + MS_B + "</string>"));
		sent("Resync");
		// Every job other than the initial upload leaves the table once its upload succeeded.
		waitFor("jobs left", "0", () -> TestDatabase.query("SELECT COUNT(*) FROM PENDINGJOBS WHERE JOBTYPE <> 1"));
		assertEquals("0", TestDatabase.query("SELECT COUNT(*) FROM MANAGEDSYSTEMS WHERE ACCEPTED AND MANAGEDSYSTEM_ID = '" + MS_B + "'"));

		SiteInfoBO registered = locator.getSiteInfoService().getSiteInfo();
		assertEquals(ServiceConstants.MAPPED_RESPONSE_REMOVAL_SUCCESSFUL, SiteRegistrationManager.getInstance().unregisterSite(registered));
		sent("RemoveSite");
		// Unregistering resets the status to 0.
		assertEquals("0", siteStatus());
		// a second site id in the same run, saved in place of the first as the monitor's registerSite does: its
		// registration goes on to the heartbeat that approves it
		stopThreads(true);
		locator.getSiteInfoService().deleteSiteInfo(registered);
		assertEquals(ServiceConstants.MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED, SiteRegistrationManager.getInstance().registerSite(site("SITE2", "Harbour View")));
		waitFor("second site status", "2", this::siteStatus);
	}

	@Test
	public void withoutSiteManagerHeartbeatMarksConnectionLostAndUploadsCannotConnect() throws Exception {
		((RegisterSyamServiceClient) locator.lookupService("RegisterSyamServiceClient")).saveSite(site("SITE1", "Lakeside Lodge").getSiteInfoDto());
		// Marked as approved directly, with no registration exchange.
		TestDatabase.execute("UPDATE SITEINFO SET STATUS = 2");
		// With the SiteManager down, every heartbeat fails to connect.
		sm.stop();
		Heartbeat heartbeat = new Heartbeat();
		Thread t = new Thread(heartbeat);
		// A daemon thread, so it cannot keep the test JVM alive.
		t.setDaemon(true);
		t.start();
		waitFor("connection lost events", "1", () -> TestDatabase.query("SELECT COUNT(*) FROM SITEEVENTLOG WHERE EVENTDESCRIPTION = '" + text("site_event_log_connection_lost") + "'"));
		heartbeat.setInstruction(HeartbeatController.STOPPING);
		// The interrupt ends the heartbeat's sleep, so it sees the stop instruction at once.
		t.interrupt();
		// Status 4 after the lost connection.
		assertEquals("4", siteStatus());
		// an upload that cannot connect answers "could not connect", so that the job queue keeps the job
		TestDatabase.execute("INSERT INTO EVENTRECORDS(MANAGEDSYSTEM_ID, EVENTTS, EVENTDESCRIPTION) VALUES('" + MS_A + "', 5, 'Fan 2 failed')");
		TestDatabase.execute("INSERT INTO POWEREVENTRECORDS(MANAGEDSYSTEM_ID, EVENTTS, EVENTDELTA, EVENTTYPE) VALUES('" + MS_A + "', 1000, 60, 2)");
		Integer one = Integer.valueOf(1);
		assertEquals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT, ((EventNotificationServiceClient) locator.lookupService("EventNotificationServiceClient")).callUploadEvent(one).getMessage());
		assertEquals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT, ((PowerEventsServiceClient) locator.lookupService("PowerEventsUploadServiceClient")).callUploadPowerEvents(Arrays.asList(one)).getMessage());
	}

	@Test
	public void refusedRegistrationGivesTheMappedCodeAndAnUnreachableSiteManagerARemoteException() throws Exception {
		RegisterSyamServiceClient client = (RegisterSyamServiceClient) locator.lookupService("RegisterSyamServiceClient");
		// A site with another id takes the name first; the client gets the SiteManager's own code
		// rather than the mapped one.
		assertEquals(ServiceConstants.RESPONSE_MESSAGE_ACKNOWLEDGED, client.register(site("OTHER", "Lakeside Lodge")).getMessage());
		assertEquals(ServiceConstants.MAPPED_RESPONSE_MSG_NAME_LOCATION_NOT_UNIQUE, SiteRegistrationManager.getInstance().registerSite(site("SITE1", "Lakeside Lodge")));
		// A refused registration saves no SITEINFO row.
		assertNull(siteStatus());
		sm.stop();
		try {
			// With the SiteManager stopped, the failure reaches the caller as a RemoteException.
			SiteRegistrationManager.getInstance().registerSite(site("SITE1", "Harbour View"));
			fail("no RemoteException");
		} catch (RemoteException expected) {
		}
		// The failed attempt saves no SITEINFO row either.
		assertNull(siteStatus());
	}
}
