/*
 * Fetches application usage records from an agent. The constructor sends a GetApplicationUsageInfo
 * request through the SMCPResponse base, and only when the reply's packet id matches the request's
 * does it parse a date header and a run of fixed-size records into AppUsageRecord objects.
 */
package com.seltelin.agent;

import com.seltelin.appusage.AppUsageRecord;
import com.seltelin.utils.ByteParser;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUsageInfo extends SMCPResponse
{
  public static final short PAYLOAD_SIZE = 0x4CA0;
  
  private int num_recs = 0;
  private List<AppUsageRecord> appRecs = new ArrayList<AppUsageRecord>();
  
  public ApplicationUsageInfo(String aszIPAddress) 
    throws AgentNoSuchInstanceException, Exception
    {
    super(aszIPAddress, new GetApplicationUsageInfo());
    
    try
      {
      byte[] payload = processGetRequest();
      getSMCPHeader();
      
      if (fnPacketId == fSMCPGetRequest.getPacketId())
        parseApplicationUsageInfo(payload);
      }
    catch (Exception e)
      {
      throw e;
      }
    }
  
  /**
   * Reads month, day, year and a record count as 4-byte little-endian ints starting at fixed
   * offset 10. Then it reads 392-byte records, each a 256-byte name, a 64-byte user, a 64-byte
   * machine, a frequency and a run time; the header date is copied into every record.
   */
  private void parseApplicationUsageInfo(byte[] payload)
    {
    int month = 0;
    int day = 0;
    int year = 0;
    int totalBytes = 8 + fnPayloadLength;  // payload length plus 4 for packet id and 4 for payload len
    int offset = 10;
    ByteParser bp = new ByteParser(payload);
    AppUsageRecord aur = null;
    int next = 0;

    month = bp.getLittleEndian(offset);
    offset += 4;

    day = bp.getLittleEndian(offset);
    offset += 4;

    year = bp.getLittleEndian(offset);
    offset += 4;
    
    next = bp.getLittleEndian(offset);
    offset += 4;
    int recordSize = 256 + 64 + 64 + 4 + 4;
    // Clamps the count to what the buffer holds: with a 1000-byte payload the records start at 26,
    // so (1000-26)/392 = 2 records are read even if the count says 5, and a negative count reads
    // none.
    int availableRecs = Math.max(0, (payload.length - offset) / recordSize);
    num_recs = Math.min(next, availableRecs);

    for(int i = 0; i < num_recs; i++) 
      {
      aur = new AppUsageRecord();
      aur.setDay(day);
      aur.setMonth(month);
      aur.setYear(year);
      next = offset + 256;
      aur.setApplicationName(bp.getNullTermString(offset, next));
      offset = next;

      next = offset + 64;
      aur.setUserName(bp.getNullTermString(offset, next));
      offset = next;

      next = offset + 64;
      aur.setMachineName(bp.getNullTermString(offset, next));
      offset = next;

      aur.setFrequencyOfUse(bp.getLittleEndian(offset));
      offset += 4;

      aur.setTotalRunTime(bp.getLittleEndian(offset));
      offset += 4;
      
      appRecs.add(aur);
      }
    }
  
  public List<AppUsageRecord> getAppUsageRecord()
    {
    return appRecs;
    }
}
