package com.seltelin.ecommerce.license;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 on whole 16-byte blocks, no padding, for SyAMLicense: the key data is
 * six blocks (96 bytes in, 96 out), the system ID one.
 * With the validity check, data that is not whole blocks is refused (EXC_BAD_KEY_LEN);
 * with noValidityCheck, its trailing part block is left out.
 */
public class AesEncryptor
{
	private static final int BLOCK_SIZE = 16;
	private boolean noValidityCheck;
	/**
	 * The key stays null until setKeyBytes is called, so crypting before then fails in
	 * cipher.init.
	 */
	private SecretKeySpec key = null;

	public AesEncryptor(boolean noValidityCheck)
	{
		this.noValidityCheck = noValidityCheck;
	}

	/** Sets the 16 key bytes used from now on */
	public void setKeyBytes(byte[] keyBytes)
	{
		// The key length selects the AES variant, and 16 bytes give AES-128.
		key = new SecretKeySpec(keyBytes, "AES");
	}

	public byte[] encrypt(byte[] data) throws Exception
	{
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws Exception
	{
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	public String encryptToBase64(byte[] data) throws Exception
	{
		return Base64.getEncoder().encodeToString(encrypt(data));
	}

	public byte[] decryptFromBase64(String text) throws Exception
	{
		// the key text may be split by spaces and line breaks
		return decrypt(Base64.getMimeDecoder().decode(text));
	}

	private byte[] crypt(int mode, byte[] data) throws Exception
	{
		// For example, 100 bytes give whole = 96. With noValidityCheck, the last 4 bytes are left
		// out of the output.
		int whole = data.length - data.length % BLOCK_SIZE;
		if (whole != data.length && !noValidityCheck)
			throw new SyAMLicenseException("", SyAMLicenseException.EXC_BAD_KEY_LEN, data.length);
		// With no padding, the output is as long as the whole blocks of the input.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(mode, key);
		return cipher.doFinal(data, 0, whole);
	}
}
