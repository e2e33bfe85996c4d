/*
 * Short version of the integer helper. It stores one short in Java byte order and converts it to
 * and from byte-swapped values and two-byte arrays. Every setter writes back through
 * setBigEndianValue.
 */
package com.seltelin.utils;

public class LittleEndianShort {

	private short fnBigEndianValue = 0;

	public LittleEndianShort() {
	}

	public LittleEndianShort(short initialBigendianValue) {
		fnBigEndianValue = initialBigendianValue;
	}

	public short getBigEndianValue() {
		return fnBigEndianValue;
	}

	public void setBigEndianValue(short value) {
		fnBigEndianValue = value;
	}

	public short getLittleEndianValue() {

		short returnVal;
		returnVal = (short) (((short) (getBigEndianValue() & 0xFF)) << 8);
		// The high byte is masked after the short widens to int, which drops the sign extension.
		// For 0x80FF (-32513), the shifted low byte is 0xFF00 (-256), and adding 0x80 gives
		// 0xFF80.
		returnVal += (short) ((getBigEndianValue() & 0xFF00) >>> 8);

		return returnVal;
	}

	public void setLittleEndianValue(short value) {

		short returnVal;
		returnVal = (short) (((short) (value & 0xFF)) << 8);
		returnVal += (short) ((value & 0xFF00) >>> 8);

		setBigEndianValue(returnVal);
	}

	public byte[] getBigEndianBytes() {
		byte[] returnBytes = new byte[2];

		returnBytes[1] = (byte) (getBigEndianValue() & 0xFF);
		returnBytes[0] = (byte) ((getBigEndianValue() & 0xFF00) >>> 8);

		return returnBytes;
	}

	public void setBigEndianBytes(byte[] bytes) {
		// Needs at least two bytes, with bytes[0] as the high byte. The final cast wraps sums
		// above 32767, so {0xFF, 0xFE} becomes 65534 and is stored as -2.
		setBigEndianValue((short) (((short) (bytes[0] & 0xFF) << 8) + ((short) (bytes[1] & 0xFF))));
	}

	public byte[] getLittleEndianBytes() {
		byte[] returnBytes = new byte[2];

		returnBytes[0] = (byte) (getBigEndianValue() & 0xFF);
		returnBytes[1] = (byte) ((getBigEndianValue() & 0xFF00) >>> 8);

		return returnBytes;
	}

	public void setLittleEndianBytes(byte[] bytes) {
		setBigEndianValue((short) (((short) (bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF)));
	}
}
