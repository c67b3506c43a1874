package com.velnevio.manpowerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared preferences whose values are stored AES encrypted, and whose keys are stored hashed when
 * encryptKeys is set. The AES key is the SHA-256 of the secure key (of the app package when no
 * secure key is given). Each value is kept as Base64 of a fresh IV followed by the cipher text.
 */
public class MPGSecurePreferences {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final SharedPreferences preferences;
	private final SecretKeySpec secretKey;
	private final boolean encryptKeys;
	private final SecureRandom random = new SecureRandom();

	/**
	 * @param context			-	context of the app
	 * @param preferenceName	-	name of the shared preferences file
	 * @param secureKey			-	secret the encryption key is derived from
	 * @param encryptKeys		-	true to store the keys hashed
	 */
	public MPGSecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		String secret = (secureKey == null || secureKey.length() == 0) ? context.getPackageName() : secureKey;
		try {
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF_8));
			this.secretKey = new SecretKeySpec(keyBytes, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encrypts and stores the value under the key; a null value removes the key.
	 */
	public void put(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value == null) {
			editor.remove(toKey(key));
		} else {
			editor.putString(toKey(key), encrypt(value));
		}
		editor.apply();
	}

	/**
	 * Returns the decrypted value of the key, or "" when the key is not stored or cannot be read.
	 */
	public String getString(String key) {
		String stored = preferences.getString(toKey(key), null);
		if (stored == null) {
			return "";
		}
		try {
			byte[] data = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			MPGCommonUtil.showPrintStackTrace(e);
			return "";
		}
	}

	/**
	 * The name a key is stored under: an HMAC-SHA256 of the key with the secret, in Base64.
	 */
	private String toKey(String key) {
		if (!encryptKeys) {
			return key;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(secretKey);
			return Base64.encodeToString(mac.doFinal(key.getBytes(UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String encrypt(String value) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));
			byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
