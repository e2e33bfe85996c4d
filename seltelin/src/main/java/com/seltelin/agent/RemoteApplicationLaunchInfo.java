/*
 * Sends a set request that asks a remote host to launch the application with a given id. The
 * request serializes by calling back into this object for its four-byte body, so the id must be
 * stored before the request bytes are built.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import org.apache.log4j.Logger;

public class RemoteApplicationLaunchInfo extends SMCPResponse {

    private int remoteAppId = 0;
    private static final short PAYLOAD_LENGTH = 4;
    private static Logger log = Logger.getLogger(RemoteApplicationLaunchInfo.class);

    public RemoteApplicationLaunchInfo(String inRemoteID, int appID) throws Exception {
        // Java does not allow this to be passed in the super constructor call, so the first
        // request has no back-reference. A second request that holds this object is made once the
        // id is set.
        super(inRemoteID, new SetRemoteApplicationLaunchInfoRequest(null));
        remoteAppId = appID;
        super.processSetRequest(new SetRemoteApplicationLaunchInfoRequest(this));
    }

    /**
     * Builds the four-byte body: the application id in little-endian byte order, matching
     * PAYLOAD_LENGTH in the request header.
     */
    public byte[] getLittleEndianBytes() {
        byte[] payload = new byte[PAYLOAD_LENGTH];
        ByteParser bp = new ByteParser(payload);
        LittleEndianInteger testInt = new LittleEndianInteger(0);
        testInt.setBigEndianValue(remoteAppId);
        byte[] intValues = testInt.getLittleEndianBytes();
        int pos = 0;
        payload[pos++] = intValues[0];
        payload[pos++] = intValues[1];
        payload[pos++] = intValues[2];
        payload[pos++] = intValues[3];
        return payload;
    }

    private static class SetRemoteApplicationLaunchInfoRequest extends SMCPRequest {

        public static final byte HEADER_TYPE = 0x2e; //46
        RemoteApplicationLaunchInfo remoteApplicationLaunchInfo;

        /**
         * The launch info must be non-null by the time getLittleEndianBytes runs, because the body
         * is taken from it.
         */
        public SetRemoteApplicationLaunchInfoRequest(RemoteApplicationLaunchInfo launchInfo) {
            super((byte) HEADER_TYPE, (short) PAYLOAD_LENGTH, fRandomPacketId.nextInt());
            remoteApplicationLaunchInfo = launchInfo;
        }

        @Override
        public byte[] getLittleEndianBytes() {
            byte[] smcp = super.getLittleEndianBytes();
            byte[] payload = remoteApplicationLaunchInfo.getLittleEndianBytes();
            int combinedSize = smcp.length + payload.length;
            int index = 0;
            byte[] fullPacket = new byte[combinedSize];
            for (int i = 0; i < smcp.length; ++i) {
                fullPacket[index++] = smcp[i];
            }
            for (int i = 0; i < payload.length; ++i) {
                fullPacket[index++] = payload[i];
            }
            return fullPacket;
        }
    }
}
