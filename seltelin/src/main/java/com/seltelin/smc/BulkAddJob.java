/*
 * Holds the parameters and progress of one bulk add of managed systems over an IP address range.
 * The code that starts or watches a job shares it with the thread that works through the range.
 * State moves from NOT_RUNNING to ACTIVE through setActive, may move to STOPPING through
 * setStopping, and returns to NOT_RUNNING through setCompleted. Most accessors are synchronized on
 * the job, so counters and dates read together while the worker updates them.
 * validateIPAddressRange fills the integer endpoints that the worker reads.
 */
package com.seltelin.smc;

import com.seltelin.i18n.I18nDate;
import com.seltelin.utils.CompareIp;

import java.io.Serializable;

public class BulkAddJob implements Serializable {
    private static final long serialVersionUID = 1L;

	// job status
	public final static int ACTIVE = 1;
	public final static int NOT_RUNNING = 2;
	public final static int STOPPING = 4;
	
	private int state;
	
	// bulk add parameters
	private String fszStartIP = "";
	private Integer fiStartIP;
	private String fszEndIP = "";
	private Integer fiEndIP;
	private String fszLocation = "";
	private String fszFunction = "";
	
	// current state
	private int fnNumAdded;
	private int fnNumSystems;
	private int fnTotalNumSystems;
	private I18nDate fStartDate;
	private I18nDate fEndDate;
	private Exception fException;
	private int notAdded;
	
	public BulkAddJob(String startIP, String endIP, String location, String function) {
		fszStartIP = startIP;
		fszEndIP = endIP;
		fszLocation = location;
		fszFunction = function;
		state = NOT_RUNNING;
	}

	public BulkAddJob() {
		state = NOT_RUNNING;
	}

	public synchronized boolean isActive()
	{
		return state == ACTIVE;
	}
	
	public synchronized boolean isCompleted()
	{
		return state == NOT_RUNNING;
	}
	
	/**
	 * Resets progress for a new run: the start date becomes now, the end date is cleared, and the
	 * added and system counts and the last exception are zeroed.
	 */
	public synchronized void setActive()
	{
		fStartDate = new I18nDate();
		fEndDate = null;
		state = ACTIVE;
		fnNumAdded = 0;
		fnNumSystems = 0;
		fException = null;
	}
	
	public synchronized void setCompleted()
	{
		fEndDate = new I18nDate();
		state = NOT_RUNNING;
	}
	
	/**
	 * Only an ACTIVE job can move to STOPPING, so a stop request on a job that is not running
	 * leaves it NOT_RUNNING.
	 */
	public synchronized void setStopping() {
		if(state == ACTIVE)
			state = STOPPING;
	}
	
	public synchronized boolean isStopping() {
		if(state == STOPPING)
			return true;
		else
			return false;
	}
	
	public synchronized I18nDate getStartDate()
	{
		return fStartDate;
	}

	public synchronized I18nDate getEndDate()
	{
		return fEndDate;
	}
	
	public synchronized String getStartIPStr()
	{
		return fszStartIP;
	}

	public synchronized Integer getStartIPInt()
	{
		return fiStartIP;
	}
	public synchronized void setStartIPStr( String sip)
	{
		fszStartIP = sip;
	}
	
	public synchronized void setStartIPInt( Integer ip )
	{
		fiStartIP = ip;
	}

	public synchronized String getEndIPStr()
	{
		return fszEndIP;
	}
	
	public synchronized Integer getEndIPInt()
	{
		return fiEndIP;
	}
	
	public synchronized void setEndIPStr( String sip)
	{
		fszEndIP = sip;		
	}
	
	public synchronized void setEndIPInt( Integer ip )
	{
		fiEndIP = ip;		
	}
	
	public synchronized boolean validateIPAddressRange() 
	{
		boolean retval = false;
		Integer i1 = CompareIp.getInteger(fszStartIP); // null if unparsable
		Integer i2 = CompareIp.getInteger(fszEndIP); // null if unparsable
		// if they were parsable
		if (i1 != null && i2 != null) {
			String sip1[] = fszStartIP.split("\\."); // "." means "any char" in a regex, so escape it
			String sip2[] = fszEndIP.split("\\.");
			try {
				long startIP = (Long.parseLong(sip1[0]) * 16777216) + (Long.parseLong(sip1[1]) * 65536) + (Long.parseLong(sip1[2]) * 256) + Long.parseLong(sip1[3]); 
				int numSystems = (int)(((Long.parseLong(sip2[0]) * 16777216) + (Long.parseLong(sip2[1]) * 65536) + (Long.parseLong(sip2[2]) * 256) 
						+ Long.parseLong(sip2[3])) - startIP);
				// the range is valid if the end address is not below the start address
				if (numSystems >= 0) {
					retval = true;
					fiStartIP = i1;
					fiEndIP = i2;
					// fnNumSystems counts the addresses inclusively (3 in the example).
					// fnTotalNumSystems keeps the raw difference (2), which is 0 for a
					// single-address range.
					fnNumSystems = numSystems + 1;
					fnTotalNumSystems = numSystems;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized String getLocation()
	{
		return fszLocation;
	}
	
	public synchronized void setLocation(String loc)
	{
		fszLocation = loc;
	}
	
	public synchronized String getFunction()
	{
		return fszFunction;
	}
	
	public synchronized void setFunction(String func)
	{
		fszFunction = func;
	}

	public synchronized int getNumAdded()
	{
		return fnNumAdded;
	}

	public synchronized void setNumAdded(int i)
	{
		fnNumAdded = i;
	}

	public synchronized int getTotalNum()
	{
		return fnTotalNumSystems ;
	}
	
	public synchronized int getNumSystems()
	{
		return fnNumSystems;
	}
	
	public synchronized void setException(Exception e)
	{
		fException = e ;
	}
	
	public synchronized Exception getException()
	{
		// The stored exception is reported only when the range was a single address
		// (fnTotalNumSystems of 0). For wider ranges null is returned even if some additions
		// failed.
		if (fnTotalNumSystems == 0)
			return fException;
		return null;
	}

	/**
	 * Unlike the other accessors these are not synchronized; the worker calls this setter inside
	 * its own lock on the thread object.
	 */
	public void setNumNotAdded(int i)
	{
		notAdded = i;
	}
	
	public int getNumNotAdded()
	{
		return notAdded;
	}

	public int getState() {
		return state;
	}
	
}
