/*
 * Decodes a 4-byte little-endian power status word into a readable power-state label and a
 * watchdog flag. The low four bits select the state and bit 0x100 reports watchdog expiry. Both
 * come from the same word, which the constructor reads once.
 */
package com.seltelin.amt;

import com.seltelin.utils.ByteParser;

import org.apache.log4j.Logger;

public class AmtPowerStatus {

	private int fnPowerStatus = 0;

	private static final int AMT_POWER_S0 = 0;
	private static final int AMT_POWER_S1 = 1;
	private static final int AMT_POWER_S2 = 2;
	private static final int AMT_POWER_S3 = 3;
	private static final int AMT_POWER_S4 = 4;
	private static final int AMT_POWER_S5G2 = 5;
	private static final int AMT_POWER_S4G5 = 6;
	private static final int AMT_POWER_G3 = 7;
	private static final int AMT_POWER_SX = 8;
	private static final int AMT_POWER_G1 = 9;
	private static final int AMT_POWER_S5O = 10;
	private static final int AMT_POWER_LON = 11;
	private static final int AMT_POWER_LOFF = 12;
	private static final int AMT_POWER_UNKNOWN = 14;
	private static final int AMT_POWER_WATCHDOG_MASK = 0x100;

	public static final int JNI_BUFFER_SIZE = 4;

	private static Logger log = Logger.getLogger (AmtPowerStatus.class);


	public AmtPowerStatus (byte[] memberData) {

		//  PowerState, little endian at offset 0
		ByteParser bp = new ByteParser (memberData);
		fnPowerStatus = bp.getLittleEndian (0);

		log.debug ("new AmtPowerStatus " +
				Integer.toHexString (fnPowerStatus));
	}


	public String getPowerStateString() {

		String sz = null;
		// Only the low nibble is compared, so higher bits such as the watchdog bit do not change
		// the label; for example, 0x105 gives S5/G2 soft off. Values 13, 14 and 15 have no case
		// and fall to Unknown.
		switch (fnPowerStatus & 0xf) {
			case AMT_POWER_S0:
					sz = "S0/G0 working";
				break;
			case AMT_POWER_S1:
					sz = "S1 sleeping, hardware/processor context OK";
				break;
			case AMT_POWER_S2:
					sz = "S2 sleeping, processor context lost";
				break;
			case AMT_POWER_S3:
					sz = "S3 sleeping, contexts lost, memory OK";
				break;
			case AMT_POWER_S4:
					sz = "S4 sleeping, non-volatile sleep/suspend to disk";
				break;
			case AMT_POWER_S5G2:
					sz = "S5/G2 soft off";
				break;
			case AMT_POWER_S4G5:
					sz = "S4/G5 soft off";
				break;
			case AMT_POWER_G3:
					sz = "G3 mechanical off";
				break;
			case AMT_POWER_SX:
					sz = "S1/S2/S3 or Legacy sleep";
				break;
			case AMT_POWER_G1:
					sz = "G1 sleeping (S unknown)";
				break;
			case AMT_POWER_S5O:
					sz = "S5 entered by override";
				break;
			case AMT_POWER_LON:
					sz = "Legacy ON";
				break;
			case AMT_POWER_LOFF:
					sz = "Legacy OFF";
				break;
			default:
					sz = "Unknown";
				break;
		}

		return sz;
	}


	/**
	 * This does not depend on the state nibble: 0x105 and 0x100 both report true, and 0x005
	 * reports false.
	 */
	public boolean watchdogTimerExpired() {
		return 0 != (fnPowerStatus & AMT_POWER_WATCHDOG_MASK);
	}
}
