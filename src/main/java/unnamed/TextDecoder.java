package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes RFC 2047 encoded words ("=?charset?B|Q?text?=") in a header value; other text is kept.
 * Whitespace between two encoded words is dropped.
 */
public final class TextDecoder {
    private static final Pattern WORD = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

    public static String decode(String text) throws UnsupportedEncodingException {
        if (text.indexOf("=?") < 0) return text;
        StringBuilder out = new StringBuilder();
        Matcher m = WORD.matcher(text);
        int last = 0;
        while (m.find()) {
            String between = text.substring(last, m.start());
            if (last == 0 || !between.trim().isEmpty()) out.append(between);
            byte[] bytes;
            if (m.group(2).equalsIgnoreCase("B")) {
                try {
                    bytes = Base64.getDecoder().decode(m.group(3));
                } catch (IllegalArgumentException e) {
                    throw new UnsupportedEncodingException("Invalid base64 in encoded word");
                }
            } else {
                bytes = decodeQ(m.group(3));
            }
            out.append(new String(bytes, m.group(1)));
            last = m.end();
        }
        return out.append(text.substring(last)).toString();
    }

    private static byte[] decodeQ(String s) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '_') {
                bytes.write(' ');
            } else if (c == '=') {
                try {
                    bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                } catch (RuntimeException e) {
                    throw new UnsupportedEncodingException("Bad escape in encoded word");
                }
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return bytes.toByteArray();
    }
}
