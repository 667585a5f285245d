package com.sydavex.core.utils;

import android.view.View;

import java.util.Collections;
import java.util.List;

import unnamed.BinderMapper;
import unnamed.LayoutBinding;

/**
 * Stand-in for the data-binding mapper generated for the core utils module (not served): it binds no layout
 * of this app and depends on no other mapper.
 */
public class DataBinderMapperImpl extends BinderMapper {
    @Override
    public LayoutBinding getDataBinder(View view, int layoutId) {
        return null;
    }

    @Override
    public List<BinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
