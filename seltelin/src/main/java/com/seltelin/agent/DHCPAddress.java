/*
 * IPAddress subtype that adds nothing beyond the two constructors it passes through.
 */
package com.seltelin.agent;

public class DHCPAddress extends IPAddress {

	public DHCPAddress() {
		super();
	}

	public DHCPAddress(String address, String desc) {
		super(address, desc);
	}

}
