package com.seltelin.webservice.sitejobqueue;

/**
 * Owns the worker thread; the flags are static so SiteJob can read them directly.
 */
public class SiteJobController 
{
	private Thread t = null;
	
	private SiteJob sitejob = null;

    /**
     * -1 is neither START nor STOP.
     */
    private static int instruction = -1;
    
    private static boolean delete = false;
    	
   	private static SiteJobController instance = null;
	
    public static int START = 0;
    public static int STOP = 1;

    public SiteJobController()
    {
    		sitejob = new SiteJob();
    }
    	
    public static SiteJobController getInstance()
    {
        	if(instance == null)
        		instance = new SiteJobController();
        	return instance;
    }
    

    /**
     * Start the thread
     *
     */
    public void start()
    {
    		// A Thread starts only once; a second start() without stop() throws
    		// IllegalThreadStateException.
    		if(t == null)
    			t = new Thread(sitejob);

    		
    		instruction = START;
        delete = false;
    		t.start();
    }

    /**
     * Stop the thread
     * AND delete all jobs in queue
     * 
     */
    public void stopAndDeleteJobs()
    {
    		// Set before STOP so stopping also deletes the remaining jobs.
    		delete = true;
    		stop();
    }
    

    /**
     * Stop the thread
     *
     */
    public void stop()
    {
    		instruction = STOP;

        // The old thread exits by itself on seeing STOP.
        t = null;
    }
    
    /**
     * Retrieve the current instruction
     * @return START or STOP
     */
    public static int getInstruction()
    {
        return instruction;
    }
    
    /**
     * Retrieve the delete flag
     * @return true, if remaining jobs should be deleted
     */
    public static boolean getDelete()
    {
        return delete;
    }

}
