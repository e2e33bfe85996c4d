// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/**
 * A received PDU (an SNMPv2c trap) with its variable bindings in order.
 */
public class SnmpPduPacket
{
	private final List<SnmpVarBind> varBinds = new ArrayList<SnmpVarBind>();

	SnmpPduPacket(PDU pdu)
	{
		for (VariableBinding vb : pdu.getVariableBindings())
			varBinds.add(new SnmpVarBind(vb));
	}

	public int getLength()
	{
		return varBinds.size();
	}

	public SnmpVarBind getVarBindAt(int index)
	{
		return varBinds.get(index);
	}
}
