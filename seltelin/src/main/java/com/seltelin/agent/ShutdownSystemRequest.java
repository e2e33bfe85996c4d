/*
 * Builds a type 0x17 request whose 4-byte payload is the shutdown timeout as a little-endian
 * integer, appended after the serialized header.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

public class ShutdownSystemRequest extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x17;
    public static final short PAYLOAD_SIZE = 4;
    
    /**
     * -1 marks an unset timeout. getLittleEndianBytes returns null while the field holds this
     * value, so a caller passing -1 as the timeout gets no packet.
     */
    private int fnTimeout                   = -1;
    
    public ShutdownSystemRequest(int pnTimeout)
    {
        super(ShutdownSystemRequest.HEADER_TYPE, ShutdownSystemRequest.PAYLOAD_SIZE, fRandomPacketId.nextInt());
        
        fnTimeout = pnTimeout;
    }
 
    public byte[] getLittleEndianBytes()
    {
        byte[] oPacket = null;
        
        if (fnTimeout != -1)
        {
            byte[] oSMCPHeader = super.getLittleEndianBytes();
            
            // The packet is the header length plus 4, matching the PAYLOAD_SIZE given to the
            // header in the constructor.
            oPacket = new byte[oSMCPHeader.length + 4];
            
            int nIndex = 0;
            
            // Copy the SMCP Header into the packet
            for (int i = 0; i < oSMCPHeader.length; i++)
                oPacket[nIndex++] = oSMCPHeader[i];
            
            // Copy the payload into the packet
            LittleEndianInteger oTimeout = new LittleEndianInteger(fnTimeout);
            
            byte[] fnLittleEndianTimeout = oTimeout.getLittleEndianBytes();
            oPacket[nIndex++] = fnLittleEndianTimeout[0];
            oPacket[nIndex++] = fnLittleEndianTimeout[1];
            oPacket[nIndex++] = fnLittleEndianTimeout[2];
            oPacket[nIndex++] = fnLittleEndianTimeout[3];
        }
        
        return oPacket;
    }

    private ShutdownSystemRequest()
    {
        
    }
}
