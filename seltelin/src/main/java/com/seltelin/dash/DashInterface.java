package com.seltelin.dash;

import com.seltelin.dash.exception.DashException;
import com.seltelin.dash.exception.DashInitializationException;

import org.apache.log4j.Logger;

/**
 * This class is used as an interface between the JNI calls needed to use
 * the DASH interface and the gui. Use of this interface allows
 * all errors/exceptions to be caught and sent back to the gui for appropriate
 * handling.
 * 
 */
public class DashInterface {
  
  private static Logger log = Logger.getLogger(DashInterface.class);
	
	private DashJni dash = null;
	/**
	 * Every operation below runs only while dash is set and sessionid is zero or more. A negative
	 * id makes it throw DashException with errNoConnection.
	 */
	private int sessionid = 0;
	
	/**
	 * Instantiates a new dash jni object and opens a DASH session using
	 * the given connection info. The resulting session id is stored as
	 * the handle of the connection info.
	 */
	public DashInterface(DashConnectionInfo connectInfo) throws DashInitializationException
	{
		dash = new DashJni();
		String ipaddress = connectInfo.getIpaddress();
		String username = connectInfo.getUsername();
		String authpass = connectInfo.getAuthpass();
		// These conversions run before the try block, so anything they throw is not turned into
		// DashInitializationException.
		int port = new Integer(connectInfo.getPort());
		int scheme = new Integer(connectInfo.getScheme());
		try
		{
			sessionid = dash.DashOpen(ipaddress, username, authpass, port, scheme);
			// sessionid >= 0 means success; keep the value to be used later
			if(sessionid < 0)
			{
			  throw new DashInitializationException();
			}
			else
			{
			  // The handle is written only after DashOpen returns zero or more. The caller reads
			  // it back from connectInfo to store it.
			  connectInfo.setHandle(sessionid);
			  log.debug("sessionid, handle: " + sessionid + "," + connectInfo.getHandle());
			}
		}
		catch( Exception e )
		{
			// This also catches the exception thrown for a negative sessionid, so every open
			// failure ends as a new DashInitializationException without the native code.
			throw new DashInitializationException();
		}
	}
	
	public void setActiveConnection(DashConnectionInfo connectInfo)
	{
	  // getHandle is unboxed here, so a connection info without a handle throws
	  // NullPointerException.
	  setActiveConnection(connectInfo.getHandle().intValue());
	}
	
	/**
	 * This only switches which id later calls use. The id is not checked, and the previously
	 * active session is not closed.
	 */
	public void setActiveConnection(int sesssionReference)
	{
	  log.debug("SETTING ACTIVE DASH CONNECTION HANDLE TO " + sesssionReference);
	  this.sessionid = sesssionReference;
	}
	
	/**
	 * This method calls the JNI interface close the DASH session.
	 */
	public void close() throws DashException 
	{
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				// The native return code is ignored, and sessionid keeps its value after closing,
				// so the guard in the other methods still passes.
				dash.DashClose(sessionid);
			}
			catch( Exception e )
			{
				throw new DashException();
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
	}
	
	/**
	 * This method calls the JNI interface to turn the power on. 
	 */
	public void poweron() throws DashException
	{
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				int result = dash.DashPoweron(sessionid);
				// A negative native result is thrown inside the try, caught below and thrown again
				// as a plain DashException. The caller sees the same thing for both failure paths.
				if(result < 0)
				{
				  throw new DashException();
				}
			}
			catch( Exception e )
			{
				throw new DashException();
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
	}
	
	/**
	 * This method calls the JNI interface to turn the power off.
	 */
	public void poweroff() throws DashException
	{
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				// The native return code is not checked here. Only an exception from the call
				// becomes DashException.
				dash.DashPoweroff(sessionid, 0);
			}
			catch( Exception e )
			{
				throw new DashException();
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
	}
	
	/**
	 * This method calls the JNI interface to reset the power.
	 */
	public void powerreset() throws DashException
	{
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				dash.DashReset(sessionid, 0);
			}
			catch( Exception e )
			{
				throw new DashException();
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
	}
	
