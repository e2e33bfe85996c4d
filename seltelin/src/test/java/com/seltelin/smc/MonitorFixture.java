package com.seltelin.smc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.rmi.Naming;
import java.util.Properties;
import java.util.concurrent.Callable;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.ipmi.Bmc;

import stubs.agent.StandInAgent;

/**
 * One Central Monitor per test JVM, started as AmcService.main does, in the monitor's working layout (the
 * surefire execution "monitor" runs in target/monitor, beside the web root's settings), on a fresh database, with
 * the stand-in agent on 127.0.0.1 (it refuses the licence) and a managed machine's agent on 127.0.0.5.
 */
final class MonitorFixture {
	static final String AGENT_IP = "127.0.0.65";

	static AmcService monitor;
	static SmcServiceInterface service;
	static StandInAgent localAgent;
	static StandInAgent agent;

	private MonitorFixture() {
	}

	static synchronized void start() throws Exception {
		// Synchronized and idempotent, so every test class in the JVM shares one monitor.
		if (monitor != null) return;
		// Deleted in the working directory, so the monitor starts on a fresh database and without
		// old alert settings.
		for (String f : new String[] { "syamdb.mv.db", "syamdb.trace.db", "alerts.properties" }) new File(f).delete();
		// Both agents listen before the monitor is built, so it finds them when it starts.
		localAgent = new StandInAgent("127.0.0.1", profile("0004000000FF00000000020000AA0001")).start();
		agent = new StandInAgent(AGENT_IP, profile("0004000000FF00000000020000AA0065")).start();
		// Set before AmcService is constructed, which reads the mode.
		System.setProperty("syam.mode", "smc");
		monitor = new AmcService();
		// The lookup right after construction depends on the constructor having bound SmcService
		// on registry port 1099.
		service = (SmcServiceInterface) Naming.lookup("//:1099/SmcService");
	}

	static Properties profile(String guid) throws Exception {
		Properties p = StandInAgent.profile();
		p.setProperty("guid", guid);
		return p;
	}

	/** The mail settings of alerts.properties for the SMTP server of {@link #smtp()}. */
	static final String MAIL = "email.server=127.0.0.1\nemail.user=syam\nemail.pass=secret\nemail.from=syam@localhost\nemail1=ops@localhost\n";

	/** Hands the monitor its alert settings over RMI, as the console does, from the text of an alerts.properties. */
	static void alerts(String text) throws Exception {
		File alerts = File.createTempFile("alerts", ".properties");
		FileWriter w = new FileWriter(alerts);
		w.write(text);
		w.close();
		service.setAlertMatrix(new SmcAlertMatrix(alerts.getPath()));
	}

	/** A running SMTP server on 127.0.0.1:25 with the account of {@link #MAIL}. */
	static GreenMail smtp() {
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		smtp.setUser("syam@localhost", "syam", "secret");
		smtp.start();
		return smtp;
	}

	/** Waits up to 10 s for done, failing with what. */
	static void await(String what, Callable<Boolean> done) throws Exception {
		// Calls done every 100 ms and fails once 10 s have passed with done still false.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(100))
			assertTrue(what, System.currentTimeMillis() < end);
	}

	/** A managed system as a licensed run leaves it: in the database and in the monitor's cache, not yet seen. */
	static ManagedSystem addSystem(String guid, String ip, String name) throws Exception {
		ManagedSystem ms = new ManagedSystem(4);
		ms.setGuid(guid);
		ms.setIpAddress(ip);
		ms.setSystemName(name);
		ms.setSystemOs("Linux");
		ms.setLocation("Lab");
		ms.setFunction("Web");
		ms.setWOLIpAddress("");
		ms.setWOLMacAddress("");
		ms.setBmc(new Bmc(1, 2, 3, 4, 1, 0, 1, 5, "admin", "secret", "127.0.0.9"));
		ManagedSystemsManager.getInstance().addManagedSytem(ms);
		ManagedSystemsManager.getInstance().updateBMC(ms);
		// Read back from the manager, so the cache holds the stored record with its BMC.
		ms = ManagedSystemsManager.getInstance().getManagedSystem(guid);
		// Put straight into the cache; the monitor has not polled the system yet.
		monitor.getManagedSystems().put(guid, ms);
		return ms;
	}
}
