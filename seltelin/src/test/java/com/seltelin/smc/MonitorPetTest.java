/*
 * Tests the monitor's PET trap listener, the test alerts sent over RMI and the SNMPTrapTest tool.
 * Before any test, the class starts the shared monitor and a GreenMail server, and it sets alerts
 * that mail category 1 to the first address, add a pager and name SNMP_HOST as the trap host.
 * Traps built with SNMP4J go to the port named by the snmp.trap.port system property. A raw
 * DatagramSocket catches outgoing traps, and receive decodes them by hand. Mailboxes are purged
 * before each test, so mail counts cover that test only.
 */
package com.seltelin.smc;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.seltelin.db.TestDatabase;
import com.seltelin.snmp.SyamSnmpTrap;
import com.seltelin.test.SNMPTrapTest;

/**
 * The PET listener of the running monitor (traps on the port of snmp.trap.port), the test alerts over RMI and the
 * SNMPTrapTest tool. PET mails go to the first e-mail address only (category 1: mail1).
 */
public class MonitorPetTest {
	/**
	 * Listed in snmp.hosts, so the monitor sends its traps to this address, where the tests bind
	 * their receiving sockets.
	 */
	static final String SNMP_HOST = "127.0.0.70";
	/**
	 * The specific trap number whose mail text the first test expects to begin "Temperature
	 * Critical Over Max Threshold".
	 */
	static final int TEMP_CRITICAL = 0x10108;
	/**
	 * One server for the whole class: started in start and stopped in stop.
	 */
	static GreenMail smtp;

	@BeforeClass
	public static void start() throws Exception {
		MonitorFixture.start();
		smtp = MonitorFixture.smtp();
		MonitorFixture.alerts(MonitorFixture.MAIL + "pager1=pager@localhost\nsnmp.hosts=" + SNMP_HOST + "\ncategory.1=true,false,false,false,false\n");
	}

	@AfterClass
	public static void stop() {
		smtp.stop();
	}

