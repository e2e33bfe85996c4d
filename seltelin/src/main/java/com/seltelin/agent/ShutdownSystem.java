/*
 * Sends a shutdown request carrying a timeout to the target host during construction, but only
 * after a session challenge returns status 0; any other status throws
 * AgentSessionChallengeException. The reply header is read and its packet ID compared, and no
 * payload is parsed.
 */
package com.seltelin.agent;

public class ShutdownSystem extends SMCPResponse
{
    public ShutdownSystem(String pszTargetHost, int pnTimeout) throws Exception
    {
        super(pszTargetHost, new ShutdownSystemRequest(pnTimeout));
        
        try
        {
            SessionChallenge oSessionChallenge = new SessionChallenge(pszTargetHost);
            
            if (oSessionChallenge.getStatus() == 0)
            {
                processGetRequest(oSessionChallenge);
                
                getSMCPHeader();
                
                if (fnPacketId == fSMCPGetRequest.getPacketId())
                {
                    int nPayloadBytes = 8 + fnPayloadLength;
                    
                    // Nothing returned from this call
                }
            }
            else
                throw new AgentSessionChallengeException();
        }
        catch (Exception e)
        {
            // Any failure, including the challenge exception, is printed and then rethrown to the
            // caller.
            e.printStackTrace();
            throw e;
        }
    }

    private ShutdownSystem()
    {
        
    }
}
