/*
 * Holds an agent's watchdog settings: an enabled flag, an inactive time and an action. Both
 * reading and writing go through a SessionChallenge created for the agent's address. The
 * constructor fetches and decodes a 12-byte block. Callers can change fields through the mutators,
 * and processSetRequest sends them back through a SetIpmiWatchdogRequest built from this object.
 * The fields stay null when the reply's packet id does not match the request's.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import org.apache.log4j.Logger;

/**
 * Class - Ipmi Watchdog config data
 */
public class IpmiWatchdog extends SMCPResponse {
    private static Logger log = Logger.getLogger(IpmiWatchdog.class);

    public static final short V10_PAYLOAD_SIZE = 12;
    public static final short V11_PAYLOAD_SIZE = 12;

    /**
     * Twelve bytes match the layout parsed below: 1 enabled byte, 3 reserved bytes, a 4-byte
     * inactive time and a 4-byte action.
     */
    public static final short PAYLOAD_SIZE = 12;


    public static final byte WATCHDOG_ACTION_SHUTDOWN = 0;
    public static final byte WATCHDOG_ACTION_REBOOT = 1;

    // methods
    /**
     * constructor
     */
    public IpmiWatchdog(String raddr)
            throws Exception {
        super(raddr, new GetIpmiWatchdogRequest());
        try {
            // The get requires a session challenge for the same address the request is sent to.
            byte[] bytes = processGetRequest(new SessionChallenge(raddr));

            int offset = getSMCPHeader();
            // received sequence # is same as last request sent
            if (fnPacketId == fSMCPGetRequest.getPacketId()) {
                parseIpmiWatchdog(bytes, offset);
            }

        } catch (Exception x) {
            // The failure is logged at debug level and then rethrown unchanged, so the caller
            // still receives it.
            log.debug("couldn't communicate with agent for watchdog info");
            throw x;
        }
    }

    /**
     * public method: write the data back out to watchdog
     */
    public void processSetRequest() throws Exception {
        try {
            //requires auth
            SessionChallenge sc = new SessionChallenge(fszIPAddress);
            // A fresh challenge is made for each write, and the request is built from the current
            // field values.
            super.processSetRequest(new SetIpmiWatchdogRequest(this), sc);
        } catch (Exception x) {
            throw x;
        }
    }

    /**
     * working method: parses bytes from agent
     */
    private void parseIpmiWatchdog(byte[] bytes, int offset) {
        ByteParser parser = new ByteParser(bytes);
        int ix = offset;
        int offset2 = offset;

        // parse is_enabled
        offset2 = ix;
        ix += 1;
        // The cast keeps only the low eight bits of the value read at the first payload byte.
        isEnabled = (byte) parser.getLittleEndian(offset2);

        //skip reserved
        ix += 3;

        // parse inactive_time
        offset2 = ix;
        ix += 4;
        // The inactive time sits at offset + 4, after the enabled byte and three reserved bytes.
        // The action follows at offset + 8.
        inactiveTime = (int) parser.getLittleEndian(offset2);

        // parse action
        offset2 = ix;
        ix += 4;
        action = (int) parser.getLittleEndian(offset2);
    }

    /**
     * constructor
     */
    private IpmiWatchdog() {
    }

    /**
     * is_enabled
     */
    private Byte isEnabled = null;

    /**
     * inactive_time
     */
    private Integer inactiveTime = null;

    /**
     * action
     */
    private Integer action = null;

    /**
     * accessors and mutators
     */
    public Byte getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Byte isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Integer getInactiveTime() {
        return inactiveTime;
    }

    public void setInactiveTime(Integer inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }
}
