package com.seltelin.agent;

//
//	Indicates that an operation was attempted while a controller was locked
//	(specific code 0xFF00).
public class RaidControllerLockedException extends Exception
{
}
