/*
 * Decodes a capability buffer describing the remote control a machine supports: an IANA enterprise
 * number, OEM-defined features, supported special boot commands, system power abilities and
 * firmware abilities. The constructor reads the packed fields once at fixed offsets. The supports
 * methods each test a single bit, and AmtSpecialCommandSupport turns the special-command bits into
 * a map of the boot choices available.
 */
package com.seltelin.amt;

import com.seltelin.utils.ByteParser;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class AmtRemoteCapabilities {

	/**
	 * All five fields stay zero until the constructor decodes them, and nothing in this class
	 * changes them afterwards.
	 */
	private int fnIanaOemNumber = 0;
	private int fnOemDefinedCaps = 0;
	private int fnSpecialCommands = 0;
	private int fnSystemCaps = 0;
	private int fnFirmwareCaps = 0;

	/**
	 * The decoded fields take the first 15 bytes of this size.
	 */
	public static final int JNI_BUFFER_SIZE = 20;

	private static final int AMT_IANA_INTEL = 343;
	private static final int AMT_IANA_ASF   = 4542;

	private static final int AMT_OEM_IDER          = 0x00000001;
	private static final int AMT_OEM_SOL           = 0x00000002;
	private static final int AMT_OEM_BIOSREFLASH   = 0x00000004;
	private static final int AMT_OEM_BIOSSETUP     = 0x00000008;
	private static final int AMT_OEM_BIOSPAUSE     = 0x00000010;

	/**
	 * Special-command bits, each also used as the map key for its command in
	 * AmtSpecialCommandSupport.
	 */
	private static final int AMT_SPC_FORCEPXEBOOT         = 0x00000100;
	private static final int AMT_SPC_FORCEHARDDRIVEBOOT   = 0x00000200;
	private static final int AMT_SPC_FORCEHARDDRIVESMBOOT = 0x00000400;
	private static final int AMT_SPC_FORCEDIAGNOSTICBOOT  = 0x00000800;
	private static final int AMT_SPC_FORCECDORDVDBOOT     = 0x00001000;

	/**
	 * Bits of the one-byte system ability field at offset 10.
	 */
	private static final int AMT_ABILITY_CYCLERESET   = 0x01;
	private static final int AMT_ABILITY_POWERDOWN    = 0x02;
	private static final int AMT_ABILITY_POWERUP      = 0x04;
	private static final int AMT_ABILITY_RESET        = 0x08;

	private static final int AMT_FIRM_VERBOSITYSCREENBLANK = 0x00000001;
	private static final int AMT_FIRM_POWERBUTTONLOCK      = 0x00000002;
	private static final int AMT_FIRM_RESETBUTTONLOCK      = 0x00000004;
	private static final int AMT_FIRM_KEYBOARDLOCK         = 0x00000020;
	private static final int AMT_FIRM_SLEEPBUTTONLOCK      = 0x00000040;
	private static final int AMT_FIRM_USERPASSWORDBYPASS   = 0x00000800;
	private static final int AMT_FIRM_FORCEDPROGRESSEVENTS = 0x00001000;
	private static final int AMT_FIRM_VERBOSITYVERBOSE     = 0x00002000;
	private static final int AMT_FIRM_VERBOSITYQUIET       = 0x00004000;
	private static final int AMT_FIRM_CONFIGDATARESET      = 0x00008000;


	private static Logger log = Logger.getLogger (AmtRemoteCapabilities.class);


	public AmtRemoteCapabilities (byte[] memberData) {

		int nPos = 0;
		ByteParser bp = new ByteParser (memberData);

		// IanaOemNumber  UINT32 -- offset 0-3
		fnIanaOemNumber = bp.getLittleEndian (nPos);
		nPos += 4;

		// OemDefinedCaps UINT32 -- offset 4-7
		fnOemDefinedCaps = bp.getLittleEndian (nPos);
		nPos += 4;

		// SpecialCommands UINT WORD -- offset 8-9
		fnSpecialCommands = bp.getLittleEndianShort (nPos);
		nPos += 2;

		// SystemAbility  UINT8 -- offset 10
		fnSystemCaps = memberData[nPos];
		nPos++;

		// FirmwareAbility UINT32 -- offset 11-14
		fnFirmwareCaps = bp.getLittleEndian (nPos);
		nPos += 4;

		log.debug ("new AmtRemoteCapabilities --" +
					"\nIANA OEM Number:       " +
						Integer.toHexString (fnIanaOemNumber) +
					"\nOEM Capabilities:      " +
						Integer.toHexString (fnOemDefinedCaps) +
					"\nSpecial Commands:      " +
						Integer.toHexString (fnSpecialCommands) +
					"\nSystem Capabilities:   " +
						Integer.toHexString (fnSystemCaps) +
					"\nFirmware Capabilities: " +
						Integer.toHexString (fnFirmwareCaps));
	}


	public boolean supportsPowerUp() {
		return 0 != (fnSystemCaps & AMT_ABILITY_POWERUP);
	}


	public boolean supportsPowerDown() {
		return 0 != (fnSystemCaps & AMT_ABILITY_POWERDOWN);
	}


	public boolean supportsReset() {
		return 0 != (fnSystemCaps & AMT_ABILITY_RESET);
	}


	public boolean supportsPowerCycleReset() {
		return 0 != (fnSystemCaps & AMT_ABILITY_CYCLERESET);
	}


	public int getIanaOemNumber() {
		return fnIanaOemNumber;
	}


	/**
	 * The OEM feature bits come from the 32-bit field at offset 4, and each of these methods tests
	 * one of them.
	 */
	public boolean supportsIDER() {
		return 0 != (fnOemDefinedCaps & AMT_OEM_IDER);
	}


	public boolean supportsSOL() {
		return 0 != (fnOemDefinedCaps & AMT_OEM_SOL);
	}


	public boolean supportsBiosReflash() {
		return 0 != (
			fnOemDefinedCaps & AMT_OEM_BIOSREFLASH);
	}


	public boolean supportsBiosSetup() {
		return 0 != (fnOemDefinedCaps & AMT_OEM_BIOSSETUP);
	}


	public boolean supportsBiosPause() {
		return 0 != (fnOemDefinedCaps & AMT_OEM_BIOSPAUSE);
	}


	/**
	 * The map always contains key 0 for a normal boot, plus one entry for each supported special
	 * command, keyed by its bit value. For example, fnSpecialCommands 0x0300 yields keys 0, 0x100
	 * and 0x200. A new map is built on each call.
	 */
	public HashMap AmtSpecialCommandSupport() {

		HashMap hashList = new HashMap();

		hashList.put(new Integer(0), "Normal Boot");

		if (0 != (fnSpecialCommands &
					AMT_SPC_FORCEPXEBOOT)) {
			hashList.put(new Integer (AMT_SPC_FORCEPXEBOOT), "PXE Boot");
		}

		if (0 != (fnSpecialCommands &
					AMT_SPC_FORCEHARDDRIVEBOOT)) {
			hashList.put(new Integer (AMT_SPC_FORCEHARDDRIVEBOOT),
						"Force Hard Drive Boot");
		}

		if (0 != (fnSpecialCommands &
					AMT_SPC_FORCEHARDDRIVESMBOOT)) {
			hashList.put(new Integer (AMT_SPC_FORCEHARDDRIVESMBOOT),
						"Force hard drive SafeMode Boot");
		}

		if (0 != (fnSpecialCommands &
					AMT_SPC_FORCEDIAGNOSTICBOOT)) {
			hashList.put(
				new Integer (AMT_SPC_FORCEDIAGNOSTICBOOT),
					"Force diagnostic boot");
		}

		if (0 != (fnSpecialCommands &
					AMT_SPC_FORCECDORDVDBOOT)) {
			hashList.put (new Integer (AMT_SPC_FORCECDORDVDBOOT),
						"Force CD / DVD boot");
		}

		return hashList;
	}
}
