package com.seltelin.utils;

import com.seltelin.smc.InvalidIPAddressRangeException;

import java.util.Iterator;

/**
 * For processing a range of ips
 */
public class IpIterator implements Iterator<String>
{
	Integer iStart = null;
	Integer iEnd = null;
	private int lCurrent;

	/**
	 * @param inStart start Ip address
	 * @param inEnd end Ip Address
	 * @throws InvalidIPAddressRangeException - if the start Ip is greater than the end Ip
	 */
	public IpIterator(String inStart, String inEnd) throws InvalidIPAddressRangeException
	{
		if (inStart != null && inEnd != null)
		{
			String arr[] = inStart.split("\\.");
			String arrEnd[] = inEnd.split("\\.");
			long start = Long.parseLong(arr[0]) * 0x1000000
				+ Long.parseLong(arr[1]) * 0x10000
				+ Long.parseLong(arr[2]) * 0x100
				+ Long.parseLong(arr[3]);
			long end = Long.parseLong(arrEnd[0]) * 0x1000000
				+ Long.parseLong(arrEnd[1]) * 0x10000
				+ Long.parseLong(arrEnd[2]) * 0x100
				+ Long.parseLong(arrEnd[3]);

			lCurrent = (int) start;
			int diff = (int) (end - start);

			// A start after the end throws. Equal start and end is valid and yields one address.
			if (diff < 0)
			{
				throw new InvalidIPAddressRangeException();
			}

			iStart = CompareIp.getInteger(inStart);
			iEnd = CompareIp.getInteger(inEnd);
		}
	}

	public boolean hasNext()
	{
		if (lCurrent <= iEnd)
		{
			return true;
		}

		return false;
	}

	/**
	 * @return if there is no next element it returns null
	 */
	public String next()
	{
		String sNext = null;
		// Past the end, this returns null but still advances the position.
		if (lCurrent <= iEnd)
		{
			sNext = CompareIp.getString(lCurrent);
		}
		lCurrent++;
		return sNext;
	}

	/**
	 * Removal is not supported and does nothing.
	 */
	public void remove()
	{
	}

}
