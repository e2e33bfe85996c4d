/*
 * Appends debug text to ../WebServices.log, resolved from the process's working directory, but
 * only while CentralMonitor's job-queue debug flag is set. Callers reach one shared instance
 * through getInstance. Each call opens the file in append mode, writes, flushes and closes it, so
 * no handle stays open between calls. The methods ending in d put the current time and a tab
 * before the text.
 */
package com.seltelin.utils;

import com.seltelin.smc.CentralMonitor;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialLogger {

	private static SpecialLogger instance = null;
	/**
	 * Static initializers run in textual order, so instance is already null when this line calls
	 * getInstance and creates the instance at class load. If instance were declared below this
	 * line, its null initializer would run afterwards and wipe it.
	 */
	private static SpecialLogger slog = getInstance(); //initialize singleton	
	/**
	 * Produces month/day/year followed by hour (1-12, no AM/PM marker), minute and second in
	 * parentheses, with minutes and seconds unpadded.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy(h:m:s)");
	
	public static SpecialLogger getInstance(){		
		if (instance==null) instance= new SpecialLogger();		
		return instance;
	}
	
	/** Creates a new instance of SpecialLogger */
	protected SpecialLogger() {				
	}
	
	public void println(String astring){
		if (CentralMonitor.getDebugSiteManagerJobQueueFlag()){
        	  try {
          		// The true argument opens FileWriter in append mode. An IOException is printed and
          		// swallowed rather than passed to the caller.
          		PrintWriter pw = new PrintWriter(new FileWriter("../WebServices.log", true));
        		pw.println(astring);
        		pw.flush();
        		pw.close();
          	} catch (IOException e) {e.printStackTrace();}
        }
	}
	
	public void print(String astring){
		if (CentralMonitor.getDebugSiteManagerJobQueueFlag()){
        	  try {
          		PrintWriter pw = new PrintWriter(new FileWriter("../WebServices.log", true));
        		pw.print(astring);
        		pw.flush();
        		pw.close();
          	} catch (IOException e) {e.printStackTrace();}
        }
	}
	
	public void printlnd(String astring){
		if (CentralMonitor.getDebugSiteManagerJobQueueFlag()){
        	  try {
          		PrintWriter pw = new PrintWriter(new FileWriter("../WebServices.log", true));
        		pw.println(df.format(new Date()) + "\t" + astring);
        		pw.flush();
        		pw.close();
          	} catch (IOException e) {e.printStackTrace();}
        }
	}
	
	public void printd(String astring){
		if (CentralMonitor.getDebugSiteManagerJobQueueFlag()){
        	  try {
          		PrintWriter pw = new PrintWriter(new FileWriter("../WebServices.log", true));
        		pw.print(df.format(new Date()) + "\t" + astring);
        		pw.flush();
        		pw.close();
          	} catch (IOException e) {e.printStackTrace();}
        }
	}

}
