package com.zzzmode.android.remotelogcat;

import unnamed.BinderMapper;

/**
 * Stand-in for the data-binding mapper generated for the remote logcat library (not served): it binds no layout
 * of this app and depends on no other mapper (BinderMapper's defaults).
 */
public class DataBinderMapperImpl extends BinderMapper {
}
