/*
 * Reads an agent's licence into these fields with mopGetLicenseData and sends a new key and
 * footprint with mopDownloadKey. Both build a ManagementOperation, call checkCompletionCodes
 * before using the reply, and keep the agent version it reports. Until a read succeeds, the
 * getters return the initial zero, UNKNOWN and empty values.
 */
package com.seltelin.agent.license;

import com.seltelin.agent.ManagementOperation;
import com.seltelin.utils.ByteParser;

/**
 * The licence held by an agent, read with management operation 1 and replaced with operation 3.
 * <pre>
 * Operation 1 reply data (at ManagementOperation.DATA_OFFSET), all ints little-endian:
 * keyVersion, type, state, period, daysActive, serialNumber, supportPeriod (days),
 * generation, activation, expiration and period start time (seconds since 1970),
 * serverCountLimit, desktopCountLimit, 64 active key, 64 footprint.
 * Operation 3 request data: 64 key, 64 footprint.
 * </pre>
 */
public class AgentLicense {
	/**
	 * Fixed width of the key and footprint fields, in the reply and in the request alike.
	 */
	private static final int KEY_SIZE = 64;

	private int agentVersion = 0;
	private int keyVersion = 0;
	private LicenseType type = LicenseType.UNKNOWN;
	private LicenseState state = LicenseState.UNKNOWN;
	private int period = 0;
	private int daysActive = 0;
	private int serialNumber = 0;
	private int supportPeriod = 0;
	private long generationTime = 0;
	private long activationTime = 0;
	private long expirationTime = 0;
	private long periodStartTime = 0;
	private int serverCountLimit = 0;
	private int desktopCountLimit = 0;
	private String activeKey = "";
	private String footprint = "";

	public AgentLicense() {
	}

	public void mopGetLicenseData(String ip) throws Exception {
		ManagementOperation m = new ManagementOperation(ip, ManagementOperation.MOP_GET_LICENSE_INFO, new byte[0]);
		m.checkCompletionCodes();
		agentVersion = m.getAgentVersion();
		ByteParser p = new ByteParser(m.getResponseBytes());
		// Each ix += 4 advances before its read, so with ix at the data offset d the ints sit at
		// d, d+4 and so on up to d+48 (desktopCountLimit), and the strings follow at d+52.
		int ix = m.getDataOffset();
		keyVersion = p.getLittleEndian(ix);
		// Codes above the last enum ordinal are clamped to it: a type code of 9 yields PERPETUAL,
		// and a state code of 9 yields ENABLED.
		type = LicenseType.values()[Math.min(p.getLittleEndian(ix += 4), LicenseType.values().length - 1)];
		state = LicenseState.values()[Math.min(p.getLittleEndian(ix += 4), LicenseState.values().length - 1)];
		period = p.getLittleEndian(ix += 4);
		daysActive = p.getLittleEndian(ix += 4);
		serialNumber = p.getLittleEndian(ix += 4);
		supportPeriod = p.getLittleEndian(ix += 4);
		generationTime = seconds(p, ix += 4);
		activationTime = seconds(p, ix += 4);
		expirationTime = seconds(p, ix += 4);
		periodStartTime = seconds(p, ix += 4);
		serverCountLimit = p.getLittleEndian(ix += 4);
		desktopCountLimit = p.getLittleEndian(ix += 4);
		// Arguments evaluate left to right, so the key spans d+52 to d+116 and ix is left at the
		// footprint's start; the footprint then spans d+116 to d+180.
		activeKey = p.getNullTermString(ix += 4, ix += KEY_SIZE);
		footprint = p.getNullTermString(ix, ix + KEY_SIZE);
	}

	public void mopDownloadKey(String ip, String key, String footprint) throws Exception {
		// 128 bytes: the key goes in bytes 0 to 63 and the footprint in 64 to 127, each written
		// into its own 64-byte slot.
		byte[] data = new byte[2 * KEY_SIZE];
		ByteParser p = new ByteParser(data);
		p.getNullTermStringBytes(key, data, 0, KEY_SIZE);
		p.getNullTermStringBytes(footprint, data, KEY_SIZE, KEY_SIZE);
		ManagementOperation m = new ManagementOperation(ip, ManagementOperation.MOP_DOWNLOAD_KEY, data);
		m.checkCompletionCodes();
		agentVersion = m.getAgentVersion();
	}

	/**
	 * The mask reads the field as unsigned, so 0x80000000 gives 2147483648 seconds rather than a
	 * negative number; multiplying by 1000 gives the milliseconds that the four time getters
	 * return.
	 */
	private static long seconds(ByteParser p, int ix) {
		return (p.getLittleEndian(ix) & 0xFFFFFFFFL) * 1000L;
	}

	public int getAgentVersion() { return agentVersion; }
	public int getKeyVersion() { return keyVersion; }
	public LicenseType getType() { return type; }
	public LicenseState getState() { return state; }
	public int getPeriod() { return period; }
	public int getDaysActive() { return daysActive; }
	public int getSerialNumber() { return serialNumber; }
	public int getSupportPeriod() { return supportPeriod; }
	public long getGenerationTime() { return generationTime; }
	public long getActivationTime() { return activationTime; }
	public long getExpirationTime() { return expirationTime; }
	public long getPeriodStartTime() { return periodStartTime; }
	public int getServerCountLimit() { return serverCountLimit; }
	public int getDesktopCountLimit() { return desktopCountLimit; }
	public String getActiveKey() { return activeKey; }
	public String getFootprint() { return footprint; }
}
