/*
 * Binds the family-detail screen layout to typed view references, with no bound variables or
 * expressions. The public constructor has mapBindings walk the inflated tree and put each view
 * whose id is in viewIds into a 50-slot array. The private constructor then casts those slots in
 * the order RefreshListBinding's constructor takes them. After that the only state is dirtyFlags:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and executeBindings
 * clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV2;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

public class FamilyDetailBinding extends RefreshListBinding {

    /**
     * Maps each layout view id to its slot in the bindings array. Slots run from 1 to 49, and slot
     * 0 is left for the root, which mapBindings finds by its binding tag rather than by an id.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.iv_top_bg, 1);
        viewIds.put(R.id.refresh_layout, 2);
        viewIds.put(R.id.nested_scroll_view, 3);
        viewIds.put(R.id.uhl_family_avatar, 4);
        viewIds.put(R.id.tv_family_name, 5);
        viewIds.put(R.id.tv_family_id, 6);
        viewIds.put(R.id.uhv_creator_avatar, 7);
        viewIds.put(R.id.tv_creator_name, 8);
        viewIds.put(R.id.utv_creator_tag, 9);
        viewIds.put(R.id.tv_family_desc, 10);
        viewIds.put(R.id.tv_level_value, 11);
        viewIds.put(R.id.tv_next_level, 12);
        viewIds.put(R.id.iv_level_up, 13);
        viewIds.put(R.id.pb_family_exp, 14);
        viewIds.put(R.id.tv_level_exp, 15);
        viewIds.put(R.id.tv_next_level_exp, 16);
        viewIds.put(R.id.tv_rank_text, 17);
        viewIds.put(R.id.tv_rank, 18);
        viewIds.put(R.id.ll_season, 19);
        viewIds.put(R.id.tv_season, 20);
        viewIds.put(R.id.iv_season_arrow, 21);
        viewIds.put(R.id.tv_season_date, 22);
        viewIds.put(R.id.tv_rank_detail, 23);
        viewIds.put(R.id.tv_season_points, 24);
        viewIds.put(R.id.tv_count_down_time, 25);
        viewIds.put(R.id.tv_awards_text, 26);
        viewIds.put(R.id.rv_awards, 27);
        viewIds.put(R.id.rv_contribution_ranking, 28);
        viewIds.put(R.id.ll_my_ranking, 29);
        viewIds.put(R.id.tv_my_ranking, 30);
        viewIds.put(R.id.ll_my_contribution, 31);
        viewIds.put(R.id.tv_my_contribution, 32);
        viewIds.put(R.id.rv_sender, 33);
        viewIds.put(R.id.rv_receiver, 34);
        viewIds.put(R.id.ll_family_member, 35);
        viewIds.put(R.id.tv_family_member_count, 36);
        viewIds.put(R.id.tv_new_application, 37);
        viewIds.put(R.id.iv_family_member, 38);
        viewIds.put(R.id.rv_family_member, 39);
        viewIds.put(R.id.ll_task, 40);
        viewIds.put(R.id.btn_task_view, 41);
        viewIds.put(R.id.tv_family_room, 42);
        viewIds.put(R.id.rv_family_room, 43);
        viewIds.put(R.id.edv_room, 44);
        viewIds.put(R.id.toolbar, 45);
        viewIds.put(R.id.iv_menu_help, 46);
        viewIds.put(R.id.iv_menu_quit, 47);
        viewIds.put(R.id.iv_menu_setting, 48);
        viewIds.put(R.id.iv_menu_join, 49);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so a fresh binding counts as pending before invalidateAll
     * ever runs.
     */
    private long dirtyFlags = -1L;

    public FamilyDetailBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 50 is one slot per viewIds entry plus slot 0 for the root. An index at or above
        // this size would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, null, viewIds));
    }

    private FamilyDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks a slot by its viewIds index; for example, bindings[41] is btn_task_view
        // and bindings[44] is edv_room. Arguments follow the superclass parameter order, not slot
        // order. A wrong index either fails this cast with ClassCastException or quietly puts a
        // different view of the same type behind a field.
        super(bindingComponent, root, 0,
                (TextView) bindings[41],
                (EmptyDataView) bindings[44],
                (ImageView) bindings[38],
                (ImageView) bindings[13],
                (ImageView) bindings[46],
                (TextView) bindings[49],
                (ImageView) bindings[47],
                (ImageView) bindings[48],
                (ImageView) bindings[21],
                (ImageView) bindings[1],
                (LinearLayout) bindings[35],
                (LinearLayout) bindings[31],
                (LinearLayout) bindings[29],
                (ShapeLinearLayout) bindings[19],
                (LinearLayout) bindings[40],
                (NestedScrollView) bindings[3],
                (ProgressBar) bindings[14],
                (SmartRefreshLayout) bindings[2],
                (RecyclerView) bindings[27],
                (RecyclerView) bindings[28],
                (RecyclerView) bindings[39],
                (RecyclerView) bindings[43],
                (RecyclerView) bindings[34],
                (RecyclerView) bindings[33],
                (AppToolBar) bindings[45],
                (TextView) bindings[26],
                (TextView) bindings[25],
                (MarqueeTextView) bindings[8],
                (TextView) bindings[10],
                (TextView) bindings[6],
                (TextView) bindings[36],
                (MarqueeTextViewV2) bindings[5],
                (TextView) bindings[42],
                (TextView) bindings[15],
                (GradientTextView) bindings[11],
                (TextView) bindings[32],
                (TextView) bindings[30],
                (ShapeTextView) bindings[37],
                (TextView) bindings[12],
                (TextView) bindings[16],
                (GradientTextView) bindings[18],
                (TextView) bindings[23],
                (GradientTextView) bindings[17],
                (TextView) bindings[20],
                (TextView) bindings[22],
                (TextView) bindings[24],
                (UserHeaderLayout) bindings[4],
                (UserHeadView) bindings[7],
                (UserTagView) bindings[9]);
        // The root comes from slot 0 and must be a ConstraintLayout. Its tag is cleared once
        // mapping no longer needs it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Queues the first rebind. Because executeBindings writes no view, that pass only resets
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written only under this object's lock, so a value set here on one
        // thread is seen by hasPendingBindings or executeBindings on another.
        synchronized(this) {
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; every id and value returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so nothing is observed and no field change
        // can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The whole binding pass is this reset; afterwards hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
