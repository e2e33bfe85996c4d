package com.seltelin.smc.event;

import com.seltelin.smc.event.exception.EventLogJniInitializationException;

import org.apache.log4j.Logger;

public class EventLogJni {
	
	private static Logger log = Logger.getLogger(EventLogJni.class);
	
    /**
     * If the library fails to load, the class still initializes, and every later EventReport call
     * throws UnsatisfiedLinkError.
     */
    static
    {
        // Load the native event log library and initialize it; failures are only logged.
        try {
            System.loadLibrary("evtjni");
            int ReturnCode = eventInit(0);
            log.debug("eventInit return: " + ReturnCode);
            if (ReturnCode < 0)
            {
                // A negative return code counts as failure. The exception only routes it to the
                // shared warning below.
                throw new EventLogJniInitializationException();
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            log.warn("Native evtjni failed to load ",e);
        }
    }

    private static native int eventInit( int size );
    private native int eventReport(String comp, int eventid,
            int viewer, int level, String message);
    
    /**
     * Passes an event report to the native event log.
     * 
     * @param compid - The name of the component for the viewer.
     * @param eventid - The event id.
     * @param viewer - The viewer value.
     * @param level - The event level.
     * @param message - The message text.
     * @return the result of the native call.
     */
	public int EventReport(String compid, int eventid,
            int viewer, int level, String message)
	{
		// Public wrapper so callers need an instance rather than touching the private native
		// method.
		return eventReport(compid, eventid, viewer, level, message);
	}

}
