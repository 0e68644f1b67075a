/*
 * Wires the settings screen's views to a single click listener. The constructor finds seventeen
 * views by id and marks everything dirty. setClick, which setVariable also reaches for id 3,
 * stores the listener and requests a rebind. executeBindings then gives that listener to five of
 * the views. Every method that touches mDirtyFlags does so inside a synchronized block on this
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class SettingBindingImpl extends AbstractSettingBinding {
  /**
   * Finds the views of ac_kk_setting by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.title_bar, 1);
    viewIdMap.put(R.id.setting_menu_list, 2);
    viewIdMap.put(R.id.play_outside_switch, 3);
    viewIdMap.put(R.id.save_traffic_item, 4);
    viewIdMap.put(R.id.save_traffic_divider, 5);
    viewIdMap.put(R.id.hide_follow_fans_item, 6);
    viewIdMap.put(R.id.media_playback_item, 7);
    viewIdMap.put(R.id.admin_room_item, 8);
    viewIdMap.put(R.id.block_list_item, 9);
    viewIdMap.put(R.id.restricted_item, 10);
    viewIdMap.put(R.id.language_text, 11);
    viewIdMap.put(R.id.debug_info_text, 12);
    viewIdMap.put(R.id.btn_login_out, 13);
    viewIdMap.put(R.id.rly_clear_cache, 14);
    viewIdMap.put(R.id.tv_log, 15);
    viewIdMap.put(R.id.rly_about, 16);
    viewIdMap.put(R.id.ll_language, 17);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public SettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, viewIdMap));
  }

  private SettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (RecyclerView) bindings[2],
        (SettingSwitchView) bindings[3],
        (RelativeLayout) bindings[4],
        (View) bindings[5],
        (RelativeLayout) bindings[6],
        (RelativeLayout) bindings[7],
        (RelativeLayout) bindings[8],
        (RelativeLayout) bindings[9],
        (RelativeLayout) bindings[10],
        (TextView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (RelativeLayout) bindings[14],
        (TextView) bindings[15],
        (RelativeLayout) bindings[16],
        (LinearLayout) bindings[17]);
    // Slot 0 is the root. Its plain tag is cleared, and then setRootTag stores this binding on
    // root, so later binding lookups on the root view return this object.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setClick(@Nullable View.OnClickListener click) {
    this.mClick = click;
    synchronized (this) {
      // Bit 0x1 records a click change. invalidateAll uses 0x2, and executeBindings tests both
      // bits with the mask 0x3.
      mDirtyFlags |= 0x1L;
    }
    // 3 is the variable id that setVariable routes to setClick. Notifying it lets registered
    // property callbacks react to the new listener.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Assigns 2 instead of OR-ing a bit. 2 alone passes the 0x3 test in executeBindings, so
          // every listener is applied again.
          mDirtyFlags = 2;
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

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
        if (3 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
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
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and reset under the lock. A setClick that arrives during the pass sets a
      // fresh bit and schedules another pass, so its change is not cleared.
      mDirtyFlags = 0;
    }
    View.OnClickListener click = mClick;

    // After the constructor the flags are 2, and 2 & 3 = 2, so all five views receive the
    // listener, which is null until setClick runs. After setClick the flags are 1, and 1 & 3 = 1,
    // which gives the same result.
    if ((dirtyFlags & 0x3L) != 0) {
        this.btnLoginOut.setOnClickListener(click);
        this.rlyClearCache.setOnClickListener(click);
        this.tvLog.setOnClickListener(click);
        this.rlyAbout.setOnClickListener(click);
        this.llLanguage.setOnClickListener(click);
    }
  }
}