	/**
	 * waitForIncomingEmail counts what has arrived since the last purge, so without this, mail
	 * from earlier tests would meet its counts early.
	 */
	@Before
	public void noMail() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
	}

	/** A v1 trap with one variable. */
	static PDUv1 trap(String enterprise, int specific, String agent, String oid, String value) {
		PDUv1 pdu = new PDUv1();
		pdu.setType(PDU.V1TRAP);
		pdu.setEnterprise(new OID(enterprise));
		pdu.setAgentAddress(new IpAddress(agent));
		// The generic trap is set to enterprise-specific, so the receiver reads the specific
		// number.
		pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		pdu.setSpecificTrap(specific);
		pdu.add(new VariableBinding(new OID(oid), new OctetString(value)));
		return pdu;
	}

	static void send(PDU pdu, int version) throws Exception {
		// The destination port is the one in the snmp.trap.port system property; the version is
		// set per call so the same PDU can go as v1 or v2c.
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + Integer.getInteger("snmp.trap.port")),
				new OctetString("public"));
		target.setVersion(version);
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		try {
			snmp.send(pdu, target);
		} finally {
			// Each send makes its own Snmp and closes it, so no transport thread stays open
			// between sends.
			snmp.close();
		}
	}

	/** The first SNMPv1 trap the socket receives. */
	static PDUv1 receive(DatagramSocket socket) throws Exception {
		socket.setSoTimeout(10000);
		DatagramPacket p = new DatagramPacket(new byte[65535], 65535);
		socket.receive(p);
		// Only getLength bytes are wrapped, so the decoder never reads the unused tail of the
		// buffer.
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(p.getData(), 0, p.getLength()));
		// Strips the SNMPv1 message envelope in order: the outer sequence header, then the version
		// integer, then the community string, which leaves the PDU.
		BER.decodeHeader(in, new BER.MutableByte());
		new Integer32().decodeBER(in);
		new OctetString().decodeBER(in);
		PDUv1 pdu = new PDUv1();
		pdu.decodeBER(in);
		return pdu;
	}

	@Test
	public void aPetTrapIsStoredAndMailedOncePerAgentAMinute() throws Exception {
		PDUv1 pet = trap(PetListener.platformEvent, TEMP_CRITICAL, "127.0.0.80", "1.3.6.1.4.1.3183.1.1.1", "sensor 48");
		send(pet, SnmpConstants.version1);
		send(pet, SnmpConstants.version1);
		send(trap(PetListener.platformEvent, TEMP_CRITICAL, "127.0.0.81", "1.3.6.1.4.1.3183.1.1.1", "sensor 48"), SnmpConstants.version1);
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length);
		assertEquals("ops@localhost", mails[0].getAllRecipients()[0].toString());
		assertEquals("System Area Manager Alert", mails[0].getSubject());
		assertTrue(GreenMailUtil.getBody(mails[0]), GreenMailUtil.getBody(mails[0]).startsWith("Temperature Critical Over Max Threshold from 127.0.0.80 at "));
		assertTrue(GreenMailUtil.getBody(mails[1]).contains("from 127.0.0.81 at "));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM EventRecords WHERE EventCategory = 1 AND EventDescription LIKE 'Temperature Critical Over Max Threshold from 127.0.0.80 at %'"));
	}

	@Test
	public void storageVendorTrapsReachTheEventLog() throws Exception {
		final File log = new File("syam-events.log");
		// The log's length before the sends marks where this test's lines begin, so lines from
		// earlier tests cannot satisfy the check.
		final int before = (int) log.length();
		send(trap(PetListener.platformEvent2, 1, "127.0.0.82", PetListener.infortrendV1Trap, "Warning: fan 2 slow"), SnmpConstants.version1);
		PDU dothill = new PDU();
		dothill.setType(PDU.TRAP);
		dothill.add(new VariableBinding(new OID(PetListener.dothillV2TrapV1), new OctetString("Notification: disk 3 rebuilt")));
		send(dothill, SnmpConstants.version2c);
		MonitorFixture.await("the event log lines", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				byte[] all = Files.readAllBytes(log.toPath());
				String text = new String(all, before, all.length - before, "UTF-8");
				return text.contains("SyAM-Events eventid=2 viewer=12 level=16 InforTrend Alert from  127.0.0.1 : Warning: fan 2 slow")
						&& text.contains("SyAM-Events eventid=4 viewer=12 level=16 Dothill System Alert from  127.0.0.1 : Notification: disk 3 rebuilt");
			}
		});
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
	}

	@Test
	public void testAlertsMailsAndSendsTheTestTrap() throws Exception {
		// The receiver is bound before testAlerts is called, because the trap is sent during that
		// call and would otherwise be lost.
		DatagramSocket receiver = new DatagramSocket(new InetSocketAddress(SNMP_HOST, SyamSnmpTrap.DEFAULT_PORT));
		PDUv1 trap;
		try {
			MonitorFixture.service.testAlerts();
			trap = receive(receiver);
		} finally {
			receiver.close();
		}
		// Two mails are expected, one to the first e-mail address and one to the pager.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage mail = smtp.getReceivedMessagesForDomain("ops@localhost")[0];
		assertEquals("System Area Manager Notifications Test", mail.getSubject());
		assertEquals(1, smtp.getReceivedMessagesForDomain("pager@localhost").length);
		assertEquals(SyamSnmpTrap.ENTERPRISE, trap.getEnterprise());
		assertEquals(16, trap.getSpecificTrap());
		assertEquals(6, trap.size());
		assertTrue(trap.get(4).getVariable().toString(), trap.get(4).getVariable().toString().endsWith(": [Notifications test] "));
		// The mail body and the trimmed fifth trap variable must hold the same text.
		assertEquals(GreenMailUtil.getBody(mail), trap.get(4).getVariable().toString().trim());
	}

	@Test
	public void snmpTrapTestSendsToTheGivenAddressAndPort() throws Exception {
		// Port 0 takes any free port, which is passed to the tool as its last argument.
		DatagramSocket receiver = new DatagramSocket(new InetSocketAddress(SNMP_HOST, 0));
		PDUv1 trap;
		try {
			SNMPTrapTest.main(new String[] { SNMP_HOST, "3", "9", "1", "Board temperature", String.valueOf(receiver.getLocalPort()) });
			trap = receive(receiver);
		} finally {
			receiver.close();
		}
		assertEquals(3, trap.getSpecificTrap());
		// The tool's first three numbers and its text come back in order, with "0" carried in the
		// fourth variable between them.
		String[] fields = { "3", "9", "1", "0", "Board temperature" };
		for (int i = 0; i < fields.length; i++)
			assertEquals(fields[i], trap.get(i).getVariable().toString());
	}

	@Test
	public void aSecondListenerCannotStartAndSaysSo() throws Exception {
		// Confirms that the monitor's own listener is running and holds the port, so the second
		// listener's run below fails on the calling thread.
		assertTrue(MonitorFixture.service.petThreadAlive());
		new PetListener(MonitorFixture.monitor).run();
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		String text = "The Platform Event Trap listener could not start: UDP port 162 may be in use by another program.";
		assertEquals(text, GreenMailUtil.getBody(smtp.getReceivedMessages()[0]));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM EventRecords WHERE EventCategory = 1 AND EventDescription = '" + text + "'"));
	}
}
