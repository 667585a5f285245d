package androidx.databinding.library.baseAdapters;

import unnamed.BinderMapper;

/**
 * Stand-in for the data-binding mapper generated for the data-binding library's base adapters (not served): it binds no layout
 * of this app and depends on no other mapper (BinderMapper's defaults).
 */
public class DataBinderMapperImpl extends BinderMapper {
}
