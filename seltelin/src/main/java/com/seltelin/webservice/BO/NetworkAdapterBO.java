/*
 * Copies one network adapter row (its addressing, DHCP flag, status and speed) from its DTO into
 * an object that XStream writes as a NetworkAdapter element, with the adapter id as the id
 * attribute.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.NetworkadaptersDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("NetworkAdapter")
public class NetworkAdapterBO {
	@XStreamAlias("id")
	@XStreamAsAttribute
	private int networkAdapterId = -1;
	private String description;
	private String macAddress;
	/**
	 * Kept as the Short the DTO gives rather than a boolean, and this class does not interpret its
	 * values.
	 */
	private Short isDhcp;
	private String ipAddress;
	private Integer status;
	private String subnetMask;
	private String defaultGateway;
	private String dnsServer;
	private Integer adapterSpeed;

	public NetworkAdapterBO() {
	}

	public NetworkAdapterBO(NetworkadaptersDto naDto) {
		if (naDto != null) {
			networkAdapterId = naDto.getNetworkadapterId();
			description = naDto.getDescription();
			macAddress = naDto.getMacaddress();
			isDhcp = naDto.getIsdhcp();
			ipAddress = naDto.getIpaddress();
			status = naDto.getStatus();
			subnetMask = naDto.getSubnetmask();
			defaultGateway = naDto.getDefaultgateway();
			dnsServer = naDto.getDnsserver();
			adapterSpeed = naDto.getAdapterspeed();
		}
	}
}
