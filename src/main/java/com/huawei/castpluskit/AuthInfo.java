package com.huawei.castpluskit;

/**
 * How the sink authenticates a sender: mode 1 is the generic PIN mode, mode 2 the password mode
 * with its auth code (the password). isAuthCodeChanged marks a new password, which drops the
 * devices trusted under the old one.
 */
public class AuthInfo {
    private final int mAuthMode;
    private String mAuthCode;
    private boolean mIsAuthCodeChanged;

    public AuthInfo(int authMode) {
        mAuthMode = authMode;
    }

    public AuthInfo(int authMode, String authCode, boolean isAuthCodeChanged) {
        mAuthMode = authMode;
        mAuthCode = authCode;
        mIsAuthCodeChanged = isAuthCodeChanged;
    }

    public int getAuthMode() {
        return mAuthMode;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public boolean getIsAuthCodeChanged() {
        return mIsAuthCodeChanged;
    }
}
