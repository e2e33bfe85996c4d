/*
 * Carries one network adapter record into XML through XStream, as a NetworkAdapter element with
 * the id written as an attribute. The constructor copies the adapter's addressing, DHCP, status
 * and speed fields from the record, which is kept for the getter but omitted from the XML.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.NetworkadaptersDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("NetworkAdapter")
public class NetworkAdapterBO {
	@XStreamOmitField
	private NetworkadaptersDto naDto = null;

	@XStreamAlias("id")
	@XStreamAsAttribute
	private int networkAdapterId = -1;
	private String description;
	private String macAddress;
	/**
	 * The boxed fields stay null when no record is given or the record holds null for them.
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
		// With a null record the id stays -1 and the getter returns null.
		if (naDto != null) {
			this.naDto = naDto;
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

	public NetworkadaptersDto getNetworkAdapterDto() {
		return naDto;
	}
}
