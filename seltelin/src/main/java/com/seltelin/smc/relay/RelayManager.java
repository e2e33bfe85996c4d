/*
 * Lazily created singleton whose LaunchRelay starts a new Relay_2 on its own thread for each call.
 */
package com.seltelin.smc.relay;

public class RelayManager {
	
	private static RelayManager instance = null;
	
	protected RelayManager() {}
	public static RelayManager getInstance()
	{
		if ( instance == null )
			instance = new RelayManager();
		return instance;
	}	
	
	public void LaunchRelay(String SiteIP, int SitePort)
	{
		new Thread(new Relay_2(SiteIP, SitePort)).start();
	}

}
