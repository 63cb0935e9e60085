/*
 * Two standalone helpers: one signs text with a shared key, the other encrypts text under a key
 * derived from a passphrase; both read strings as UTF-8 and return Base64 without line breaks.
 */
package com.selneza.utility;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing (HMAC-SHA1) and card-data encryption (AES-256) for pay-and-checkout.
 */
public final class PniEncryption {

    private PniEncryption() {
    }

    /** Base64 of HMAC-SHA1(data) under key. */
    public static String hmacSha1(String data, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        // A SHA-1 MAC is 20 bytes, so the result is always 28 Base64 characters.
        return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Base64 of IV + AES-256-CBC(plaintext); the 256-bit key is the SHA-256 of the given key text. */
    public static String encryptAes256(String key, String plaintext) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes equal plaintexts encrypt differently; it travels in
        // the clear as the first 16 bytes of the output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text give 16 bytes and 16
        // bytes give 32.
        byte[] enc = cipher.doFinal(plaintext.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
