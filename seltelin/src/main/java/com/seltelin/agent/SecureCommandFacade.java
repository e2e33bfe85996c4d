package com.seltelin.agent;

/**
 * Each command runs by constructing its object. Failures are only printed, and the caller gets no
 * result.
 */
public class SecureCommandFacade {
	public static void RestartSystem(String szIPAddress, int days){
		try {
			@SuppressWarnings("unused")
			RestartSystem restartSystem = new RestartSystem(szIPAddress, 0);

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public static void ShutdownSystem(String szIPAddress, int deadline){
		try {
			@SuppressWarnings("unused")
			ShutdownSystem shutdownSystem = new ShutdownSystem(szIPAddress, 0);

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	private static boolean requiresSecurity(int operation){
		//Function decides if secure channel needs to be employed for this operation or not.
		
		boolean result = true;
		
		return result;
	}
}
