package com.seltelin.utils;

/**
 * Versions are packed as major in the upper 16 bits and minor in the lower 16 bits.
 */
public final class ApiVersion
{
	public final static int API_VERSION_V10  = 0x00010000;	
	public final static int API_VERSION_V11  = 0x00010001;	
	public final static int API_VERSION_V342 = 0x00030042;	
	public final static int API_VERSION_V345 = 0x00030045;	
	public final static int API_VERSION_V346 = 0x00030046;	
	public final static int API_VERSION_V400 = 0x00040000;	

	
	private final static int API_VERSION_MAJOR = 4;
	private final static int API_VERSION_MINOR = 0;
	/**
	 * (4 << 16) | 0 = 0x00040000, the same value as API_VERSION_V400.
	 */
	private final static int API_VERSION = (API_VERSION_MAJOR << 16) | API_VERSION_MINOR;
	
	/**
	 * @return the packed value indicating version number 
	 */
	public static int getVersion()
	{
		return API_VERSION;
	}
	
	/**
	 * @return the major version number in byte form
	 */
	public static byte getVersionMajor()
	{
		// The cast keeps only the low 8 bits, so values above 127 come out negative.
		return (byte) API_VERSION_MAJOR;
	}

	/**
	 * @return the minor version number in byte form
	 */
	public static byte getVersionMinor()
	{
		return (byte) API_VERSION_MINOR;
	}
	
	/**
	 * @return a byte array that represents the version number in little endian format. For initializing Little Endian buffers.
	 */
	public static byte[] getLittleEndianBytes()
	{
		LittleEndianInteger leInt = new LittleEndianInteger();
		leInt.setBigEndianValue(API_VERSION);
		return leInt.getLittleEndianBytes();		
	}
	
	
}
