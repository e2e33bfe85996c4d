/*
 * Subtype of EventLogJniException for initialization failures, so handlers of the parent type also
 * catch it.
 */
package com.seltelin.smc.event.exception;

public class EventLogJniInitializationException extends EventLogJniException {

    public EventLogJniInitializationException() {
        super("EventLogJni could not be initialized.");
    }

    public EventLogJniInitializationException(String msg) {
        super(msg);
    }
}
