/*
 * Decodes one network adapter record from a byte buffer into status, speed, traffic counters,
 * description, hardware address text and four address lists. parse first lets the inherited
 * ResourceInstance parse consume its share of the buffer. It then walks a fixed little-endian
 * layout, and after that reads address entries whose counts come from that layout. Every address
 * object goes through addIPAddress, which files it into one of the four lists by its runtime type.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;
import com.seltelin.utils.StringUtil;

import java.util.ArrayList;

public class NetworkAdapter extends ResourceInstance {
	/**
	 * This -1, like the one on fnSpeed, survives when the buffer ends before the field, because
	 * parse only overwrites a field whose bytes fit below the upper bound.
	 */
	private int fnOperationalStatus = -1;
	private boolean fbIsDHCP        = false;
	private int fnSpeed 			        = -1;
	private int fnBytesSent 		      = 0;
	private int fnBytesReceived 	    = 0;
	private int fnSendUtilization     = 0;
	private int fnReceiveUtilization  = 0;
	private String fszDescription 		= null;
	private String fszMACAddress 		  = null;
	/**
	 * parse appends to these lists without clearing them, so parsing into the same object twice
	 * lists each address twice.
	 */
	private ArrayList fIPAddresses 		= new ArrayList();
	private ArrayList fGatewayAddresses = new ArrayList();
	private ArrayList fDHCPAddresses 	  = new ArrayList();
	private ArrayList fDNSAddresses 	  = new ArrayList();

	public int getOperationalStatus() { return fnOperationalStatus; }
	public boolean getIsDHCP()     { return fbIsDHCP; }
	public int getSpeed() 		     { return fnSpeed; }
	public int getBytesSent()      { return fnBytesSent; }
	public int getBytesReceived()  { return fnBytesReceived; }
	public int getSendUtilization() { return fnSendUtilization; }
	public int getReceiveUtilization() { return fnReceiveUtilization; }
	public String getDescription() { return fszDescription; }
	public String getMACAddress()  { return fszMACAddress; }
	/**
	 * Subtypes are tested before the plain fallback, so a GatewayAddress, DHCPAddress or
	 * DNSAddress never lands in fIPAddresses. Any other IPAddress, and also null, which fails
	 * every instanceof test, goes there. A new address subtype needs its own branch ahead of the
	 * else, or it will be filed as a plain address.
	 */
	public void addIPAddress(IPAddress pAddr) {
		if (pAddr instanceof GatewayAddress) {
			fGatewayAddresses.add((GatewayAddress)pAddr);
		}
		else if (pAddr instanceof DHCPAddress) {
			fDHCPAddresses.add((DHCPAddress)pAddr);
		}
		else if (pAddr instanceof DNSAddress) {
			fDNSAddresses.add((DNSAddress)pAddr);
		}
		else {
			fIPAddresses.add((IPAddress)pAddr);
		}
	}
	/**
	 * These getters hand out the live lists, so any change a caller makes shows up inside this
	 * adapter.
	 */
	public ArrayList getIPAddresses() { return fIPAddresses; }
	public ArrayList getGatewayAddresses() { return fGatewayAddresses; }
	public ArrayList getDHCPAddresses() { return fDHCPAddresses; }
	public ArrayList getDNSAddresses() { return fDNSAddresses; }

	@Override
	public int parse(byte[] pBytes, int pnIndex, int pnUpperbound) {
	  int nIndex = super.parse(pBytes, pnIndex, pnUpperbound);
		byte[] littleEndianBytes4 = new byte[4];
		LittleEndianInteger leInt = new LittleEndianInteger();
		byte[] littleEndianBytes2 = new byte[2];
		LittleEndianShort leShort = new LittleEndianShort();
		ByteParser byteParser = new ByteParser(pBytes);

		// Each fixed field has its own bounds test. On a short buffer the remaining fields keep
		// their defaults and the cursor stops advancing, with no exception.
		if (nIndex < pnUpperbound)
			fnOperationalStatus = (int)pBytes[nIndex++];
		if (nIndex < pnUpperbound)
			fbIsDHCP = (pBytes[nIndex++] != 0x00);
		// 2-byte field, read and skipped
		if (nIndex + 2 <= pnUpperbound) {
			littleEndianBytes2[0] = pBytes[nIndex++];
			littleEndianBytes2[1] = pBytes[nIndex++];
			leShort.setLittleEndianBytes(littleEndianBytes2);
			leShort.getBigEndianValue();
		}
		// Speed, bytes received and bytes sent follow as three 4-byte little-endian integers.
		// Received comes before sent in the buffer.
		if (nIndex + 4 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = pBytes[nIndex++];
			littleEndianBytes4[2] = pBytes[nIndex++];
			littleEndianBytes4[3] = pBytes[nIndex++];
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			fnSpeed = leInt.getBigEndianValue();
		}
		if (nIndex + 4 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = pBytes[nIndex++];
			littleEndianBytes4[2] = pBytes[nIndex++];
			littleEndianBytes4[3] = pBytes[nIndex++];
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			fnBytesReceived = leInt.getBigEndianValue();
		}
		if (nIndex + 4 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = pBytes[nIndex++];
			littleEndianBytes4[2] = pBytes[nIndex++];
			littleEndianBytes4[3] = pBytes[nIndex++];
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			fnBytesSent = leInt.getBigEndianValue();
		}
		// Each utilization is one byte padded with three zero bytes before conversion, so it reads
		// as 0 to 255. A byte of 0xC8 gives 200 rather than the -56 a signed cast would give.
		// Receive comes before send.
		if (nIndex + 1 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = (byte)0x00;
			littleEndianBytes4[2] = (byte)0x00;
			littleEndianBytes4[3] = (byte)0x00;
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			fnReceiveUtilization = leInt.getBigEndianValue();
		}
		if (nIndex + 1 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = (byte)0x00;
			littleEndianBytes4[2] = (byte)0x00;
			littleEndianBytes4[3] = (byte)0x00;
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			fnSendUtilization = leInt.getBigEndianValue();
		}
		// 2-byte field, read and skipped
		if (nIndex + 2 <= pnUpperbound) {
			littleEndianBytes2[0] = pBytes[nIndex++];
			littleEndianBytes2[1] = pBytes[nIndex++];
			leShort.setLittleEndianBytes(littleEndianBytes2);
			leShort.getBigEndianValue();
		}
		int nNumberOfIPAddresses  = 0;
		int nNumberOfGateways     = 0;
		int nNumberOfDHCPAddresses= 0;
		int nNumberOfDNSAddresses = 0;
		// The four counts are single bytes read in the order IP, gateway, DHCP, DNS, and the
		// address entries further on appear in that same order.
		if (nIndex < pnUpperbound)
			nNumberOfIPAddresses = (int)pBytes[nIndex++];
		if (nIndex < pnUpperbound)
			nNumberOfGateways = (int)pBytes[nIndex++];
		if (nIndex < pnUpperbound)
			nNumberOfDHCPAddresses = (int)pBytes[nIndex++];
		if (nIndex < pnUpperbound)
			nNumberOfDNSAddresses = (int)pBytes[nIndex++];
		// Two more 4-byte values are decoded and dropped; these reads only move the cursor past
		// eight bytes.
		if (nIndex + 4 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = pBytes[nIndex++];
			littleEndianBytes4[2] = pBytes[nIndex++];
			littleEndianBytes4[3] = pBytes[nIndex++];
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			leInt.getBigEndianValue();
		}
		if (nIndex + 4 <= pnUpperbound) {
			littleEndianBytes4[0] = pBytes[nIndex++];
			littleEndianBytes4[1] = pBytes[nIndex++];
			littleEndianBytes4[2] = pBytes[nIndex++];
			littleEndianBytes4[3] = pBytes[nIndex++];
			leInt = new LittleEndianInteger();
			leInt.setLittleEndianBytes(littleEndianBytes4);
			leInt.getBigEndianValue();
		}

		// The description takes a fixed 132-byte slot and the MAC text a 24-byte slot. The cursor
		// moves by the full slot width whatever the length of the string.
		int nStartIndex = nIndex;
		nIndex += 132;
		fszDescription = byteParser.getNullTermString(nStartIndex, nIndex);

		nStartIndex = nIndex;
		nIndex += 24;
		fszMACAddress = byteParser.getNullTermString(nStartIndex, nIndex);

		// Each entry is 32 bytes: 16 bytes of address text, then 16 bytes of mask text. With 2 IP
		// entries and 1 gateway, the IP entries start 0 and 32 bytes past the MAC slot, and the
		// gateway entry starts at 64. Text that fails isIpFormat is left unset, but the object is
		// still added.
		for (int i = 0; i < nNumberOfIPAddresses && nIndex < pnUpperbound; i++) {
			IPAddress pIPAddress = new IPAddress();

			int nAddressStartIndex = nIndex;
			nIndex += 16;
			String szAddress =
				byteParser.getNullTermString(nAddressStartIndex, nIndex);
			if(StringUtil.isIpFormat(szAddress))
				pIPAddress.setIPAddress(szAddress);

			int nSubnetStartIndex = nIndex;
			nIndex += 16;
			String szSubnetMask =
				byteParser.getNullTermString(nSubnetStartIndex, nIndex);
			if (StringUtil.isIpFormat(szSubnetMask))
				pIPAddress.setSubnetMask(szSubnetMask);

			addIPAddress(pIPAddress);
		}
		// Gateway, DHCP and DNS entries share the same 32-byte shape. The concrete type built here
		// decides which list addIPAddress files the entry in.
		for (int i = 0; i < nNumberOfGateways && nIndex < pnUpperbound; i++) {
			GatewayAddress pGatewayAddress = new GatewayAddress();

			int nAddressStartIndex = nIndex;
			nIndex += 16;
			String szAddress =
				byteParser.getNullTermString(nAddressStartIndex, nIndex);
			if(StringUtil.isIpFormat(szAddress))
				pGatewayAddress.setIPAddress(szAddress);

			int nSubnetStartIndex = nIndex;
			nIndex += 16;
			String szSubnetMask =
				byteParser.getNullTermString(nSubnetStartIndex, nIndex);
			if (StringUtil.isIpFormat(szSubnetMask))
				pGatewayAddress.setSubnetMask(szSubnetMask);

			addIPAddress(pGatewayAddress);
		}
		for (int i = 0; i < nNumberOfDHCPAddresses && nIndex < pnUpperbound; i++) {
			DHCPAddress pDHCPAddress = new DHCPAddress();

			int nAddressStartIndex = nIndex;
			nIndex += 16;
			String szAddress =
				byteParser.getNullTermString(nAddressStartIndex, nIndex);
			if(StringUtil.isIpFormat(szAddress))
				pDHCPAddress.setIPAddress(szAddress);

			int nSubnetStartIndex = nIndex;
			nIndex += 16;
			String szSubnetMask =
				byteParser.getNullTermString(nSubnetStartIndex, nIndex);
			if (StringUtil.isIpFormat(szSubnetMask))
				pDHCPAddress.setSubnetMask(szSubnetMask);

			addIPAddress(pDHCPAddress);
		}
		for (int i = 0; i < nNumberOfDNSAddresses && nIndex < pnUpperbound; i++) {
			DNSAddress pDNSAddress = new DNSAddress();

			int nAddressStartIndex = nIndex;
			nIndex += 16;
			String szAddress =
				byteParser.getNullTermString(nAddressStartIndex, nIndex);
			if(StringUtil.isIpFormat(szAddress))
				pDNSAddress.setIPAddress(szAddress);

			int nSubnetStartIndex = nIndex;
			nIndex += 16;
			String szSubnetMask =
				byteParser.getNullTermString(nSubnetStartIndex, nIndex);
			if (StringUtil.isIpFormat(szSubnetMask))
				pDNSAddress.setSubnetMask(szSubnetMask);

			addIPAddress(pDNSAddress);
		}
		return nIndex;
	}
}
