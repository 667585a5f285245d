package com.huawei.hisight.hisight.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The AES-128-CTR cipher of the Cast+ port exchange. */
public class CipherSelectorTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void roundTripCarriesAFreshIvAndWrongKeyGivesOtherBytes() {
        int code = CipherSelector.toAlgorithmCode("AES128CTR");
        byte[] plain = "{\"port\":7236}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CipherSelector.encryptByAlgorithm(code, plain, KEY, AesCipherUtil.createCipher(code));
        assertEquals(16 + plain.length, sealed.length);
        assertArrayEquals(plain, CipherSelector.decryptByAlgorithm(code, sealed, KEY, AesCipherUtil.createCipher(code)));

        byte[] wrongKey = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        assertFalse(Arrays.equals(plain, CipherSelector.decryptByAlgorithm(code, sealed, wrongKey, AesCipherUtil.createCipher(code))));
    }

    @Test
    public void unknownAlgorithmShortKeyAndShortInputGiveNothing() {
        assertEquals(0, CipherSelector.toAlgorithmCode("rc4"));
        byte[] data = new byte[32];
        assertEquals(0, CipherSelector.encryptByAlgorithm(0, data, KEY, AesCipherUtil.createCipher(1)).length);
        assertEquals(0, AesCipherUtil.encrypt(data, new byte[8], AesCipherUtil.createCipher(1)).length);
        assertEquals(0, AesCipherUtil.decrypt(new byte[15], KEY, AesCipherUtil.createCipher(1)).length);
    }
}
