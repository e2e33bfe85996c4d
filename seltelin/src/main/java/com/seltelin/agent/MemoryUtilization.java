/*
 * Adds no fields or methods to ResourceUtilization; only the type itself is new.
 */
package com.seltelin.agent;

public class MemoryUtilization extends ResourceUtilization {
}
