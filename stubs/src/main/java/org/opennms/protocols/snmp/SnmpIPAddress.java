// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import org.snmp4j.smi.IpAddress;

/**
 * An SNMP IpAddress value; printed as a dotted address ("127.0.0.1").
 */
public class SnmpIPAddress
{
	private final IpAddress address;

	SnmpIPAddress(IpAddress address)
	{
		this.address = address;
	}

	public String toString()
	{
		return address.getInetAddress().getHostAddress();
	}
}
