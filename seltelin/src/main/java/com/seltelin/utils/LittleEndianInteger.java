/*
 * Holds one int in its ordinary Java byte order and converts it, on request, to and from
 * byte-swapped values and four-byte arrays in either order. Each getter derives its result from
 * the stored field. Each setter converts its input and stores it through setBigEndianValue, so
 * that field is the only state.
 */
package com.seltelin.utils;

public class LittleEndianInteger {

	private int fnBigEndianValue = 0;

	public LittleEndianInteger() {
	}

	public LittleEndianInteger(int initialBigendianValue) {
		fnBigEndianValue = initialBigendianValue;
	}

	public int getBigEndianValue() {
		return fnBigEndianValue;
	}

	public void setBigEndianValue(int value) {
		fnBigEndianValue = value;
	}

	public int getLittleEndianValue() {

		int returnVal;
		// Reverses the four bytes, for example turning 0x12345678 into 0x78563412. The masks keep
		// the pieces disjoint, so += acts like OR, and >>> keeps the sign of the top byte from
		// spreading into the result.
		returnVal = ((getBigEndianValue() & 0xFF) << 24);
		returnVal += (((getBigEndianValue() & 0xFF00) >>> 8) << 16);
		returnVal += (((getBigEndianValue() & 0xFF0000) >>> 16) << 8);
		returnVal += ((getBigEndianValue() & 0xFF000000) >>> 24);

		return returnVal;
	}

	public void setLittleEndianValue(int value) {

		int returnVal;
		// Applies the same swap as getLittleEndianValue, so storing a swapped value and reading it
		// back in big-endian form undoes the swap.
		returnVal = ((value & 0xFF) << 24);
		returnVal += (((value & 0xFF00) >>> 8) << 16);
		returnVal += (((value & 0xFF0000) >>> 16) << 8);
		returnVal += ((value & 0xFF000000) >>> 24);

		setBigEndianValue(returnVal);
	}

	public byte[] getBigEndianBytes() {
		byte[] returnBytes = new byte[4];

		returnBytes[3] = (byte) (getBigEndianValue() & 0xFF);
		returnBytes[2] = (byte) ((getBigEndianValue() & 0xFF00) >>> 8);
		returnBytes[1] = (byte) ((getBigEndianValue() & 0xFF0000) >>> 16);
		returnBytes[0] = (byte) ((getBigEndianValue() & 0xFF000000) >>> 24);

		return returnBytes;
	}

	public void setBigEndianBytes(byte[] bytes) {
		// bytes needs at least four elements, with bytes[0] as the most significant. Masking each
		// byte with 0xFF stops negative bytes from sign-extending before the shift.
		setBigEndianValue(((bytes[0] & 0xFF) << 24) + ((bytes[1] & 0xFF) << 16)
				+ ((bytes[2] & 0xFF) << 8) + ((bytes[3] & 0xFF)));
	}

	public byte[] getLittleEndianBytes() {
		byte[] returnBytes = new byte[4];

		// Writes the least significant byte first, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		returnBytes[0] = (byte) (getBigEndianValue() & 0xFF);
		returnBytes[1] = (byte) ((getBigEndianValue() & 0xFF00) >>> 8);
		returnBytes[2] = (byte) ((getBigEndianValue() & 0xFF0000) >>> 16);
		returnBytes[3] = (byte) ((getBigEndianValue() & 0xFF000000) >>> 24);

		return returnBytes;
	}

	public void setLittleEndianBytes(byte[] bytes) {

		setBigEndianValue(((bytes[3] & 0xFF) << 24) + ((bytes[2] & 0xFF) << 16)
				+ ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF));
	}
}
