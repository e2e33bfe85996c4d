package com.seltelin.agent.license;

/**
 * State of the licence an agent holds; the ordinal is the code the agent sends.
 */
public enum LicenseState {
	/**
	 * The ordinal is the wire code, so reordering or inserting constants changes how agent codes
	 * map. The clamp in AgentLicense uses the last constant.
	 */
	UNKNOWN, NONE, EXPIRED, TIME_LIMITED, ENABLED
}
