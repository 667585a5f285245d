/*
 * Records what a cast player can do and passes that record between processes as a Parcelable. The
 * player name is fixed at construction. A map from function name to support level and a list of
 * MIME types can be filled in later through setSupportedFunc and setSupportedMimeType. A level of
 * 0 means none, 1 means full, and toString shows any other integer as partial. getCastPlayerScore
 * folds both collections into one number, and writeToParcel and the private Parcel constructor
 * must keep the same field order: name, function map, then MIME list.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Instances are mutable and not synchronized; the getters hand out the live map and list, so
 * callers that change them change this capability.
 */
public class CastPlayerCapability implements Parcelable {
    /**
     * Each FUNC_ constant is a key in the support map; setSupportedFunc accepts only values that
     * also appear in FUNC_LIST.
     */
    public static final String FUNC_APPENDPLAYITEM = "appendPlayItem";
    public static final String FUNC_DEINIT = "deInit";
    public static final String FUNC_GETAUDIOTRACKLIST = "getAudioTrackList";
    public static final String FUNC_GETCURRAUDIOTRACK = "getCurrAudioTrack";
    public static final String FUNC_GETCURRDEFINITION = "getCurrVideoDefinition";
    public static final String FUNC_GETCURRENTPLAYERSTATUS = "getCurrentPlayerStatus";
    public static final String FUNC_GETCURRPLAYITEM = "getCurrPlayItem";
    public static final String FUNC_GETCURRPLAYLIST = "getCurrPlayList";
    public static final String FUNC_GETCURRPOSITION = "getCurrPosition";
    public static final String FUNC_GETCURRSUBTITLE = "getCurrSubtitle";
    public static final String FUNC_GETDEFINITIONLIST = "getVideoDefinitionList";
    public static final String FUNC_GETMAXVOLUME = "getMaxVolume";
    public static final String FUNC_GETMINVOLUME = "getMinVolume";
    public static final String FUNC_GETPLAYERBRIGHTNESS = "getPlayerBrightness";
    public static final String FUNC_GETPLAYSPEED = "getPlaySpeed";
    public static final String FUNC_GETREPEATMODE = "getRepeatMode";
    public static final String FUNC_GETSUBTITLELIST = "getSubtitleList";
    public static final String FUNC_GETTOTALDURATION = "getDuration";
    public static final String FUNC_GETVOLUME = "getVolume";
    public static final String FUNC_INIT = "init";
    public static final String FUNC_ISMUTE = "isMute";
    public static final String FUNC_NEXT = "next";
    public static final String FUNC_PAUSE = "pause";
    public static final String FUNC_PLAY = "play";
    public static final String FUNC_PLAYBACKGROUND = "playBackground";
    public static final String FUNC_PLAYMEDIAITEM = "playMediaItem";
    public static final String FUNC_PREVIOUS = "previous";
    public static final String FUNC_REMOVEPLAYITEM = "removePlayItem";
    public static final String FUNC_RESUME = "resume";
    public static final String FUNC_SEEK = "seek";
    public static final String FUNC_SENDCUSTOMDATA = "sendCustomData";
    public static final String FUNC_SETAUDIOTRACK = "setAudioTrack";
    public static final String FUNC_SETDEFINITION = "setVideoDefinition";
    public static final String FUNC_SETMUTE = "setMute";
    public static final String FUNC_SETPLAYERBRIGHTNESS = "setPlayerBrightness";
    public static final String FUNC_SETPLAYSPEED = "setPlaySpeed";
    public static final String FUNC_SETREPEATMODE = "setRepeatMode";
    public static final String FUNC_SETSUBTITLE = "setSubtitle";
    public static final String FUNC_SETVOLUME = "setVolume";
    public static final String FUNC_SKIPFORWARDORBACK = "skipForwardOrBack";
    public static final String FUNC_STOP = "stop";
    public static final String FUNC_UPDATEAPPLICATION = "updateApplication";
    /**
     * Rebuilds an instance through the private Parcel constructor, which reads the fields back in
     * the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CastPlayerCapability> CREATOR =
            new Parcelable.Creator<CastPlayerCapability>() {
                public CastPlayerCapability createFromParcel(Parcel parcel) {
                    return new CastPlayerCapability(parcel);
                }

                public CastPlayerCapability[] newArray(int size) {
                    return new CastPlayerCapability[size];
                }
            };

    /**
     * Functions a new instance marks as 0; every entry here is also in FUNC_LIST, so the
     * constructor's second loop overwrites values the first loop set to 1.
     */
    private static final String[] OPTIONAL_FUNC_LIST =
            new String[] {
                FUNC_SETREPEATMODE,
                FUNC_SETPLAYERBRIGHTNESS,
                FUNC_SETPLAYSPEED,
                FUNC_SENDCUSTOMDATA,
                FUNC_GETREPEATMODE,
                FUNC_GETPLAYERBRIGHTNESS,
                FUNC_GETPLAYSPEED,
                FUNC_SETSUBTITLE,
                FUNC_SETAUDIOTRACK,
                FUNC_SETDEFINITION,
                FUNC_GETCURRSUBTITLE,
                FUNC_GETCURRAUDIOTRACK,
                FUNC_GETCURRDEFINITION,
                FUNC_GETSUBTITLELIST,
                FUNC_GETAUDIOTRACKLIST,
                FUNC_GETDEFINITIONLIST
            };

