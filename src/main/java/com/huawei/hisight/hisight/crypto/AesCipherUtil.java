/*
 * Encrypts and decrypts byte arrays with a 16-byte AES key through a caller-supplied Cipher,
 * usually from createCipher. Each ciphertext is prefixed with a fresh random 16-byte IV, which
 * decrypt splits off again before decrypting the rest. Invalid arguments and the caught cipher
 * exceptions return a shared zero-length array instead of throwing. Callers therefore treat an
 * empty result as failure.
 */
package com.huawei.hisight.hisight.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * class AesCipherUtil.
 */
public class AesCipherUtil {
    private static final int IV_LENGTH_IN_BYTE = 16;

    private static final int KEY_LENGTH_IN_BYTE = 16;

    /**
     * Zero-length result returned on every rejected input or caught failure.
     */
    private static final byte[] EMPTY = new byte[0];

    /**
     * Encrypt data.
     *
     * @param plainBytes plaintext.
     * @param key        The encryption key.
     * @return Return the encrypted data.
     */
    public static byte[] encrypt(byte[] plainBytes, byte[] key, Cipher cipher) {
        if (plainBytes == null) {
            return EMPTY;
        }
        if (key == null) {
            return EMPTY;
        }
        if (key.length != KEY_LENGTH_IN_BYTE) {
            return EMPTY;
        }
        if (cipher == null) {
            return EMPTY;
        }
        try {
            // Output layout is IV then ciphertext: a 10-byte plaintext under CTR gives 10
            // ciphertext bytes and a 26-byte result with the IV in bytes 0 to 15.
            byte[] iv = randomBytes(IV_LENGTH_IN_BYTE);
            cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainBytes);
            byte[] obj = new byte[IV_LENGTH_IN_BYTE + encrypted.length];
            System.arraycopy(iv, 0, obj, 0, IV_LENGTH_IN_BYTE);
            System.arraycopy(encrypted, 0, obj, IV_LENGTH_IN_BYTE, encrypted.length);
            return obj;
        } catch (InvalidKeyException | InvalidAlgorithmParameterException
            | BadPaddingException | IllegalBlockSizeException e) {
            e.getLocalizedMessage();
        }
        return EMPTY;
    }

    /**
     * Decrypt data.
     *
     * @param encryptBytes The encrypted data
     * @param key          The encryption key.
     * @return Return the plaintext of data.
     */
    public static byte[] decrypt(byte[] encryptBytes, byte[] key, Cipher cipher) {
        if (encryptBytes == null) {
            return EMPTY;
        }
        if (key == null) {
            return EMPTY;
        }
        if (key.length != KEY_LENGTH_IN_BYTE) {
            return EMPTY;
        }
        // Input shorter than the IV cannot hold one; exactly 16 bytes leaves an empty ciphertext
        // part.
        if (encryptBytes.length < IV_LENGTH_IN_BYTE) {
            return EMPTY;
        }
        if (cipher == null) {
            return EMPTY;
        }

        try {
            byte[] iv = new byte[IV_LENGTH_IN_BYTE];
            byte[] encryptedFunction = new byte[encryptBytes.length - IV_LENGTH_IN_BYTE];
            System.arraycopy(encryptBytes, 0, iv, 0, IV_LENGTH_IN_BYTE);
            System.arraycopy(encryptBytes, IV_LENGTH_IN_BYTE, encryptedFunction, 0, encryptedFunction.length);
            cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(encryptedFunction);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException
            | BadPaddingException | IllegalBlockSizeException e) {
            e.getLocalizedMessage();
        }
        return EMPTY;
    }

    /**
     * Code CipherSelector.ALGORITHM_AES_CTR selects CTR, any other code GCM; null if the provider
     * lacks the transformation.
     */
    public static Cipher createCipher(int algorithm) {
        String name;
        if (algorithm == CipherSelector.ALGORITHM_AES_CTR) {
            name = "AES/CTR/NoPadding";
        } else {
            name = "AES/GCM/NoPadding";
        }
        try {
            return Cipher.getInstance(name);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.toString();
            return null;
        }
    }

    /**
     * Creates a new SecureRandom on each call; len must be non-negative or array creation throws.
     */
    public static byte[] randomBytes(int len) {
        SecureRandom sr = new SecureRandom();
        byte[] bytes = new byte[len];
        sr.nextBytes(bytes);
        return bytes;
    }
}
