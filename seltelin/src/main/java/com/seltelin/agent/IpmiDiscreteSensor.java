/*
 * Adds no members, so all behavior comes from ResourceUtilization.
 */
package com.seltelin.agent;

public class IpmiDiscreteSensor extends ResourceUtilization
{
}
