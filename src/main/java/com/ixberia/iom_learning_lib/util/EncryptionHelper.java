package com.ixberia.iom_learning_lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides helper methods for decryption.
 *
 */
public final class EncryptionHelper {

    /**
     * Never read; decryption needs no randomness.
     */
    private static final SecureRandom secureRandom = new SecureRandom();

    private EncryptionHelper() {
    }

    /**
     * Decodes the encrypted string using the given decryption key.
     *
     * @param encryptedString the sentence you want to decrypt
     * @param key   the key that we want to use to do the decryption, only its first 16 characters are used
     * @return {@code String} with decrypted data
     */
    public static String decryptAES(String encryptedString, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        // Entire message needs to be packed into byte array
        ByteBuffer byteBuffer = ByteBuffer.wrap(Base64.decode(encryptedString.getBytes("UTF-8"), Base64.DEFAULT));
        //  IV is alwways 16 bytes for CTR
        byte[] ctrIV = new byte[16];
        // The first 16 bytes are the IV. Input that decodes to fewer than 16 bytes throws
        // BufferUnderflowException.
        byteBuffer.get(ctrIV);
        // And the remaining is the secret
        byte[] ourSecret = new byte[byteBuffer.remaining()];
        byteBuffer.get(ourSecret);

        IvParameterSpec ivSpec = new IvParameterSpec(ctrIV);

        // Init our AES CTR cipher
        Cipher ctrCipher = Cipher.getInstance("AES/CTR/NoPadding");

        // The key must have at least 16 characters, or substring throws. getBytes uses the
        // platform charset, so non-ASCII keys can give more than 16 bytes and an invalid AES key
        // length.
        SecretKeySpec keySpec = new SecretKeySpec(key.substring(0, 16).getBytes(), "AES");

        ctrCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // CTR with no padding gives no integrity check: a wrong key produces garbage, not an
        // exception.
        byte[] plaintext = ctrCipher.doFinal(ourSecret);
        // The plaintext is decoded with the platform default charset, not explicitly UTF-8.
        return new String(plaintext);
    }
}
