package com.huawei.castpluskit.castrender;

/** Stand-in for the Cast+ kit's reason of a player status change: an int code, parcelled as that int (CastCode). */
public class CastStatusChangeReason extends CastCode {
    public CastStatusChangeReason(int code) {
        super(code);
    }

    public static final Creator<CastStatusChangeReason> CREATOR = creator(CastStatusChangeReason::new, CastStatusChangeReason[]::new);
}
