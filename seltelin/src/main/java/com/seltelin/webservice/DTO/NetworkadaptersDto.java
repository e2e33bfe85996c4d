/*
 * Maps network adapter rows of a managed system to table NETWORKADAPTERS in schema SYAM and orders
 * them by getNetworkadapterId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "NETWORKADAPTERS", schema = "SYAM")
public class NetworkadaptersDto extends AbstractNetworkadaptersDto implements
		Serializable,Comparator <NetworkadaptersDto>{

	// Fields

	private static final long serialVersionUID = -6374170762214175252L;

	// Constructors

	/** default constructor */
	public NetworkadaptersDto() {
	}

	/** full constructor */
	public NetworkadaptersDto(ManagedsystemsDto managedSystem, String name,
			String macAddress, Short type, String ipAddress, Integer speed,
			String description, String driver, String firmware, Integer mtu) {
		// Six of these parameters are Strings scattered through the list, so forwarding them in
		// another order would compile yet store, say, an IP address as the MAC address.
		super(managedSystem, name, macAddress, type, ipAddress, speed,
				description, driver, firmware, mtu);
	}

	/**
	 * Compares ids directly; ids 4 and 8 give -1.
	 */
	@Override
	public int compare(NetworkadaptersDto o1, NetworkadaptersDto o2)
	{
		if(o1.getNetworkadapterId()>o2.getNetworkadapterId())
		{
			return 1;
		}
		if(o1.getNetworkadapterId()<o2.getNetworkadapterId())
		{
			return -1;
		}		
		return 0;
	}
}
