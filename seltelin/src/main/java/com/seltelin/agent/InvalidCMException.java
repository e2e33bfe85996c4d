/*
 * Checked exception with no message or cause; only its type distinguishes it.
 */
package com.seltelin.agent;

public class InvalidCMException extends Exception
{
	public InvalidCMException()
	{
	}
}
