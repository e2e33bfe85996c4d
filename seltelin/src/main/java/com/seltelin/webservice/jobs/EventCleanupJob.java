/*
 * Trims the event records of every managed system, fetching the systems one at a time. A system
 * holding more than 100 records keeps the first 10 in its sorted set. Each remaining record is
 * appended as XML to an archive file and then cleared through the event notification service.
 * execute drives the paging and trimming, and writeEventRecordToFile manages the archive file and
 * rolls it over once it passes 2 MB.
 */
package com.seltelin.webservice.jobs;

import com.seltelin.utils.batch.Job;
import com.seltelin.webservice.BO.EventLogBO;
import com.seltelin.webservice.DTO.EventrecordsDto;
import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.EventNotificationServiceClient;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;
import com.seltelin.webservice.util.XmlUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.apache.log4j.Logger;

public class EventCleanupJob extends Job
{
	private static Logger log = Logger.getLogger(EventCleanupJob.class);
	
	@Override
    public void execute()
    {
		log.debug("EventCleanupJob running.");
		int page 	= 0;
		// With a limit of 1, each findAll call returns at most one system, and page runs 0, 1, 2,
		// and so on.
		int limit  	= 1;
		int maxRecords = 100;
		int numToKeep = 10;
		
		List<EventrecordsDto> cleanedRecords = new ArrayList<EventrecordsDto>();
		
		ServiceManager sm = new ServiceManager();
		ManagedSystemsServiceClient msclient = (ManagedSystemsServiceClient) sm.getLocator().lookupService("ManagedSystemsServiceClient");
		EventNotificationServiceClient eventService = (EventNotificationServiceClient) sm.getLocator().lookupService("EventNotificationServiceClient");
		
		List managedSystems;
		
	    log.debug("Looking for systems with too many event records.");
	    
		// loop through all systems
	    do
		{
			int systemCount = 0;
			managedSystems = null;
			// The outer loop ends when this call returns an empty list.
			managedSystems = msclient.getManagedSystemDao().findAll(page,limit);
			page += limit;

			log.debug("dtoList size: " + managedSystems.size());
			
			Iterator managedSystemsIt = managedSystems.iterator();
			
			// loop through all managed systems
			while(managedSystemsIt.hasNext())
			{
				int numDeleted = 0;
				systemCount++;
				
				ManagedsystemsDto dto = (ManagedsystemsDto) managedSystemsIt.next();
				
				SortedSet eventRecordsets = dto.getEventrecordses();
				
				// The test is strictly greater than maxRecords: a system with 100 records is left
				// alone, while one with 150 keeps 10 and has 140 archived and cleared.
				if ( eventRecordsets.size() > maxRecords )
				{
					log.debug("System found with too many event records: " + dto.getIpaddress());
					int count=0;

					Iterator eventRecordsIt = eventRecordsets.iterator();
					// Steps past the first numToKeep records in the set's sort order; those are
					// the ones kept.
					while(count < numToKeep && eventRecordsIt.hasNext())
					{
						eventRecordsIt.next();
						count++;
					}
					
					while(eventRecordsIt.hasNext())
					{
						numDeleted++;
						
						EventrecordsDto eventRecordsDto = (EventrecordsDto) eventRecordsIt.next();
						
						EventLogBO bo = new EventLogBO( eventRecordsDto );
						// The record is archived before the delete is tried, so a record whose
						// clearEvent fails is still written to the file and stays in the database.
						writeEventRecordToFile( bo );
						
						try
                        {
	                        eventService.clearEvent(eventRecordsDto);
                        }
                        catch( Exception e )
                        {
	                        // A failed delete is logged, and the loop moves on to the next record.
	                        log.debug("Could not delete event record: " + e);
                        }
					}

				}
			}
		}while( managedSystems != null && managedSystems.size() > 0);
		
		log.debug("EventCleanupJob completed.");
    }

	/**
	 * Write out the event to a file
	 */
	private void writeEventRecordToFile(EventLogBO bo)
    {
		// The pattern letter kk gives the hour as 1 to 24; the formatted time forms the names of
		// rolled files.
		SimpleDateFormat simpleFormatter = new SimpleDateFormat ("dd-MMM-yyyy@kk;mm;ss");
		String eventRecordFileName = "eventrecords/eventrecords.xml";
		String logFileNameRollPrefix = "eventrecords/eventrecords_";
		long maxLogMegabytes = 2;
		
	    try
        {
    		File eventRecord = new File( eventRecordFileName );
    		
    		//check if record file exists
    		if (!eventRecord.exists())
    		{
    			// Paths are relative to the working directory; the directory is created first so
    			// that createNewFile can succeed.
    			new File("eventrecords").mkdir();
    			
    			eventRecord.createNewFile();
    		}
    		
    		// roll the record log if too large
    		if (eventRecord.length() > maxLogMegabytes*1024*1024)
    		{
    			try
                {
					String now = simpleFormatter.format(new Date());
    				eventRecord.renameTo( new File( logFileNameRollPrefix + now + ".xml" ));
    				// Points again at the base name, now free after the rename, so the append
    				// below starts a new file.
    				eventRecord = new File( eventRecordFileName );
                }
    			catch(Exception e)
                {
    			    log.warn("Could not roll event records event log, using current log instead.");
    				e.printStackTrace();
                }
    		}
    		
    		// append record to log
            try
            {
    			String event = XmlUtils.marshall( bo, "com.seltelin.webservice.BO.EventLogBO" );
    			
    			// Append mode keeps earlier records, and each marshalled record is followed by a
    			// newline.
    			FileWriter writer = new FileWriter( eventRecord, true );
    			writer.write( event + "\n" );
				writer.flush();
				writer.close();

    		}
    		catch (Exception e)
    		{
    			log.warn("Could not write eventrecord to file " + eventRecord.getAbsoluteFile());
    			log.debug(e);
    		}
        }
        catch( Exception e )
        {
	        log.warn("Could not create eventrecord log");
	        log.debug(e);
        }
		
    }
	
	
	
}
