package com.huawei.hisight.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Makes the six-digit PINs of the Cast+ pairing: a random one, or one derived from the sink's
 * name and a salt, which the sender derives the same way from the salt it is sent.
 */
public class PinCodeProducer {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String produceAuthCode() {
        return String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
    }

    /**
     * The first four bytes of SHA-256(sinkName + salt), as an unsigned number mod 10^6, in six
     * digits.
     */
    public static String generatePin(String sinkName, String salt) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((sinkName + salt).getBytes(StandardCharsets.UTF_8));
            long value = ((hash[0] & 0xFFL) << 24) | ((hash[1] & 0xFFL) << 16) | ((hash[2] & 0xFFL) << 8)
                    | (hash[3] & 0xFFL);
            return String.format(Locale.ROOT, "%06d", value % 1000000);
        } catch (NoSuchAlgorithmException e) {
            return produceAuthCode();
        }
    }
}
