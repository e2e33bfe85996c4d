/*
 * Builds a type 0x19 request with a fixed 384-byte system info payload. It returns an 8-byte
 * header followed by the first 384 bytes of the serialized system info, or null when none is set.
 */
package com.seltelin.agent;

public class SetSystemInfoRequest extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x19;

    private SystemInfo fSystemInfo                          = null;

    public SetSystemInfoRequest(SystemInfo poSystemInfo)
    {
        super(SetSystemInfoRequest.HEADER_TYPE, (short)384, fRandomPacketId.nextInt());

        fSystemInfo = poSystemInfo;
    }

    public byte[] getLittleEndianBytes()
    {
        byte[] oRequest = null;

        if (fSystemInfo != null)
        {
            oRequest = new byte[8 + 384];

            byte[] oSMCPBytes = super.getLittleEndianBytes();

            int nIndex = 0;
            for (int i = 0; i < 8; i++)
                oRequest[nIndex++] = oSMCPBytes[i];

            byte[] oSystemInfoBytes = fSystemInfo.getLittleEndianBytes();

            // Copies exactly 384 bytes, so the system info must serialize to at least that many;
            // any extra bytes are dropped.
            for (int i = 0; i < 384; i++)
                oRequest[nIndex++] = oSystemInfoBytes[i];
        }

        return oRequest;
    }

    private SetSystemInfoRequest()
    {

    }
}
