package com.huawei.hisight.util;

/**
 * Byte order of the Cast+ wire: big-endian (network order), for the frame lengths of the media
 * stream and for the port of the consult message.
 */
public class PortUtil {
    /**
     * Reads the first four bytes as a big-endian int.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8)
                | (bytes[3] & 0xFF);
    }

    /**
     * A port sent as two bytes (or as a four-byte int), big-endian; anything shorter gives -1.
     */
    public static int bytesToPort(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return -1;
        }
        if (bytes.length >= 4) {
            return bytesToInt(bytes);
        }
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