	/**
	 * This method returns the power status of the device as one of the
	 * DashConstants power state strings.
	 */
	public String getSystemState() throws DashException 
	{
		int state = -1;
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				state = dash.DashPowerstate(sessionid);
			}
			catch( Exception e )
			{
				throw new DashException();
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
		// Negative codes are errors. Non-negative codes not listed in DashJni fall to the default
		// and are reported as PwrState_Unknown.
		if( state < 0 )
		{
			throw new DashException(DashConstants.errCouldNotGetState);
		}
		else
		{
			switch( state )
			{
				case DashJni.Unknown:
					return DashConstants.PwrState_Unknown;

				case DashJni.Other:
					return DashConstants.PwrState_Other;

				case DashJni.On:
					return DashConstants.PwrState_On;

				case DashJni.Sleep_Light:
					return DashConstants.PwrState_Sleep_Light;

				case DashJni.Sleep_Deep:
					return DashConstants.PwrState_Sleep_Deep;

				case DashJni.Power_Cycle_Off_Soft:
					return DashConstants.PwrState_Power_Cycle_Off_Soft;

				case DashJni.Off_Hard:
					return DashConstants.PwrState_Off_Hard;

				case DashJni.Hibernate_Off_Soft:
					return DashConstants.PwrState_Hibernate_Off_Soft;

				case DashJni.Off_Soft:
					return DashConstants.PwrState_Off_Soft;

				case DashJni.Power_Cycle_Off_Hard:
					return DashConstants.PwrState_Power_Cycle_Off_Hard;

				case DashJni.Master_Bus_Reset:
					return DashConstants.PwrState_Master_Bus_Reset;

				case DashJni.Diagnostic_Interrupt_NMI:
					return DashConstants.PwrState_Diagnostic_Interrupt_NMI;

				case DashJni.Not_Applicable:
					return DashConstants.PwrState_Not_Applicable;

				case DashJni.Off_Soft_Graceful:
					return DashConstants.PwrState_Off_Soft_Graceful;

				case DashJni.Off_Hard_Graceful:
					return DashConstants.PwrState_Off_Hard_Graceful;

				case DashJni.Master_Bus_Reset_Graceful:
					return DashConstants.PwrState_Master_Bus_Reset_Graceful;

				case DashJni.Power_Cycle_Off_Soft_Graceful:
					return DashConstants.PwrState_Power_Cycle_Off_Soft_Graceful;

				case DashJni.Power_Cycle_Off_Hard_Graceful:
					return DashConstants.PwrState_Power_Cycle_Off_Hard_Graceful;

				default:
					return DashConstants.PwrState_Unknown;
			}
		}
	}
	
	/**
	 * Only an exact PwrState_On maps to GENERAL_STATE_ON. Sleep, unknown and every other state
	 * count as off. A null stateString throws NullPointerException.
	 */
	public String getGeneralState(String stateString) throws DashException
	{
	  if(stateString.equals(DashConstants.PwrState_On))
	  {
	    return DashConstants.GENERAL_STATE_ON;
	  }
	  else
	  {
	    return DashConstants.GENERAL_STATE_OFF;
	  }
	}
	
	/**
	 * This method returns the boot order of the device.
	 */
	public BootOrder getBootOrder() throws DashException 
	{
		BootOrder bootorder = null;
		if((dash != null) && (sessionid >= 0))
		{
			try
			{
				bootorder = dash.GetBootOrder(sessionid);
			}
			catch( Exception e )
			{
			  e.printStackTrace();
				throw new DashException(DashConstants.errCouldNotGetBootorder);
			}
		}
		else
		{
			throw new DashException(DashConstants.errNoConnection);
		}
		return bootorder;
	}

	/**
	 * This method sets the boot order of the device. Without an open
	 * connection nothing is done.
	 */
	public void setBootOrder(BootOrder bootorder) throws DashException
	{
		// Unlike the other operations, this does nothing without a connection and throws nothing.
		// A failed set is reported with the errCouldNotGetBootorder message.
		if( (dash != null) && (sessionid >= 0) )
		{
			try
			{
				dash.SetBootOrder(sessionid, bootorder);
			}
			catch( Exception e )
			{
			  e.printStackTrace();
				throw new DashException(DashConstants.errCouldNotGetBootorder);
			}
		}
	}
	
	/**
   * This is used to enable redirection of text from the device.
   * To stop the stream call stopTextRedirect below.
   */
  public int startTextRedirect(String ipaddress, boolean secure) throws DashException
  {
    log.debug("startTextRedirect(" + ipaddress + ")");
    int state = -1;
    if((dash != null) && (sessionid >= 0))
    {
      try
      {
        // The boolean is passed to the native call as 1 or 0.
        if(secure)
        {
          state = dash.TextRedirectStart(sessionid, ipaddress, 1);
        }
        else
        {
          state = dash.TextRedirectStart(sessionid, ipaddress, 0);
        }
        log.debug("text redirect started");
      }
      catch( Exception e )
      {
        throw new DashException();
      }
    }
    else
    {
      throw new DashException(DashConstants.errNoConnection);
    }
    // The native result is returned as is. DashWebController uses it as the SOL port and treats a
    // negative value as failure.
    return state;
  }
  
  /**
   * This is used to stop a redirection stream once it has been started
   * using startTextRedirect above
   */
  public void stopTextRedirect() throws DashException
  {
    if((dash != null) && (sessionid >= 0))
    {
      try
      {
        dash.TextRedirectClose(sessionid);
      }
      catch( Exception e )
      {
        throw new DashException();
      }
    }
    else
    {
      throw new DashException(DashConstants.errNoConnection);
    }
  }
  
  /**
   * Starts USB redirection for the given address.
   */
  public void startUsbRedirect(String ipaddress) throws DashException
  {
    
    if((dash != null) && (sessionid >= 0))
    {
      try
      {
        dash.UsbRedirectStart(sessionid, ipaddress);
      }
      catch( Exception e )
      {
        throw new DashException();
      }
    }
    else
    {
      throw new DashException(DashConstants.errNoConnection);
    }
  }
  
  /**
   * Stops a USB redirection started by startUsbRedirect.
   */
  public void stopUsbRedirect() throws DashException
  {
    
    if((dash != null) && (sessionid >= 0))
    {
      try
      {
        dash.UsbRedirectClose(sessionid);
      }
      catch( Exception e )
      {
        throw new DashException();
      }
    }
    else
    {
      throw new DashException(DashConstants.errNoConnection);
    }
  }
  
  
}
