/*
 * Sends a request to restore sensor thresholds, for all sensors or for one IPMI sensor number, and
 * reads the response header. Exceptions are printed and then rethrown.
 */
package com.seltelin.agent;

public class RestoreSensorThresholds extends SMCPResponse
{

	/**
	 * Used to tell the ASF agent to restore IPMI sensor thresholds back to their defaults
	 * @param szHostname
	 * @throws Exception
	 */
	public RestoreSensorThresholds(String szHostname) throws Exception
	{
		super(szHostname, new RestoreSensorThresholdsRequest());
		
		try
		{
			byte[] aResponse = processGetRequest();
			int nOffset = getSMCPHeader();
			if (fnPacketId == fSMCPGetRequest.getPacketId()) 
			{
				int nLimit = 8 + fnPayloadLength;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Runs the same exchange as the all-sensors constructor, but the request carries the given
	 * sensor number.
	 */
	public RestoreSensorThresholds(String szHostname, int nIPMISensorNumber) throws Exception
	{
		super(szHostname, new RestoreSensorThresholdsRequest(nIPMISensorNumber));
		
		try
		{
			byte[] aResponse = processGetRequest();
			int nOffset = getSMCPHeader();
			if (fnPacketId == fSMCPGetRequest.getPacketId()) 
			{
				int nLimit = 8 + fnPayloadLength;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	private RestoreSensorThresholds()
	{
		super();
	}
}
