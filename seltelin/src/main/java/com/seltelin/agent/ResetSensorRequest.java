/*
 * Builds the reset-sensor request: an 8-byte header followed by the sensor number as a four-byte
 * little-endian value, 12 bytes in all.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

public class ResetSensorRequest extends SMCPRequest
{

    public static final byte HEADER_TYPE = 0x1c;     //28
    public static final short PAYLOAD_SIZE = 0x04;
    

    /**
     * -1 marks an unset sensor number, which is what the private constructor leaves in place.
     */
    private int fnSensorNumber=-1;

    private ResetSensorRequest()
    {
        
    }
    public ResetSensorRequest(int sensorNumber)
    {
        super((byte) HEADER_TYPE, (short) PAYLOAD_SIZE, fRandomPacketId.nextInt());
        fnSensorNumber = sensorNumber;

    }

    @Override
    public byte[] getLittleEndianBytes()
    {

        // Stays null when no sensor number was set, so in that case callers get null instead of a
        // packet.
        byte[] endianBytes = null;

        //the packet is only built when a sensor number is set
        if (fnSensorNumber != -1)
        {
            int pos = 0;
            endianBytes = new byte[12];

            byte[] smcp = super.getLittleEndianBytes();

            //copy the 8 byte SMCP header
            for (pos=0; pos < 8; ++pos)
            {
                endianBytes[pos] = smcp[pos];
            }    
            
            LittleEndianInteger leUL = new LittleEndianInteger(fnSensorNumber);
            byte[] tempBytes = leUL.getLittleEndianBytes();
            endianBytes[pos++] = tempBytes[0];
            endianBytes[pos++] = tempBytes[1];
            endianBytes[pos++] = tempBytes[2];
            endianBytes[pos++] = tempBytes[3];
        }

        return endianBytes;
    }

    



}
