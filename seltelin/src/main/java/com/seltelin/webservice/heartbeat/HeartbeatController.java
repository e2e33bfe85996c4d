package com.seltelin.webservice.heartbeat;

/**
 * Note: heartbeat doesn't support 'pause'/'resume', so if we 'pause'
 * a heartbeat, it really stops, then can be 'resumed' by calling start.
 */
public class HeartbeatController
{
	/**
	 * A null value means no heartbeat thread counts as running. stop() clears it at once, even
	 * though the old thread may still be finishing.
	 */
	private Thread t = null;
	/**
	 * The same Heartbeat is reused across restarts, so its interval carries over.
	 */
	private Heartbeat heartbeat = null;
	private static HeartbeatController instance = null;
	
	// public constants
    public static int STARTED   = 0;
    public static int STOPPED   = 1;
    public static int STOPPING  = 2;
    public static int STARTING  = 3;
	
	
	public HeartbeatController()
	{
		heartbeat = new Heartbeat();
	}
	
	
	public static HeartbeatController getInstance()
    {
		if( instance == null )
		{
			instance = new HeartbeatController();
		}
		
	    return instance;
    }
	
	
	/**
	 * If a stop is pending, poll every 100 ms until run marks STOPPED, so that two threads never
	 * drive the same Heartbeat.
	 */
	public void start()
	{
		
		// first check if we wanted to stop it
		if( heartbeat.getState() == STOPPING )
		{
			// make sure it stops before restarting
			while( heartbeat.getState() != STOPPED )
			{
				try
                {
					System.out.println("waiting for heartbeat to stop...");
	                Thread.sleep(100);
                }
                catch( InterruptedException e )
                {
	                e.printStackTrace();
                }
			}
		}
		
		// now, if it's null, lets start it
		// if its not null, then it must be running
		if( t == null )
		{
			// we have to recreate the thread before we
			// start it.
			t = new Thread( heartbeat );
			// Set before start so that the new loop does not see a leftover STOPPING.
			heartbeat.setInstruction( STARTED );
			t.start();
		}
		else
		{
			System.out.println("====\t\tHeartbeat is already running.\t\t====");
			System.out.println("====\t\t(State is: ("+heartbeat.getState()+")\t\t====");
		}
	}
	
	
	public void stop()
	{
		// Only signals the stop. A sleeping thread exits after its current interval ends.
		if( t != null && heartbeat.getState() != STOPPED )
		{
			heartbeat.setInstruction( STOPPING );
			t = null;
		}
	}
}
