/*
 * Fetches an agent's notification settings on construction and keeps them as nine strings that
 * callers may change. It can also serialize them back for a set request. The constructor issues a
 * GetNotificationTargetsRequest through SMCPResponse, reads the header length, and parses the
 * payload only when the reply's packet id matches the request's. Parsing and serializing share one
 * layout of fixed-width, null-terminated slots. Whether the last slot exists depends on the
 * inherited payload length.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

public class NotificationTargets extends SMCPResponse {
  /**
   * 928 is six 128-byte slots, one 32-byte slot and one more 128-byte slot (768 + 32 + 128). V11
   * adds a 128-byte trap slot, for 1056.
   */
  public static final short V10_PAYLOAD_SIZE = 928;
  public static final short V11_PAYLOAD_SIZE = 1056; // includes SNMP Trap Endpoint
  private String fszNotificationSMC = null;
  private String fszNotificationSMTP = null;
  private String fszNotificationEMail = null;
  private String fszNotificationSMS = null;
  private String fszNotificationEMailFrom = null;
  private String fszNotificationUsername = null;
  private String fszNotificationPassword = null;
  private String fszNotificationPopup = null;
  private String fszNotificationSnmpTrapDest = null;

  public NotificationTargets(String pszAgentName)
    throws Exception {
    super(pszAgentName, new GetNotificationTargetsRequest());
    // A reply with a different packet id leaves every field null and raises no error. Any
    // exception is printed and then rethrown, so a failed fetch produces no object.
    try {
      byte[] tmpBytes = processGetRequest();
      int nHeaderLength = getSMCPHeader();
      if(fnPacketId == fSMCPGetRequest.getPacketId()) {
        parseNotificationTargets(tmpBytes, nHeaderLength);
      }
    }
    catch(Exception pException) {
      pException.printStackTrace();
      throw pException;
    }
  }

  public String getNotificationSMC() { return fszNotificationSMC; }
  public void setNotificationSMC(String pszNotificationSMC) { fszNotificationSMC = pszNotificationSMC; }
  public String getNotificationSMTP() { return fszNotificationSMTP; }
  public void setNotificationSMTP(String pszNotificationSMTP) { fszNotificationSMTP = pszNotificationSMTP; }
  public String getNotificationEMail() { return fszNotificationEMail; }
  public void setNotificationEMail(String pszNotificationEMail) { fszNotificationEMail = pszNotificationEMail; }
  public String getNotificationSMS() { return fszNotificationSMS; }
  public void setNotificationSMS(String pszNotificationSMS) { fszNotificationSMS = pszNotificationSMS; }
  public String getNotificationEMailFrom() { return fszNotificationEMailFrom; }
  public void setNotificationEMailFrom(String pszNotificationEMailFrom) { fszNotificationEMailFrom = pszNotificationEMailFrom; }
  public String getNotificationUsername() { return fszNotificationUsername; }
  public void setNotificationUsername(String pszNotificationUsername) { fszNotificationUsername = pszNotificationUsername; }
  public String getNotificationPassword() { return fszNotificationPassword; }
  public void setNotificationPassword(String pszNotificationPassword) { fszNotificationPassword = pszNotificationPassword; }
  public String getNotificationPopup() { return fszNotificationPopup; }
  public void setNotificationPopup(String pszNotificationPopup) { fszNotificationPopup = pszNotificationPopup; }
  public String getNotificationSnmpTrapDest() { return fszNotificationSnmpTrapDest; }
  public void setNotificationSnmpTrapDest(String pszNotificationSnmpTrapDest) { fszNotificationSnmpTrapDest = pszNotificationSnmpTrapDest; }

  /**
   * Setters change only the local fields. This method is the step that hands the whole object to a
   * SetNotificationTargetsRequest for the inherited set call.
   */
  public void processSetRequest() throws Exception {
    super.processSetRequest(new SetNotificationTargetsRequest(this));
  }

  /**
   * The buffer length comes from the payload length of the fetched reply: 928 bytes for a V10
   * reply and 1056 for V11. Slots are written at the same offsets and in the same order that
   * parseNotificationTargets reads them, so changing a width means changing both methods.
   */
  public byte[] getLittleEndianBytes() {
    byte[] tmpBytes = new byte[fnPayloadLength];
    int nIndex = 0;
    ByteParser byteParser = new ByteParser(tmpBytes);

    byteParser.getNullTermStringBytes(fszNotificationSMC, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationSMTP, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationEMail, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationSMS, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationEMailFrom, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationUsername, tmpBytes, nIndex, 128);
    nIndex += 128;
    byteParser.getNullTermStringBytes(fszNotificationPassword, tmpBytes, nIndex, 32);
    nIndex += 32;
    byteParser.getNullTermStringBytes(fszNotificationPopup, tmpBytes, nIndex, 128);
    nIndex += 128;
    // With a 928-byte payload the trap destination is not written, even if it was set, because
    // there is no slot for it.
    if (fnPayloadLength > V10_PAYLOAD_SIZE) { // only if V11 payload
      byteParser.getNullTermStringBytes(fszNotificationSnmpTrapDest, tmpBytes, nIndex, 128);
      nIndex += 128;
    }
    return tmpBytes;
  }

  /**
   * nIndex starts at the header length, so the slots follow straight after the header. The
   * password slot, at payload offset 768, is 32 bytes; every other slot is 128.
   */
  private void parseNotificationTargets(byte[] tmpBytes, int nIndex) {
    ByteParser byteParser = new ByteParser(tmpBytes);
    int nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationSMC = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationSMTP = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationEMail = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationSMS = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationEMailFrom = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationUsername = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 32;
    fszNotificationPassword = byteParser.getNullTermString(nStartIndex, nIndex);

    nStartIndex = nIndex;
    nIndex += 128;
    fszNotificationPopup = byteParser.getNullTermString(nStartIndex, nIndex);

    if (fnPayloadLength > V10_PAYLOAD_SIZE) { // only if V11 payload
      nStartIndex = nIndex;
      nIndex += 128;
      fszNotificationSnmpTrapDest = byteParser.getNullTermString(nStartIndex, nIndex);
    }
  }

  // hide constructors
  private NotificationTargets() { }
}
