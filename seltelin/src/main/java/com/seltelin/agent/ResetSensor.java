/*
 * Sends a reset request for one sensor number to a host and reads the reply header; the reply body
 * is not decoded.
 */
package com.seltelin.agent;

public class ResetSensor extends SMCPResponse
{
    private ResetSensor()
    {

    }

    public ResetSensor(String _ip, int _sensorNumber) throws Exception
    {
		super(_ip, new ResetSensorRequest(_sensorNumber));
        // Failures inside this block are printed and swallowed, so only a failure in the super
        // constructor propagates to the caller.
        try
        {
            byte[] rpcRaw = processGetRequest();
            getSMCPHeader();
            //the SMCP header is 8 bytes long
            int currentOffset = 8;

            if (fnPacketId == fSMCPGetRequest.getPacketId())
            {
                currentOffset += fnPayloadLength;
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
