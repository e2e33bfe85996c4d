package com.seltelin.utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * byte parsing helper class
 */
public class ByteParser
{
	/**
	 * The caller's array is kept by reference, not copied, so later changes to it are seen here.
	 */
	byte[] m_bByteBuff;
	private static Logger log = Logger.getLogger(ByteParser.class);

	public ByteParser(byte[] buff)
	{
		m_bByteBuff = buff;
	}

	public ByteParser(byte[] buff, boolean debug2)
	{
		m_bByteBuff = buff;
	}
	
	public String getNullTermString(int startindex, int endindex) 
		throws ArrayIndexOutOfBoundsException 
	{
		String sBuff;
		int nLeng = 0;
		int nStringPos = 0;
		
		
		// Scans from startindex until a zero byte or endindex, which is exclusive. The zero byte
		// is not included. For bytes 'a','b',0 it returns "ab".
		while ((startindex + nLeng < endindex) && (m_bByteBuff[startindex+nLeng] != 0))
		{
			nLeng++;
		}
		try
		{
			// A decoding failure yields an empty string instead of throwing.
			sBuff = new String(m_bByteBuff, startindex, nLeng, "UTF8"); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sBuff = new String("");
		}
		
		for (nStringPos = 0; nStringPos < sBuff.length(); nStringPos++)
		{
			sBuff.charAt(nStringPos); // DEBUG
		}
			
		return sBuff;
	}

	/** Gets an array of Strings, all null terminated in the byte array.
	 * 
	 * @param stringArray list to add to
	 * @param strCount count of strings in the list
	 * @param startindex offset to begin
	 * @param endindex last position of the list
	 * @return : number of bytes consumed from startindex
	 */
	public int getNullTermStringArray(ArrayList stringArray, int strCount, int startindex, int endindex) 
	{
		String sBuff;
		int nLeng = 0;
		int curindex = startindex;

		for (int i = 0; i < strCount; i++)		
		{
			int strStart = curindex;
			nLeng = 0;
			
			// The post-increment also consumes the zero terminator, so the return value counts
			// terminators. For "ab\0c\0" with strCount 2 it returns 5. Once endindex is reached,
			// any remaining strings are added as empty.
			while ((curindex < endindex) && (m_bByteBuff[curindex++] != 0))
			{
				nLeng++;
			}
			try
			{
				sBuff = new String(m_bByteBuff, strStart, nLeng, "UTF8"); 
			}
			catch (Exception e)
			{
				e.printStackTrace();
				sBuff = new String("");
			}
			stringArray.add(sBuff);
		}
		
		return curindex - startindex;
	}

	/**
	 * @param srcString source string
	 * @param destBuffer destination of bytes
	 * @param curindex destination offset
	 * @param maxindex number of bytes to write
	 * @return : int length of string
	 */
	public int getNullTermStringBytes(String srcString, byte[] destBuffer, int curindex, int maxindex) 
	{
		byte[] srcBuff = null;
		int nIndex = 0;
		
		
		try
		{
			srcBuff = srcString.getBytes("UTF8"); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
			srcBuff = new byte[0];
		}
		
		for (nIndex = 0; nIndex < srcBuff.length; nIndex++)
		{
		}
		// Writes exactly maxindex bytes from curindex, padding with zeros. maxindex must be at
		// least 1.
		for (nIndex = 0; nIndex < maxindex; nIndex++)
		{
			if (nIndex < srcBuff.length)
			{
				destBuffer[curindex + nIndex] = srcBuff[nIndex];
			}
			else
				destBuffer[curindex + nIndex] = 0;
		}
		// The last byte is forced to zero, so at most maxindex-1 source bytes survive. The return
		// value is still the full encoded length.
		destBuffer[curindex + maxindex - 1] = 0;
		
		return srcBuff.length;
	}

	
	public int getLittleEndianByte(int startindex) 
		throws ArrayIndexOutOfBoundsException 
	{
		byte[] bbBuff = new byte[2];
		
		LittleEndianShort LitEndInt = new LittleEndianShort();

		bbBuff[0] = m_bByteBuff[startindex];
		// The high byte is zero, so the single byte is read as an unsigned value from 0 to 255.
		bbBuff[1] = 0;
		LitEndInt.setLittleEndianBytes(bbBuff);
		
		return LitEndInt.getBigEndianValue();
	}

	/**
	 * @param startindex offset 
	 * @return the extracted the short
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int getLittleEndianShort(int startindex) 
		throws ArrayIndexOutOfBoundsException 
	{
		byte[] ret_int = new byte[2];
		LittleEndianShort lei = new LittleEndianShort();

		ret_int[0] = m_bByteBuff[startindex];
		ret_int[1] = m_bByteBuff[startindex+1];
		lei.setLittleEndianBytes(ret_int);

		// DEBUG
		int temp = lei.getBigEndianValue();		
		
		return lei.getBigEndianValue();
	}

	/**
	 * @param startindex offset 
	 * @return the extracted the unsigned short
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int getLittleEndianUShort(int startindex) 
		throws ArrayIndexOutOfBoundsException 
	{
		byte[] ret_int = new byte[4];
		LittleEndianInteger lei = new LittleEndianInteger();

		ret_int[0] = m_bByteBuff[startindex];
		ret_int[1] = m_bByteBuff[startindex+1];
		// The upper two bytes are zero, so the result stays in 0..65535 instead of going negative.
		ret_int[2] = 0;
		ret_int[3] = 0;
		lei.setLittleEndianBytes(ret_int);
		
		return lei.getBigEndianValue();
	}

	/**
	 * @return the extracted the integer
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int getLittleEndian(int startindex) 
		throws ArrayIndexOutOfBoundsException 
	{
		byte[] ret_int = new byte[4];
		LittleEndianInteger lei = new LittleEndianInteger();

		// Needs four bytes from startindex, least significant byte first.
		ret_int[0] = m_bByteBuff[startindex];
		ret_int[1] = m_bByteBuff[startindex+1];
		ret_int[2] = m_bByteBuff[startindex+2];
		ret_int[3] = m_bByteBuff[startindex+3];
		lei.setLittleEndianBytes(ret_int);

		return lei.getBigEndianValue();
	}

}
