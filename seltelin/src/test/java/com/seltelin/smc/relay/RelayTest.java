/*
 * Tests the remote-desktop relays, Relay_2 and Relay, which connect out to a relay port that the
 * SiteManager stub listens on and then on to a target. SiteManager.acceptRelay takes the relay's
 * connection, names the target host and port, and returns the viewer's socket. assertRelays then
 * expects "go" and an echo through the RemoteDesktopServer. The first test reaches Relay_2 through
 * the heartbeat over TLS; the others start the relays directly.
 */
package com.seltelin.smc.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.db.TestDatabase;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.heartbeat.Heartbeat;
import com.seltelin.webservice.heartbeat.HeartbeatController;
import com.seltelin.webservice.service.RegisterSyamServiceClient;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

import stubs.agent.StandInAgent;
import stubs.remotedesktop.RemoteDesktopServer;
import stubs.sitemanager.SiteManager;

/**
 * The remote-desktop relays (Relay_2 from the heartbeat, Relay from Relay_2.main) between a Site Manager's relay
 * port and a target on loopback: the stand-in Site Manager, the stand-in remote-desktop server and agent.
 */
public class RelayTest {
	/**
	 * Separate loopback addresses keep the Site Manager, the target and the agent from contending
	 * for one port.
	 */
	private static final String SM_IP = "127.0.0.81", TARGET_IP = "127.0.0.82", AGENT_IP = "127.0.0.83";
	/**
	 * Used both for acceptRelay and for each wait on a relay or on the agent.
	 */
	private static final int TIMEOUT = 20000;

	/** The viewer's end: the relay's "go", then bytes sent come back from the echoing target. */
	private static void assertRelays(Socket viewer) throws Exception {
		DataInputStream in = new DataInputStream(viewer.getInputStream());
		byte[] b = new byte[2];
		// readFully blocks until both bytes arrive, so a short read cannot pass for "go".
		in.readFully(b);
		assertEquals("go", new String(b, "US-ASCII"));
		byte[] frame = "RFB 003.008 frame".getBytes("US-ASCII");
		viewer.getOutputStream().write(frame);
		b = new byte[frame.length];
		// The target echoes, so the same bytes must come back whole through both legs of the
		// relay.
		in.readFully(b);
		assertArrayEquals(frame, b);
		viewer.close();
	}

	private static ServerSocket relayPort() throws Exception {
		// Port 0 picks a free port, with a backlog of 1, on the Site Manager's address.
		return new ServerSocket(0, 1, InetAddress.getByName(SM_IP));
	}

