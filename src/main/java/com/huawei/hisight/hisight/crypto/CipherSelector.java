package com.huawei.hisight.hisight.crypto;

import javax.crypto.Cipher;

/**
 * class CipherSelector.
 */
public class CipherSelector {
    public static final String ALGORITHM_NAME_AES_128_CTR = "aes128ctr";
    public static final int ALGORITHM_AES_CTR = 1;

    /**
     * Convert to Algorithm code.
     *
     * @param algorithm The algorithm name
     * @return Return code of algorithm.
     */
    public static int toAlgorithmCode(String algorithm) {
        if (algorithm == null) {
            return 0;
        }
        if (algorithm.compareToIgnoreCase(ALGORITHM_NAME_AES_128_CTR) == 0) {
            return ALGORITHM_AES_CTR;
        }
        return 0;
    }

    /**
     * Encrypt data by algorithm.
     *
     * @param algorithm code of algorithm.
     * @param data      The data to encrypt.
     * @param key       The encryption key.
     * @return Return the encrypted data.
     */
    public static byte[] encryptByAlgorithm(int algorithm, byte[] data, byte[] key, Cipher cipher) {
        if (algorithm == ALGORITHM_AES_CTR) {
            return AesCipherUtil.encrypt(data, key, cipher);
        }
        byte[] empty = new byte[0];
        return empty;
    }

    /**
     * Decrypt data by algorithm.
     *
     * @param algorithm  code of algorithm.
     * @param cipherData The encrypted data.
     * @param key        The encryption key.
     * @return Return the plaintext of data.
     */
    public static byte[] decryptByAlgorithm(int algorithm, byte[] cipherData, byte[] key, Cipher cipher) {
        if (algorithm == ALGORITHM_AES_CTR) {
            return AesCipherUtil.decrypt(cipherData, key, cipher);
        }
        byte[] empty = new byte[0];
        return empty;
    }

    public static int getDefaultAlgorithmCode() {
        return ALGORITHM_AES_CTR;
    }

    public static String getDefaultAlgorithmName() {
        return ALGORITHM_NAME_AES_128_CTR;
    }


}
