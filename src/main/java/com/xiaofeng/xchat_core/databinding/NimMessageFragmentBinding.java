/*
 * Abstract binding that holds one final field per view of nim_message_fragment. A concrete
 * subclass finds the views and passes them to the constructor, which assigns each field once, in
 * parameter order. The static helpers are the entry points: bind attaches to a view already
 * inflated from this layout, and inflate creates a new one. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which do the work through
 * ViewDataBinding.
 */
package com.xiaofeng.xchat_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

/**
 * Typed references to the views of nim_message_fragment that carry an id: the card of the other
 * user (folded and expanded), the follow and find-in-room buttons, the message list and the input
 * box.
 */
public abstract class NimMessageFragmentBinding extends ViewDataBinding {

    /**
     * The fields are final and public, so callers reach the views directly and cannot swap them
     * after construction.
     */
    public final UserHeaderLayout ivHead;

    public final UserTagView userTagView;

    public final TextView tvAyomeID;

    public final TextView tvAyomeID2;

    public final NiceIdView niceIdView;

    public final NiceIdView niceIdView2;

    public final TextView tvOnline;

    public final TextView tvOnline2;

    public final View btnFollow;

    public final View btnFollow2;

    public final View btnTrack;

    public final View btnTrack2;

    public final View btnFoldCard;

    public final View btnExpandCard;

    public final View boxInfoExpand;

    public final View boxInfoFold;

    /**
     * Typed as RecyclerView, so the message list can get its adapter and layout manager straight
     * from the binding without a cast.
     */
    public final RecyclerView messageListView;

    public final View boxInput;

    public final TextView tvInbox;

    /**
     * The subclass must pass the views in exactly this order. Several parameters share a type
     * (TextView, NiceIdView, View), so two swapped arguments still compile but bind the wrong
     * views.
     */
    protected NimMessageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, UserHeaderLayout ivHead, UserTagView userTagView, TextView tvAyomeID, TextView tvAyomeID2, NiceIdView niceIdView, NiceIdView niceIdView2, TextView tvOnline, TextView tvOnline2, View btnFollow, View btnFollow2, View btnTrack, View btnTrack2, View btnFoldCard, View btnExpandCard, View boxInfoExpand, View boxInfoFold, RecyclerView messageListView, View boxInput, TextView tvInbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.userTagView = userTagView;
        this.tvAyomeID = tvAyomeID;
        this.tvAyomeID2 = tvAyomeID2;
        this.niceIdView = niceIdView;
        this.niceIdView2 = niceIdView2;
        this.tvOnline = tvOnline;
        this.tvOnline2 = tvOnline2;
        this.btnFollow = btnFollow;
        this.btnFollow2 = btnFollow2;
        this.btnTrack = btnTrack;
        this.btnTrack2 = btnTrack2;
        this.btnFoldCard = btnFoldCard;
        this.btnExpandCard = btnExpandCard;
        this.boxInfoExpand = boxInfoExpand;
        this.boxInfoFold = boxInfoFold;
        this.messageListView = messageListView;
        this.boxInput = boxInput;
        this.tvInbox = tvInbox;
    }

    /**
     * Binds a view that already exists and uses the default component. No inflation happens here.
     */
    public static NimMessageFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * As with LayoutInflater, attachToRoot true adds the inflated layout to root, while false only
     * uses root for layout parameters.
     */
    public static NimMessageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NimMessageFragmentBinding bind(View view, Object component) {
        // The layout id is passed along so that ViewDataBinding can match the view to this layout
        // before returning a binding, which is then cast to this type.
        return (NimMessageFragmentBinding) bind(component, view, R.layout.nim_message_fragment);
    }

    @Deprecated
    public static NimMessageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (NimMessageFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nim_message_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container until
     * the caller adds it somewhere.
     */
    public static NimMessageFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NimMessageFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // The null root and false attach flag mean the inflated tree stays detached, as in the
        // one-argument inflate that calls this.
        return (NimMessageFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nim_message_fragment, null, false, component);
    }
}
