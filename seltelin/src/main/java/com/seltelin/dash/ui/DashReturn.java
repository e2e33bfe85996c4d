/*
 * Pairs an int status code with a message; only same-package code can construct it, and there are
 * no setters.
 */
package com.seltelin.dash.ui;

public class DashReturn
{
    /**
     * The only constructor overwrites both defaults, so they are never observed.
     */
    private int Result = -1;
    private String Message = null;
    
    DashReturn(int result, String message)
	{
		this.Result = result; 
		this.Message = message;
	}
	
	public int getResult()
	{
		return Result;
	}
	
	public String getMessage()
	{
		return Message;
	}
}
