/*
 * Decodes a capability record, passed as a byte array, into policy and filter limits, a hardware
 * identifier and description, and an anti-spoof flag. The constructor walks the buffer once in a
 * fixed order, advancing an offset by each field's width, and logs the result. The getters only
 * return the decoded values.
 */
package com.seltelin.amt;

import com.seltelin.utils.ByteParser;

import org.apache.log4j.Logger;

public class AmtCbCapabilities {

	private int fnMaxPolicies;
	private int fnMaxFilters;
	private int fnHardwareIdentifier;
	private int fnMaxTransmitFilters;
	private int fnMaxTransmitCounters;
	private int fnMaxReceiveFilters;
	private int fnMaxReceiveCounters;
	private int fnSupportsAntiSpoof;
	private String fszHardwareDescr;

	private static final int CB_HWDESCR_SIZE = 64;
	private static final int CB_MAX_HW_INSTANCES = 1;

	/**
	 * This is 96 bytes: 32 for the fixed fields plus the description space per hardware instance
	 * (64 / 1). The constructor reads 93 of them.
	 */
	public static final int JNI_BUFFER_SIZE = 32 + (CB_HWDESCR_SIZE /
											CB_MAX_HW_INSTANCES);

	private static Logger log = Logger.getLogger (AmtCbCapabilities.class);


	public AmtCbCapabilities (byte[] memberData) {

		fnMaxPolicies = 0;
		fnMaxFilters = 0;
		fszHardwareDescr = null;
		fnHardwareIdentifier = 0;
		fnMaxTransmitFilters = 0;
		fnMaxTransmitCounters = 0;
		fnMaxReceiveFilters = 0;
		fnMaxReceiveCounters = 0;
		fnSupportsAntiSpoof = 0;

		int nPos = 0;
		ByteParser bp = new ByteParser (memberData);

		// Each integer is a 4-byte little-endian value. Offsets are 0 and 4, then the 64-byte
		// description at 8, then five integers at 72, 76, 80, 84 and 88, and the flag byte at 92.
		fnMaxPolicies = bp.getLittleEndian(nPos);
		nPos += 4;	//	sizeof type

		fnMaxFilters = bp.getLittleEndian(nPos);
		nPos += 4;

		// The description is read from its 64-byte slot. The offset then skips the whole slot
		// whatever the length of the string.
		fszHardwareDescr = bp.getNullTermString(nPos, nPos+CB_HWDESCR_SIZE);
		nPos += CB_HWDESCR_SIZE;

		fnHardwareIdentifier = bp.getLittleEndian(nPos);
		nPos += 4;

		fnMaxTransmitFilters = bp.getLittleEndian(nPos);
		nPos += 4;

		fnMaxTransmitCounters = bp.getLittleEndian(nPos);
		nPos += 4;

		fnMaxReceiveFilters = bp.getLittleEndian(nPos);
		nPos += 4;

		fnMaxReceiveCounters = bp.getLittleEndian(nPos);
		nPos += 4;

		// This is a single byte, and any non-zero value makes supportsAntiSpoof return true.
		fnSupportsAntiSpoof = memberData[nPos++];

		log.debug("new AmtCbCapabilities --" +
				  "\nHardware ID:        " + fnHardwareIdentifier +
				  "\nHardware Descr:     " + fszHardwareDescr +
				  "\nMax Tx Filters:     " + fnMaxTransmitFilters +
				  "\nMax Tx Counters:    " + fnMaxTransmitCounters +
				  "\nMax Recv Filters:   " + fnMaxReceiveFilters +
				  "\nMax Recv Counters:  " + fnMaxReceiveCounters);
	}


	public int getMaxPolicies() {
		return fnMaxPolicies;
	}


	public int getMaxFilters() {
		return fnMaxFilters;
	}


	public int getHardwareIdentifier() {
		return fnHardwareIdentifier;
	}


	public String getHardwareDescr() {
		return fszHardwareDescr;
	}


	public int getMaxTransmitFilters() {
		return fnMaxTransmitFilters;
	}


	public int getMaxTransmitCounters() {
		return fnMaxTransmitCounters;
	}


	public int getMaxReceiveFilters() {
		return fnMaxReceiveFilters;
	}


	public int getMaxReceiveCounters() {
		return fnMaxReceiveCounters;
	}


	public boolean supportsAntiSpoof() {
		return 0 != fnSupportsAntiSpoof;
	}
}
