/*
 * Encodes a management operation for sending to an agent. The output is the superclass's SMCP
 * header, then a 16-byte fixed block, then the caller's data bytes. The fixed block holds the API
 * version, the op code, the data length and four zero bytes. The payload size given to the header
 * is 16 plus the data length, and getLittleEndianBytes fills exactly that many bytes after the
 * header.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

/**
 * Class - ManagementOperationRequest
 * <p>
 * used for making management operation requests
 */
public class ManagementOperationRequest extends SMCPRequest {
    public static final byte HEADER_TYPE = 0x6F;
    public static final short FIXED_PAYLOAD_SIZE = 16;

    // class members
    private int fnOpCode = -1;
    private int fnPayloadSize = 0;
    private byte[] fnData;

    /**
     * constructor
     */
    public ManagementOperationRequest(int opCode, byte[] data) {
        // data must be non-null, since its length is read here before anything else.
        super(HEADER_TYPE, (short) (FIXED_PAYLOAD_SIZE + (short) data.length), fRandomPacketId.nextInt());
        // The int form of the payload size is used to size the output buffer. For 8 data bytes it
        // is 24, so the buffer is the header length plus 24.
        fnPayloadSize = FIXED_PAYLOAD_SIZE + data.length;
        fnOpCode = opCode;
        fnData = data;
    }

    /**
     * overridden
     */
    public byte[] getLittleEndianBytes() {
        byte[] classBytes = super.getLittleEndianBytes();
        byte piBytes[] = new byte[classBytes.length + fnPayloadSize];
        int ix = 0;
        // copy in smcp header
        for (ix = 0; ix < classBytes.length; ix++) {
            piBytes[ix] = classBytes[ix];
        }
        // populate byte array from data members
        ByteParser parser = new ByteParser(piBytes);
        int offset2 = ix;
        LittleEndianInteger leField = new LittleEndianInteger();

        // pack in API version bytes
        byte[] apiBytes = ApiVersion.getLittleEndianBytes();
        // The API version occupies the first four bytes of the fixed block.
        piBytes[offset2++] = apiBytes[0];
        piBytes[offset2++] = apiBytes[1];
        piBytes[offset2++] = apiBytes[2];
        piBytes[offset2++] = apiBytes[3];

        // op code
        leField.setBigEndianValue(fnOpCode);
        byte[] lea = leField.getLittleEndianBytes();
        piBytes[offset2++] = lea[0];
        piBytes[offset2++] = lea[1];
        piBytes[offset2++] = lea[2];
        piBytes[offset2++] = lea[3];

        // data length
        leField.setBigEndianValue(fnData.length);
        // The data length follows the op code at fixed-block offset 8.
        lea = leField.getLittleEndianBytes();
        piBytes[offset2++] = lea[0];
        piBytes[offset2++] = lea[1];
        piBytes[offset2++] = lea[2];
        piBytes[offset2++] = lea[3];

        // unused 4 bytes
        piBytes[offset2++] = 0;
        piBytes[offset2++] = 0;
        piBytes[offset2++] = 0;
        piBytes[offset2++] = 0;

        // add the data
        for (int cnt = 0; cnt < fnData.length; cnt++) {
            // Data starts at the header length plus 16, and after this loop offset2 equals the
            // buffer length.
            piBytes[offset2++] = fnData[cnt];
        }

        return piBytes;
    }

    private ManagementOperationRequest() {
    }
}
