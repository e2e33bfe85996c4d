package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

public class AddToSMC {
	
	private static final int OS_SIZE = 64;
	private static final int LOCATION_SIZE = 64;
	private static final int FUNCTION_SIZE = 64;

	private static final int MOP_OS_OFFSET = 16;
	private static final int MOP_LOCATION_OFFSET = MOP_OS_OFFSET + OS_SIZE;
	private static final int MOP_FUNCTION_OFFSET = MOP_LOCATION_OFFSET + LOCATION_SIZE;
	/**
	 * Request layout: OS at byte 16, location at 80 and function at 144, for 208 bytes in all.
	 */
	private static final int MOP_BUFFER_SIZE = MOP_FUNCTION_OFFSET + FUNCTION_SIZE;

	private String fszOS = "";
	private String fszLocation = "";
	private String fszFunction = "";

	private int fnAgentVersion = 0;

	public AddToSMC() {
	}

	/**
	 * Adds the currently set inventory agent to SMC. Location and Function
	 * inventory attributes must be set before calling this method
	 */
	public void addAgent(String aszInventoryIPAddress)
			throws AgentConnectException, AgentNoSuchInstanceException,
			AgentAuthenticationException, Exception {
		// Sends the location and function stored by the last successful addAgent. Both are empty
		// strings until then.
		addAgent(aszInventoryIPAddress, fszLocation, fszFunction);
	}

	/**
	 * Adds the inventory agent at the passed address to SMC
	 */
	public void addAgent(String aszInventoryIPAddress, String aszLocation,
			String aszFunction) throws AgentConnectException,
			AgentNoSuchInstanceException, AgentAuthenticationException,
			Exception {

		byte buffer[] = new byte[MOP_BUFFER_SIZE];
		ByteParser bp = new ByteParser(buffer);

		// Zero out page before filling it in
		for (int i = 0; i < MOP_LOCATION_OFFSET; i++)
			buffer[i] = 0;

		// Each string goes null-terminated into its own fixed 64-byte slot at the offsets above.
		bp.getNullTermStringBytes(aszLocation, buffer, MOP_LOCATION_OFFSET,
				LOCATION_SIZE);
		bp.getNullTermStringBytes(aszFunction, buffer, MOP_FUNCTION_OFFSET,
				FUNCTION_SIZE);

		ManagementOperation m = null;

		try {
			// operation 4: add agent
			m = new ManagementOperation(aszInventoryIPAddress, 4, buffer);
		} catch (Exception e) {
			throw e;
		}

		// Completion codes are checked before any response field is read.
		m.checkCompletionCodes();

		// Save off agent version and remaining fields
		fnAgentVersion = m.getAgentVersion();
		buffer = m.getResponseBytes();

		// Response fields sit at the same offsets as in the request, counted from the reported
		// data offset.
		int os = m.getDataOffset();

		os += MOP_OS_OFFSET;
		bp = new ByteParser(buffer);

		int next = os + OS_SIZE;
		// The OS, location and function kept here are the values the agent reports, not the ones
		// passed in.
		fszOS = bp.getNullTermString(os, next);

		int location = next;
		next += LOCATION_SIZE;
		fszLocation = bp.getNullTermString(location, next);

		int function = next;
		next += FUNCTION_SIZE;
		fszFunction = bp.getNullTermString(function, next);
	}

	/**
	 * Deletes the inventory agent from SMC
	 */
	public void deleteAgent(String aszInventoryIPAddress)
			throws AgentConnectException, AgentNoSuchInstanceException,
			AgentAuthenticationException, Exception {

		// Delete sends an empty payload.
		byte buffer[] = new byte[0];
		ManagementOperation m = null;

		try {
			// operation 5: delete agent
			m = new ManagementOperation(aszInventoryIPAddress, 5, buffer);
		} catch (Exception e) {
			throw e;
		}

		m.checkCompletionCodes();

		// Save off agent version
		fnAgentVersion = m.getAgentVersion();

	}

	/**
	 * Returns the agent version
	 */
	public int getAgentVersion() {
		return fnAgentVersion;
	}

	public String getOS() {
		return fszOS;
	}

	public String getLocation() {
		return fszLocation;
	}

	public String getFunction() {
		return fszFunction;
	}
}
