/*
 * Holds one description string, set by the constructor and returned unchanged.
 */
package com.seltelin.agent;

public class USBPort {

	private String fszDescription = null;

	public USBPort(String szDescription) {
		fszDescription = szDescription;
	}

	public String getDescription()
	{
		return fszDescription;
	}
}
