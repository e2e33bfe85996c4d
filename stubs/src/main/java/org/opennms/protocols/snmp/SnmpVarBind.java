// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * One variable binding of a received PDU: its name and its value. Octet strings, object ids and IP addresses
 * come as the classes of this package, other values as snmp4j variables; each prints readably.
 */
public class SnmpVarBind
{
	private final SnmpObjectId name;
	private final Object value;

	SnmpVarBind(VariableBinding vb)
	{
		name = new SnmpObjectId(vb.getOid());
		Variable v = vb.getVariable();
		if (v instanceof IpAddress)
			value = new SnmpIPAddress((IpAddress) v);
		else if (v instanceof OctetString)
			value = new SnmpOctetString((OctetString) v);
		else if (v instanceof OID)
			value = new SnmpObjectId((OID) v);
		else
			value = v;
	}

	public SnmpObjectId getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
