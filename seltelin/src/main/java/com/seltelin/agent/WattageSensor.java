package com.seltelin.agent;

/**
 * Power draw of the system in watts, reported as a utilization resource.
 */
public class WattageSensor extends ResourceUtilization
{
}
