package com.seltelin.agent;

/**
 * @see ResourceUtilization
 *
 */
public class CPUUtilization extends ResourceUtilization {

	/**
	 * Empty Constructor used to create CPUUtilization instances.
	 */
	public CPUUtilization() {
	}
}
