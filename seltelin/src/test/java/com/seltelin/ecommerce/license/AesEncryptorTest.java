/*
 * Checks AesEncryptor with a fixed 128-bit key: encryption of whole 16-byte blocks, decryption
 * back, a Base64 round trip that tolerates whitespace, and the block-length check on decrypt.
 */
package com.seltelin.ecommerce.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class AesEncryptorTest
{
	private static byte[] hex(String s)
	{
		// Prefixing "01" keeps leading zero bytes that toByteArray would otherwise drop; the copy
		// then skips that byte. For example, "0001" becomes bytes 01 00 01, and the copy of
		// indexes 1 to 3 yields 00 01.
		return Arrays.copyOfRange(new BigInteger("01" + s, 16).toByteArray(), 1, s.length() / 2 + 1);
	}

	private static AesEncryptor aes(boolean noValidityCheck)
	{
		AesEncryptor aes = new AesEncryptor(noValidityCheck);
		aes.setKeyBytes(hex("000102030405060708090a0b0c0d0e0f"));
		return aes;
	}

	/** Key data size: six blocks, each the FIPS-197 AES-128 example, each encrypted on its own */
	@Test
	public void encryptsWholeBlocksAndBase64RoundTrip() throws Exception
	{
		byte[] data = new byte[96];
		byte[] cipher = new byte[96];
		for (int i = 0; i < 96; i += 16) {
			System.arraycopy(hex("00112233445566778899aabbccddeeff"), 0, data, i, 16);
			System.arraycopy(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), 0, cipher, i, 16);
		}
		AesEncryptor aes = aes(false);
		// Six identical plaintext blocks must give six identical cipher blocks, so no block
		// affects the next.
		assertArrayEquals(cipher, aes.encrypt(data));
		assertArrayEquals(data, aes.decrypt(cipher));
		String text = aes.encryptToBase64(data);
		// CR, LF, tab and space inserted after the first 60 characters must be skipped by the
		// decoder.
		assertArrayEquals(data, aes.decryptFromBase64(text.substring(0, 60) + "\r\n\t " + text.substring(60)));
	}

	@Test
	public void partBlockRefusedUnlessNoValidityCheck() throws Exception
	{
		try {
			aes(false).decrypt(new byte[95]);
			fail();
		} catch (SyAMLicenseException e) {
			assertEquals(SyAMLicenseException.EXC_BAD_KEY_LEN, e.syamErrCode());
		}
		// With the check off, 95 bytes decrypt to 80: the five whole blocks are kept and the
		// trailing 15 bytes are dropped.
		assertEquals(80, aes(true).decrypt(new byte[95]).length);
	}
}
