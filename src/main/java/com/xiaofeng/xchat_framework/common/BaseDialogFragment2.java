/*
 * Shared base for this module's dialog fragments. Listeners for key, dismiss, show and cancel
 * events are kept in fields until onStart, when the dialog exists and they can be attached. show
 * first removes the fragment from its manager and catches failures, so a repeat show replaces the
 * earlier add and a failing commit is printed, not thrown. getSafeActivity falls back from the
 * attached activity to a weakly held one and then to the app's current activity. getHandler hands
 * out one lazily created handler until clearHandler drops it.
 */
package com.xiaofeng.xchat_framework.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Base dialog fragment that builds views via createContentView and bindViews, then runs initView
 * after the activity is created. Most lifecycle calls only print their exceptions. It is
 * registered with CoreManager from onCreate until onDestroy.
 */
public class BaseDialogFragment2 extends DialogFragment {
    /**
     * Every method has an empty body, so a caller overrides only the events it needs; nothing in
     * this class invokes them.
     */
    public static class DialogCallbacks {
        public void onViewClicked(View view) {}
        public void onViewLongClicked(View view){}
        public void onResult(boolean confirm, String reason) {}
        public void onCancelled() {}
        public void onStateChanged(boolean shown) {}
    }
    protected DialogCallbacks callbacks;
    /**
     * Created on the first getHandler call and released by clearHandler, which also drops any
     * pending messages.
     */
    private WeakReferenceHandler<?> handler;

    public void setCallbacks(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    protected void onArgumentsReceived(Bundle args) {
    }

    /**
     * Protected so subclasses can set it; onDismiss calls it on every dismissal, not only on
     * cancellation.
     */
    protected DialogInterface.OnCancelListener cancelListener;
    /**
     * This field and the next three are attached to the dialog in onStart when non-null, and all
     * four are set to null in onDestroy.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnCancelListener pendingCancelListener;
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Returns true when the dialog already exists and receives the listener now. Otherwise it
     * returns false and keeps the listener for onStart to attach.
     */
    public boolean setOnKeyListener2(DialogInterface.OnKeyListener onKeyListener) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(onKeyListener);
            return true;
        }
        keyListener = onKeyListener;
        return false;
    }

    /**
     * When true, onCreate registers this fragment with EventBus and dismiss unregisters it.
     */
    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * When true, onActivityCreated marks the window not focusable, so it does not take key input
     * focus.
     */
    protected boolean shouldSetWindowFlags() {
        return false;
    }

    /**
     * The default returns null, so onCreateView returns no view and bindViews receives null;
     * subclasses supply their layout here.
     */
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Root view returned by the latest onCreateView.
     */
    protected View view;

    /**
     * The soft keyboard is hidden before dismissal. Any exception, including one from the
     * dismissal, is only printed. The dismissal allows state loss, so a dialog closed by a timer
     * after its activity saved its state is still removed, not shown again when the activity is back.
     */
    @Override
    public void dismiss() {
        try {
            KeyboardUtils.hideSoftInput(this);

            //eventbus
            if (isUseEventBus() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Activity getActivityExp() {
        return getSafeActivity();
    }

    protected void initView() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept weakly so getSafeActivity can still reach this activity after detach without
        // keeping it alive.
        activityRef = new WeakReference<>(getActivity());
        if (shouldSetWindowFlags()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Arguments are null when none were set; overrides must handle that, and they run before
        // initView.
        onArgumentsReceived(getArguments());
        // Runs last, after onCreateView has built and bound the views.
        initView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        try {
            super.onAttach(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        if (isUseEventBus()) {
            try {
                // EventBus throws when the class has no subscriber methods or is already
                // registered; both cases are ignored here.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: bindViews needs the view built by createContentView, and initView later
        // relies on what bindViews found.
        view = createContentView(inflater, container, savedInstanceState);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            CoreManager.removeClient(this);
            //clear these callbacks
            cancelListener = null;
            dismissListener = null;
            showListener = null;
            pendingCancelListener = null;
            keyListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        try {
            super.onDetach();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
            if (cancelListener != null) {
                // Runs after super so the fragment's own dismissal handling finishes first; it
                // fires for any dismissal, including explicit dismiss calls.
                cancelListener.onCancel(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // The dialog exists by now, so listeners stored earlier are attached here, again on
            // every start.
            if (this.getDialog() != null && this.getDialog().getWindow() != null) {
                if (dismissListener != null) {
                    this.getDialog().setOnDismissListener(dismissListener);
                }

                if (showListener != null) {
                    this.getDialog().setOnShowListener(showListener);
                }

                if (pendingCancelListener != null) {
                    this.getDialog().setOnCancelListener(pendingCancelListener);
                }

                if (keyListener != null) {
                    this.getDialog().setOnKeyListener(keyListener);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindViews(View view) {
    }

    protected void clearHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message; the next getHandler call
            // then creates a fresh handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing first keeps an already added fragment from being added twice. The removal
            // allows state loss, and an exception from super.show's commit after the state was
            // saved is caught below.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WeakReference<Activity> activityRef;

    public Activity getSafeActivity() {
        super.getContext();
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        if (activityRef == null) {
            activity = null;
        } else {
            activity = activityRef.get();
        }
        if (activity == null) {
            // Last fallback when the fragment is detached and the weakly held activity is gone;
            // whatever BaseApp reports is returned as is.
            activity = BaseApp.getInstance().getCurrentActivity();
        }
        return activity;
    }

    protected WeakReferenceHandler getHandler() {
        if (handler == null) {
            // Uses the no-argument Handler constructor, so it binds to the calling thread's looper
            // and has no reference target set.
            handler = new WeakReferenceHandler<>();
        }
        return handler;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get 0 in place of the commit's return value when showing fails.
            return 0;
        }
    }
}
