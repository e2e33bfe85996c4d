// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import org.snmp4j.smi.OID;

/**
 * An SNMP object identifier; printed with a leading dot (".1.3.6.1...").
 */
public class SnmpObjectId
{
	private final OID oid;

	public SnmpObjectId(String oid)
	{
		this(new OID(oid));
	}

	SnmpObjectId(OID oid)
	{
		this.oid = oid;
	}

	public boolean equals(Object o)
	{
		return o instanceof SnmpObjectId && oid.equals(((SnmpObjectId) o).oid);
	}

	public int hashCode()
	{
		return oid.hashCode();
	}

	public String toString()
	{
		return "." + oid.toDottedString();
	}
}
