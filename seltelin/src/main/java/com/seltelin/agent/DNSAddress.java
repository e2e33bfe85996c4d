/*
 * IPAddress subtype that adds nothing beyond the two constructors it passes through.
 */
package com.seltelin.agent;

public class DNSAddress extends IPAddress {

	public DNSAddress() {
		super();
	}

	public DNSAddress(String address, String desc) {
		super(address, desc);
	}

}
