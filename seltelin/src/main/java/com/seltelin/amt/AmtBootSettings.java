/*
 * Builds the options for a remote boot request: a special-command value, a bitmask of redirection
 * flags for serial-over-LAN, IDE redirection and entering BIOS setup, and the floppy and CD device
 * strings. getCommandFlags ORs the command and the flags into one value. A non-normal special
 * command wipes the redirection flags, so call setSpecialCommand before the SOL and IDE setters.
 */
package com.seltelin.amt;

public class AmtBootSettings {

	private int fiSpecialCmd = 0;
	private int fiRedirectionFlags = 0;
	private String fszIDERFloppyDevice = "";
	private String fszIDERCdDevice = "";

	private static final int AMT_SPC_OEM_USESOL = 0x20000;
	private static final int AMT_SPC_INTELOEMCMD = 0x10000;
	private static final int AMT_SPC_PARAM_IDER_FLOPPY = 0x40000;
	private static final int AMT_SPC_PARAM_IDER_CDROM = 0x80000;
	private static final int AMT_SPC_PARAM_ENTER_BIOS = 0x100000;
	private static final int SPC_BOOT_NORMAL = 0;


	public void setSpecialCommand(int nSpecialCommand) {
		fiSpecialCmd = nSpecialCommand;
		// Any special command other than 0 clears all redirection flags, so SOL or IDE choices
		// made before this call are lost.
		if (nSpecialCommand != SPC_BOOT_NORMAL) fiRedirectionFlags = 0;
	}


	public int getSpecialCommand() {
		return fiSpecialCmd;
	}


	public int getRedirectionFlags() {
		return fiRedirectionFlags;
	}


	public int getCommandFlags() {
		return fiSpecialCmd | fiRedirectionFlags;
	}


	public void setSOLEnabled(boolean bEnable) {
		setSOLEnabled(bEnable, false);
	}


	/**
	 * With both arguments true the mask gains 0x20000, 0x10000 and 0x100000, giving 0x130000.
	 * Disabling keeps 0x10000 while either IDE bit is still set, because setIDERedirectEnabled
	 * uses that bit too.
	 */
	public void setSOLEnabled(boolean bEnable, boolean bEnterBios) {
		if (bEnable) {
			fiRedirectionFlags |= AMT_SPC_OEM_USESOL;
			if (bEnterBios) fiRedirectionFlags |= (AMT_SPC_INTELOEMCMD | AMT_SPC_PARAM_ENTER_BIOS);
		} else {
			fiRedirectionFlags &= ~(AMT_SPC_PARAM_ENTER_BIOS | AMT_SPC_OEM_USESOL);
			if ((fiRedirectionFlags & (AMT_SPC_PARAM_IDER_CDROM | AMT_SPC_PARAM_IDER_FLOPPY)) == 0) fiRedirectionFlags &= ~AMT_SPC_INTELOEMCMD;
		}
	}


	public void setIDERedirectEnabled(boolean bEnable, int nCdRomType) {
		if (bEnable) {
			// Type 2 selects CD-ROM and any other value selects floppy. Enabling does not clear
			// the other device's bit, so calls with 2 and then 1 leave both bits set.
			switch (nCdRomType) {
			case 2: fiRedirectionFlags |= AMT_SPC_PARAM_IDER_CDROM;
					break;
				default: fiRedirectionFlags |= AMT_SPC_PARAM_IDER_FLOPPY;
			}
			fiRedirectionFlags |= AMT_SPC_INTELOEMCMD;
		} else {
			fiRedirectionFlags &= ~(AMT_SPC_INTELOEMCMD | AMT_SPC_PARAM_IDER_CDROM | AMT_SPC_PARAM_IDER_FLOPPY);
		}
	}


	public void setIDERedirectFloppyDevice(String szDeviceNumber) {
		fszIDERFloppyDevice = szDeviceNumber;
	}


	public void setIDERedirectCdDvdDevice(String szDeviceNumber) {
		fszIDERCdDevice = szDeviceNumber;
	}


	public String getFloppyDevice() {
		return fszIDERFloppyDevice;
	}


	public String getCdDevice() {
		return fszIDERCdDevice;
	}

}
