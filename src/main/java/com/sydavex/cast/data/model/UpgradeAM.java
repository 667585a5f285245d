/*
 * An immutable upgrade record. type selects the update kind: 1 is suggested, 2 is manual and 3 is
 * forced. For any other value hasUpdate returns false. getCleanVersion derives a short version
 * string from the title or the version.
 */
package com.sydavex.cast.data.model;

import kotlin.text.StringsKt;


public final class UpgradeAM {

    public final String appPath;

    public final String description;

    public final String icon;

    public final String md5;

    public final String name;

    public final String packageName;
    public final long size;

    public final String title;
    public final int type;
    public final String version;
    /**
     * Stored as a long, separately from the version string.
     */
    public final long versionCode;

    public UpgradeAM(String name, String appPath, String icon, String packageName, String title, String description, String md5, long size, String version, long versionCode, int type) {
        this.name = name;
        this.appPath = appPath;
        this.icon = icon;
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.md5 = md5;
        this.size = size;
        this.version = version;
        this.versionCode = versionCode;
        this.type = type;
    }

    /** The trimmed part before '-', taken from the title when it is not blank, else from the version. */
    public final String getCleanVersion() {
        String raw = this.title;
        if (raw == null || StringsKt.isBlank(raw)) {
            raw = version != null ? version : "";
        }
        // For example, a title of "2.3.1-beta " gives "2.3.1". Text without a '-' is returned
        // whole but trimmed. A blank title falls back to version, and a null version gives "".
        return StringsKt.trim(StringsKt.substringBefore(raw, '-', raw)).toString();
    }

    public final boolean hasUpdate() {
        // True only for type 1, 2 or 3.
        return isForce() || isSuggest() || isManual();
    }

    public final boolean isForce() {
        return this.type == 3;
    }

    public final boolean isManual() {
        return this.type == 2;
    }

    public final boolean isSuggest() {
        return this.type == 1;
    }
}
