// Stand-in for com.github.druk.dnssd (not served): the key/value TXT record of a registration.
package com.github.druk.dnssd;

import java.util.LinkedHashMap;
import java.util.Map;

public class TXTRecord {
    final Map<String, String> values = new LinkedHashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }
}
