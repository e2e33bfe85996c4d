package com.seltelin.agent;

/**
 * This class represents the IP address and Subnet mask of a network interface.
 */
public class IPAddress 
{
	// Class data members
	private String fszIPAddress = null;
	/**
	 * Both fields stay null until set.
	 */
	private String fszSubnetMask = null;
	
	/**
	 * Constructor
	 */
	public IPAddress()
	{
		
	}
	
	/**
	 * Constructor
	 *
	 * @param szIPAddress This IPAddress object's IP address.
	 * @param szSubnetMask This IPAddress object's subnet mask.
	 */
	public IPAddress( String szIPAddress, String szSubnetMask )
	{
		// Values are stored as given, with no format check; either may be null.
		setIPAddress( szIPAddress );
		setSubnetMask( szSubnetMask );
	}
	
	public String getIPAddress() { return fszIPAddress; }
	public void setIPAddress( String szIPAddress ) { fszIPAddress = szIPAddress; }
	public String getSubnetMask() { return fszSubnetMask; }
	public void setSubnetMask( String szSubnetMask ){ fszSubnetMask = szSubnetMask; }
}
