/*
 * Builds a type 0x1A request with a fixed 6-byte payload: an 8-byte header, then the record-state
 * hours byte, the record-state watts byte and the purge days as a 4-byte little-endian integer, 14
 * bytes in all.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

public class SetPowerRecordCtl extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x1A;
    public static final byte PAYLOAD_SIZE = 6;

    private PowerRecordCtl powerRecordCtl = null;

    public SetPowerRecordCtl(PowerRecordCtl prc)
    {
        super(SetPowerRecordCtl.HEADER_TYPE, SetPowerRecordCtl.PAYLOAD_SIZE, fRandomPacketId.nextInt());
        powerRecordCtl = prc;
    }

    public byte[] getLittleEndianBytes()
    {
        byte[] request = null;

        if (powerRecordCtl != null)
        {
            // Only the first 8 header bytes are copied, so the layout is fixed at 8 + 6 = 14
            // bytes; null is returned when no control object is set.
            request = new byte[8 + PAYLOAD_SIZE];

            byte[] headerBytes = super.getLittleEndianBytes();
            for (int i = 0; i < 8; i++)
                request[i] = headerBytes[i];

            // at byte 8, the payload
            byte[] payloadBytes = new byte[PAYLOAD_SIZE];
            int pos = 0;

            payloadBytes[pos++] = powerRecordCtl.getRecordstatehours();
            payloadBytes[pos++] = powerRecordCtl.getRecordstatewatts();

            LittleEndianInteger lei = new LittleEndianInteger(powerRecordCtl.getPurgedays());
            byte[] lei_bytes = lei.getLittleEndianBytes();
            // Purge days fill payload offsets 2 to 5, which are request offsets 10 to 13.
            for (int i = 0; i < 4; i++)
                payloadBytes[pos + i] = lei_bytes[i];

            pos += 4;
            int count = 0;
            for (int i = 8; i < (8 + PAYLOAD_SIZE); i++)
                request[i] = payloadBytes[count++];
        }
        return request;
    }

    private SetPowerRecordCtl()
    {

    }
}