    /**
     * The 42 known functions; this array fixes which keys the constructor seeds, which names
     * setSupportedFunc accepts, the order toString prints and which keys count toward the score.
     */
    private static final String[] FUNC_LIST =
            new String[] {
                FUNC_INIT,
                FUNC_DEINIT,
                FUNC_PLAY,
                FUNC_STOP,
                FUNC_RESUME,
                FUNC_PAUSE,
                FUNC_PREVIOUS,
                FUNC_NEXT,
                FUNC_PLAYMEDIAITEM,
                FUNC_SETREPEATMODE,
                FUNC_SKIPFORWARDORBACK,
                FUNC_SEEK,
                FUNC_SETPLAYERBRIGHTNESS,
                FUNC_SETPLAYSPEED,
                FUNC_SETVOLUME,
                FUNC_SETMUTE,
                FUNC_PLAYBACKGROUND,
                FUNC_SENDCUSTOMDATA,
                FUNC_GETCURRPOSITION,
                FUNC_GETTOTALDURATION,
                FUNC_GETCURRPLAYITEM,
                FUNC_GETCURRPLAYLIST,
                FUNC_GETREPEATMODE,
                FUNC_GETPLAYERBRIGHTNESS,
                FUNC_GETPLAYSPEED,
                FUNC_GETVOLUME,
                FUNC_GETMINVOLUME,
                FUNC_GETMAXVOLUME,
                FUNC_ISMUTE,
                FUNC_GETCURRENTPLAYERSTATUS,
                FUNC_APPENDPLAYITEM,
                FUNC_REMOVEPLAYITEM,
                FUNC_SETSUBTITLE,
                FUNC_SETAUDIOTRACK,
                FUNC_SETDEFINITION,
                FUNC_GETCURRSUBTITLE,
                FUNC_GETCURRAUDIOTRACK,
                FUNC_GETCURRDEFINITION,
                FUNC_GETSUBTITLELIST,
                FUNC_GETAUDIOTRACKLIST,
                FUNC_GETDEFINITIONLIST,
                FUNC_UPDATEAPPLICATION
            };
    /**
     * List view of FUNC_LIST, used only for the membership check in setSupportedFunc.
     */
    private static final List FUNC_ARRAY = Arrays.asList(FUNC_LIST);
    /**
     * Function name to support level; the public constructor seeds it with every FUNC_LIST key,
     * but the Parcel constructor replaces it wholesale with whatever map was read.
     */
    private HashMap<String, Integer> mCastPlayerSupportedFuncMap = new HashMap<>();
    /**
     * MIME types in insertion order; duplicates are kept because setSupportedMimeType adds without
     * checking, and each copy adds one to the score.
     */
    private ArrayList<String> mCastPlayerSupportedMimeType = new ArrayList<>();
    private final String mPlayerName;

    /**
     * With 42 functions of which 16 are optional, a new instance holds 26 entries at 1, 16 at 0
     * and no MIME types.
     */
    public CastPlayerCapability(String playerName) {
        this.mPlayerName = playerName;
        // All functions start as supported, optional ones are then reset to unsupported
        String[] funcs = FUNC_LIST;
        int length = funcs.length;
        int i;
        for (i = 0; i < length; i++)
            this.mCastPlayerSupportedFuncMap.put(funcs[i], Integer.valueOf(1));
        funcs = OPTIONAL_FUNC_LIST;
        length = funcs.length;
        for (i = 0; i < length; i++)
            this.mCastPlayerSupportedFuncMap.put(funcs[i], Integer.valueOf(0));
    }

