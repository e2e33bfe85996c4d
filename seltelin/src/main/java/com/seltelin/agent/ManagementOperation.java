/*
 * Runs one management operation on an agent. It sends a ManagementOperationRequest carrying an op
 * code and data under a session challenge, with a longer socket timeout. It decodes the five
 * 4-byte reply fields and keeps the whole reply buffer, so callers can read result data from
 * getDataOffset. checkCompletionCodes turns the completion code into exceptions and should be
 * called after construction.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

/**
 * Class - ManagementOperation
 * <p>
 */
public class ManagementOperation extends SMCPResponse {
    // class constants
    public static final int MOP_GET_LICENSE_INFO = 0x01;
    public static final int MOP_DOWNLOAD_KEY = 0x03;
    public static final int MOP_ADDTOSMC = 0x04;
    public static final int MOP_DELETEFROMSMC = 0x05;

    // completion codes
    public static final int CC_SUCCESS = 0x00;
    public static final int CC_NOT_SUPPORTED = 0x01;
    public static final int CC_INSUFFICIENT_PRIVILEGE = 0x02;
    public static final int CC_INVALID_ARGUMENTS = 0x03;
    public static final int CC_NO_SUCH_INSTANCE = 0x04;
    public static final int CC_AUTH_FAILED = 0x10;
    public static final int CC_INVALID_CM = 0x11;
    public static final int CC_OTHER_FAILURE = 0x0F;

    // location of data
    public static final int DATA_OFFSET = 40;

    /**
     * 30000 is assigned to fnSocketTimeout for this operation.
     */
    public static final int SKT_TIMEOUT = 30000;
    
    // class members
    private int fnAgentVersion = 0;
    private int fnOperationCode = -1;
    private int fnCompletionCode = -1;
    private int fnSpecificCode = -1;
    private int fnDataLen = 0;

    /**
     * Holds the entire reply buffer, header included, not just the data section.
     */
    private byte[] fnResponseBytes;


    /**
     * constructor
     */
    public ManagementOperation(String raddr, int opCode, byte[] data)
            throws Exception {
        super(raddr, new ManagementOperationRequest(opCode, data));
        // Set after the superclass constructor and before processGetRequest, so the timeout
        // applies to this exchange.
        fnSocketTimeout = SKT_TIMEOUT;

        try {
            byte[] bytes = processGetRequest(new SessionChallenge(raddr));

            int offset = getSMCPHeader();
            // received sequence # is same as last request sent
            if (fnPacketId == fSMCPGetRequest.getPacketId()) {
                // On a packet id mismatch every field keeps its default, and completion code -1
                // makes checkCompletionCodes throw AgentConfigureException.
                parseManagementOperationResponse(bytes, offset);
            }

        } catch (Exception x) {
            // The trace is printed and the same exception is rethrown to the caller.
            x.printStackTrace();
            throw x;
        }
    }

    public void checkCompletionCodes() throws AgentNoSuchInstanceException, AgentConfigureException, AgentAuthenticationException, InvalidCMException {
        // Specific codes are checked first. Any other non-success value, such as CC_NOT_SUPPORTED
        // (0x01) or an unparsed -1, throws AgentConfigureException. Only CC_SUCCESS returns
        // normally.
        if (getCompletionCode() == ManagementOperation.CC_NO_SUCH_INSTANCE) {
            throw new AgentNoSuchInstanceException();
        } else if (getCompletionCode() == ManagementOperation.CC_AUTH_FAILED) {
            throw new AgentAuthenticationException();
        } else if (getCompletionCode() == ManagementOperation.CC_INVALID_CM) {
            throw new InvalidCMException();
        } else if (getCompletionCode() != ManagementOperation.CC_SUCCESS) {
            throw new AgentConfigureException();
        }
    }

    /*
    // ManagementOperationResponse Payload
            Version            4 octets
            OpCode             4 octets
            Completion Code    4 octets
            Specific Code      4 octets
            Datalen            4 octets

            Data
     Payload End
     */

    public int getOperationCode() {
        return fnOperationCode;
    }

    public int getCompletionCode() {
        return fnCompletionCode;
    }

    public int getSpecificCode() {
        return fnSpecificCode;
    }

    public int getDataLen() {
        return fnDataLen;
    }

    public int getAgentVersion() {
        return fnAgentVersion;
    }

    public byte[] getResponseBytes() {
        return fnResponseBytes;
    }

    /**
     * Always returns 40, whatever offset getSMCPHeader reported. Callers use it to index data
     * within getResponseBytes.
     */
    public int getDataOffset() {
        // currently a constant
        return DATA_OFFSET;
    }

    /**
     * working method: parses management operation response
     */
    private void parseManagementOperationResponse(byte[] bytes, int offset) {
        int ix = offset; // start right after the smcp header

        // The fields are read at offset + 0, 4, 8, 12 and 16. The data length is recorded, but the
        // data itself is not copied out.
        ByteParser parser = new ByteParser(bytes);

        int offset2 = offset;

        // version
        fnAgentVersion = (int) parser.getLittleEndian(ix);
        ix += 4;
        // Operation Code
        fnOperationCode = (int) parser.getLittleEndian(ix);
        ix += 4;
        // Completion Code
        fnCompletionCode = (int) parser.getLittleEndian(ix);
        ix += 4;
        // Specific Code
        fnSpecificCode = (int) parser.getLittleEndian(ix);
        ix += 4;
        // Data Length
        fnDataLen = (int) parser.getLittleEndian(ix);
        ix += 4;

        // Keeps a reference to the whole received buffer rather than a copy.
        fnResponseBytes = bytes;
        
    }

    private ManagementOperation() {
    }
}
