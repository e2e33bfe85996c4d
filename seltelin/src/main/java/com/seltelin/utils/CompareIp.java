package com.seltelin.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

/**
 * Compares IP addresses (strings) returns 1 if ip1 > ip2, -1 if ip1 < ip2 and 0 if ip1 = ip2
 */
public class CompareIp
{
	/**
	 * Reads four address bytes, so it is meant for IPv4. getByName may do a DNS lookup for names
	 * that are not literal addresses.
	 */
	public static int Compare(String ip1, String ip2)
	{
	    try
		{
			InetAddress inetAddress1 = InetAddress.getByName(ip1);
			InetAddress inetAddress2 = InetAddress.getByName(ip2);
			
			byte[] a1 = inetAddress1.getAddress ( );
			byte[] a2 = inetAddress2.getAddress ( );
			
			long l1 = (a1[0] & 0xFF) * 1000000000L + (a1[1] & 0xFF) * 1000000L + (a1[2] & 0xFF) * 1000 + (a1[3] & 0xFF); // bitwise and - get positive int from a byte

			long l2 = (a2[0] & 0xFF) * 1000000000L + (a2[1] & 0xFF) * 1000000L + (a2[2] & 0xFF) * 1000 + (a2[3] & 0xFF);
			
			if (l1 > l2)
				return 1;

			if (l1 < l2)
				return -1;

				return 0;
		}
		catch (Exception e)
		{
			System.out.print ( "error converting ip address" );
			e.printStackTrace();
		}
		// Any failure returns 0, the same result as equal addresses.
		return 0;
		
	}

	/**
	 * @param sHostName String containing a readable IP address
	 * @return : a byte array containing the IP address
	 */
	public static byte[] getBytes(String sHostName)
	{
		InetAddress inetAddress = null;
		byte[] ipAddr = null;
	    try
		{
			inetAddress = InetAddress.getByName(sHostName);
			// Returns null for an unresolvable name, or for a non-IPv4 address, where the cast
			// fails and is caught.
			ipAddr = ((Inet4Address) inetAddress).getAddress();
			
		}
	    catch (UnknownHostException e1)
		{
		}
		catch (Exception e)
		{
		}
	    return ipAddr;
		
	}

	/**
	 * @param byBigEndian byte array containing the Big Endian equivalent of the IP address
	 * @return : an Integer containing the IP address
	 */
	public static Integer getInteger(byte[] byBigEndian)
	{
		Integer param0 = null;
		try
		{
			LittleEndianInteger int1 = new LittleEndianInteger();
			int1.setBigEndianBytes(byBigEndian);
			param0 = new Integer(int1.getBigEndianValue());
		}
		catch (Exception e)
		{
		}

		// Null when the input is null or conversion fails.
		return param0;
	}

	/**
	 * @param sNetworkOrderIp String containing the dot decimal IP address, e.g. "xxx.xxx.xxx.xxx"
	 * @return : an Integer containing the IP address
	 */
	public static Integer getInteger(String sNetworkOrderIp)
	{
		return getInteger(getBytes(sNetworkOrderIp));
	}

	/**
	 * @param iIp int containing the IP address
	 * @return : the string containing the readable IP address
	 */
	public static String getString(int iIp)
	{
		String sIp = null;
		try
		{
			LittleEndianInteger leInt = new LittleEndianInteger(iIp);
			sIp = ((Inet4Address) 
						InetAddress.getByAddress(leInt.getBigEndianBytes())).getHostAddress();
		}
		catch (Exception e)
		{
		}
		
		return sIp;
	}

	public static String getZeroFilledString(String sIp)
	{
		String retStr = "";
		DecimalFormat df = new DecimalFormat("000");
		Integer iIp = getInteger(sIp);
		try
		{
			retStr = retStr + df.format(iIp >> 24 & 0xFF) + ".";
			retStr = retStr + df.format(iIp >> 16 & 0xFF) + ".";
			retStr = retStr + df.format(iIp >> 8 & 0xFF) + ".";
			retStr = retStr + df.format(iIp & 0xFF);
		}
		catch (Exception e)
		{
			// A null iIp fails on unboxing and ends up here.
			retStr = "000.000.000.000";
		}
		
		return retStr;
	}

	/**
	 * @param sIp String containing the dot decimal equivalent of the IP address, e.g. "xxx.xxx.xxx.xxx"
	 * @return : an Long containing the IP address
	 */
	public static long getLong(String sIp)
	{
		String[] arrs;
		long lIp = 0;
		Integer intIp;
		
		intIp = getInteger(sIp);
		if (intIp != null)
		{
			try
			{
				arrs = sIp.split("\\.");
				lIp = Long.parseLong(arrs[0]) * 0x1000000
					+ Long.parseLong(arrs[1]) * 0x10000
					+ Long.parseLong(arrs[2]) * 0x100
					+ Long.parseLong(arrs[3]);
			}
			catch (Exception e)
			{
			}
		}
		
		return lIp;
	}
	
}
