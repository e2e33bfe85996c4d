/*
 * Checked exception of the data layer, optionally wrapping an underlying cause.
 */
package com.seltelin.db.framework;

public class DataAccessException extends Exception {

    public DataAccessException(String msg, Exception e) {
        super(msg, e);
    }

    public DataAccessException(String msg) {
        super(msg);
    }
}
