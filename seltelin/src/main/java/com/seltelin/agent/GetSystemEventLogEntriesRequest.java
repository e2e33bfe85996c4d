package com.seltelin.agent;

import com.seltelin.utils.LittleEndianShort;

public class GetSystemEventLogEntriesRequest extends SMCPRequest
{
    //
    //      Extended data section
    //           WORD wStartId; // starting log id
    //           WORD wEndId;   // End SEL id
    //           WORD wMaxRecords; // Max records for device to return
    //           WORD wRemLen; // Length of the payload returned by the device
    //
    public static final byte HEADER_TYPE            = 0x6b;

    /**
     * Four 2-byte fields: start id, end id, max records and remaining length.
     */
    public static final short PAYLOAD_SIZE = 8; // start, end id's, maxentries and remaining length

    private int fnStartId        = -1;
    private int fnEndId          = -1;
    /**
     * Zero here marks the request as unset.
     */
    private short fnRecords        = 0;  // max records
    private short fnMoreRecords    = 0;  // remaining length of the payload sent by the device

    public GetSystemEventLogEntriesRequest(int nStartId, int
    nEndId, short nRecords)
    {
        super(HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());

        this.fnStartId = nStartId;
        this.fnEndId   = nEndId;
        this.fnRecords = nRecords;
    }

    /**
     * Retrieves the byte array to be sent for this request: the 
     * header bytes followed by the fields that are 
     * directly related to this request. Returns null when the 
     * start id, end id or record count is not set.
     */
    public byte[] getLittleEndianBytes()
    {
        byte[] outBytes = null;

        // Passing -1 for either id or 0 records gives null instead of bytes, so callers must check
        // for null.
        if ( (this.fnStartId == -1) ||
                        (this.fnEndId == -1) ||
                        (this.fnRecords == 0) )
        {
            return outBytes;
        }

        // 8 header bytes plus the 8 payload bytes give 16.
        short nLength = (short) (/*Length*/8 + PAYLOAD_SIZE);

        outBytes = new byte[nLength];

        byte[] baseBytes = super.getLittleEndianBytes();
        int i = 0;
        for(; i < 8; i++)
        {
            outBytes[i] = baseBytes[i];
        }

        byte[] bytes;

        //---------------------------------------------------------
        // Start Id
        //---------------------------------------------------------
        LittleEndianShort   littleEndianShort    = new LittleEndianShort((short) this.fnStartId);
        // Ids are cut to their low 16 bits. 70000 is sent as 0x1170, and 65535 passes the -1 check
        // but goes out as FF FF.
        bytes = littleEndianShort.getLittleEndianBytes();
        outBytes[i] = bytes[0];
        i++;
        outBytes[i] = bytes[1];
        i++;
        //---------------------------------------------------------
        // End Id
        //---------------------------------------------------------
        littleEndianShort.setBigEndianValue( (short) this.fnEndId);
        bytes = littleEndianShort.getLittleEndianBytes();
        outBytes[i] = bytes[0];
        i++;
        outBytes[i] = bytes[1];
        i++;
        //---------------------------------------------------------
        // Max Records
        //---------------------------------------------------------
        littleEndianShort.setBigEndianValue(this.fnRecords);
        bytes = littleEndianShort.getLittleEndianBytes();
        outBytes[i] = bytes[0];
        i++;
        outBytes[i] = bytes[1];
        i++;
        //---------------------------------------------------------
        // Return Payload length
        //---------------------------------------------------------
        outBytes[i] = (byte) 0;
        i++;
        outBytes[i] = (byte) 0;
        i++;

        return outBytes;
    }

    /**
     * Leaves both ids at -1, so such an instance always yields null.
     */
    private GetSystemEventLogEntriesRequest()
    {

    }

}
