/*
 * Wraps a NotificationTargets object as a request packet. The constructor takes the header's
 * payload length from the object's fnPayloadLength. getLittleEndianBytes places the 8-byte base
 * header ahead of that many payload bytes, and returns null when no targets object is held.
 */
package com.seltelin.agent;

/**
 * SetNotificationTargetsRequest
 *
 * 
 */
public class SetNotificationTargetsRequest extends SMCPRequest {
	
	public static final byte HEADER_TYPE = (byte) 0x1A;

	private NotificationTargets fNotificationTargets = null;
	
	public SetNotificationTargetsRequest (NotificationTargets argNotificationTargets) {
		super (HEADER_TYPE, argNotificationTargets.fnPayloadLength, fRandomPacketId.nextInt());
		fNotificationTargets = argNotificationTargets;
	}

	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		if (fNotificationTargets != null) {
			int payloadSize = fNotificationTargets.fnPayloadLength;
			data = new byte[8 + payloadSize];
	
			// Copy off the header
			byte [] temp = super.getLittleEndianBytes();
			for (int i = 0; i < 8; i++) {
				data[i] = temp[i];
			}
			
			// Copy off the target data
			int offset = 0;
			temp = fNotificationTargets.getLittleEndianBytes ();
			// Copies exactly fnPayloadLength bytes, so the serialized targets must be at least
			// that long.
			for (int i = 8; i < 8 + payloadSize; i++) {
				data[i] = temp[offset];
				offset++;
			}
		}
		return data;
	}

	private SetNotificationTargetsRequest () {}
}