    /**
     * Reads name, map and list in the same order writeToParcel writes them; changing either side
     * alone would misread every field after the change.
     */
    private CastPlayerCapability(Parcel parcel) {
        this.mPlayerName = parcel.readString();
        this.mCastPlayerSupportedFuncMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.mCastPlayerSupportedMimeType = parcel.readArrayList(String.class.getClassLoader());
    }

    /**
     * Maps a stored level to text: null when the key is absent, 1 to support, 0 to not support,
     * and any other value such as 2 or -1 to partly support; case 0 breaks out to the shared
     * return below the switch.
     */
    private String getFuncDesc(Integer support) {
        if (support == null) return "null";
        switch (support.intValue()) {
            default:
                return "partly support";
            case 1:
                return "support";
            case 0:
                break;
        }
        return "not support";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the field itself, so puts on the result bypass the FUNC_LIST check in
     * setSupportedFunc.
     */
    public HashMap<String, Integer> getCastPlayerCapabilityMap() {
        return this.mCastPlayerSupportedFuncMap;
    }

    /**
     * Counts FUNC_LIST keys whose level is non-null and non-zero, so partial support scores the
     * same as full, then adds the MIME list size. A new instance scores 26; after
     * setSupportedFunc("setSubtitle", 2) and two added MIME types it scores 26 + 1 + 2 = 29.
     */
    public int getCastPlayerScore() {
        String[] funcs = FUNC_LIST;
        int length = funcs.length;
        int score = 0;
        for (int k = 0; k < length; k++) {
            String func = funcs[k];
            Integer integer = this.mCastPlayerSupportedFuncMap.get(func);
            if (integer != null && integer.intValue() != 0)
                score++;
        }
        // Map keys outside FUNC_LIST, which can arrive through a Parcel, never add to the score.
        score += this.mCastPlayerSupportedMimeType.size();
        return score;
    }

    public ArrayList<String> getCastPlayerSupportedMimeType() {
        return this.mCastPlayerSupportedMimeType;
    }

    public String getPlayerName() {
        return this.mPlayerName;
    }

    /**
     * A null MIME type counts as supported; any other value needs an exact, case-sensitive match
     * in the list.
     */
    public boolean isCastPlayerSupport(String mimeType) {
        if (mimeType == null) return true;
        return this.mCastPlayerSupportedMimeType.contains(mimeType);
    }

    /**
     * Silently ignores null and names not in FUNC_LIST, and stores any integer unchanged,
     * including values other than 0 and 1.
     */
    public void setSupportedFunc(String func, int support) {
        if (func == null || !FUNC_ARRAY.contains(func))
            return;
        this.mCastPlayerSupportedFuncMap.put(func, Integer.valueOf(support));
    }

    /**
     * Null is dropped; repeated calls with the same type add it again.
     */
    public void setSupportedMimeType(String mimeType) {
        if (mimeType != null)
            this.mCastPlayerSupportedMimeType.add(mimeType);
    }

    /**
     * Prints one line per FUNC_LIST entry in array order with its level text, then one line per
     * MIME type, closing each block with "}."; map keys outside FUNC_LIST are not printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(System.lineSeparator());
        builder.append("CastPlayerCapability is { ");
        builder.append(System.lineSeparator());
        String[] funcs = FUNC_LIST;
        int length = funcs.length;
        for (int i = 0; i < length; i++) {
            String func = funcs[i];
            StringBuilder line = new StringBuilder();
            line.append("    ");
            line.append(func);
            line.append(" is ");
            builder.append(line.toString());
            builder.append(getFuncDesc(this.mCastPlayerSupportedFuncMap.get(func)));
            builder.append(System.lineSeparator());
        }
        builder.append("}.");
        builder.append(System.lineSeparator());
        builder.append("CastPlayerMimeType is { ");
        builder.append(System.lineSeparator());
        Iterator<String> iterator = this.mCastPlayerSupportedMimeType.iterator();
        while (iterator.hasNext()) {
            String mimeType = iterator.next();
            StringBuilder line = new StringBuilder();
            line.append("    ");
            line.append(mimeType);
            line.append(System.lineSeparator());
            builder.append(line.toString());
        }
        builder.append("}.");
        builder.append(System.lineSeparator());
        return builder.toString();
    }

    /**
     * The flags argument is not used; the write order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mPlayerName);
        parcel.writeMap(this.mCastPlayerSupportedFuncMap);
        parcel.writeList(this.mCastPlayerSupportedMimeType);
    }
}
