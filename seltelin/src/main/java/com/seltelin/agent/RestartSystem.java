/*
 * Asks the agent to restart its system with the given timeout, but only after a SessionChallenge
 * for the same host reports status 0. Any other status throws AgentSessionChallengeException.
 */
package com.seltelin.agent;

public class RestartSystem extends SMCPResponse
{

	public RestartSystem(String szHostname, int nTimeout) throws Exception
	{
		super(szHostname, new RestartSystemRequest(nTimeout));
		
		try
		{
			SessionChallenge oSC = new SessionChallenge(szHostname);
			if(oSC.getStatus() == 0)
			{
				// The challenge is passed along so its session header goes out with the restart
				// request.
				byte[] aResponse = processGetRequest(oSC);
				int nOffset = getSMCPHeader();
				if (fnPacketId == fSMCPGetRequest.getPacketId()) 
				{
					int nLimit = 8 + fnPayloadLength;
				}
			} else {
				throw new AgentSessionChallengeException();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	private RestartSystem()
	{
		super();
	}
}
