/*
 * Holds the settings for a projected video stream and carries them across a Binder as a
 * Parcelable. The settings are screen and video dimensions, codec type, frame rate, GOP, dpi,
 * target, min and max bitrate, a codec configure flag, four typed maps of extra media-format
 * entries, and a remote-control flag. Callers build it with the four dimensions and adjust it with
 * setters. writeToParcel then flattens every field in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HiSightCapability implements Parcelable
{
    
    private static final int DEFAULT_LENGTH = 16;
    
    /**
     * 5 * 1024 * 1024 = 5,242,880; a new object carries this bitrate until setVideoBitrate or a
     * parcel replaces it.
     */
    private static final int DEFAULT_VIDEO_BITRATE = 5 * 1024 * 1024;
    
    private static final int DEFAULT_VIDEO_FPS = 30;
    
    /**
     * Used by the Parcel framework to rebuild objects; createFromParcel delegates to the private
     * constructor, so the read order is defined there.
     */
    public static final Parcelable.Creator<HiSightCapability> CREATOR =
        new Parcelable.Creator<HiSightCapability>()
        {
            public HiSightCapability createFromParcel(Parcel in)
            {
                return new HiSightCapability(in);
            }
            
            public HiSightCapability[] newArray(int size)
            {
                return new HiSightCapability[size];
            }
        };
    
    /**
     * Starts at 1 and is passed through as a raw int; nothing here checks its range.
     */
    private int mVideoCodecType = 1;
    
    private int mVideoFps = DEFAULT_VIDEO_FPS;
    
    private int mVideoBitrate = DEFAULT_VIDEO_BITRATE;
    
    private int mScreenWidth;
    
    private int mScreenHeight;
    
    private int mVideoWidth;
    
    private int mVideoHeight;
    
    private int mVideoGop;
    
    private int mDisplayDpi;

    /**
     * Min and max bitrate default to 0 and are stored as given; no check relates them to each
     * other or to mVideoBitrate.
     */
    private int mMinVideoBitrate = 0;
    
    private int mMaxVideoBitrate = 0;
   
    private int mMediaCodecConfigureFlag = 0;
    
    /**
     * Extra media-format entries are kept by value type so each map can be written with writeMap;
     * keys come from the setMediaFormat setters, where a repeated key overwrites the earlier
     * value.
     */
    private HashMap<String, Integer> mMediaFormatIntegerMap =
        new HashMap<String, Integer>();
    
    private HashMap<String, Long> mMediaFormatLongMap =
        new HashMap<String, Long>();
    private HashMap<String, Float> mMediaFormatFloatMap =
        new HashMap<String, Float>();
    private HashMap<String, String> mMediaFormatStringMap =
        new HashMap<String, String>();

    /**
     * Defaults to true, so a capability built without calling setIsSupportRemoteCtrl advertises
     * remote control.
     */
    private boolean mIsSupportRemoteCtrl = true;
    
    /**
     * Only the four dimensions are set here; the rest keep their field defaults: fps 30, bitrate
     * 5,242,880, codec type 1, GOP and dpi 0, min and max bitrate 0.
     */
    public HiSightCapability(int screenWidth, int screenHeight,
        int videoWidth, int videoHeight)
    {
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }
    
    /**
     * Must read exactly the types and order writeToParcel writes: twelve ints, four maps, then one
     * int for the flag; any mismatch shifts every later value.
     */
    private HiSightCapability(Parcel source)
    {
        this.mScreenWidth = source.readInt();
        this.mScreenHeight = source.readInt();
        this.mVideoWidth = source.readInt();
        this.mVideoHeight = source.readInt();
        this.mVideoCodecType = source.readInt();
        this.mVideoFps = source.readInt();
        this.mVideoGop = source.readInt();
        this.mDisplayDpi = source.readInt();
        this.mVideoBitrate = source.readInt();
        this.mMinVideoBitrate = source.readInt();
        this.mMaxVideoBitrate = source.readInt();
        this.mMediaCodecConfigureFlag = source.readInt();
        // Same order as writeToParcel
        this.mMediaFormatIntegerMap = source.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatLongMap = source.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatFloatMap = source.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatStringMap = source.readHashMap(HashMap.class.getClassLoader());
        // Only 1 maps to true; any other int, including 0, gives false.
        this.mIsSupportRemoteCtrl = source.readInt() == 1 ? true : false;
    }
    
    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mScreenWidth);
        dest.writeInt(mScreenHeight);
        dest.writeInt(mVideoWidth);
        dest.writeInt(mVideoHeight);
        dest.writeInt(mVideoCodecType);
        dest.writeInt(mVideoFps);
        dest.writeInt(mVideoGop);
        dest.writeInt(mDisplayDpi);
        dest.writeInt(mVideoBitrate);
        dest.writeInt(mMinVideoBitrate);
        dest.writeInt(mMaxVideoBitrate);
        dest.writeInt(mMediaCodecConfigureFlag);
        // Maps follow all the ints, in the order integer, long, float, string, which the reading
        // side repeats with readHashMap.
        dest.writeMap(mMediaFormatIntegerMap);
        dest.writeMap(mMediaFormatLongMap);
        dest.writeMap(mMediaFormatFloatMap);
        dest.writeMap(mMediaFormatStringMap);
        dest.writeInt(mIsSupportRemoteCtrl ? 1 : 0);
     }
    
    public int getDisplayDpi()
    {
        return mDisplayDpi;
    }
    
    public boolean getIsSupportRemoteCtrl()
    {
        return mIsSupportRemoteCtrl;
    }
    
    public int getMaxVideoBitrate()
    {
        return mMaxVideoBitrate;
    }

    public int getMediaCodecConfigureFlag()
    {
        return mMediaCodecConfigureFlag;
    }
    
    /**
     * Returns the field itself, not a copy, so changes made through the returned map alter this
     * object and what is later parcelled.
     */
    public HashMap<String, Float> getMediaFormatFloatMap()
    {
        return mMediaFormatFloatMap;
    }
    
    public HashMap<String, Integer> getMediaFormatIntegerMap()
    {
        return mMediaFormatIntegerMap;
    }
    
    public HashMap<String, Long> getMediaFormatLongMap()
    {
        return mMediaFormatLongMap;
    }
    
    public HashMap<String, String> getMediaFormatStringMap()
    {
        return mMediaFormatStringMap;
    }
    
    public int getMinVideoBitrate()
    {
        return mMinVideoBitrate;
    }
    
    public int getScreenHeight()
    {
        return mScreenHeight;
    }
    
    public int getScreenWidth()
    {
        return mScreenWidth;
    }
    
    public int getVideoBitrate()
    {
        return mVideoBitrate;
    }
    
    public int getVideoCodecType()
    {
        return mVideoCodecType;
    }
    
    public int getVideoFps()
    {
        return mVideoFps;
    }
    
    public int getVideoGop()
    {
        return mVideoGop;
    }
    
    public int getVideoHeight()
    {
        return mVideoHeight;
    }
    
    public int getVideoWidth()
    {
        return mVideoWidth;
    }
    
    public void setDisplayDpi(int displayDpi)
    {
        this.mDisplayDpi = displayDpi;
    }
    
    public void setIsSupportRemoteCtrl(boolean supportRemoteCtrl)
    {
        this.mIsSupportRemoteCtrl = supportRemoteCtrl;
    }
    
    public void setMaxVideoBitrate(int maxVideoBitrate)
    {
        this.mMaxVideoBitrate = maxVideoBitrate;
    }
    
    public void setMediaCodecConfigureFlag(int flag)
    {
        this.mMediaCodecConfigureFlag = flag;
    }
    
    /**
     * A null name is dropped without error; the float is boxed and put, replacing any earlier
     * value under the same name.
     */
    public void setMediaFormatFloat(String name, float value)
    {
        if (name != null)
        {
            this.mMediaFormatFloatMap.put(name, value);
        }
    }
    
    public void setMediaFormatInteger(String name, int value)
    {
        if (name != null)
        {
            this.mMediaFormatIntegerMap.put(name, value);
        }
    }
    
    public void setMediaFormatLong(String name, long value)
    {
        if (name != null)
        {
            this.mMediaFormatLongMap.put(name, value);
        }
    }
    
    /**
     * Unlike the numeric setters, a null value is also dropped, so this method never puts a null
     * value into the string map.
     */
    public void setMediaFormatString(String name, String value)
    {
        if (name != null && value != null)
        {
            this.mMediaFormatStringMap.put(name, value);
        }
    }
    
    public void setMinVideoBitrate(int minVideoBitrate)
    {
        this.mMinVideoBitrate = minVideoBitrate;
    }
    
    public void setScreenHeight(int screenHeight)
    {
        this.mScreenHeight = screenHeight;
    }
    
    public void setScreenWidth(int screenWidth)
    {
        this.mScreenWidth = screenWidth;
    }
    
    public void setVideoBitrate(int videoBitrate)
    {
        this.mVideoBitrate = videoBitrate;
    }
    
    public void setVideoCodecType(int videoCodecType)
    {
        this.mVideoCodecType = videoCodecType;
    }
    
    public void setVideoFps(int videoFps)
    {
        this.mVideoFps = videoFps;
    }
    
    public void setVideoGop(int videoGop)
    {
        this.mVideoGop = videoGop;
    }
    
    public void setVideoHeight(int videoHeight)
    {
        this.mVideoHeight = videoHeight;
    }
    
    public void setVideoWidth(int videoWidth)
    {
        this.mVideoWidth = videoWidth;
    }
    
    @Override
    public String toString()
    {
        // Two line separators split the text into screen, video and encoding groups; the configure
        // flag and the four media-format maps are left out.
        return "HiSightCapability: "
            + "screenWidth = "
            + this.mScreenWidth
            + ",screenHeight = "
            + this.mScreenHeight
            + System.lineSeparator()
            + "videoWidth = "
            + this.mVideoWidth
            + ",videoHeight = "
            + this.mVideoHeight
            + System.lineSeparator()
            + "videoCodecType = "
            + this.mVideoCodecType
            + ",fps = "
            + this.mVideoFps
            + ",gop = "
            + this.mVideoGop
            + ",dpi = "
            + this.mDisplayDpi
            + ",bitrate = "
            + this.mVideoBitrate
            + ",minBitrate = "
            + this.mMinVideoBitrate
            + ",maxBitrate = "
            + this.mMaxVideoBitrate
            + ",mIsSupportRemoteCtrl = "
            + this.mIsSupportRemoteCtrl;
    }
}
