package com.seltelin.ipmi;

/**
 * The reply of the IPMI Get Chassis Status command: current power state, last power event,
 * misc. chassis state and the optional front panel button capabilities, tested through bit masks.
 */
public class ChassisStatus {

	private static final int RESTORE_POLICY_MASK = 0x60;

	private int fnPowerState;
	private int fnLastPowerEvent;
	private int fnChassisState;
	private int fnFrontPanel;

	/**
	 * @param data the reply data that follows the completion code
	 */
	public ChassisStatus(byte[] data) {
		fnPowerState = data[0] & 0xff;
		fnLastPowerEvent = data[1] & 0xff;
		fnChassisState = data[2] & 0xff;
		// The front panel byte is optional in the reply. When it is absent the field stays 0, so
		// every front panel capability test returns false.
		if (data.length > 3)
			fnFrontPanel = data[3] & 0xff;
	}

	/** True when the power restore policy (bits 6:5 of the power state) is the given value. */
	public boolean getRestorePolicy(int policy) {
		// The policy is compared in place, not shifted down. Pass it already in bits 6:5, for
		// example 0x20 for policy 1 and 0x40 for policy 2.
		return (fnPowerState & RESTORE_POLICY_MASK) == policy;
	}

	public boolean getPowerState(int mask) {
		return (fnPowerState & mask) != 0;
	}

	public boolean getLastPowerEvent(int mask) {
		return (fnLastPowerEvent & mask) != 0;
	}

	public boolean getChassisState(int mask) {
		return (fnChassisState & mask) != 0;
	}

	public boolean getFrontPanelButtonCapability(int mask) {
		return (fnFrontPanel & mask) != 0;
	}
}
