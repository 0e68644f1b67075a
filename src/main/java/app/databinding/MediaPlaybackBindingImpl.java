/*
 * Builds the media-playback binding from an inflated view tree. A static id-to-slot table tells
 * mapBindings where each view goes, the private constructor casts the slots into the parent's
 * fields, and the root LinearLayout fills slot 0. A single long of dirty flags tracks whether a
 * pass is pending: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. With no variables or observed fields, a pass updates no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class MediaPlaybackBindingImpl extends MediaPlaybackBinding {
  /**
   * Finds the views of activity_media_playback by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot numbers must match the indices the private constructor reads; for example, the
    // rb_animation_wifi view lands in slot 10 and becomes rbAnimationWifi.
    viewIdMap.put(R.id.ll_activity_media_playback_animation_auto_play, 1);
    viewIdMap.put(R.id.iv_activity_media_playback_animation_auto_play_toggle, 2);
    viewIdMap.put(R.id.rg_activity_media_playback_animation_auto_play, 3);
    viewIdMap.put(R.id.ll_activity_media_playback_audio_auto_play, 4);
    viewIdMap.put(R.id.iv_activity_media_playback_audio_auto_play_toggle, 5);
    viewIdMap.put(R.id.rg_activity_media_playback_audio_auto_play, 6);
    viewIdMap.put(R.id.tv_activity_media_playback_done, 7);
    viewIdMap.put(R.id.rb_animation_never, 8);
    viewIdMap.put(R.id.rb_animation_always, 9);
    viewIdMap.put(R.id.rb_animation_wifi, 10);
    viewIdMap.put(R.id.rb_audio_always, 11);
    viewIdMap.put(R.id.rb_audio_never, 12);
    viewIdMap.put(R.id.status_layout, 13);
  }

  /**
   * The root from slot 0, which is used only in the constructor to clear its tag.
   */
  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public MediaPlaybackBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Asks for 14 slots: the 13 ids in viewIdMap use slots 1 to 13 and slot 0 holds the root, so
    // adding a view means raising this count too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, viewIdMap));
  }

  private MediaPlaybackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (ImageView) bindings[2],
        (RadioGroup) bindings[3],
        (LinearLayout) bindings[4],
        (ImageView) bindings[5],
        (RadioGroup) bindings[6],
        (TextView) bindings[7],
        (RadioButton) bindings[8],
        (RadioButton) bindings[9],
        (RadioButton) bindings[10],
        (RadioButton) bindings[11],
        (RadioButton) bindings[12],
        (View) bindings[13]);
    // A root that is not a LinearLayout throws ClassCastException here, as does a slot of the
    // wrong view type in the casts above; a view that is not found leaves its slot null, which the
    // casts let through.
    mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag after mapBindings has read the tags.
    mboundView0.setTag(null);
    // Attaches this binding to the root view, so a later lookup from that view finds this object.
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass, so executeBindings runs at least once
    // after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Any non-zero value means a pass is pending; 1 is the only bit set because there are no
          // variables to track separately.
          mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          // Reads the flags under the same lock that invalidateAll and executeBindings use.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is stored, and the result is true for any id and value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change report returns false and triggers no rebind.
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no variables there is nothing to copy into the views; clearing the flags is the whole
      // pass, after which hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
}
