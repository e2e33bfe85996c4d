/*
 * Writes power audit entries to the CSV file power.log.csv in the working directory, on a
 * dedicated thread. Producers call logEvent(), which pushes onto a shared LogStack and notifies
 * this object's monitor. run() waits on that monitor while the stack is empty and calls publish()
 * to drain it. A shutdown hook also calls publish(), so entries still queued at exit are written.
 */
package com.seltelin.smc.log;

import com.seltelin.utils.CompareIp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * CSVPowerLogger pulls events from a stack of incoming log events,
 * and asynchronously writes to log file. Meant to be run in its own Thread.
 */
public class CSVPowerLogger implements Runnable {

    private Logger logger = Logger.getLogger("com.seltelin.smc.log.CSVPowerLogger");
    private LogStack stack = new LogStack();
    private File logFile = new File("power.log.csv");
    private BufferedWriter out = null;

    public void logEvent(final PowerAuditLogEntry event) {
        stack.push(event);
        // Wakes run() if it is blocked in wait() on this same object.
        synchronized(this) { this.notify(); }
    }

    public void run(){

    	final ShutdownHook sh = new ShutdownHook();
    	Runtime.getRuntime().addShutdownHook(sh);
    	boolean running = true;

    	// The header is written only when the file is new, so rows from later runs are appended
    	// beneath the existing header.
    	if(!logFile.exists()) {
    		this.logger.info("Log file does not exist, initializing");
    		try { initFile(); }
    		catch(IOException ioe) {
    			running = false;
    			logger.log(Level.WARNING, "Could not init, logger stopping.", ioe);
    		}
    	}
    	else if(logFile.isDirectory()) {
    		running = false;
    		logger.warning("Log file could not be created, directory" +
    			logFile.getAbsolutePath() + " exists.");
    	}

    	while(running) {
    		if(stack.isEmpty())
        		try {
        			synchronized(this) {
        				logger.info("calling wait()");
        				this.wait();
        			}
        		} catch (InterruptedException ie) {
        			this.logger.log(Level.INFO, "Awake, procesing queue");
        		}
    		// Reached after a wake-up or an interrupt, and straight away when the stack already
    		// holds entries.
    		publish();
        }
    }

    private void initFile() throws IOException{
    	BufferedWriter bw = null;
    	try {
	    	bw = new BufferedWriter(new FileWriter(logFile));
	    	bw.write(
	    		"Machine Name,IP Address,Date,Timestamp,Action Code\n"
	    	);
	    	bw.flush();
    	} catch (IOException ioe) {
    		this.logger.log(Level.WARNING, "Error initializing power log", ioe);
    		throw ioe;
    	} finally {
    		if(null!=bw) try {
    			bw.close();
    		} catch (IOException ioe1) {
    			ioe1.printStackTrace();
    		}
    	}
    }

    /**
     * Appends the queued log events to the log file, and empties the
     * stack of log events.
     */
    public void publish(){
    	try {
			// Opens the file in append mode for each batch and closes it once the stack is
			// drained.
			out = new BufferedWriter(new FileWriter(logFile, true));
			while(!stack.isEmpty()) {
				// The stack is last-in first-out, so rows within one batch appear newest first.
				PowerAuditLogEntry pal = (PowerAuditLogEntry)stack.pop();
				StringBuffer sb = new StringBuffer();
				sb.append(pal.getManagedSytem().getSystemName()).append(",");
				sb.append(CompareIp.getZeroFilledString(pal.getManagedSytem().getIpAddress())).append(",");
				sb.append(pal.getDate().toString()).append(",");
				// Epoch seconds: the millisecond time divided by 1000 with the remainder dropped,
				// e.g. 1234567 ms gives 1234.
				sb.append(pal.getDate().getTime()/1000).append(",");
				sb.append(pal.getPowerState()).append("\n");
				out.write(sb.toString());
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			this.logger.log(Level.WARNING, "Could not write record to log file", e);
		}
    }

    private class ShutdownHook extends Thread {
    	public void run() {
    		logger.info("Running shutdown hook");
    		publish();
    	}
    }
}
