/*
 * Binds layout activity_report_block. Eleven child views are found by id and handed to
 * ActivityReportBlockBinding, and the root LinearLayout is kept here. No variable is stored and no
 * field is observed, so a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityReportBlockBinding;
import com.ayome.sg.R;

public class ActivityReportBlockBindingImpl extends ActivityReportBlockBinding {
  /**
   * Finds the views of activity_report_block by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Each value is the slot in the bindings array where mapBindings puts that view; the super
    // call below reads the same slots in order 1 to 11, so a slot changed here must also be
    // changed there.
    viewIdMap.put(R.id.btn_back, 1);
    viewIdMap.put(R.id.tv_report_target, 2);
    viewIdMap.put(R.id.tv_layout_inbox_feedback_category, 3);
    viewIdMap.put(R.id.rv_layout_inbox_feedback_category, 4);
    viewIdMap.put(R.id.tv_category_error, 5);
    viewIdMap.put(R.id.tv_description_title, 6);
    viewIdMap.put(R.id.et_layout_inbox_feedback_description_request, 7);
    viewIdMap.put(R.id.tv_description_count, 8);
    viewIdMap.put(R.id.tv_description_error, 9);
    viewIdMap.put(R.id.rv_layout_inbox_feedback_upload_picture, 10);
    viewIdMap.put(R.id.btn_submit, 11);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityReportBlockBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Twelve slots: the root in slot 0 plus the eleven ids, whose highest slot is 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, viewIdMap));
  }

  private ActivityReportBlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout, or a ClassCastException is thrown when the
    // binding is built.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (RecyclerView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (AppCompatEditText) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (RecyclerView) bindings[10],
        (TextView) bindings[11]);
    mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag records this binding on it.
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 replaces the all-ones start value; hasPendingBindings stays true until
          // executeBindings writes 0.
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
      mDirtyFlags = 0;
    }
  }
}
