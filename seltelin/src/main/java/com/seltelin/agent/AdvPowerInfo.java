package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import org.apache.log4j.Logger;

/**
 * This class allows you to set/get Agent Power Management Information.
 *
 */
public class AdvPowerInfo extends SMCPResponse {
  private static Logger log = Logger.getLogger(AdvPowerInfo.class);

  private int fnDetectActivity = 0;
  private int fnCountdownTimer = 0;
  private int fnRecheckInterval = 0;
  private int fnShutdownAttempts = 0;
  private int fnNumApps = 0;
  private String fnApps = "";

  /**
   * Constructs a new AdvPowerInfo using the <code>ipAddress</code>. The object is populated by the remote Agent.
   */
  public AdvPowerInfo(String ipAddress)
    throws Exception
  {
    super(ipAddress, new GetAdvPowerInfoRequest());

    byte payload[] = processGetRequest();
    int smcpOffset = getSMCPHeader();

    // Fields are filled only when the reply's packet id matches the request. Otherwise they keep 0
    // and "".
    if (fnPacketId == fSMCPGetRequest.getPacketId())
      parseAdvPowerInfo(payload, smcpOffset);
  }

  /**
   * Get flags for detecting remote user activity
   */
  public int getDetectActivity() {
    return fnDetectActivity;
  }

  /**
   * Get number of seconds before shutdown will be attempted
   */
  public int getCountdownTimer() {
    return fnCountdownTimer;
  }

  /**
   * Get interval for re-checking to see if PC should be shutdown
   */
  public int getRecheckInterval() {
    return fnRecheckInterval;
  }

  /**
   * Get number of shutdown attempts
   */
  public int getShutdownAttempts() {
    return fnShutdownAttempts;
  }

  /**
   * Get number of applications
   */
  public int getNumApps() {
    return fnNumApps;
  }

  /**
   * Returns the list of applications that stop the Agent from Shutting down the remote computer.
   */
  public String getApps() {
    return fnApps;
  }

  /**
   * Set flags for detecting remote user activity
   */
  public void setDetectActivity(int detectActivity) {
    fnDetectActivity = detectActivity;
  }

  /**
   * Set number of seconds before shutdown will be attempted
   */
  public void setCountdownTimer(int countdownTimer) {
    fnCountdownTimer = countdownTimer;
  }

  /**
   * Set interval for re-checking to see if PC should be shutdown
   */
  public void setRecheckInterval(int recheckInterval) {
    fnRecheckInterval = recheckInterval;
  }

  /**
   * Set number of shutdown attempts
   */
  public void setShutdownAttempts(int shutdownAttempts) {
    fnShutdownAttempts = shutdownAttempts;
  }

  /**
   * Set list of applications that stop the Agent from Shutting down the remote computer
   */
  public void setApps(String apps) {
    fnApps = apps;

    // Apps are held as one string separated by the two characters backslash and 0, not by a NUL
    // byte. String.split drops trailing empty parts, so "a\0b\0" counts as 2 apps.
    if (!fnApps.equals(""))
      fnNumApps = apps.split("\\\\0").length;
    else
      fnNumApps = 0;

  }

  public void processSetRequest()
    throws Exception
  {
    //Find the length of the applications that will be sent to the Agent.
    int appsLength = 0;

    try{
      if(!fnApps.equals("")){
        String [] arrApps = fnApps.split("\\\\0");

        //Each application before the last is sent with a single null terminator
        for(int i = 0; i < fnNumApps - 1; i++){
          appsLength += arrApps[i].getBytes("UTF-8").length + 1;
        }

        //The last one will not have a null terminator added to it when we split it above so we'll add it here
        String lastApp = arrApps[fnNumApps - 1];
        // The suffix is two characters, so the last app counts its bytes plus 2: "calc" counts 6.
        lastApp += "\\0";

        byte [] lastAppBytes = lastApp.getBytes("UTF-8");

        appsLength += lastAppBytes.length;

        // The app bytes are added to whatever fnPayloadLength holds at this point. An exception
        // while measuring leaves it unchanged.
        fnPayloadLength += appsLength;
      }
    }catch(Exception e){
      //Don't add anything to the payload length
    }


    //The Set request must be via a 0x10 request/challenge sequence
    SessionChallenge sc = null;
    try {
      // A failure to create the challenge is passed on to the caller, and nothing is sent.
      sc = new SessionChallenge(fszIPAddress);
    } catch (Exception e) {
      throw e;
    }

    super.processSetRequest(new SetAdvPowerInfoRequest(this), sc);
  }

