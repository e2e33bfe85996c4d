/*
 * Represents one policy entry and parses a buffer into a list of them; the buffer holds a count
 * followed by fixed-size policy records. Each record yields a handle, a precedence, a state
 * bitmask, a hardware id and a name. The state accessors decode bits of that mask.
 */
package com.seltelin.amt;

import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

public class AmtCbPolicy {

	private int fnHandle;
	private int fnPrecedence;
	private int fnStateMask;
	private int fnHardwareId;
	private String fszName;

	private static final int CB_MAX_POLICY_INSTANCES = 8;

	public static final int JNI_POLICY_BUFFER_SIZE = 32;
	private static final int CB_POLICYNAME_SIZE = 16;
	/**
	 * This is 260 bytes: a 4-byte count plus room for 8 records of 32 bytes each.
	 */
	public static final int JNI_POLICYARRAY_BUFFER_SIZE = 4 +
							(JNI_POLICY_BUFFER_SIZE * CB_MAX_POLICY_INSTANCES);

	private static final int STATE_ENABLED = 0x01;
	private static final int STATE_ACTIVE  = 0x02;
	private static final int STATE_AP      = 0x04;


	public AmtCbPolicy (int nHandle, int nPrecedence, int nState,
			int nHardwareId, String szName) {
		fnHandle = nHandle;
		fnPrecedence = nPrecedence;
		fnStateMask = nState;
		fnHardwareId = nHardwareId;
		fszName = szName;
	}

	public int getHandle() {
		return fnHandle;
	}

	public int getPrecedence() {
		return fnPrecedence;
	}

	public int getHardwareId() {
		return fnHardwareId;
	}

	public String getName() {
		return fszName;
	}

	public boolean isEnabled() {
		return 0 != (fnStateMask & STATE_ENABLED);
	}

	public boolean isAgentPresencePolicy() {
		return 0 != (fnStateMask & STATE_AP);
	}

	/**
	 * The active bit counts only when the enabled bit is set. State 0x03 gives Active, 0x01 gives
	 * Enabled, and 0x02 on its own gives Disabled.
	 */
	public String getStateStr() {
		String sz = null;
		if (isEnabled()) {
			sz = 0 != (fnStateMask & STATE_ACTIVE) ? "Active" : "Enabled";
		} else {
			sz = "Disabled";
		}
		return sz;
	}


	/**
	 * Returns a raw ArrayList of AmtCbPolicy objects. A count of zero or less yields an empty
	 * list.
	 */
	public static ArrayList getAllPolicies (byte[] baInput) {

		ArrayList policyList = new ArrayList();
		int nPos = 0;
		ByteParser bp = new ByteParser(baInput);

		int nCount = bp.getLittleEndian(nPos);
		nPos += 4;

		for (int i=0; i<nCount; i++) {
			// Each record is 32 bytes: four little-endian integers and then a 16-byte name slot,
			// so record i starts at offset 4 + 32 * i.
			int nHandle = bp.getLittleEndian(nPos);
			nPos += 4;
			int nPrecedence = bp.getLittleEndian(nPos);
			nPos += 4;
			int nState = bp.getLittleEndian(nPos);
			nPos += 4;
			int nHwID = bp.getLittleEndian(nPos);
			nPos += 4;

			String szName = bp.getNullTermString(
								nPos, nPos+CB_POLICYNAME_SIZE);
			nPos += CB_POLICYNAME_SIZE;

			AmtCbPolicy pol = new AmtCbPolicy(nHandle, nPrecedence, nState,
										nHwID, szName);
			policyList.add(pol);
		}

		return policyList;
	}
}
