// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import org.snmp4j.PDUv1;

/**
 * A received SNMPv1 trap: enterprise, agent address, specific code and variable bindings.
 */
public class SnmpPduTrap extends SnmpPduPacket
{
	private final SnmpObjectId enterprise;
	private final SnmpIPAddress agentAddress;
	private final int specific;

	SnmpPduTrap(PDUv1 pdu)
	{
		super(pdu);
		enterprise = new SnmpObjectId(pdu.getEnterprise());
		agentAddress = new SnmpIPAddress(pdu.getAgentAddress());
		specific = pdu.getSpecificTrap();
	}

	public SnmpObjectId getEnterprise()
	{
		return enterprise;
	}

	public SnmpIPAddress getAgentAddress()
	{
		return agentAddress;
	}

	public int getSpecific()
	{
		return specific;
	}
}
