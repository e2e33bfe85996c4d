// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import org.snmp4j.smi.OctetString;

/**
 * An SNMP octet string; printed as text when printable, else as colon-separated hex.
 */
public class SnmpOctetString
{
	private final OctetString value;

	SnmpOctetString(OctetString value)
	{
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
