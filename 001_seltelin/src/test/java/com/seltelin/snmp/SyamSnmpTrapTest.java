package com.seltelin.snmp;

import static org.junit.Assert.assertEquals;

import com.seltelin.utils.MessageConstructor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * A trap made for an event and sent to a loopback port arrives as an SNMPv1 trap with the event's fields.
 */
public class SyamSnmpTrapTest {

	@Test(timeout = 10000)
	public void trapCarriesTheEvent() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		DatagramSocket receiver = new DatagramSocket(0, loopback);
		try {
			receiver.setSoTimeout(5000);
			SyamSnmpTrap trap = MessageConstructor.makeSyamSnmpTrap("HOST", "127.0.0.2", "CPU", 900, 1, 12, 1,
					1234567890123L, 100, 12, 0, 0, "");
			trap.sendTo(loopback, receiver.getLocalPort());

			DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
			receiver.receive(packet);
			BERInputStream in = new BERInputStream(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
			BER.decodeHeader(in, new BER.MutableByte());
			Integer32 version = new Integer32();
			version.decodeBER(in);
			OctetString community = new OctetString();
			community.decodeBER(in);
			PDUv1 pdu = new PDUv1();
			pdu.decodeBER(in);

			assertEquals(0, version.getValue());
			assertEquals("public", community.toString());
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
