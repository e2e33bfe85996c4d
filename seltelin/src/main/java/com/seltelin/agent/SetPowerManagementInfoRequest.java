/*
 * Builds a type 0x14 request that carries power management settings. The header's payload length
 * comes from the info object, and getLittleEndianBytes returns the serialized header followed by
 * the info's own serialized bytes.
 */
package com.seltelin.agent;

public class SetPowerManagementInfoRequest extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x14;

    private PowerManagementInfo fPowerManagementInfo                    = null;

    public SetPowerManagementInfoRequest(PowerManagementInfo poPowerManagementInfo)
    {
        // The argument is dereferenced here to read fnPayloadLength, so a null info fails at
        // construction with a NullPointerException.
        super(SetPowerManagementInfoRequest.HEADER_TYPE, poPowerManagementInfo.fnPayloadLength, fRandomPacketId.nextInt());

        fPowerManagementInfo = poPowerManagementInfo;
    }

    public byte[] getLittleEndianBytes()
    {
        byte[] oRequest = null;

        if (fPowerManagementInfo != null)
        {
            byte[] oLEHeader = super.getLittleEndianBytes();

            byte[] oLEPowerManagementInfo = fPowerManagementInfo.getLittleEndianBytes();

            oRequest = new byte[oLEHeader.length + oLEPowerManagementInfo.length];

            int nIndex = 0;

            for (int i = 0; i < oLEHeader.length; i++)
                oRequest[nIndex++] = oLEHeader[i];

            for (int i = 0; i < oLEPowerManagementInfo.length; i++)
                oRequest[nIndex++] = oLEPowerManagementInfo[i];
        }

        return oRequest;
    }

    private SetPowerManagementInfoRequest()
    {

    }
}
