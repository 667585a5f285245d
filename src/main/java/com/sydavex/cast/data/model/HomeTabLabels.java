package com.sydavex.cast.data.model;

import kotlin.text.StringsKt;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import java.util.Collections;

/**
 * Runtime display labels for the home tabs. Lookup falls back through the explicit key, then the
 * generated key, then to the built-in Chinese label.
 */
public final class HomeTabLabels {

    public static final HomeTabLabels INSTANCE = new HomeTabLabels();

    private HomeTabLabels() {}

    /** uppercase key -> label, e.g. SCAN -> 扫码投屏. Empty until [update] is called. */
    private static volatile Map<String, String> overrides = Collections.emptyMap();

    /** The override label for [tab], falling back to the app's localized resource. */
    public final String title(Context context, HomeTab tab) {
        // update stores keys uppercased and enum names are uppercase, so this lookup needs no
        // conversion.
        String override = overrides.get(tab.name());
        if (override != null && !StringsKt.isBlank(override)) {
            return override;
        }
        String string = context.getString(tab.nameRes);
        return string;
    }

    public static String titleForKey(String explicitKey, String generatedKey) {
        // Both keys are trimmed and uppercased the same way update stores them; for example, "
        // scan " becomes SCAN.
        String explicit = StringsKt.trim(explicitKey).toString().toUpperCase(Locale.ROOT);
        String generated = StringsKt.trim(generatedKey).toString().toUpperCase(Locale.ROOT);
        String override = overrides.get(explicit);
        if (override != null && !StringsKt.isBlank(override)) return override;
        override = overrides.get(generated);
        if (override != null && !StringsKt.isBlank(override)) return override;
        // The built-in fallback checks only the generated key. An unknown key returns explicitKey
        // exactly as passed, untrimmed.
        return switch (generated) {
            case "SCAN" -> "扫码投屏";
            case "FILE" -> "文件推送";
            case "HOT" -> "热门投屏";
            case "LIVE" -> "直播投屏";
            case "VOD" -> "影视投屏";
            case "APPLE" -> "苹果手机";
            case "CAST" -> "华为Cast";
            default -> explicitKey;
        };
    }

    /**
     * Rebuilds the label map. Only entries with a non-blank key and label are kept; a null or empty
     * map clears the overrides.
     */
    public static void update(Map<String, String> labels) {
        if (labels == null || labels.isEmpty()) {
            overrides = Collections.emptyMap();
            return;
        }
        // The map is filled first and then published in one write to the volatile field, so
        // readers never see it half built.
        Map<String, String> next = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            String key = StringsKt.trim(entry.getKey()).toString().toUpperCase(Locale.ROOT);
            String value = StringsKt.trim(entry.getValue()).toString();
            // Keys that collide after trimming and uppercasing keep the last value in iteration
            // order.
            if (!key.isEmpty() && !value.isEmpty()) next.put(key, value);
        }
        overrides = next;
    }
}
