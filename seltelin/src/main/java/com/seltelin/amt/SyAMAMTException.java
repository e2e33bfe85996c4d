package com.seltelin.amt;

/**
 * A class for reporting AMT-related exceptions.
 */
public class SyAMAMTException extends Exception {
    /* 
     * Private members
     */
	//holds the message key associated to the error code
	private String errtext;
    
	//holds the error code
	private int syamerrcode;
	
	//holds a flag informing whether the error message is a pattern that needs replacing
	// 0 - no replacement needed
	// 1 - replacement needed
	private int errmsgtype;
	
	
    /**
     * No message is passed to Exception, so getMessage() returns null; callers must read
     * errText(), syamErrCode() and errMsgType() instead.
     */
    public SyAMAMTException(String errtext, int syamerrcode, int errmsgtype) {
    	this.errtext = errtext;
    	this.syamerrcode = syamerrcode;
    	// Stored as given with no range check, so values other than 0 or 1 pass through unchanged.
    	this.errmsgtype = errmsgtype;
    }
    
    /**
     * Returns the Intel AMT message key.
     * 
     * @return String the Intel AMT message key.
     */
    public String errText() {
    	return errtext;
    }
    
    /**
     * Returns the error code.
     * 
     * @return int the error code.
     */
    public int syamErrCode() {
    	return syamerrcode;
    }
    
    /**
     * Returns the message type of the AMT message
     * 
     * @return int the message type value (1 - contains a placeholder; 0 - does not)
     */
    public int errMsgType() {
    	return errmsgtype;
    }
}
