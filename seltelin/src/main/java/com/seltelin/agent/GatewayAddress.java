package com.seltelin.agent;

public class GatewayAddress extends IPAddress {

	public GatewayAddress() {
	}
	
	public GatewayAddress(String address, String desc) {
		super(address, desc);
	}

}
