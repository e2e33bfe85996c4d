/*
 * Fetches software inventory from an agent host during construction and parses the reply into
 * lists of processes, services and installed applications. The single-argument constructor reads
 * one combined reply in an older layout. The typed constructor requests one category and keeps
 * fetching and parsing replies while a reply reports exactly 30 entries. Every parse method treats
 * fnPayloadLength + 8 as the end of the payload and walks fixed-size records with ByteParser,
 * stopping early when a record would start past that end. Failures are printed and swallowed, so a
 * caller may get partly filled or empty lists.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

public class SoftwareInfo extends SMCPResponse
{
    public static final byte    APPS_HEADER_TYPE = ( (byte) 0x7D );
    public static final byte    SVCS_HEADER_TYPE = ( (byte) 0x7E );
    public static final byte    PROCS_HEADER_TYPE = ( (byte) 0x7F );
    private ArrayList processes = new ArrayList();
    private ArrayList services = new ArrayList();
    private ArrayList installedApps = new ArrayList();
    private int totalNum = 0;
    /**
     * Holds the entry count reported by the most recent typed reply; the typed constructor loops
     * while it equals 30.
     */
    private int currentNum = 0;
    /**
     * Agent version passed in by the caller; parseProcessInfo reads an extra 256-byte company
     * field only when it exceeds 46.
     */
    private int nVersion  = 0;

    public SoftwareInfo( String pszTargetHost )
        throws Exception
    {
        super( pszTargetHost, new GetSoftwareInfoRequest() );

        try {
            byte[] oInfo  = processGetRequest();

            int nIndex = getSMCPHeader();

            // The reply is parsed only when its packet ID matches the request's; otherwise the
            // lists stay empty.
            if( fnPacketId == fSMCPGetRequest.getPacketId() )
                parseOldSoftwareInfo( oInfo, nIndex );
        }
        catch( Exception e )
        {
            // Errors are printed but not rethrown, so construction succeeds with whatever was
            // parsed.
            e.printStackTrace();
        }
    }

    public SoftwareInfo(String pszTargetHost, byte pnType, int nVersion ) throws Exception
  {
    super( pszTargetHost, new GetSoftwareInfoRequest( pnType ) );

    this.nVersion = nVersion;

    try
    {
         // Keep requesting while the agent returns full pages of 30 entries
         do {
              // Each pass fetches and parses another reply. With pages of 30, 30 and 12 entries
              // the loop runs three times and appends 72 entries.
              byte[] oInfo  = processGetRequest();

              int nIndex = getSMCPHeader();

              if( fnPacketId == fSMCPGetRequest.getPacketId() )
              {
                      // pnType picks the parser. A value other than the three header types parses
                      // nothing and leaves currentNum at 0, so the loop ends after one pass.
                      if( pnType == APPS_HEADER_TYPE )
                        parseApplicationInfo( oInfo, nIndex );
                      else if( pnType == SVCS_HEADER_TYPE )
                        parseServiceInfo( oInfo, nIndex );
                      else if( pnType == PROCS_HEADER_TYPE )
                        parseProcessInfo( oInfo, nIndex );

              }

         } while( currentNum == 30 );


    }
    catch( Exception e )
    {
         // As in the other constructor, errors are printed and not rethrown.
         e.printStackTrace();
    }
  }

    /**
     * The getters return the live lists, so changes made by a caller show in this object.
     */
    public ArrayList getProcesses()
    {
        return this.processes;
    }

    public ArrayList getServices()
    {
        return this.services;
    }

    public ArrayList getInstalledApps()
    {
        return this.installedApps;
    }

    private void parseOldSoftwareInfo( byte[] oInfo, int pnIndex )
    {
        // End offset of the payload in the buffer, counting the 8 header bytes in front of it.
        int nPayloadBytes = fnPayloadLength + 8;
        int nPayloadIndex = pnIndex;
        ByteParser parser = new ByteParser( oInfo );

        // The payload opens with three 2-byte little-endian counts for processes, services and
        // applications, then 2 reserved bytes, so the fixed records start 8 bytes in.
        short nProcessCount = 0;
        short nServiceCount = 0;
        short nInstallCount = 0;

        // Get the entry counts
        nProcessCount = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=2;

        nServiceCount = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=2;

        nInstallCount = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=2;

        // Reservered
        nPayloadIndex +=2;

        // Process the processes
        for( int i=0; i<nProcessCount; i++ )
        {
             // Each process record is 12 bytes: PID, parent PID, one byte kept as nEndian, and 3
             // padding bytes; two processes take 24 bytes.
             if( nPayloadIndex >= nPayloadBytes )
                  break;

             int nPID = parser.getLittleEndian( nPayloadIndex );
             nPayloadIndex +=4;

             int nParentId = parser.getLittleEndian( nPayloadIndex );
             nPayloadIndex +=4;

             byte nEndian = oInfo[ nPayloadIndex++ ];

             nPayloadIndex += 3;
             processes.add( new ProcessInfo( nPID, nParentId, nEndian ) );
        }

        // Process the services
        for( int j=0; j<nServiceCount; j++ )
        {
             if( nPayloadIndex >= nPayloadBytes )
                  break;

             int nType = -1;
             int nState = -1;

             // Each service record is 36 bytes: a 4-byte type and two 16-byte null-terminated
             // fields for name and status.
             nType = parser.getLittleEndian( nPayloadIndex );
             nPayloadIndex +=4;

             int nOffset0 = nPayloadIndex;
             nPayloadIndex +=16;
             String oszName = parser.getNullTermString( nOffset0, nPayloadIndex );


             int nOffset1 = nPayloadIndex;
             nPayloadIndex +=16;
             String oszStatus = parser.getNullTermString( nOffset1, nPayloadIndex );

             services.add( new ServiceInfo( nType, oszName, oszStatus ) );
        }

        // Process process names list
        ArrayList oProcesses = new ArrayList();
        // After the fixed records come null-terminated string lists in this order: process names,
        // service descriptions, application triples, service names. Each list is read starting
        // where the previous one ended.
        int nBytesRead = parser.getNullTermStringArray( oProcesses, nProcessCount, nPayloadIndex, nPayloadBytes );
        nPayloadIndex += nBytesRead;

        // Names are matched to processes by position, so the i-th string belongs to the i-th
        // record read above.
        for( int i=0; i<nProcessCount; i++ )
             ( (ProcessInfo) processes.get( i ) ).setProcessName( (String)(oProcesses.get( i ) ));

        // Process service description list
        int nIndex2 = nPayloadIndex;
        ArrayList oServiceDesc = new ArrayList();
        nBytesRead = parser.getNullTermStringArray( oServiceDesc, nServiceCount, nIndex2, nPayloadBytes );
        nIndex2 += nBytesRead;

        for( int i=0; i<nServiceCount; i++ )
             ( (ServiceInfo) services.get( i ) ).setDescription( (String)( oServiceDesc.get( i ) ) );

        // Process the intalled applications
        int nIndex3 = nIndex2;
        ArrayList oApplications = new ArrayList();
        // Applications come as name, version, company triples, so 2 applications read 6 strings.
        nBytesRead = parser.getNullTermStringArray( oApplications, nInstallCount * 3, nIndex3, nPayloadBytes );
        nIndex3 += nBytesRead;

        for( int j=0; j<nInstallCount; j++ )
        {
             String oszName      = (String)( oApplications.get( j * 3 ) );
             String oszVersion   = (String)( oApplications.get( j * 3 + 1 ) );
             String oszCompany   = (String)( oApplications.get( j * 3 + 2 ) );
             // The constructor takes company before version, unlike the order in the payload.
             InstalledApplicationInfo oInstalled = new InstalledApplicationInfo( oszName,
                                                             oszCompany, oszVersion );
             installedApps.add( oInstalled );
        }

        // Process the service names
        int nIndex4 = nIndex3;
        ArrayList oServiceNames = new ArrayList();
        nBytesRead = parser.getNullTermStringArray( oServiceNames, nServiceCount, nIndex4, nPayloadBytes );
        nIndex4 += nBytesRead;

        // These names replace the 16-byte names read with each service record.
        for( int i=0; i<nServiceCount; i++ )
             ( (ServiceInfo) services.get( i ) ).setName( (String)oServiceNames.get( i ) );
    }

    private void parseApplicationInfo( byte[] poBytes, int pnIndex )
    {
        int nPayloadBytes = fnPayloadLength + 8;
        int nPayloadIndex = pnIndex;
        ByteParser parser = new ByteParser( poBytes );

        // Each typed reply starts with a 2-byte entry count followed by 2 bytes that are skipped,
        // hence the 4-byte step.
        currentNum = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=4;

        // Process the intalled applications
        for( int j = 0; j< currentNum; j++ )
        {
             if( nPayloadIndex >= nPayloadBytes )
                break;

             String oszName = null;
             String oszVersion = null;
             String oszCompany = null;

             int nOffset0 = nPayloadIndex;
             // Each application entry is three 64-byte null-terminated fields, 192 bytes in all.
             nPayloadIndex +=64;
             oszName = parser.getNullTermString( nOffset0, nPayloadIndex );

             int nOffset1 = nPayloadIndex;
             nPayloadIndex += 64;
             oszVersion   = parser.getNullTermString( nOffset1, nPayloadIndex );

             int nOffset2 = nPayloadIndex;
             nPayloadIndex +=64;
             oszCompany = parser.getNullTermString( nOffset2, nPayloadIndex );

             InstalledApplicationInfo oInstalled = new InstalledApplicationInfo( oszName,
                                                             oszCompany, oszVersion );
             installedApps.add( oInstalled );
             totalNum++;
        }
    }

    private void parseProcessInfo( byte[] poBytes, int pnIndex )
    {
        int nPayloadBytes = fnPayloadLength + 8;
        int nPayloadIndex = pnIndex;
        ByteParser parser = new ByteParser( poBytes );

        currentNum = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=4;

        // Process the processes
        for( int j=0; j< currentNum; j++ )
        {
             if( nPayloadIndex >= nPayloadBytes )
                break;

             int nPID = -1;
        int nParentId = -1;

        nPID = parser.getLittleEndian( nPayloadIndex );
        nPayloadIndex +=4;

        nParentId = parser.getLittleEndian( nPayloadIndex );
        nPayloadIndex +=4;

        byte nEndian = poBytes[ nPayloadIndex++ ];

             // A process entry is 4 + 4 + 1 + 64 + 3 = 76 bytes, or 332 bytes when nVersion is 47
             // or more and the 256-byte company field follows.
             int nOffset0 = nPayloadIndex;
             nPayloadIndex +=64;
             String oszName = parser.getNullTermString( nOffset0, nPayloadIndex );

             String oszCompany = "";
             nPayloadIndex+=3;

             if( nVersion > 46 )
             {
                  int nOffset1 = nPayloadIndex;
                  nPayloadIndex += 256;

                  oszCompany = parser.getNullTermString( nOffset1, nPayloadIndex );
             }

             processes.add( new ProcessInfo( nPID, nParentId, nEndian, oszName, oszCompany ) );
             totalNum++;
        }
    }

    private void parseServiceInfo( byte[] poBytes, int pnIndex )
    {
        int nPayloadBytes = fnPayloadLength + 8;
        int nPayloadIndex = pnIndex;
        ByteParser parser = new ByteParser( poBytes );

        currentNum = (short)parser.getLittleEndianShort( nPayloadIndex );
        nPayloadIndex +=4;

        // Process the services
        for( int j=0; j< currentNum; j++ )
        {
             if( nPayloadIndex >= nPayloadBytes )
                break;

                 int nType = -1;
                 int nOffset0 = -1;
                 int nOffset1 = -1;
                 int nOffset2 = -1;
                 int nOffset3 = -1;
                 String  oszName = null;
                 String  oszStartMode = null;
                 String  oszDesc = null;
                 String  oszAccount = null;

             // A service entry is 4 + 16 + 16 + 256 + 32 = 324 bytes, holding type, name, start
             // mode, description and account.
             nType = parser.getLittleEndian( nPayloadIndex );
             nPayloadIndex +=4;

             nOffset0 = nPayloadIndex;
             nPayloadIndex +=16;
             oszName = parser.getNullTermString( nOffset0, nPayloadIndex );

             nOffset1 = nPayloadIndex;
             nPayloadIndex +=16;
             oszStartMode = parser.getNullTermString( nOffset1, nPayloadIndex );

             nOffset2 = nPayloadIndex;
             nPayloadIndex += 256;
             oszDesc = parser.getNullTermString( nOffset2, nPayloadIndex );

             nOffset3 = nPayloadIndex;
             nPayloadIndex += 32;
             oszAccount = parser.getNullTermString( nOffset3, nPayloadIndex );

             services.add( new ServiceInfo( nType, oszName, oszStartMode, oszDesc, oszAccount ) );
             totalNum++;
        }
    }

    /**
     * Leaves the three lists empty; the setters can replace them.
     */
    public SoftwareInfo()
    {

    }

    public void setInstalledApps(ArrayList v) {
        installedApps = v;
    }
    public void setProcesses(ArrayList v) {
        processes = v;
    }
    public void setServices(ArrayList v) {
        services = v;
    }

}
