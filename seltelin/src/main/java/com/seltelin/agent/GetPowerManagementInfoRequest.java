/*
 * Header-only request of type 0x6e with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetPowerManagementInfoRequest extends SMCPRequest
{
  public static final byte HEADER_TYPE = 0x6e;

  public GetPowerManagementInfoRequest()
  {
    super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
  }
}
