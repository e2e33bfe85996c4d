package com.seltelin.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.seltelin.utils.MessageConstructor;

import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A trap made for an event and sent to a loopback port arrives as an SNMPv1 trap with the event's fields.
 */
public class SyamSnmpTrapTest {

	@Test(timeout = 10000)
	public void trapCarriesTheEvent() throws Exception {
		final BlockingQueue<CommandResponderEvent> received = new ArrayBlockingQueue<CommandResponderEvent>(1);
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		Snmp receiver = new Snmp(transport);
		try {
			receiver.addCommandResponder(new CommandResponder() {
				public void processPdu(CommandResponderEvent event) {
					received.offer(event);
				}
			});
			receiver.listen();
			SyamSnmpTrap trap = MessageConstructor.makeSyamSnmpTrap("HOST", "127.0.0.2", "CPU", 900, 1, 12, 1,
					1234567890123L, 100, 12, 0, 0, "");
			trap.sendTo(InetAddress.getByName("127.0.0.1"), transport.getListenAddress().getPort());

			CommandResponderEvent event = received.poll(5, TimeUnit.SECONDS);
			assertNotNull(event);
			assertEquals("public", new String(event.getSecurityName()));
			PDUv1 pdu = (PDUv1) event.getPDU();
			assertEquals(PDU.V1TRAP, pdu.getType());
			assertEquals(SyamSnmpTrap.ENTERPRISE, pdu.getEnterprise());
			assertEquals("127.0.0.2", pdu.getAgentAddress().toString());
			assertEquals(PDUv1.ENTERPRISE_SPECIFIC, pdu.getGenericTrap());
			assertEquals(1, pdu.getSpecificTrap());
			OID base = new OID(SyamSnmpTrap.ENTERPRISE).append(1);
			String[] expected = { "1", "12", "1", "1234567890123", "Temperature [ CPU ] 900 exceeded critical threshold 100",
					"127.0.0.2" };
			assertEquals(expected.length, pdu.size());
			for (int i = 0; i < expected.length; i++) {
				assertEquals(new OID(base).append(i + 1), pdu.get(i).getOid());
				assertEquals(expected[i], pdu.get(i).getVariable().toString());
			}
		} finally {
			receiver.close();
		}
	}
}
