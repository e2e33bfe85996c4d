package com.seltelin.agent.license;

/**
 * Kind of licence an agent holds; the ordinal is the code the agent sends.
 */
public enum LicenseType {
	/**
	 * The ordinal is the wire code, so reordering or inserting constants changes how agent codes
	 * map. The clamp in AgentLicense uses the last constant.
	 */
	UNKNOWN, EVALUATION, RENTAL, PERPETUAL
}
