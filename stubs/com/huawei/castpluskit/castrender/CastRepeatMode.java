package com.huawei.castpluskit.castrender;

/** Stand-in for the Cast+ kit's repeat mode: an int code, parcelled as that int (CastCode). */
public class CastRepeatMode extends CastCode {
    public CastRepeatMode(int code) {
        super(code);
    }

    public static final Creator<CastRepeatMode> CREATOR = creator(CastRepeatMode::new, CastRepeatMode[]::new);
}
