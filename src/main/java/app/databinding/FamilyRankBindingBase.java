/*
 * Holds the eighteen view references of the family-rank layout as public final fields that screens
 * use directly. A subclass maps the views and passes them in. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores each view as given.
 * Nothing here reads or changes a view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV2;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public abstract class FamilyRankBindingBase extends ViewDataBinding {

    @NonNull
    public final GradientTextView btnCreate;
    @NonNull
    public final GradientTextView btnJoin;
    @NonNull
    public final ShapeButton btnMyFamily;
    @NonNull
    public final ConstraintLayout clMyFamily;
    @NonNull
    public final ConstraintLayout clOpt;
    @NonNull
    public final FrameLayout flBottom;
    @NonNull
    public final android.widget.ImageView ivBg;
    @NonNull
    public final android.widget.ImageView ivHelp;
    /**
     * Despite the iv prefix, this is typed as UserHeaderLayout, not ImageView.
     */
    @NonNull
    public final UserHeaderLayout ivMyFamilyAvatar;
    @NonNull
    public final android.widget.ImageView ivSearch;
    @NonNull
    public final android.widget.LinearLayout llToolbar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFamilyRank;
    @NonNull
    public final AppToolBar toolbar;
    @NonNull
    public final MarqueeTextViewV2 tvMyFamilyName;
    /**
     * A GradientTextView, the same type as btnCreate and btnJoin. A slot mix-up among these three
     * would therefore pass the casts unnoticed.
     */
    @NonNull
    public final GradientTextView tvMyFamilyRank;
    @NonNull
    public final TextView tvRankReward;
    @NonNull
    public final UserTagView utvMyFamilyBadge;

    /**
     * Parameters come in the same order as the fields are declared. FamilyRankBinding passes slot
     * 10 first as btnCreate, slot 18 as tvRankReward and slot 17 last as utvMyFamilyBadge.
     */
    protected FamilyRankBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , GradientTextView btnCreate
        , GradientTextView btnJoin
        , ShapeButton btnMyFamily
        , ConstraintLayout clMyFamily
        , ConstraintLayout clOpt
        , FrameLayout flBottom
        , android.widget.ImageView ivBg
        , android.widget.ImageView ivHelp
        , UserHeaderLayout ivMyFamilyAvatar
        , android.widget.ImageView ivSearch
        , android.widget.LinearLayout llToolbar
        , SmartRefreshLayout refreshLayout
        , androidx.recyclerview.widget.RecyclerView rvFamilyRank
        , AppToolBar toolbar
        , MarqueeTextViewV2 tvMyFamilyName
        , GradientTextView tvMyFamilyRank
        , TextView tvRankReward
        , UserTagView utvMyFamilyBadge
    ) {
        // Java requires the super call first. The localFieldCount of 0 that subclasses send means
        // no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.btnCreate = btnCreate;
        this.btnJoin = btnJoin;
        this.btnMyFamily = btnMyFamily;
        this.clMyFamily = clMyFamily;
        this.clOpt = clOpt;
        this.flBottom = flBottom;
        this.ivBg = ivBg;
        this.ivHelp = ivHelp;
        this.ivMyFamilyAvatar = ivMyFamilyAvatar;
        this.ivSearch = ivSearch;
        this.llToolbar = llToolbar;
        this.refreshLayout = refreshLayout;
        this.rvFamilyRank = rvFamilyRank;
        this.toolbar = toolbar;
        this.tvMyFamilyName = tvMyFamilyName;
        this.tvMyFamilyRank = tvMyFamilyRank;
        this.tvRankReward = tvRankReward;
        this.utvMyFamilyBadge = utvMyFamilyBadge;
    }
}
