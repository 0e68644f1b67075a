/*
 * Maps two layout resources of this module to their generated binding classes for the Android data
 * binding runtime, and answers the reverse lookups it asks for. getDataBinder turns a layout id
 * into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and
 * builds the matching binding. getLayoutId goes the other way, from a tag string to the resource
 * id. Binding variable names and layout tags live in two nested holder tables. collectDependencies
 * lists the mappers of other modules.
 */
package com.solnovo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding2.ActivityChatBindingImpl;
import app.databinding2.RoomGameBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYCHAT = 1;

  private static final int LAYOUT_FRAGMENTMOUNTANIM = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mount_anim, LAYOUT_FRAGMENTMOUNTANIM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from any other module gives 0 here, skips the whole block and ends in the null
    // return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHAT: {
          // The tag must match exactly; a known layout whose root has any other tag throws instead
          // of returning null.
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOUNTANIM: {
          if ("layout/fragment_mount_anim_0".equals(tag)) {
            return new RoomGameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mount_anim is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same answer as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 11.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for the two layouts known here this variant builds
      // no binding, so it returns null once the tag is present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.nim.uikit.DataBinderMapperImpl());
    result.add(new com.xiaofeng.xchat_core.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested static class it is initialised, and sKeys filled, only when first used, not when
   * the outer mapper class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chatUser");
      sKeys.put(2, "chat_coin");
      sKeys.put(3, "curPriceIdx");
      sKeys.put(4, "default_select");
      sKeys.put(5, "diamond");
      sKeys.put(6, "gift_count");
      sKeys.put(7, "mount");
      sKeys.put(8, "remain_share_award_times");
      sKeys.put(9, "selected");
      sKeys.put(10, "share_free_call_time");
      sKeys.put(11, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/fragment_mount_anim_0", R.layout.fragment_mount_anim);
    }
  }
}
