/*
 * Turns a view and its layout id into a generated binding object. A static sparse array maps each
 * supported layout id to a small local constant, and getDataBinder switches on that constant. It
 * then checks the view's tag against the one tag string expected for that layout before it builds
 * the binding. collectDependencies returns four mapper instances from other packages, in a fixed
 * order.
 */
package com.sydavex.cast;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivitySettingBinding;
import unnamed.ActivityShowPictureLayoutBinding;
import unnamed.BinderMapper;
import unnamed.ErrorReporter;
import unnamed.LayoutBinding;
import unnamed.LayoutRemotePushTipBinding;

public class DataBinderMapperImpl extends BinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the id is not in this table.
   */
  private static final int LAYOUT_ACTIVITYSETTING = 1;

  private static final int LAYOUT_ACTIVITYSHOWPICTURELAYOUT = 2;

  private static final int LAYOUT_LAYOUTREMOTEPUSHTIP = 3;

  /**
   * The capacity of 3 matches the three entries put in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131492904, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131492905, LAYOUT_ACTIVITYSHOWPICTURELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131492970, LAYOUT_LAYOUTREMOTEPUSHTIP);
  }

  @Override
  public final LayoutBinding getDataBinder(View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unmapped id gives 0 and falls through to the final null return without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag is reported through ErrorReporter.runtime, and then null is returned.
      if(tag == null) {
        ErrorReporter.runtime("view must have a tag");
        return null;
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTING: {
          // Only this exact String passes, so a tag of another type or another suffix is reported
          // together with the received tag value.
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(view);
          }
          ErrorReporter.invalidArgument(tag, "The tag for activity_setting is invalid. Received: ");
          return null;
        }
        case  LAYOUT_ACTIVITYSHOWPICTURELAYOUT: {
          if ("layout/activity_show_picture_layout_0".equals(tag)) {
            return new ActivityShowPictureLayoutBinding(view);
          }
          ErrorReporter.invalidArgument(tag, "The tag for activity_show_picture_layout is invalid. Received: ");
          return null;
        }
        case  LAYOUT_LAYOUTREMOTEPUSHTIP: {
          if ("layout/layout_remote_push_tip_0".equals(tag)) {
            return new LayoutRemotePushTipBinding(view);
          }
          ErrorReporter.invalidArgument(tag, "The tag for layout_remote_push_tip is invalid. Received: ");
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public final List<BinderMapper> collectDependencies() {
    // The capacity is 4, one slot for each mapper added below.
    ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.azhon.appupdate.DataBinderMapperImpl());
    result.add(new com.sydavex.core.utils.DataBinderMapperImpl());
    result.add(new com.zzzmode.android.remotelogcat.DataBinderMapperImpl());
    return result;
  }
}
