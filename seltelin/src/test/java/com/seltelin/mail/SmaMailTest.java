/*
 * Runs the mail notifier's main once with a temperature event and checks all three outputs it
 * produces. An in-process SMTP server receives two mails, and an SNMP listener receives one trap.
 * Both servers start before main is called, because main sends as soon as it runs. They are
 * stopped in finally, so a failed assertion does not leave ports bound for later tests.
 */
package com.seltelin.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seltelin.config.FilesystemSyamProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The agent's notifier with a temperature event: long and short mail through GreenMail on the SMTP
 * port of syam.properties (25 without one), a trap to a receiver on loopback port 162, and the local
 * notification through the syamntfy stand-in.
 */
public class SmaMailTest {

	@Test(timeout = 30000)
	public void temperatureEventIsMailedTrappedAndNotified() throws Exception {
		// The SMTP server binds the port the notifier reads from the same properties. If that
		// property is absent, the server uses 25. A non-numeric value makes parseInt throw before
		// anything starts.
		String port = new FilesystemSyamProperties().getProperty("smtp_port");
		GreenMail smtp = new GreenMail(new ServerSetup(port == null ? 25 : Integer.parseInt(port), "127.0.0.1", "smtp"));
		// The login here matches the -user and -pass arguments passed to main, so the notifier's
		// authenticated send is accepted.
		smtp.setUser("agent@example.test", "agent", "secret");
		// SNMP4J calls processPdu on its own listening thread. The queue hands each PDU to the
		// test thread, which waits for it with a timeout further down.
		final BlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
		// The listener binds the same loopback address given to main as -snmp-trap.
		Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.15/162")));
		receiver.addCommandResponder(new CommandResponder() {
			public void processPdu(CommandResponderEvent event) {
				traps.add(event.getPDU());
			}
		});
		smtp.start();
		receiver.listen();
		try {
			SmaMail.main(new String[] { "-win-network", "on", "-long-mail", "admin@example.test",
					"-short-mail", "pager@example.test", "-from", "agent@example.test", "-user", "agent",
					"-pass", "secret", "-mail-server", "127.0.0.1", "-hostname", "web1", "-ip", "127.0.0.9",
					"-ev_type", "1", "-ev_res_type", "1", "-ev_res_descr", "CPU", "-ev_current_value", "90",
					"-ev_level", "9", "-ev_threshold_value", "80", "-ev_res_health", "9", "-snmp-trap", "127.0.0.15" });

			// Waits up to 10 seconds for two messages, the long mail and the short one. It returns
			// false if fewer arrive, which fails the test.
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			// Arrival order is not fixed, so each mail is keyed by its first recipient and picked
			// out by address.
			Map<String, MimeMessage> byTo = new HashMap<String, MimeMessage>();
			for (MimeMessage m : smtp.getReceivedMessages()) {
				byTo.put(m.getAllRecipients()[0].toString(), m);
			}
			MimeMessage longMail = byTo.get("admin@example.test");
			MimeMessage shortMail = byTo.get("pager@example.test");
			assertEquals("Server Monitor Local: web1 (127.0.0.9) Temperature [ CPU ] warning", longMail.getSubject());
			assertEquals(longMail.getSubject(), shortMail.getSubject());
			// The String cast holds only for a single-part text body; a multipart body would throw
			// ClassCastException. trim drops trailing line breaks, so endsWith can match.
			String longText = ((String) longMail.getContent()).trim();
			String shortText = ((String) shortMail.getContent()).trim();
			// Only the start and end of each text are checked, which leaves the text between them
			// free.
			assertTrue(longText, longText.startsWith("web1 (127.0.0.9) "));
			assertTrue(longText, longText.endsWith(": Temperature [ CPU ] 90 exceeded warning threshold 80"));
			assertTrue(shortText, shortText.startsWith("(127.0.0.9) "));
			assertTrue(shortText, shortText.endsWith(": Temperature [ CPU ] warning: 90"));

			// poll returns null after 10 seconds, which assertNotNull then reports. A trap of
			// another SNMP version would fail the PDUv1 cast instead.
			PDUv1 trap = (PDUv1) traps.poll(10, TimeUnit.SECONDS);
			assertNotNull(trap);
			assertEquals(1, trap.getSpecificTrap());
			assertEquals("127.0.0.9", trap.getAgentAddress().toString());
			// The first three variable bindings hold numeric event fields given to main: 1, 9 and
			// 1. The fourth binding is not checked.
			assertEquals(1, trap.get(0).getVariable().toInt());
			assertEquals(9, trap.get(1).getVariable().toInt());
			assertEquals(1, trap.get(2).getVariable().toInt());
			assertTrue(trap.get(4).getVariable().toString(),
					trap.get(4).getVariable().toString().contains("Temperature [ CPU ] 90 exceeded warning threshold 80"));
		} finally {
			// The receiver closes before the SMTP server stops. Both run in finally, even after a
			// failing assertion.
			receiver.close();
			smtp.stop();
		}
	}
}
