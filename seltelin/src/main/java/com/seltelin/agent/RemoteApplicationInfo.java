/*
 * Sends a get request for remote application launch buttons to a host and decodes the reply into
 * at most four button records. The constructor builds the request and hands it to the inherited
 * response handling. It reads the header to find where the body starts, and parses only when the
 * reply's packet id matches the request's. The nested request class builds the outgoing bytes: the
 * common header followed by a two-byte extended type. Slots the reply does not fill stay null, so
 * callers of the button getter must check each entry.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import org.apache.log4j.Logger;

public class RemoteApplicationInfo extends SMCPResponse
{
    //instance members
    private RemoteApplicationLaunchButton[] remoteApps = new RemoteApplicationLaunchButton[MAX_REMOTE_APPLICATIONS];

    private static final int MAX_REMOTE_APPLICATIONS = 4;

    /**
     * Each record is one 129-byte button field and five 257-byte log fields, so a record takes 129
     * + 5 * 257 = 1414 bytes of payload.
     */
    private static final int MAX_BUTTON_TEXT_BYTES = 129;
    private static final int MAX_LOG_TEXT_BYTES = 257;
    private static Logger log = Logger.getLogger(RemoteApplicationInfo.class);

    public RemoteApplicationLaunchButton[] getRemoteApplicationButtons()
    {
        return remoteApps;
    }

    public RemoteApplicationInfo(String remoteHostname) throws Exception
    {

        super(remoteHostname, new GetRemoteApplicationInfoRequest());

        //check for the correct response to our message
        byte[] getIPPayload = processGetRequest();
        int remoteAppInfoOffset = getSMCPHeader();
        // A reply with another packet id is ignored, so every button stays null rather than being
        // filled from unrelated data.
        if (fnPacketId == fSMCPGetRequest.getPacketId())
        {
            parseRemoteApplicationInfo(getIPPayload, remoteAppInfoOffset);
        }
    }

    private void parseRemoteApplicationInfo(byte[] getRemoteAppPayload, int remoteAppOffset)
    {
        int fNumApps = 0;

        String strButtonText = "";
        String strLoggingLine1 = "";
        String strLoggingLine2 = "";
        String strLoggingLine3 = "";
        String strLoggingLine4 = "";
        String strLoggingLine5 = "";


        ByteParser bp = new ByteParser(getRemoteAppPayload);

        // Offsets are absolute into the payload, starting where the header reported the
        // application block begins.
        int currentOffset = remoteAppOffset;
        //skip the total extended size; the value is not used
        currentOffset += 2;
        bp.getLittleEndianUShort(currentOffset);

        fNumApps = bp.getLittleEndian(currentOffset);
        currentOffset += 4;

        // Clamps the reported count to the array size. For example, a reply claiming 6 apps yields
        // only 4 parsed records, and the rest of the payload is not read.
        if (fNumApps > remoteApps.length)
        {
            fNumApps = remoteApps.length;
        }

        for (int i = 0; i < fNumApps; ++i)
        {
             // Each text is read up to its terminating null within its fixed slot. The offset
             // always advances by the full slot width, so the next field lines up whatever the
             // text length.
             strButtonText = bp.getNullTermString(currentOffset, currentOffset + MAX_BUTTON_TEXT_BYTES);
             currentOffset += MAX_BUTTON_TEXT_BYTES;

             strLoggingLine1 = bp.getNullTermString(currentOffset, currentOffset + MAX_LOG_TEXT_BYTES);
             currentOffset += MAX_LOG_TEXT_BYTES;

             strLoggingLine2 = bp.getNullTermString(currentOffset, currentOffset + MAX_LOG_TEXT_BYTES);
             currentOffset += MAX_LOG_TEXT_BYTES;

             strLoggingLine3 = bp.getNullTermString(currentOffset, currentOffset + MAX_LOG_TEXT_BYTES);
             currentOffset += MAX_LOG_TEXT_BYTES;
             
             strLoggingLine4 = bp.getNullTermString(currentOffset, currentOffset + MAX_LOG_TEXT_BYTES);
             currentOffset += MAX_LOG_TEXT_BYTES;

            strLoggingLine5 = bp.getNullTermString(currentOffset, currentOffset + MAX_LOG_TEXT_BYTES);
             currentOffset += MAX_LOG_TEXT_BYTES;

             remoteApps[i] = new RemoteApplicationLaunchButton(strButtonText, strLoggingLine1, strLoggingLine2, strLoggingLine3, strLoggingLine4, strLoggingLine5);
        }
    }

    /**
     * Create a get request for the remote application launch buttons
     */
    public static class GetRemoteApplicationInfoRequest extends SMCPRequest
    {
        public static byte GET_EXTENDED_HEADER_TYPE = (byte) 0x77; //119;
        public static short EXTENDED_TYPE_GETREMOTEAPPINFO = (short)0x0D; //13;
        public static short GETREMOTEAPPINFO_PAYLOAD_SIZE = (short) 0x02;

        public GetRemoteApplicationInfoRequest()
        {
            // The payload size of 2 declared here must match the two bytes appended in
            // getLittleEndianBytes.
            super(GET_EXTENDED_HEADER_TYPE, GETREMOTEAPPINFO_PAYLOAD_SIZE, fRandomPacketId.nextInt());
        }

        @Override
        public byte[] getLittleEndianBytes()
        {
            byte[] smcp = super.getLittleEndianBytes();
            byte[] payload = new byte[GETREMOTEAPPINFO_PAYLOAD_SIZE];
            LittleEndianInteger test = new LittleEndianInteger(0);
            LittleEndianShort test2 = new LittleEndianShort((short) 0);
            int pos = 0;

            // The extended type 0x0D goes into the body in little-endian order and selects which
            // extended get the receiver performs.
            test2.setBigEndianValue(EXTENDED_TYPE_GETREMOTEAPPINFO);
            byte[] tempBytes = test2.getLittleEndianBytes();

            payload[pos++] = tempBytes[0];
            payload[pos++] = tempBytes[1];

            int payloadCombinedSize = smcp.length + payload.length;
            byte[] fullPacket = new byte[payloadCombinedSize];

            int index = 0;
            for (int i = 0; i < smcp.length; ++i)
            {
                fullPacket[index++] = smcp[i];
            }
            for (int i = 0; i < payload.length; ++i)
            {
                fullPacket[index++] = payload[i];
            }
            return fullPacket;
        }
    }
}
