/*
 * Describes one media item to be cast: its type and URL plus optional metadata such as title,
 * artist, subtitles, duration and size. Callers build it with the public constructor and setters.
 * A Parcel round trip rebuilds it through a private empty constructor and the same setters, in the
 * exact field order writeToParcel uses. The setters for duration, start position and size drop
 * negative values, so duration stays either -1 or non-negative, and start position and size never
 * go below zero. toString gives a multi-line log view that hides URL contents and custom data.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CastMediaInfo implements Parcelable {
    private static final String TAG = "Cast-R-" + CastMediaInfo.class.getSimpleName();
    @NonNull
    private CastMediaType mMediaType;
    @NonNull
    private String mUrl;
    @Nullable
    private String mMimeType = null;
    @Nullable
    private String mFileCreateDate = null;
    @Nullable
    private String mAlbumName = null;
    @Nullable
    private String mIconUrl = null;
    /**
     * -1 marks an unknown duration; once a real value is set, setDuration cannot bring back -1,
     * because it ignores negatives.
     */
    private int mDuration = -1;
    private int mStartPosition = 0;
    @Nullable
    private String mArtist = null;
    private long mMediaSize = 0;
    /**
     * Width and height also default to -1, but unlike duration their setters accept any value,
     * including negatives.
     */
    private int mDefaultVideoWidth = -1;
    private int mDefaultVideoHeight = -1;
    @Nullable
    private String mSubtitleUrl = null;
    @Nullable
    private String mSubtitleType = null;
    @Nullable
    private String mDefaultLanguage = null;
    @Nullable
    private String mCustomData = null;
    @Nullable
    private String mAppName = null;
    @Nullable
    private String mAppIconUrl = null;
    @Nullable
    private String mTitle = null;

    /**
     * The type and URL are the only required values; everything else keeps the field defaults
     * until a setter changes it.
     */
    public CastMediaInfo(@NonNull CastMediaType mediaType, @NonNull String url) {
        this.mMediaType = mediaType;
        this.mUrl = url;
    }

    /**
     * Used only by CREATOR; it starts with OTHERS and a null URL, and both are then replaced by
     * what the parcel holds.
     */
    private CastMediaInfo() {
        this.mMediaType = CastMediaType.OTHERS;
        this.mUrl = null;
    }

    /**
     * Private, so callers fix the media type at construction and only parcel reading changes it
     * afterwards.
     */
    private void setMediaType(@NonNull CastMediaType mediaType) {
        this.mMediaType = mediaType;
    }

    @Nullable
    public String getAlbumName() {
        return mAlbumName;
    }

    @Nullable
    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    @Nullable
    public String getAppName() {
        return mAppName;
    }

    @Nullable
    public String getArtist() {
        return mArtist;
    }

    @Nullable
    public String getCustomData() {
        return mCustomData;
    }

    @Nullable
    public String getDefaultLanguage() {
        return mDefaultLanguage;
    }

    public int getDefaultVideoHeight() {
        return mDefaultVideoHeight;
    }

    public int getDefaultVideoWidth() {
        return mDefaultVideoWidth;
    }

    public int getDuration() {
        return mDuration;
    }

    @Nullable
    public String getFileCreateDate() {
        return mFileCreateDate;
    }

    @Nullable
    public String getIconUrl() {
        return mIconUrl;
    }

    public long getMediaSize() {
        return mMediaSize;
    }

    @NonNull
    public CastMediaType getMediaType() {
        return mMediaType;
    }

    @Nullable
    public String getMimeType() {
        return mMimeType;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    @Nullable
    public String getSubtitleType() {
        return mSubtitleType;
    }

    @Nullable
    public String getSubtitleUrl() {
        return mSubtitleUrl;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public void setAlbumName(@Nullable String albumName) {
        this.mAlbumName = albumName;
    }

    public void setAppIconUrl(@Nullable String appIconUrl) {
        this.mAppIconUrl = appIconUrl;
    }

    public void setAppName(@Nullable String appName) {
        this.mAppName = appName;
    }

    public void setArtist(@Nullable String artist) {
        this.mArtist = artist;
    }

    public void setCustomData(@Nullable String customData) {
        this.mCustomData = customData;
    }

    public void setDefaultLanguage(@Nullable String defaultLanguage) {
        this.mDefaultLanguage = defaultLanguage;
    }

    public void setDefaultVideoHeight(int defaultVideoHeight) {
        this.mDefaultVideoHeight = defaultVideoHeight;
    }

    public void setDefaultVideoWidth(int defaultVideoWidth) {
        this.mDefaultVideoWidth = defaultVideoWidth;
    }

    /**
     * Negative input is ignored rather than rejected: setDuration(-5) keeps the previous value,
     * while setDuration(0) stores 0.
     */
    public void setDuration(int duration) {
        if (duration < 0) {
            return;
        }
        this.mDuration = duration;
    }

    public void setFileCreateDate(@Nullable String fileCreateDate) {
        this.mFileCreateDate = fileCreateDate;
    }

    public void setIconUrl(@Nullable String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    /**
     * Uses the same negative filter as duration; with the default of 0, a stored size is never
     * below 0.
     */
    public void setMediaSize(long mediaSize) {
        if (mediaSize < 0) {
            return;
        }
        this.mMediaSize = mediaSize;
    }

    public void setMimeType(@Nullable String mimeType) {
        this.mMimeType = mimeType;
    }

    /**
     * Ignores negatives, so the start position stays at 0 or at a non-negative value a caller set.
     */
    public void setStartPosition(int startPosition) {
        if (startPosition < 0) {
            return;
        }
        this.mStartPosition = startPosition;
    }

    public void setSubtitleType(@Nullable String subtitleType) {
        this.mSubtitleType = subtitleType;
    }

    public void setSubtitleUrl(@Nullable String subtitleUrl) {
        this.mSubtitleUrl = subtitleUrl;
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
    }

    /**
     * Unlike the constructor argument, this accepts null; toString reports a null URL through
     * getUrlDesc, and Parcel.writeString accepts null.
     */
    public void setUrl(@Nullable String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        // Reports URLs only as null or not null and prints custom data as ***, so logs do not show
        // those values; mMediaType must be non-null here because name() is called on it.
        return System.lineSeparator() + "CastMediaInfo is {" + System.lineSeparator()
                + "    AppName is " + mAppName + System.lineSeparator()
                + "    AppIconUrl is " + getUrlDesc(mAppIconUrl) + System.lineSeparator()
                + "    Title is " + mTitle + System.lineSeparator()
                + "    MediaType is " + mMediaType.name() + System.lineSeparator()
                + "    Url is " + getUrlDesc(mUrl) + System.lineSeparator()
                + "    MimeType is " + mMimeType + System.lineSeparator()
                + "    FileCreateDate is " + mFileCreateDate + System.lineSeparator()
                + "    AlbumName is " + mAlbumName + System.lineSeparator()
                + "    IconUrl is " + getUrlDesc(mIconUrl) + System.lineSeparator()
                + "    Duration is " + mDuration + System.lineSeparator()
                + "    StartPosition is " + mStartPosition + System.lineSeparator()
                + "    Artist is " + mArtist + System.lineSeparator()
                + "    MediaSize is " + mMediaSize + System.lineSeparator()
                + "    DefaultVideoWidth is " + mDefaultVideoWidth + System.lineSeparator()
                + "    DefaultVideoHeight is " + mDefaultVideoHeight + System.lineSeparator()
                + "    SubtitleUrl is " + getUrlDesc(mSubtitleUrl) + System.lineSeparator()
                + "    SubtitleType is " + mSubtitleType + System.lineSeparator()
                + "    DefaultLanguage is " + mDefaultLanguage + System.lineSeparator()
                + "    CustomData is ***" + System.lineSeparator() + "}." + System.lineSeparator();
    }

    /**
     * Reduces a URL to its presence, so "null" or "not null" is all toString shows.
     */
    private String getUrlDesc(String url) {
        if (url == null) {
            return "null";
        }
        return "not null";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 19 values, with the media type sent as its enum name; createFromParcel must read them
     * back in this exact order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppName);
        dest.writeString(mAppIconUrl);
        dest.writeString(mTitle);
        dest.writeString(mMediaType.name());
        dest.writeString(mUrl);
        dest.writeString(mMimeType);
        dest.writeString(mFileCreateDate);
        dest.writeString(mAlbumName);
        dest.writeString(mIconUrl);
        dest.writeInt(mDuration);
        dest.writeInt(mStartPosition);
        dest.writeString(mArtist);
        dest.writeLong(mMediaSize);
        dest.writeInt(mDefaultVideoWidth);
        dest.writeInt(mDefaultVideoHeight);
        dest.writeString(mSubtitleUrl);
        dest.writeString(mSubtitleType);
        dest.writeString(mDefaultLanguage);
        dest.writeString(mCustomData);
    }

    /**
     * Reads values one by one in writeToParcel order, sending each through its setter instead of
     * assigning fields directly.
     */
    public static final Creator<CastMediaInfo> CREATOR = new Creator<CastMediaInfo>() {
        @Override
        public CastMediaInfo createFromParcel(Parcel in) {
            CastMediaInfo castMediaInfo = new CastMediaInfo();
            castMediaInfo.setAppName(in.readString());
            castMediaInfo.setAppIconUrl(in.readString());
            castMediaInfo.setTitle(in.readString());
            // Enum.valueOf throws IllegalArgumentException when the name matches no CastMediaType
            // constant here, and NullPointerException when the string read is null.
            castMediaInfo.setMediaType(Enum.valueOf(CastMediaType.class, in.readString()));
            castMediaInfo.setUrl(in.readString());
            castMediaInfo.setMimeType(in.readString());
            castMediaInfo.setFileCreateDate(in.readString());
            castMediaInfo.setAlbumName(in.readString());
            castMediaInfo.setIconUrl(in.readString());
            // Because setDuration filters input, a -1 written by the sender is ignored and the
            // field keeps its -1 default, so the round trip still gives -1.
            castMediaInfo.setDuration(in.readInt());
            castMediaInfo.setStartPosition(in.readInt());
            castMediaInfo.setArtist(in.readString());
            // A negative size read here would be dropped, leaving the default 0.
            castMediaInfo.setMediaSize(in.readLong());
            castMediaInfo.setDefaultVideoWidth(in.readInt());
            castMediaInfo.setDefaultVideoHeight(in.readInt());
            castMediaInfo.setSubtitleUrl(in.readString());
            castMediaInfo.setSubtitleType(in.readString());
            castMediaInfo.setDefaultLanguage(in.readString());
            castMediaInfo.setCustomData(in.readString());
            return castMediaInfo;
        }

        @Override
        public CastMediaInfo[] newArray(int size) {
            return new CastMediaInfo[size];
        }
    };
}
