/*
 * Fans the screen's lifecycle out to part presenters: each override first runs the base
 * presenter's own handling, then forwards the same call with the same arguments to a snapshot of
 * the registered parts. The only shared state is the ordered list of parts, filled by
 * initChildPresenter and emptied at detach or presenter destruction. Registration does not replay
 * past callbacks, so a part registered after onCreate never receives that onCreate.
 */
package com.xiaofeng.xchat_core.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a screen split into parts, each with its own part presenter. Part presenters
 * registered through {@link #initChildPresenter} get every lifecycle callback after this one, in
 * the order they were registered; they are dropped when this presenter is destroyed.
 */
public class MultiPartyMvpPresenter<V extends MvpView, P extends BaseMultiPartMvpPresenter>
        extends BaseMultiPartMvpPresenter<V, P> {

    /**
     * Keeps registration order, which is the order callbacks are forwarded in.
     */
    private final List<BaseMultiPartMvpPresenter> childPresenters = new ArrayList<>();

    public MultiPartyMvpPresenter() {
    }

    public MultiPartyMvpPresenter(V view, P presenter) {
        super(view, presenter);
    }

    /**
     * Registers the part presenter (once) and returns it.
     */
    protected <C extends BaseMultiPartMvpPresenter> C initChildPresenter(C child) {
        // A null child is not stored but is still returned as null. The contains check uses
        // equals, so registering A twice leaves the list as [A], and A gets each callback once.
        if (child != null && !childPresenters.contains(child)) {
            childPresenters.add(child);
        }
        return child;
    }

    /**
     * Returns the live list rather than a copy, so a caller that edits it changes which parts
     * receive later callbacks.
     */
    protected List<BaseMultiPartMvpPresenter> getChildPresenters() {
        return childPresenters;
    }

    /**
     * Because the snapshot is taken before the loop, a part registered during a callback misses
     * that callback but receives every later one.
     */
    private List<BaseMultiPartMvpPresenter> children() {
        // A copy, so a part may register another one from a callback.
        return new ArrayList<>(childPresenters);
    }

    @Override
    public void onAttach(Context context) {
        // The base presenter handles each event before any part does, so parts can rely on its
        // state being updated first.
        super.onAttach(context);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onCreate(savedInstanceState, intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onResume();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onPostResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onDestroyView();
        }
    }

    @Override
    public void onClear() {
        super.onClear();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onClear();
        }
    }

    @Override
    public void onDestroy() {
        // Parts are not removed here; they stay registered until onDetach or onDestroyPresenter.
        super.onDestroy();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onDetach();
        }
        // Clearing after forwarding lets every part get onDetach first, while a later
        // onDestroyPresenter reaches no parts.
        childPresenters.clear();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        for (BaseMultiPartMvpPresenter child : children()) {
            child.onDestroyPresenter();
        }
        // If onDetach already ran, the list is empty and only the base presenter is destroyed
        // here.
        childPresenters.clear();
    }
}
