/*
 * Reads and writes an agent's auto logon/logoff setting: a minute count plus an action of logging
 * off or locking the user. The constructor sends a type 0x76 get request with no payload and
 * parses the reply when its packet id matches. processSetRequest goes through a SessionChallenge
 * and sends a type 0x25 request carrying both values as 4-byte little-endian ints.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class AutoLogonLogoff extends SMCPResponse {
  private static class GetAutoLogonLogoffRequest extends SMCPRequest {
    public static final byte HEADER_TYPE = (byte)0x76;
    
    public GetAutoLogonLogoffRequest() {
      // Each request takes a new random packet id, which the constructor compares with the reply's
      // id before parsing.
      super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
    }
  };
  
  private static class SetAutoLogonLogoffRequest extends SMCPRequest {
    public static final byte HEADER_TYPE = (byte)0x25;
    private AutoLogonLogoff logonOff = null;
    
    public SetAutoLogonLogoffRequest(AutoLogonLogoff logonOff) {
      super(HEADER_TYPE, logonOff.getPayloadLength(), fRandomPacketId.nextInt());
      
      this.logonOff = logonOff;
    }
    
    /**
     * Puts the base header bytes first and the owning object's payload bytes right after them, in
     * one array.
     */
    public byte[] getLittleEndianBytes() {
      byte payload[] = null;
      byte headerBytes [] = super.getLittleEndianBytes();
      byte payloadBytes [] = logonOff.getLittleEndianBytes();
      byte combinedBytes[] = new byte[headerBytes.length + payloadBytes.length];
      
      int combinedBytesPos = 0;
      for(int i = 0; i < headerBytes.length; i++, combinedBytesPos++) {
        combinedBytes[combinedBytesPos] = headerBytes[i];
      }
      
      for(int i = 0; i < payloadBytes.length; i++, combinedBytesPos++) {
        combinedBytes[combinedBytesPos] = payloadBytes[i];
      }
      
      return combinedBytes;
    }  
  }
  
  private ActionType actionType;
  
  private int minutes = 0;
  
  public ActionType getActionType() {
    return actionType;
  }

  public void setActionType(ActionType actionType) {
    this.actionType = actionType;
  }

  public int getMinutes() {
    return minutes;
  }

  public void setMinutes(int minutes) {
    this.minutes = minutes;
  }
  
  public AutoLogonLogoff(String aszIPAddress) throws 
    AgentNoSuchInstanceException, Exception {
    super(aszIPAddress, new GetAutoLogonLogoffRequest());
    
    byte payload[] = processGetRequest();
    int smcpOffset = getSMCPHeader();
    
    if(fnPacketId == fSMCPGetRequest.getPacketId()) {
      parseAutoLogonLogoff(payload, smcpOffset);
    }

  }
  
  /**
   * Minutes come first, then the action code: 1 maps to LOCK_USER and 0 to LOGOFF_USER. Any other
   * value throws IllegalArgumentException out of the constructor before minutes is stored.
   */
  private void parseAutoLogonLogoff(byte buf[], int smcpOffset) {
    ByteParser bp = new ByteParser(buf);
    int bufOffset = smcpOffset; //omit smcp header
    int minutes = bp.getLittleEndian(bufOffset);
    bufOffset += 4;
    int actionType = bp.getLittleEndian(bufOffset);
    bufOffset += 4;
    
    if(actionType == 1) {
      this.actionType = ActionType.LOCK_USER;
    } else if(actionType == 0) {
      this.actionType = ActionType.LOGOFF_USER;
    } else {
      throw new IllegalArgumentException("Invalid actionType: " + actionType);
    }
    
    this.minutes = minutes;
  }

  private String getIpAddress() {
    return fszIPAddress;
  }

  /**
   * Fills a buffer of fnPayloadLength bytes with minutes in bytes 0 to 3 and the action code in
   * bytes 4 to 7, the same order parseAutoLogonLogoff reads; LOCK_USER puts the value 1 in the
   * second slot. It needs fnPayloadLength of at least 8 and a non-null actionType.
   */
  public byte[] getLittleEndianBytes() {
    byte lebuf[] = new byte[fnPayloadLength];
    int buf_offset = 0;

    LittleEndianInteger lei = new LittleEndianInteger(0);
    lei.setBigEndianValue(minutes);
    byte temp[] = lei.getLittleEndianBytes();
    lebuf[buf_offset++] = temp[0];
    lebuf[buf_offset++] = temp[1];
    lebuf[buf_offset++] = temp[2];
    lebuf[buf_offset++] = temp[3];
    
    lei.setBigEndianValue(actionType.getTypeAsInt());
    temp = lei.getLittleEndianBytes();
    lebuf[buf_offset++] = temp[0];
    lebuf[buf_offset++] = temp[1];
    lebuf[buf_offset++] = temp[2];
    lebuf[buf_offset++] = temp[3];
    
    return lebuf;
  } 
  
  // minutes and action type, 4 bytes each
  public short getPayloadLength() {
    return 8;
  }
  
  public void setAutoLogonLogoff(AutoLogonLogoff autoLogonLogoff, String aszIPAddress) {
    
  }
  
  //begin 0x25 get/challenge/process request
  public void processSetRequest(AutoLogonLogoff autoLogonLogoff) throws Exception {
    // Both objects get a payload length of 8 before the request is built, because
    // getLittleEndianBytes sizes its buffer from fnPayloadLength. The challenge and the payload
    // both come from the argument, not from this object.
    fnPayloadLength = 8;
    autoLogonLogoff.fnPayloadLength = 8;
    SessionChallenge sc = new SessionChallenge(autoLogonLogoff.getIpAddress());

    super.processSetRequest(new SetAutoLogonLogoffRequest(autoLogonLogoff), sc); 
  }  
  
  /**
   * Each constant's int is the code written on the wire and matched in parseAutoLogonLogoff.
   */
  public enum ActionType {
    LOGOFF_USER(0),
    LOCK_USER(1);
    
    private int type = 0;
    
    ActionType(int type) {
      this.type = type;
    }
    
    public int getTypeAsInt() {
      return type;
    }
  };
  
  public String toString() {
    String temp = "minutes=" + minutes + " action type=" + actionType;
    return temp;
  } 
}
