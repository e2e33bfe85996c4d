/*
 * Classifies a managed system's power state change into an event type, stamps its creation time
 * and measures the gap since a previous event. The main constructor reads the clock, computes the
 * gap from a caller-supplied previous time, then picks the type from state and reason, zeroing the
 * gap for combinations it does not count.
 */
package com.seltelin.smc.event;

import java.util.Date;

public class ManagedSystemPowerEvent
{
	//********************************************************************
	// PowerEvent Constants
	//********************************************************************
	public static final int EVENT_TYPE_NONE = 0; 
	public static final int EVENT_TYPE_ON_AFTER_USER_SHUTDOWN = 1;
	public static final int EVENT_TYPE_ON_AFTER_SCHEDULED_SHUTDOWN = 2;
	public static final int EVENT_TYPE_USER_SHUTDOWN = 3;
	public static final int EVENT_TYPE_SCHEDULED_SHUTDOWN = 4;

	//********************************************************************
	// PowerEvent Members
	//********************************************************************
	private int m_PowerState = 0;
	/**
	 * Stays EVENT_TYPE_NONE when the constructor gets a power state other than 1, 2 or 3; the
	 * delta is then kept.
	 */
	private int m_EventType = EVENT_TYPE_NONE;
	private Date m_EventDate = null;
	private long m_EventDelta = 0;
	
	//********************************************************************
	// PowerEvent Constructor
	//********************************************************************
	public ManagedSystemPowerEvent(int PowerState, int PowerStateChangeReason, long PreviousEventTime)
	{
		m_PowerState = PowerState;
		m_EventDate = new Date();
		long m_EventTime = m_EventDate.getTime();

		// A previous time of 0 means none and leaves the delta 0; a previous event 5000 ms before
		// now gives 5000.
		if (0 != PreviousEventTime)m_EventDelta = m_EventTime - PreviousEventTime; 

		// Power state 1 is power on, 2 is a user shutdown, 3 is a scheduled shutdown
		switch (PowerState)
		{
			case 1:
				switch (PowerStateChangeReason)
				{
					case 2:
						m_EventType = EVENT_TYPE_ON_AFTER_USER_SHUTDOWN;
						break;
					case 3:
						m_EventType = EVENT_TYPE_ON_AFTER_SCHEDULED_SHUTDOWN;
						break;
					// Power on with a reason other than 2 or 3 is reported as after a user
					// shutdown, but with no delta.
					default: 
						m_EventDelta = 0;  	
						m_EventType = EVENT_TYPE_ON_AFTER_USER_SHUTDOWN;  
						break;
				}
				break;
			case 2:
				// For shutdown states the delta is kept only when the reason is 1.
				if (1 != PowerStateChangeReason)
					m_EventDelta = 0; 				
				m_EventType = EVENT_TYPE_USER_SHUTDOWN;
				break;
			case 3:
				if (1 != PowerStateChangeReason)
					m_EventDelta = 0;	
				m_EventType = EVENT_TYPE_SCHEDULED_SHUTDOWN;
				break;
		}		
	}

	/**
	 * Default event: powered on after a user shutdown, stamped now, with delta 0.
	 */
	public ManagedSystemPowerEvent() throws Exception
	{
		m_PowerState = 1;
		m_EventType = EVENT_TYPE_ON_AFTER_USER_SHUTDOWN;
		m_EventDate = new Date();
	}
	
	//********************************************************************
	// PowerEvent Methods
	//********************************************************************
	public int getPowerState() { return m_PowerState; }
	public int getEventType() { return m_EventType; }
	public Date getEventDate() { return m_EventDate; }
	public long getEventDelta() { return m_EventDelta; }
	
}
