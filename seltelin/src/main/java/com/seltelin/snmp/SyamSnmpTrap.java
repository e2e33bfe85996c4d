package com.seltelin.snmp;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.SocketException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMPv1 enterprise-specific trap carrying one SyAM event: the specific trap code is the
 * event type, and the variables under {@link #ENTERPRISE} .1.1 to .1.6 hold the event type,
 * level, resource type, timestamp or count (decimal text: SNMPv1 has no 64-bit type), description and the address of the agent.
 */
public class SyamSnmpTrap {

	/** The vendor's enterprise number is not in the sources; RFC 5612's documentation number stands in. */
	public static final OID ENTERPRISE = new OID("1.3.6.1.4.1.32473.1");
	/**
	 * Standard SNMP trap port.
	 */
	public static final int DEFAULT_PORT = 162;
	public static final String COMMUNITY = "public";

	private final PDUv1 pdu = new PDUv1();

	public SyamSnmpTrap(int evType, int evLevel, int evResType, long tsOrCount, String description, String agentAddress) {
		pdu.setType(PDU.V1TRAP);
		pdu.setEnterprise(ENTERPRISE);
		// agentAddress must parse as an IP address.
		pdu.setAgentAddress(new IpAddress(agentAddress));
		pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		pdu.setSpecificTrap(evType);
		// TimeTicks are hundredths of a second. 5000 ms of JVM uptime gives 500.
		pdu.setTimestamp(ManagementFactory.getRuntimeMXBean().getUptime() / 10);
		add(1, new Integer32(evType));
		add(2, new Integer32(evLevel));
		add(3, new Integer32(evResType));
		add(4, new OctetString(String.valueOf(tsOrCount)));
		// A null description is sent as an empty string.
		add(5, new OctetString(description == null ? "" : description));
		add(6, new IpAddress(agentAddress));
	}

	private void add(int field, org.snmp4j.smi.Variable value) {
		// Copied first, because append changes the OID it is called on and ENTERPRISE is shared.
		// Field 4 gives ENTERPRISE.1.4.
		pdu.add(new VariableBinding(new OID(ENTERPRISE).append(1).append(field), value));
	}

	public void sendTo(InetAddress address) throws SocketException {
		sendTo(address, DEFAULT_PORT);
	}

	/**
	 * Opens a new UDP transport for each send and closes it afterwards. Other IOExceptions are
	 * rethrown as SocketException with the cause kept.
	 */
	public void sendTo(InetAddress address, int port) throws SocketException {
		CommunityTarget target = new CommunityTarget(new UdpAddress(address, port), new OctetString(COMMUNITY));
		target.setVersion(SnmpConstants.version1);
		Snmp snmp = null;
		try {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.send(pdu, target);
		} catch (SocketException e) {
			throw e;
		} catch (IOException e) {
			SocketException se = new SocketException(e.getMessage());
			se.initCause(e);
			throw se;
		} finally {
			if (snmp != null) {
				try {
					snmp.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
	}
}
