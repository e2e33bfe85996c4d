package com.seltelin.dash;

import com.seltelin.dash.exception.DashException;
import com.seltelin.dash.exception.DashInitializationException;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class represents the JNI interface to the native DASH
 * library. It is used to open a connection to 
 * the device and to get information needed to display
 * to the user. 
 */
public class DashJni 
{
  private static Logger log = Logger.getLogger(DashJni.class);
  /**
   * THESE ARE BASED DIRECTLY ON THE VALUES IN THE
   * LIBRARY WHICH ARE BASED ON THE STANDARD.
   */
	public static final int arraySize = 300;
		
	 // power states
	public static final int Unknown = 0;
	/**
	 * Together with Unknown above, these are the power state codes that dashPowerstate returns.
	 * DashInterface.getSystemState switches on them, so they must match the native values.
	 */
	public static final int Other = 1;
	public static final int On = 2;
	public static final int Sleep_Light = 3;
	public static final int Sleep_Deep = 4;
	public static final int Power_Cycle_Off_Soft = 5;
	public static final int Off_Hard = 6;
	public static final int Hibernate_Off_Soft = 7;
	public static final int Off_Soft = 8;
	public static final int Power_Cycle_Off_Hard = 9;
	public static final int Master_Bus_Reset = 10;
	public static final int Diagnostic_Interrupt_NMI = 11;
	public static final int Not_Applicable = 12;
	public static final int Off_Soft_Graceful = 13;
	public static final int Off_Hard_Graceful = 14;
	public static final int Master_Bus_Reset_Graceful = 15;
	public static final int Power_Cycle_Off_Soft_Graceful = 16;
	public static final int Power_Cycle_Off_Hard_Graceful = 17;
	
	/**
	 * Initialize method has to be static because its the one thing that needs
	 * to happen before anything else.
	 */
	private static native int dashInitialize( int flags );
	/**
	 * All native methods except dashInitialize are instance methods. They still act only on the
	 * dashid passed in, so separate DashJni objects share the same sessions.
	 */
	private native int dashFinalize();
		
	private native int dashOpen( String ipaddress, String username, String password, int port, int security );
	private native int dashClose( int dashid );
	
	private native int dashPoweron( int dashid );
	private native int dashPoweroff( int dashid, int how );
	private native int dashReset( int dashid, int how );
	private native int dashPowerstate( int dashid );
	
	private native int dashTextredirect( int dashid, String ipaddress, int security );
	private native int dashTextredirectclose( int dashid );
	
	private native int dashRegprofile( int dashid );
	
	private native int dashUsbredirect( int dashid, String ipaddress, int length );
	private native int dashUsbredirectclose( int dashid );
	
	private native int dashGetbootorder(int dashid, byte[] arr0, byte[] arr1, byte[] arr2, byte[] arr3, byte[] arr4, int size);
	private native int dashSetbootorder(int dashid, int bo0, int bo1, int bo2, int bo3, int bo4);
	
