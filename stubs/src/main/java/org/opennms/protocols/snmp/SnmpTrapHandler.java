// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import java.net.InetAddress;

/**
 * Receives what a {@link SnmpTrapSession} decodes: SNMPv1 and SNMPv2c traps, and session errors.
 */
public interface SnmpTrapHandler
{
	void snmpReceivedTrap(SnmpTrapSession session, InetAddress agent, int port,
			SnmpOctetString community, SnmpPduPacket pdu);

	void snmpReceivedTrap(SnmpTrapSession session, InetAddress agent, int port,
			SnmpOctetString community, SnmpPduTrap pdu);

	void snmpTrapSessionError(SnmpTrapSession session, int error, Object reference);
}
