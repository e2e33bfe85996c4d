/*
 * Header-only request of type 0x26 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetNetworkRequest extends SMCPRequest
{
  public static final byte HEADER_TYPE = 0x26;

  public GetNetworkRequest()
  {
    super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
  }
}