  /**
   * Layout: five 4-byte little-endian ints (activity flags, countdown, recheck interval, attempts,
   * app count), 20 bytes in all, then each app as a NUL-terminated UTF-8 string. The buffer size
   * comes from fnPayloadLength. The layout must match parseAdvPowerInfo.
   */
  public byte[] getLittleEndianBytes()
  {
    byte lebuf[] = new byte[fnPayloadLength];
    int idx = 0;
    ByteParser bp = new ByteParser(lebuf);

    //don't forget to change parseAdvPowerInfo() if you change this code
    LittleEndianInteger lei = new LittleEndianInteger(0);

    lei.setBigEndianValue(fnDetectActivity);
    byte temp[] = lei.getLittleEndianBytes();
    lebuf[idx++] = temp[0];
    lebuf[idx++] = temp[1];
    lebuf[idx++] = temp[2];
    lebuf[idx++] = temp[3];

    lei.setBigEndianValue(fnCountdownTimer);
    temp = lei.getLittleEndianBytes();
    lebuf[idx++] = temp[0];
    lebuf[idx++] = temp[1];
    lebuf[idx++] = temp[2];
    lebuf[idx++] = temp[3];

    lei.setBigEndianValue(fnRecheckInterval);
    temp = lei.getLittleEndianBytes();
    lebuf[idx++] = temp[0];
    lebuf[idx++] = temp[1];
    lebuf[idx++] = temp[2];
    lebuf[idx++] = temp[3];

    lei.setBigEndianValue(fnShutdownAttempts);
    temp = lei.getLittleEndianBytes();
    lebuf[idx++] = temp[0];
    lebuf[idx++] = temp[1];
    lebuf[idx++] = temp[2];
    lebuf[idx++] = temp[3];


    lei.setBigEndianValue(fnNumApps);
    temp = lei.getLittleEndianBytes();
    lebuf[idx++] = temp[0];
    lebuf[idx++] = temp[1];
    lebuf[idx++] = temp[2];
    lebuf[idx++] = temp[3];

    //don't forget to change parseAdvPowerInfo() if you change this code

    //Start processing the applications
    try{
      // If the buffer is too short, the exception is swallowed and the remaining bytes stay zero.
      for(int i = 0; i < fnNumApps; i++){
        String curApp = fnApps.split("\\\\0")[i];
        byte[] curAppBytes = curApp.getBytes("UTF-8");
        // Each app takes its UTF-8 length plus one NUL byte.
        int strLength = curAppBytes.length + 1;

        bp.getNullTermStringBytes(curApp, lebuf, idx, strLength);
        idx += strLength;
      }
    }catch(Exception e){
      //Don't add anything to the payload.
    }


    return lebuf;
  }

  /**
   * Reads the layout that getLittleEndianBytes writes, starting right after the SMCP header.
   */
  private void parseAdvPowerInfo(byte buf[], int smcpOffset)
  {
    ByteParser bp = new ByteParser(buf);
    int bufOffset = smcpOffset;
    fnDetectActivity = bp.getLittleEndian(bufOffset);
    bufOffset+=4;

    fnCountdownTimer = bp.getLittleEndian(bufOffset);
    bufOffset+=4;

    fnRecheckInterval = bp.getLittleEndian(bufOffset);
    bufOffset+=4;

    fnShutdownAttempts = bp.getLittleEndian(bufOffset);
    bufOffset+=4;

    fnNumApps = bp.getLittleEndian(bufOffset);
    bufOffset+=4;

    //Start parsing the applications
    try{
      // Stops at the announced count or at the end of the buffer, whichever comes first.
      for(int i = 0; i < fnNumApps && bufOffset < buf.length; i++){
        String curApp = "";
        String curApps = "";

        //Find the offset and size of the next applications string
        curApps = bp.getNullTermString(bufOffset, buf.length) + "\\0";

        fnApps += curApps;
        // The separator adds 2 bytes, but the NUL in the buffer is 1 byte. For "abc", 5 - 1 = 4
        // bytes: 3 characters plus the NUL.
        bufOffset += curApps.getBytes("UTF8").length - 1;//-1 to get back 1 char for the null terminator,
      }
    }catch(Exception e){
      //Don't add anything to the remaing applications

      log.warn(e);
    }


  }

  private AdvPowerInfo() {}
}
