/*
 * Typed handle on the activity_message layout. Six public final fields point at views inside it,
 * and static factories inflate the layout or bind an existing view tree through the Android data
 * binding library. The short overloads fetch DataBindingUtil's default component and forward to
 * the component-taking overloads, which name R.layout.activity_message and cast the returned
 * ViewDataBinding. The fields are filled once, by a subclass calling the protected constructor.
 */
package com.xiaofeng.xchat_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.GiftEffectViewLayout;
import com.xiaofeng.xchat_core.widget.RainbowTextView;

public abstract class ActivityMessageBinding extends ViewDataBinding {

    public final FrameLayout flChat;

    public final GiftEffectViewLayout gvPlayer;

    public final ImageView ivBack;

    public final ImageView ivMore;

    public final LinearLayout messageFragmentContainer;

    public final RainbowTextView tvToolbarTitle;

    /**
     * ActivityMessageBindingImpl calls this with views taken from its bindings array. Each field
     * is final, so a view reference cannot be swapped after binding.
     */
    protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flChat, GiftEffectViewLayout gvPlayer, ImageView ivBack, ImageView ivMore,
        LinearLayout messageFragmentContainer, RainbowTextView tvToolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flChat = flChat;
        this.gvPlayer = gvPlayer;
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.messageFragmentContainer = messageFragmentContainer;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * Expects the root view of an activity_message tree. The layout id passed below tells data
     * binding which binding to build for it.
     */
    public static ActivityMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the new tree is added to root; otherwise root, if given, only
     * supplies layout parameters.
     */
    public static ActivityMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMessageBinding bind(View view, Object component) {
        return (ActivityMessageBinding)bind(component, view, R.layout.activity_message);
    }

    @Deprecated
    public static ActivityMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivityMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
    }

    public static ActivityMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMessageBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the tree is returned detached and without parent
        // layout parameters.
        return (ActivityMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, null, false, component);
    }
}
