/*
 * Binds the family-rank layout to the typed view fields of FamilyRankBindingBase, with no
 * variables or expressions. mapBindings fills a 19-slot array from viewIds. The private
 * constructor casts slots 1 to 18 into the base constructor and keeps slot 0 as the root.
 * dirtyFlags then only moves between set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV2;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class FamilyRankBinding extends FamilyRankBindingBase {

    /**
     * The slot numbers here decide which base field each view lands in; for example,
     * tv_rank_reward at 18 becomes tvRankReward.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.iv_bg, 1);
        viewIds.put(R.id.ll_toolbar, 2);
        viewIds.put(R.id.toolbar, 3);
        viewIds.put(R.id.iv_search, 4);
        viewIds.put(R.id.iv_help, 5);
        viewIds.put(R.id.refresh_layout, 6);
        viewIds.put(R.id.rv_family_rank, 7);
        viewIds.put(R.id.fl_bottom, 8);
        viewIds.put(R.id.cl_opt, 9);
        viewIds.put(R.id.btn_create, 10);
        viewIds.put(R.id.btn_join, 11);
        viewIds.put(R.id.cl_my_family, 12);
        viewIds.put(R.id.iv_my_family_avatar, 13);
        viewIds.put(R.id.btn_my_family, 14);
        viewIds.put(R.id.tv_my_family_rank, 15);
        viewIds.put(R.id.tv_my_family_name, 16);
        viewIds.put(R.id.utv_my_family_badge, 17);
        viewIds.put(R.id.tv_rank_reward, 18);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public FamilyRankBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the 18 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, viewIds));
    }

    private FamilyRankBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. btnCreate takes
        // bindings[10] (btn_create) and btnJoin takes bindings[11] (btn_join), so reordering
        // either list moves views between fields.
        super(bindingComponent, root, 0
                , (GradientTextView) bindings[10]
                , (GradientTextView) bindings[11]
                , (ShapeButton) bindings[14]
                , (ConstraintLayout) bindings[12]
                , (ConstraintLayout) bindings[9]
                , (FrameLayout) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (UserHeaderLayout) bindings[13]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (SmartRefreshLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (AppToolBar) bindings[3]
                , (MarqueeTextViewV2) bindings[16]
                , (GradientTextView) bindings[15]
                , (TextView) bindings[18]
                , (UserTagView) bindings[17]
        );
        // The layout's top view must be a ConstraintLayout for this cast to succeed. Its tag is
        // cleared once mapping is done.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind queued; since executeBindings writes no view, that pass only resets
        // dirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id returns true and nothing is kept, as this layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock is the entire binding pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
