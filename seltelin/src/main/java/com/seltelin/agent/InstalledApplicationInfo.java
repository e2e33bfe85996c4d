package com.seltelin.agent;

/**
 * This class defines a data structure holding information about a given application
 * installed on a remote host.
 */
public class InstalledApplicationInfo 
{
	private String description 	= null;
	private String vendor 		= null;
	private String version 		= null;
	
	/**
	 * Constructor. Each value is truncated to 128 characters.
	 */
	public InstalledApplicationInfo( String description, String vendor, String version )
	{
		// Each value keeps its first 128 characters, e.g. a 200-character description is cut to
		// 128. A null argument throws NullPointerException.
		if( description.length() > 128 ) this.description = description.substring(0, 128);
		else this.description = description;
		
		if( vendor.length() > 128 ) this.vendor = vendor.substring(0, 128);
		else this.vendor = vendor;
		
		if( version.length() > 128 ) this.version = version.substring(0, 128);
		else this.version = version;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	public String getVendor()
	{
		return this.vendor;
	}
	
	/**
	 * Private constructor.
	 */
	private InstalledApplicationInfo()
	{
		
	}
}