	/**
	 * Loads and initializes the native library when the class is loaded.
	 */
	static
	{
		// A static block runs once per class load, so every later new DashJni() reuses this
		// initialization.
		try
		{
			// If the library is missing, loadLibrary throws UnsatisfiedLinkError. That is an
			// Error, not an Exception, so it escapes this catch and class initialization fails.
			System.loadLibrary( "syamdash" );
			
			int ret = DashJni.dashInitialize(0);
			log.debug("dashInitialize return: " + ret);
			if(ret < 0)
			{
			  // A negative init result is caught just below and only printed, so the class still
			  // loads.
			  throw new DashInitializationException();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method calls the JNI function to shut down the library
	 * and clean up the memory resources needed. This function should
	 * be called on exit of the application.
	 */
	
	public int DashFinalize()
	{
		return this.dashFinalize();
	}
	
	/**
	 * This method calls the JNI function that opens a session to the device
	 * through the DASH interface.
	 */
	public int DashOpen( String ipaddress, String username, String password, int port, int security )
	{
		return this.dashOpen( ipaddress, username, password, port, security );
	}
	
	/**
	 *This method calls the JNI function to close the  
	 *DASH channel established by dashOpen(). 
	 *This should be called on exit.
	 */
	public int DashClose( int dashid )
	{
		return this.dashClose( dashid );
	}
	
	/**
	 *This method calls the JNI function to set the 
	 *power state to Off. It accepts how as soft or hard. 
	 */
	public int DashPoweroff( int dashid, int how )
	{
		return this.dashPoweroff( dashid, how );
	}
	
	/**
	 *This method calls the JNI function to set the 
	 *power state to On. 
	 */
	public int DashPoweron( int dashid )
	{
		return this.dashPoweron( dashid );
	}
	
	/**
	 *This method calls the JNI function to reset 
	 *the managed system based on how.
	 */
	public int DashReset( int dashid, int how )
	{
		return this.dashReset( dashid, how );
	}
	
	/**
	 *This method calls the JNI function to get the 
	 *power state of the remote managed system.
	 */
	public int DashPowerstate( int dashid )
	{
		return this.dashPowerstate( dashid );
	}
	
	/**
	 *This method calls the JNI function to start a text redirect.
	 */
	public int TextRedirectStart( int dashid, String ipaddress, int security )
	{
		return this.dashTextredirect( dashid, ipaddress, security );
	}
	
	
	/**
   *This method calls the JNI function to close the text redirect
   *started by TextRedirectStart. 
   */
  public int TextRedirectClose( int dashid )
  {
    return this.dashTextredirectclose( dashid );
  }
	
	/**
	 *This method calls the JNI function to start a USB redirect.
	 */
	public int UsbRedirectStart( int dashid, String ipaddress )
	{
		// The string's length is passed alongside it. A null ipaddress throws NullPointerException
		// before the native call.
		return this.dashUsbredirect( dashid, ipaddress, ipaddress.length() );
	}
	
	/**
   *This method calls the JNI function to close the USB redirect
   *started by UsbRedirectStart.
   */
  public int UsbRedirectClose( int dashid )
  {
    return this.dashUsbredirectclose( dashid );
  }
	
	/**
	 *This method calls the JNI function to query the 
	 *remote managed system for supported functionality.
	 */
	public int GetRegProfile( int dashid)
	{
		return this.dashRegprofile( dashid );
	}
	
	/**
	 *This method calls the JNI function to get the 
	 *boot order from the remote managed system.
	 */
	public BootOrder GetBootOrder( int dashid )
	{
	  log.debug("SESSION ID: "+ dashid);
		BootOrder ret = null;
		// There is one buffer of arraySize (300) bytes per boot slot, five in all. arraySize is
		// passed on as the capacity of each buffer.
		byte[] bo0 = new byte[arraySize];
		byte[] bo1 = new byte[arraySize];
		byte[] bo2 = new byte[arraySize];
		byte[] bo3 = new byte[arraySize];
		byte[] bo4 = new byte[arraySize];
		try{
        int rc = this.dashGetbootorder( dashid, bo0, bo1, bo2, bo3, bo4, arraySize);
        // This is thrown inside the try and wrapped once more by the catch.
        // DashInterface.getBootOrder maps any exception to errCouldNotGetBootorder.
        if(rc < 0) throw new IllegalStateException("dashGetbootorder returned " + rc);
        ret = new BootOrder(bo0,bo1,bo2,bo3,bo4);
		}catch(Exception e)
		{
		  log.debug( "PROBLEM WITH JNI GETBOOTORDER: " );
		  e.printStackTrace();
		  throw new IllegalStateException(e);
		}
		return ret;
	}
	
	/**
   *This method calls the JNI function to set the 
   *boot order on the remote managed system.
   */
	public int SetBootOrder(int dashid, BootOrder newOrder)
	{
		// Each native argument is the position, in the original order, of the entry placed in that
		// new slot. For example, original [A,B,C,D,E] and new [C,A,B,D,E] send 2 0 1 3 4. An entry
		// missing from the original gives -1.
		ArrayList originalBootOrder = newOrder.getOriginalBootOrder();
		ArrayList newBootOrder = newOrder.getNewBootOrder();
		int rc;
		try{
		  // get(0) through get(4) require at least five new entries. Fewer throws
		  // IndexOutOfBoundsException before the native call, and it is wrapped as
		  // IllegalStateException.
		  log.debug("SETTING NEW BOOT ORDER:\n" +
		      originalBootOrder.indexOf(newBootOrder.get(0)) + " " +
		      originalBootOrder.indexOf(newBootOrder.get(1)) + " " +
		      originalBootOrder.indexOf(newBootOrder.get(2)) + " " +
		      originalBootOrder.indexOf(newBootOrder.get(3)) + " " +
		      originalBootOrder.indexOf(newBootOrder.get(4)));
		  rc = this.dashSetbootorder(dashid,
		      originalBootOrder.indexOf(newBootOrder.get(0)),
		      originalBootOrder.indexOf(newBootOrder.get(1)),
		      originalBootOrder.indexOf(newBootOrder.get(2)),
		      originalBootOrder.indexOf(newBootOrder.get(3)),
		      originalBootOrder.indexOf(newBootOrder.get(4)));
		  if(rc < 0) throw new IllegalStateException("dashSetbootorder returned " + rc);
		}catch(Exception e)
		{
		  e.printStackTrace();
		  throw new IllegalStateException(e);
		}
		return rc;
	}
	
	
	
  /**
   *This method calls the JNI function to determine if this handle is connected.
   * The handle counts as connected unless the power state query returns -4.
   */
	public Boolean isConnected(int dashid) throws DashException
	{
	  // The -10 start value is never returned. If the native call throws, the method throws
	  // DashException instead.
	  int powerState = -10;
	  Boolean connected = false;
	  try
    {
      powerState = this.dashPowerstate( dashid );
      // Only the exact code -4 means disconnected. Every other value, including other negative
      // codes, counts as connected.
      if(powerState != -4) connected = true;;
    }
    catch( Exception e )
    {
      throw new DashException();
    }
		return connected;
	}
	
	
}
