package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

/**
 * Handles the retrieval of the agent's current system event log entries.
 *
 */
public class SystemEventLogEntries extends SMCPResponse
{
    // The 5 second minumum timeout multiplied by 1000 for milliseconds
    private static final int fnMinimumTimeout                   = 5000;

    // Indicates the requested start ID for the events
    private int fnStartId                                       = -1;

    // Indicates the requested end ID of the events
    private int fnEndId                                         = -1;

    // Indicates the number of event records in this request
    private int fnRecords                                       = 0;

    // Indicates if there are more events stored in the agent
    // than were returned by this request.
    private boolean fbMoreRecords                               = false;

    // List of system event log entries for the agent
    private ArrayList fSELEntries                               = new ArrayList();

    /**
     * Constructs a system event log entries request to
     * retrieve the agent's system event logs for the given IP address.
     *
     * @param pszTargetHost         IP address of the host agent
     * @param pnStartId             Beginning ID of desired record number
     * @param pnEndId               ID of the final desired record number
     * @param pnMaxRecords          Maximum number of desired records supported on this request
     * @throws Exception            Throws and Exception on error
     */
    public SystemEventLogEntries(String pszTargetHost, int pnStartId, int pnEndId, short pnMaxRecords)
        throws Exception
    {
        // The request object is handed to the superclass here; the socket timeout is only set
        // afterwards, and nothing below depends on it until processGetRequest.
        super(pszTargetHost, new GetSystemEventLogEntriesRequest(pnStartId, pnEndId, pnMaxRecords));

        // Two seconds per requested record, in milliseconds. For example, 10 records give 20000
        // ms. One or two records, and zero or negative counts, fall below the floor and get 5000
        // ms. A short cannot push this past int range (32767 * 2000 = 65534000).
        int timeout = pnMaxRecords * 2 * 1000;

        if(timeout < fnMinimumTimeout)
            timeout = fnMinimumTimeout;

        // Scale the socket timeout with the number of requested records.
        try
        {
            // This is assigned before processGetRequest, so the scaled value is in place when the
            // request is exchanged.
            fnSocketTimeout = timeout;

            byte[] oSystemEventLogEntries = processGetRequest();

            // The return value is the index just past the SMCP header, where the log entries
            // payload begins.
            int nIndex = getSMCPHeader();

            // A reply whose packet ID differs from the request's is not parsed. The IDs then stay
            // -1, the count 0 and the list empty.
            if (fnPacketId == fSMCPGetRequest.getPacketId())
                parseSystemEventLogEntries(oSystemEventLogEntries, nIndex);
        }
        catch (Exception e)
        {
            // The trace is printed and the same exception is rethrown, so callers still see the
            // failure.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Construct the system event log entries from a raw packet.
     *
     * @param pSELEntryBytes        byte array of system event log entries
     */
    public SystemEventLogEntries(byte[] pSELEntryBytes)
    {
        // Parsing starts at index 0, so this buffer must begin at the entries payload, with no
        // SMCP header in front.
        parseSystemEventLogEntries(pSELEntryBytes, 0);
    }

    /**
     * Returns the starting event record ID for this
     * request.
     */
    public int getStartId()
    {
        return fnStartId;
    }

    /**
     * Returns the final event record ID for this
     * request.
     */
    public int getEndId()
    {
        return fnEndId;
    }


    /**
     * The number of records in this system event log entries instance.
     *
     * @return  The number of system event log records in this instance
     */
    public int getNumRecords()
    {
        return fnRecords;
    }

    /**
     * Boolean flag to indicate if there are more records
     * stored on the agent than returned.  If so, the remaining
     * entries between the starting and ending event IDs need
     * to be requested again.
     */
    public boolean hasMoreRecords()
    {
        return fbMoreRecords;
    }

    /**
     * List of SystemEventLogEntry
     */
    public ArrayList getSystemEventLogEntries()
    {
        return fSELEntries;
    }
    
    /**
     * Handles the parsing of the system event log entries response.
     * 
     * @param       poSystemEventLogEntries byte array of system event log entries.
     * @param       pnIndex                 Starting byte index to parse
     */
    private void parseSystemEventLogEntries(byte[] poSystemEventLogEntries, int pnIndex)
    {
        // Layout: four little-endian unsigned shorts (start ID, end ID, record count, more-records
        // flag), then that many 32-byte records. Each record is 2 ID, 1 capacity, 4 seconds, 2
        // type, 1 data instruction, 1 next plugin, 1 session, 1 extended instruction, 3 extended
        // data and 16 description. Entries are appended to fSELEntries, never cleared.
        int nIndex = pnIndex;
        ByteParser parser = new ByteParser(poSystemEventLogEntries);

        // Get the starting log ID
        fnStartId = parser.getLittleEndianUShort(nIndex);
        nIndex += 2;

        // Get the ending log ID
        fnEndId = parser.getLittleEndianUShort(nIndex);
        nIndex += 2;
        
        // Get the number of records in this set of records.
        fnRecords = parser.getLittleEndianUShort(nIndex);
        nIndex += 2;

        // If this is a non-zero value, there are more records
        // on the agent.
        fbMoreRecords = (parser.getLittleEndianUShort(nIndex) == 0) ? false : true;
        nIndex += 2;
         
        // Parse the records
        for (int i = 0; i < fnRecords; i++)
        {
            byte nCapacity = -1;
            int nEventId = -1;
            long nSourceEpoch = -1;
            int nEventType = -1;
            byte nEventDataInstr = -1;
            byte nNextPluginID = -1;
            int nSessionInfo = -1;
            byte nExtDataInstr = -1;
            // A new array is made for each record, so entries never share extended data.
            byte[] oExtData = new byte[3];          // Always 3 bytes of Extended Data
            String oszDescription = null;

            // Get the Event ID
            nEventId = parser.getLittleEndianUShort(nIndex);
            nIndex += 2;

            // Get the event capacity
            nCapacity = poSystemEventLogEntries[nIndex++];

            // Get the epoch time in milliseconds
            nSourceEpoch = parser.getLittleEndian(nIndex);
            // Seconds become milliseconds on the long, so the product cannot overflow int; 1000000
            // s becomes 1000000000 ms.
            nSourceEpoch *= 1000L;
            nIndex += 4;

            // Get the event type
            nEventType = parser.getLittleEndianUShort(nIndex);
            nIndex += 2;

            // Get the event data instruction
            nEventDataInstr = poSystemEventLogEntries[nIndex++];

            // Get the next plugin ID
            nNextPluginID = poSystemEventLogEntries[nIndex++];

            // Get the session info
            nSessionInfo = parser.getLittleEndianByte(nIndex++);

            // Get the extended data instruction
            nExtDataInstr = poSystemEventLogEntries[nIndex++];

            // Fill in the extended data bytes
            for (int j = 0; j < oExtData.length; j++)
                oExtData[j] = poSystemEventLogEntries[nIndex++];

            // Get the Description
            int nOffset0 = nIndex;
            // The description is a fixed 16-byte field, and the index always moves 16 whatever the
            // string length, which keeps the next record aligned.
            nIndex += 16;

            oszDescription = parser.getNullTermString(nOffset0, nIndex);

            // The type is narrowed to short, so values above 32767 wrap; for example, 40000 is
            // stored as -25536.
            fSELEntries.add(new SystemEventLogEntry(nEventId,               // Event ID
                                                    nCapacity,
                                                    nSourceEpoch,           // Epoch time
                                                    (short)nEventType,      // Event Type
                                                    nEventDataInstr,
                                                    nNextPluginID,
                                                    nSessionInfo,
                                                    nExtDataInstr,
                                                    oExtData,
                                                    oszDescription));
        }
    }

    /**
     * This constructor is private; instances come only from the two constructors above.
     */
    private SystemEventLogEntries()
    {

    }
}
