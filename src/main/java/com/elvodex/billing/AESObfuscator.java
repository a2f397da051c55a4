package com.elvodex.billing;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates values with AES under a key derived from the package name and a device secret. The
 * key is kept statically: once one is made, new AESObfuscator("", "") uses it until reset().
 */
public class AESObfuscator {
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	/**
	 * 16 bytes, the AES block size; the same vector serves both directions, so one input under one
	 * key always gives the same output.
	 */
	private static final byte[] IV = new byte[16];
	/** Prefixed to every plain value, so a value made with another key is told apart. */
	private static final String HEADER = "com.elvodex.billing.AESObfuscator-1|";

	private static SecretKeySpec sKey;

	public AESObfuscator(String packageName, String deviceSecret) {
		String seed = packageName + deviceSecret;
		// An empty seed keeps a key that already exists; any other seed replaces it.
		if (sKey == null || seed.length() > 0) {
			try {
				byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
				// SHA-256 gives 32 bytes; the first 16 become an AES-128 key.
				sKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
			} catch (GeneralSecurityException | UnsupportedEncodingException e) {
				throw new RuntimeException("Invalid environment", e);
			}
		}
	}

	public static boolean isReady() {
		return sKey != null;
	}

	public static void reset() {
		sKey = null;
	}

	public String obfuscate(String original) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, sKey, new IvParameterSpec(IV));
			// For example, a 4-byte value plus the 36-byte header makes 40 bytes, which padding
			// raises to 48 and Base64 writes as 64 characters.
			byte[] data = cipher.doFinal((HEADER + original).getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	public String unobfuscate(String obfuscated) throws ValidationException {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, sKey, new IvParameterSpec(IV));
			String result = new String(cipher.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
			if (!result.startsWith(HEADER)) {
				throw new ValidationException("Header not found (invalid data or key): " + obfuscated);
			}
			return result.substring(HEADER.length());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new ValidationException(e.getMessage() + ": " + obfuscated);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
}
