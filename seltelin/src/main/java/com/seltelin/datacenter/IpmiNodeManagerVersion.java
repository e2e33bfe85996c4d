package com.seltelin.datacenter;

/**
 * Enumeration for the different versions of Node Manager that may exist within
 * available hosts
 */
public enum IpmiNodeManagerVersion
{
    /**
     * Version 1.0 of Node Manager
     */
    Version1_0,
    /**
     * Version 1.1 of Node Manager
     */
    Version1_1,
    /**
     * Version 2.0 of Node Manager
     */
    Version2_0;
}
