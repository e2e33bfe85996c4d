/*
 * Read-only pairing of a serial port name with its maximum baud rate, both fixed by the public
 * constructor.
 */
package com.seltelin.agent;

public class SerialPort {

	private int fnMaxBaud = 0;
	private String fszName = null;
	
	private SerialPort() {
		// Default Constructor
	}
	
	public SerialPort(int nMaxBaud, String szName) {
		// Constructor
		fnMaxBaud = nMaxBaud;
		fszName = szName;
	}

	public int getMaxBaud()
	{
		return fnMaxBaud;
	}
	
	public String getName()
	{
		return fszName;
	}
}
