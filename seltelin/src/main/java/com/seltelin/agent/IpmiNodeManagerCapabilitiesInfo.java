/*
 * Sends a node manager capabilities request for one limit domain to an agent and decodes the reply
 * into an array of Capability entries. The constructor hands the request to the superclass, calls
 * processGetRequest for the reply bytes and getSMCPHeader for the offset where the payload starts.
 * It parses only when the reply's packet id matches the request's. The inner request class writes
 * the SMCP header followed by a 6-byte payload: a 2-byte extended type and a 4-byte domain
 * ordinal.
 */
package com.seltelin.agent;

import com.seltelin.datacenter.Capability;
import com.seltelin.datacenter.IpmiNodeManagerPolicy;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import org.apache.log4j.Logger;

/**
 * Class - IpmiNodeManagerCapabilitiesInfo
 * <p>
 */
public class IpmiNodeManagerCapabilitiesInfo extends SMCPResponse {
    private static Logger log = Logger.getLogger(IpmiNodeManagerPolicyInfo.class);
    /**
     * Payload bytes after the SMCP header: 2 for the extended type plus 4 for the domain. The
     * request uses it both in its header and to size its output buffer.
     */
    public static short PAYLOAD_LENGTH = 6;
    /**
     * Stays null when the reply's packet id does not match, because parseCapabilitiesInfo never
     * runs in that case.
     */
    private Capability[] capabilities;

    /**
     * constructor
     */
    private IpmiNodeManagerCapabilitiesInfo() {
    }

    /**
     * constructor
     */

    public IpmiNodeManagerCapabilitiesInfo(String raddr, IpmiNodeManagerPolicy.LimitDomain domain
    ) throws Exception {
        super(raddr, new IpmiNodeManagerCapabilitiesInfoRequest(domain));
        byte[] bytes = processGetRequest();
        int offset = getSMCPHeader();

        // received sequence # is same as last request sent
        if (fnPacketId == fSMCPGetRequest.getPacketId()) {
            parseCapabilitiesInfo(bytes, offset);
        }
    }

    /**
     * working method: parses capabilities block
     */
    private void parseCapabilitiesInfo(byte[] bytes, int offset) {
        ByteParser parser = new ByteParser(bytes);
        int ix = offset;
        // One slot per LimitDomain value, and the loop below reads exactly that many records. A
        // slot stays null when its record has zero tolerance.
        capabilities = new Capability[IpmiNodeManagerPolicy.LimitDomain.values().length];
        boolean foundPower = false;
        int tgtIx = 0;
        int capabilityStartIx = ix;
        // Two bytes precede the first record, so records begin at offset + 2.
        for (int cnt = 0; cnt < 2; cnt++) ix++; //skip unused fields

        // Each record is 8 bytes: domain (1), policy type (1), min (2), max (2), tolerance (1) and
        // one unused byte. For example, the second record starts at offset + 10.
        for (int capCnt = 0; capCnt < IpmiNodeManagerPolicy.LimitDomain.values().length; capCnt++) {
            // parse limit domain
            int offset2 = ix;
            ix += 1;
            int val = parser.getLittleEndianByte(offset2);
            // The raw byte indexes values() directly, so it must be below the number of constants
            // or the lookup throws ArrayIndexOutOfBoundsException.
            IpmiNodeManagerPolicy.LimitDomain limitDomain = IpmiNodeManagerPolicy.LimitDomain.values()[val];

            // parse policy type; if already have a capability for the power type, bail
            offset2 = ix;
            ix += 1;
            val = parser.getLittleEndianByte(offset2);
            IpmiNodeManagerPolicy.PolicyType policyType = IpmiNodeManagerPolicy.PolicyType.values()[val];
            if (policyType == IpmiNodeManagerPolicy.PolicyType.Power) {
                // A second Power record stops parsing and replaces everything collected so far. A
                // System domain gives a single System/Power capability with min 0, max
                // Integer.MAX_VALUE and tolerance 255. Any other domain gives a 3-slot array of
                // nulls.
                if (foundPower) {
                    if (limitDomain == IpmiNodeManagerPolicy.LimitDomain.System) {
                        capabilities = new Capability[1];
                        capabilities[0] = new Capability(IpmiNodeManagerPolicy.LimitDomain.System,
                                IpmiNodeManagerPolicy.PolicyType.Power, 0, Integer.MAX_VALUE, 255);
                    } else {
                        capabilities = new Capability[3];
                    }
                    return;
                } else {
                    foundPower = true;
                }
            }

            // parse min
            offset2 = ix;
            ix += 2;
            int min = parser.getLittleEndianUShort(offset2);

            // parse max
            offset2 = ix;
            ix += 2;
            int max = parser.getLittleEndianUShort(offset2);

            // parse tolerance
            offset2 = ix;
            ix += 1;
            int tolerance = parser.getLittleEndianByte(offset2);

            ix += 1; //skip unused field

            // Zero tolerance marks the capability as absent. tgtIx still advances, so slot
            // positions always match record order.
            if (tolerance > 0) {
                // capability present
                capabilities[tgtIx] = new Capability(limitDomain, policyType, min, max, tolerance);
            }
            tgtIx++;

        }
    }

    /**
     * accessor
     */
    public Capability[] getCapabilities() {
        // Returns the internal array itself. It may be null or contain null slots.
        return capabilities;
    }

    /**
     * inner class: request for node manager capabilities
     */
    private static class IpmiNodeManagerCapabilitiesInfoRequest extends SMCPRequest {

        public static byte EXTENDED_HEADER_TYPE = 0x77;
        public static short EXTENDED_TYPE_GETNODEMGRCAPABILITIES = 15;
        private IpmiNodeManagerPolicy.LimitDomain domain;

        /**
         * constructor
         */
        public IpmiNodeManagerCapabilitiesInfoRequest(IpmiNodeManagerPolicy.LimitDomain d) {
            super(EXTENDED_HEADER_TYPE, PAYLOAD_LENGTH, fRandomPacketId.nextInt());
            this.domain = d;
        }

        /**
         * overridden
         */
        public byte[] getLittleEndianBytes() {
            byte[] classBytes = super.getLittleEndianBytes();
            // The header is copied first, and the loop leaves ix at classBytes.length so the
            // payload fields follow it directly.
            byte extPayload[] = new byte[classBytes.length + PAYLOAD_LENGTH];
            int ix = 0;
            // copy in smcp header
            for (ix = 0; ix < classBytes.length; ix++) {
                extPayload[ix] = classBytes[ix];
            }
            // populate byte array from data members
            ByteParser parser = new ByteParser(extPayload);
            LittleEndianInteger leField = new LittleEndianInteger(0);

            // Only the first two little-endian bytes of the extended type are sent.
            leField.setBigEndianValue(EXTENDED_TYPE_GETNODEMGRCAPABILITIES);
            byte[] lea = leField.getLittleEndianBytes();
            extPayload[ix++] = lea[0];
            extPayload[ix++] = lea[1];

            // The domain ordinal fills the last four bytes, so the 6-byte payload ends exactly at
            // the end of the array.
            leField.setBigEndianValue(domain.ordinal());
            lea = leField.getLittleEndianBytes();
            extPayload[ix++] = lea[0];
            extPayload[ix++] = lea[1];
            extPayload[ix++] = lea[2];
            extPayload[ix++] = lea[3];

            return extPayload;
        }
    }
}