	/** Trusts what the trust store named by the system properties trusts at the time of each check. */
	private static final X509TrustManager CURRENT_TRUST_STORE = new X509TrustManager() {
		private X509TrustManager current() throws CertificateException {
			try {
				// Init with a null KeyStore loads the default trust store named by the
				// javax.net.ssl system properties; building a new factory on each check picks up
				// the store the test sets after this field exists.
				TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				f.init((KeyStore) null);
				return (X509TrustManager) f.getTrustManagers()[0];
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			current().checkServerTrusted(chain, authType);
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			current().checkClientTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			// No issuers are offered.
			return new X509Certificate[0];
		}
	};

	@Test(timeout = 60000)
	public void heartbeatAnswerFiveOpensARelayToTheTarget() throws Exception {
		File keys = new File("target/sitemanager-" + SM_IP);
		// The trust store built for the Site Manager's address is the one the system properties
		// name next, so the HTTPS calls to it pass the certificate check.
		SiteManager.makeKeyStore(keys, SM_IP);
		System.setProperty("javax.net.ssl.trustStore", new File(keys, SiteManager.TRUST_STORE).getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", SiteManager.STORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { CURRENT_TRUST_STORE }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		TestDatabase.fresh();
		// The Site Manager listens on the port from sitemanager_port, which is where the heartbeat
		// and the registration client reach it.
		SiteManager sm = new SiteManager(SM_IP, Integer.parseInt(new FilesystemSyamProperties().getProperty("sitemanager_port")), keys);
		sm.setAutoApprove(false);
		sm.start();
		RemoteDesktopServer target = new RemoteDesktopServer(TARGET_IP, 0).start();
		Heartbeat heartbeat = new Heartbeat();
		Thread t = new Thread(heartbeat);
		try {
			SiteInfoBO site = new SiteInfoBO();
			site.setSiteId("SITE1");
			site.setSitePassword("secret");
			site.setSiteManagerIp(SM_IP);
			site.setSyamSiteName("Lakeside Lodge");
			site.setSyamLocation("Rivertown");
			site.setSupportActivationDate(new Date(0));
			site.setSupportExpirationDate(new Date(0));
			RegisterSyamServiceClient client = (RegisterSyamServiceClient) new ServiceManager().getLocator().lookupService("RegisterSyamServiceClient");
			client.register(site);
			client.saveSite(site.getSiteInfoDto());
			TestDatabase.execute("UPDATE SITEINFO SET STATUS = 2");
			// The request is made before the heartbeat thread starts, so the heartbeat's answer
			// carries it and Relay_2 connects to the returned port.
			ServerSocket relayPort = sm.requestRemoteDesktop("SITE1", "0123456789ABCDEF0123456789ABCDEF");
			// A daemon thread cannot hold the JVM open if the stop instruction and the interrupt
			// fail to end it.
			t.setDaemon(true);
			t.start();
			assertRelays(SiteManager.acceptRelay(relayPort, TARGET_IP, target.getPort(), TIMEOUT));
		} finally {
			heartbeat.setInstruction(HeartbeatController.STOPPING);
			t.interrupt();
			target.close();
			sm.stop();
			// Also removes debug.txt from the working directory once the test ends.
			new File("debug.txt").delete();
		}
	}

	@Test(timeout = 30000)
	public void relay2MainRelaysThroughRelay() throws Exception {
		RemoteDesktopServer target = new RemoteDesktopServer(TARGET_IP, 0).start();
		ServerSocket relayPort = relayPort();
		// acceptRelay runs on this same thread after main, so main must return while its relay
		// keeps running; otherwise the test waits until its timeout.
		Relay_2.main(new String[] { SM_IP, String.valueOf(relayPort.getLocalPort()) });
		assertRelays(SiteManager.acceptRelay(relayPort, TARGET_IP, target.getPort(), TIMEOUT));
		target.close();
	}

	@Test(timeout = 30000)
	public void refusedTargetEndsEitherRelay() throws Exception {
		// Binding and then closing a socket yields a port on TARGET_IP with nothing listening, so
		// connecting to it is refused.
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName(TARGET_IP));
		gone.close();
		for (int k = 0; k < 2; k++) {
			ServerSocket relayPort = relayPort();
			// The first pass checks Relay_2 and the second Relay; each must end within TIMEOUT
			// once the target refuses.
			Thread t = new Thread(k == 0 ? new Relay_2(SM_IP, relayPort.getLocalPort()) : new Relay(SM_IP, relayPort.getLocalPort()));
			t.start();
			Socket viewer = SiteManager.acceptRelay(relayPort, TARGET_IP, gone.getLocalPort(), TIMEOUT);
			t.join(TIMEOUT);
			assertFalse("relay " + k + " still running", t.isAlive());
			viewer.close();
		}
	}

	@Test(timeout = 30000)
	public void vncPortStartsTheStoppedWinvncServiceOfTheAgent() throws Exception {
		Properties p = StandInAgent.profile();
		StandInAgent agent = new StandInAgent(AGENT_IP, p).start();
		try {
			ServerSocket relayPort = relayPort();
			Thread t = new Thread(new Relay_2(SM_IP, relayPort.getLocalPort()));
			t.setDaemon(true);
			t.start();
			// The viewer is closed at once, because only the command sent to the agent for port
			// 5900 is checked; the loop below polls for it every 50 ms until TIMEOUT.
			SiteManager.acceptRelay(relayPort, AGENT_IP, 5900, TIMEOUT).close();
			long end = System.currentTimeMillis() + TIMEOUT;
			while (!agent.seen().contains("service winvnc start") && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			assertTrue(agent.seen().toString(), agent.seen().contains("service winvnc start"));
		} finally {
			agent.close();
		}
	}
}
