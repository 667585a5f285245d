package com.huawei.castpluskit.castrender;

/** Stand-in for the Cast+ kit's player error code: an int code, parcelled as that int (CastCode). */
public class CastStatusCode extends CastCode {
    public CastStatusCode(int code) {
        super(code);
    }

    public static final Creator<CastStatusCode> CREATOR = creator(CastStatusCode::new, CastStatusCode[]::new);
}
