/*
 * Finds the twenty-four views of fragment_kk_dress_up_list by id and hands them to SyviNexBinding
 * in the order it declares them. The binding declares no variables and observes no fields. Its
 * dirty flag only marks the single pass that the constructor schedules, and executeBindings just
 * clears it. All view configuration is left to the screen code that reads the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class SyviNexUploadCarBinding extends SyviNexBinding {
  /**
   * Finds the views of fragment_kk_dress_up_list by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.tvEmpty, 1);
    viewIdMap.put(R.id.ll_fragment_kk_dress_up_list_list, 2);
    viewIdMap.put(R.id.boxEmpty, 3);
    viewIdMap.put(R.id.cl_dress_up_action, 4);
    viewIdMap.put(R.id.tv_dress_use, 5);
    viewIdMap.put(R.id.tvAddMoney, 6);
    viewIdMap.put(R.id.tv_dress_buy, 7);
    viewIdMap.put(R.id.tv_price, 8);
    viewIdMap.put(R.id.tvCheck, 9);
    viewIdMap.put(R.id.tvName, 10);
    viewIdMap.put(R.id.tvDesc, 11);
    viewIdMap.put(R.id.boxCheckLayout, 12);
    viewIdMap.put(R.id.textView3, 13);
    viewIdMap.put(R.id.ll_fragment_dress_up_list_upload_car_group, 14);
    viewIdMap.put(R.id.iv_fragment_dress_up_list_upload_car, 15);
    viewIdMap.put(R.id.iv_fragment_dress_up_list_upload_car_p, 16);
    viewIdMap.put(R.id.ll_fragment_dress_up_list_upload_car_tips, 17);
    viewIdMap.put(R.id.tv_fragment_dress_up_list_upload_car_tips, 18);
    viewIdMap.put(R.id.iv_fragment_dress_up_list_upload_car_question, 19);
    viewIdMap.put(R.id.tv_ac_custom_car_tips, 20);
    viewIdMap.put(R.id.ivExpand, 21);
    viewIdMap.put(R.id.ll_dress_up_item, 22);
    viewIdMap.put(R.id.ivCarSataus, 23);
    viewIdMap.put(R.id.rv_base_list, 24);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public SyviNexUploadCarBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings returns 25 slots: slot 0 for the root plus slots 1 to 24 from viewIdMap. The
    // count must exceed every slot number in viewIdMap, because each number is an index into this
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, viewIdMap));
  }

  private SyviNexUploadCarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the parent expects. For example, slot 3 is a plain View and
    // slot 6 is an ImageView, matching SyviNexBinding's declarations.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (FrameLayout) bindings[2],
        (View) bindings[3],
        (ConstraintLayout) bindings[4],
        (TextView) bindings[5],
        (ImageView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (FrameLayout) bindings[12],
        (TextView) bindings[13],
        (LinearLayout) bindings[14],
        (ImageView) bindings[15],
        (ImageView) bindings[16],
        (LinearLayout) bindings[17],
        (TextView) bindings[18],
        (ImageView) bindings[19],
        (TextView) bindings[20],
        (ImageView) bindings[21],
        (LinearLayout) bindings[22],
        (ImageView) bindings[23],
        (RecyclerView) bindings[24]);
    // The root must be a LinearLayout. Its plain tag is cleared, and setRootTag stores this
    // binding on it for later lookups.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Starts the cycle: invalidateAll sets the flag to 1 and requests a rebind, so
    // hasPendingBindings stays true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
      // Nothing is bound to views, so resetting the flag is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
