/*
 * Connects an inflated dialog layout with 25 id-mapped views to the fields of
 * UserInfoDialogBinding. The public constructor scans the tree once into a 26-slot array. The
 * private one casts every slot into the parent constructor, with the root in slot 0 as its first
 * argument. A dirty-flag word records pending binding passes; no data is bound, so each pass only
 * resets the word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class UserInfoDialogBindingImpl extends UserInfoDialogBinding {
  /**
   * Ids map to slots 1 through 25; slot 0 belongs to the root, so 26 slots are needed.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.v_background, 1);
    viewIdMap.put(R.id.imgv_background, 2);
    viewIdMap.put(R.id.imgv_title, 3);
    viewIdMap.put(R.id.v_head, 4);
    viewIdMap.put(R.id.uhl_head_wear, 5);
    viewIdMap.put(R.id.imgv_report, 6);
    viewIdMap.put(R.id.imgv_local_mute, 7);
    viewIdMap.put(R.id.iv_dialog_room_user_info_leave_mic, 8);
    viewIdMap.put(R.id.iv_dialog_room_user_info_set_admin, 9);
    viewIdMap.put(R.id.rlyt_user_name, 10);
    viewIdMap.put(R.id.tv_user_name, 11);
    viewIdMap.put(R.id.uv, 12);
    viewIdMap.put(R.id.niceIdView, 13);
    viewIdMap.put(R.id.tv_user_badge, 14);
    viewIdMap.put(R.id.ll_dialog_room_user_info_medal, 15);
    viewIdMap.put(R.id.uab_dialog_room_user_info_medal, 16);
    viewIdMap.put(R.id.tv_dialog_room_user_info_medal, 17);
    viewIdMap.put(R.id.rv_relation, 18);
    viewIdMap.put(R.id.llyt_bottom, 19);
    viewIdMap.put(R.id.tv_user_follow, 20);
    viewIdMap.put(R.id.tv_user_at, 21);
    viewIdMap.put(R.id.tv_chat, 22);
    viewIdMap.put(R.id.tv_user_profile, 23);
    viewIdMap.put(R.id.tv_user_gift, 24);
    viewIdMap.put(R.id.rv_dialog_room_user_info, 25);
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public UserInfoDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 26 is the highest slot, 25, plus one for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, viewIdMap));
  }

  private UserInfoDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's parameter order is not slot order: imgv_background from slot 2 is second, slots
    // 7 and 6 follow, and v_background from slot 1 and v_head from slot 4 come last. Many
    // arguments share the ImageView or TextView type, so a swapped index would compile and
    // silently mis-assign fields, while a wrong view type throws ClassCastException.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[2],
        (ImageView) bindings[7], (ImageView) bindings[6], (ImageView) bindings[3],
        (ImageView) bindings[8], (ImageView) bindings[9], (LinearLayout) bindings[15],
        (LinearLayout) bindings[19], (NiceIdView) bindings[13], (RelativeLayout) bindings[10],
        (RecyclerView) bindings[25], (RecyclerView) bindings[18], (TextView) bindings[22],
        (TextView) bindings[17], (TextView) bindings[21], (UserTagView) bindings[14],
        (TextView) bindings[20], (TextView) bindings[24], (MarqueeTextView) bindings[11],
        (TextView) bindings[23], (UserAchievementBadgeView) bindings[16],
        (UserHeadView) bindings[5], (TextView) bindings[12], (ImageView) bindings[1],
        (View) bindings[4]);
    // The root already sits in rootLayout, so no separate root field is kept.
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 replaces the all-ones starting value and marks a single pending pass for
          // requestRebind to schedule.
          mDirtyFlags = 1;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }
  /**
   * Returns true for any id while storing nothing, as this binding keeps no variable fields.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Resetting to 0 is the whole pass; hasPendingBindings then returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
