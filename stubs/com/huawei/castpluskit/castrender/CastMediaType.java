package com.huawei.castpluskit.castrender;

/** Stand-in for the Cast+ kit's media type of a cast item; CastMediaInfo parcels it by name. */
public enum CastMediaType {
    AUDIO,
    VIDEO,
    IMAGE,
    OTHERS
}
