/*
 * Checked exception for EventLogJni failures, carrying either a caller's message or a generic
 * default one.
 */
package com.seltelin.smc.event.exception;

public class EventLogJniException extends Exception {
    private static final long serialVersionUID = 1L;

    public EventLogJniException(String msg) {
        super(msg);
    }

    public EventLogJniException() {
        super("There was a EventLogJni exception.");
    }
}
