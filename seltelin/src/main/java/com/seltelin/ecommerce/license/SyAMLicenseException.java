package com.seltelin.ecommerce.license;

/**
 * SyAMLicenseException.java
 * 
 * Exception for license key errors.
 */
public class SyAMLicenseException extends Exception
{
    /** definitions for my error codes */
    // Error code for key failed length check
    public static final int EXC_BAD_KEY_LEN         = 1;
    // Error code for integrity check failure
    public static final int EXC_CONSISTENCY_CHECK_FAILED = 2;
    // Wrong licensing type for operation
    public static final int EXC_WRONG_TYPE = 3;
    // Invalid integer value
    public static final int EXC_INVALID_VALUE = 4;
    
    private String errtext;
    /**
     * One of the EXC_ codes above.
     */
    private int syamerrcode;
    private int errmsgtype;

    /**
     * In the shown callers, errtext is always empty. errmsgtype holds either the rejected value or
     * license type, or 0.
     */
    public SyAMLicenseException(String errtext, int syamerrcode, int errmsgtype)
    {
        this.errtext = errtext;
        this.syamerrcode = syamerrcode;
        this.errmsgtype = errmsgtype;
    }

    public String errText()
    {
        return this.errtext;
    }

    public int syamErrCode()
    {
        return this.syamerrcode;
    }
    
    public int errMsgType()
    {
        return this.errmsgtype;
    }
}
