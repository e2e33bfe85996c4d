/*
 * Asks an agent which node manager policy IDs are enabled in a numeric domain and collects those
 * IDs into a list. The constructor sends a GetNodeMgrPolicyCollectionRequest through the
 * superclass and reads the reply. It parses only when the reply's packet id matches the request's.
 * The request class builds its 6-byte payload in a separate array, then concatenates it after the
 * SMCP header bytes.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Class - IpmiNodeManagerPolicyCollection
 * <p>
 */
public class IpmiNodeManagerPolicyCollection extends SMCPResponse {
    private static Logger log = Logger.getLogger(IpmiNodeManagerPolicyCollection.class);
    /**
     * Null until a matching reply is parsed.
     */
    private ArrayList<Integer> activePolicyIDs;

    /**
     * constructor
     */
    private IpmiNodeManagerPolicyCollection() {
    }

    /**
     * constructor
     */

    public IpmiNodeManagerPolicyCollection(String raddr, int domain) throws Exception {
        super(raddr, new GetNodeMgrPolicyCollectionRequest(domain));
        byte[] bytes = processGetRequest();
        int offset = getSMCPHeader();

        // received sequence # is same as last request sent
        if (fnPacketId == fSMCPGetRequest.getPacketId()) {
            // On a packet id mismatch the list is never created, and getActivePolicyIDs returns
            // null.
            parsePolicyCollectionInfo(bytes, offset);
        }
    }

    /**
     * working method: parses policy collection block
     */
    private void parsePolicyCollectionInfo(byte[] bytes, int offset) {

        activePolicyIDs = new ArrayList<Integer>();
        ByteParser parser = new ByteParser(bytes);
        int ix = offset;
        int offset2;
        // The 2-byte value read here is discarded. Three bytes in total are skipped, so the first
        // flag byte is at offset + 3.
        parser.getLittleEndianUShort(ix);
        ix += 2; //skip over metadata
        ix += 1;
        int val;

        // one byte per policy id (0x01 = enabled)
        for (int policyID = 1; policyID < 0xFF; policyID++) {
            // parse enabled flag
            offset2 = ix;
            ix += 1;
            // One flag byte each for IDs 1 to 254, so 254 bytes are read. The byte at offset + 3 +
            // k belongs to ID k + 1. Only a value of exactly 1 counts as enabled; any other value
            // is ignored.
            val = parser.getLittleEndianByte(offset2);
            if (1 == val) {
                activePolicyIDs.add(policyID);
            }
        }
    }

    public ArrayList<Integer> getActivePolicyIDs() {
        // Returns the internal list itself, not a copy.
        return activePolicyIDs;
    }

    /**
     * inner class: request for the node manager policy collection
     */
    public static class GetNodeMgrPolicyCollectionRequest extends SMCPRequest {
        public static byte GET_EXTENDED_HEADER_TYPE = 0x77;
        public static short EXTENDED_TYPE_GETNODEMGRCOLLECTION = 0x0B;
        public static short GETNODEMGRCOLLECTION_PAYLOAD_SIZE = 6;

        // class members
        private int domainId;

        /**
         * constructor
         */
        public GetNodeMgrPolicyCollectionRequest(int domainId) {
            super(GET_EXTENDED_HEADER_TYPE, GETNODEMGRCOLLECTION_PAYLOAD_SIZE, fRandomPacketId.nextInt());
            this.domainId = domainId;
        }

        /**
         * overridden
         */
        public byte[] getLittleEndianBytes() {
            byte[] classBytes = super.getLittleEndianBytes();
            // Holds only the payload. The header is prepended later when retVal is assembled.
            byte extPayload[] = new byte[GETNODEMGRCOLLECTION_PAYLOAD_SIZE];

            int ix = 0;

            // populate byte array from data members
            LittleEndianInteger leField = new LittleEndianInteger(0);
            LittleEndianShort leShort = new LittleEndianShort((short) 0);

            // The extended type 0x0B is written as a 2-byte short at payload offset 0, and the
            // 4-byte domain id follows at offset 2.
            leShort.setBigEndianValue(EXTENDED_TYPE_GETNODEMGRCOLLECTION);
            byte[] lea = leShort.getLittleEndianBytes();
            extPayload[ix++] = lea[0];
            extPayload[ix++] = lea[1];

            leField.setBigEndianValue(domainId);
            lea = leField.getLittleEndianBytes();
            extPayload[ix++] = lea[0];
            extPayload[ix++] = lea[1];
            extPayload[ix++] = lea[2];
            extPayload[ix++] = lea[3];


            byte[] retVal = new byte[classBytes.length + extPayload.length];
            int saveIx = 0;
            // After this loop ix equals classBytes.length, so the second loop appends the payload
            // right after the header.
            for (ix = 0; ix < classBytes.length; ix++) {
                retVal[ix] = classBytes[ix];
            }
            for (int jx = 0; jx < extPayload.length; jx++, ix++) {
                retVal[ix] = extPayload[jx];
            }
            return retVal;
        }
    }
}
