package com.huawei.castpluskit.castrender;

/** Stand-in for the Cast+ kit's player status: an int code, parcelled as that int (CastCode). */
public class CastPlayerStatus extends CastCode {
    public CastPlayerStatus(int code) {
        super(code);
    }

    public static final Creator<CastPlayerStatus> CREATOR = creator(CastPlayerStatus::new, CastPlayerStatus[]::new);
}
