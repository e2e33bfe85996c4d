package com.seltelin.smc;

import com.seltelin.smcp.SMCPMessage;
import com.seltelin.utils.ApiVersion;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 *
 * Specialized Server Monitoring Central Agent Service.
 *
 * This class is used to create the Monitoring Agent object that services
 * requests from Monitoring Agents. This "Agent" service is started in
 * main() of this class.
 *
 *
 * A "Pet the dogs" listener thread is started together with the service;
 * its liveness can be queried through petThreadAlive().
 * 
 */
public class AmcService extends CentralMonitor implements SmcServiceInterface  {
	/**
	 * Agents are rejected when their major version is newer than this API's; older agents pass.
	 * Checks run in order: version, vendor, then system type.
	 */
	private static Logger log = Logger.getLogger(AmcService.class);
	
	PetListener pet;

	public void validateSmcpMessage(SMCPMessage smcpMessage) throws SystemTypeException,UnsupportedSystemVersionException
	{
		// first check the API version
		ApiVersion Version = new ApiVersion();
		// Newer agents are refused before the vendor or the GUID is checked.
		if (smcpMessage.m_nAgentVersion > Version.getVersionMajor())
		{
			throw new UnsupportedSystemVersionException();
		}
		// then check the vendor ID
		if (smcpMessage.m_vendorId != CentralMonitor.VENDOR_ID)
		{
			throw new InvalidVendorIdException(CentralMonitor.VENDOR_ID, smcpMessage.m_vendorId);
		}
		if (!smcpMessage.isAppliance())
		{
			throw new SystemTypeException( "Invalid system type in guid: " + smcpMessage.getGuid() );
		}
	}

	/**
	 * The main startup constructor, this will start the service and 
	 * the "Pet the dogs" thread.
	 * @throws RemoteException
	 */
	public AmcService() throws RemoteException {
		// The listener is started here, so pet is set once construction finishes and
		// petThreadAlive() can read it.
		startPet();
	}

	/**
	 * Main startup
	 */
	public static void main(String[] args) 
	{		
		// The mode property is set before the service is constructed.
		System.setProperty("syam.mode", "smc");
		@SuppressWarnings("unused")
		AmcService service = null;
		try
		{
			service = new AmcService();
		}
		catch (RemoteException e)
		{
			log.fatal("Error starting the AMC", e);
			// On a failed start this line goes to standard output after the fatal log entry.
			System.out.println("SMCentralMgr:STOP");
		}
	}

	/**
	 * Validate a Guid is of the right system type,
	 * which in this case is appliance.
	 * @param guid The Guid to check
	 * @throws SystemTypeException
	 */
	public void validateGuid(byte[] guid) throws SystemTypeException {
		// The base checks run first. Reading guid[1] needs at least two bytes.
		super.validateGuid(guid);
		// byte 1 holds the system type; 4 is the appliance type
		if ( guid[ 1 ] != 4 ) {
			throw new SystemTypeException();
		}
	}


	/**
	 * Return Pet the dogs (ie: Central monitoring its self) thread status
	 * @return true if the thread is alive, else false
	 */
	public boolean petThreadAlive() throws RemoteException {
		return pet.isAlive();
	}
	

	/**
	 * This starts the "Pet the Dogs" listener thread.
	 */
	private synchronized void startPet()
	{
		pet = new PetListener(this);
		pet.start();
	}
}
