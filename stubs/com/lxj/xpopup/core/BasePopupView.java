// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A full-screen layer added over the activity's content (android.R.id.content) by show() and
 * removed by dismiss(). Subclasses put their content in a container and report it with
 * setPopupContent; touches outside that content dismiss the popup
 * (popupInfo.isDismissOnTouchOutside) and, for a pass-through popup (popupInfo.isClickThrough or
 * isTouchThrough), go on to passTouchThrough.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private View popupContent;
    private boolean created;
    private boolean showing;
    private boolean passingTouch;
    private boolean animateOnLayout;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
    }

    // ---- hooks ----

    /** Layout of the popup's own content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is inflated, before the first show. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Maximum width of the content in pixels, 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Inflates the content into the subclass's container; called on the first show. */
    protected abstract void initPopupContent();

    /** Tells the base class which view is the content (for outside touches and animations). */
    protected void setPopupContent(View content) {
        this.popupContent = content;
    }

    /** Forwards a touch that landed outside the content to the activity under the popup. */
    public void passTouchThrough(MotionEvent event) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.dispatchTouchEvent(event);
        }
    }

    // ---- show and dismiss ----

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        return this;
    }

    /** Runs on every show: creates the content the first time, then shows it. */
    protected void init() {
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        showing = true;
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? 0 : SHADOW_COLOR);
        listenForBack();
        focusInput();
        if (popupContent != null) {
            popupContent.setAlpha(0f);
        }
        animateOnLayout = true;
        requestLayout();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (popupContent != null) {
            popupContent.animate().cancel();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            show();
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void listenForBack() {
        if (popupInfo.isClickThrough || popupInfo.isTouchThrough || !(getActivity() instanceof ComponentActivity)) {
            return;
        }
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                    dismiss();
                }
            }
        };
        ((ComponentActivity) getActivity()).getOnBackPressedDispatcher().addCallback(backCallback);
    }

    private void focusInput() {
        boolean openKeyboard = Boolean.TRUE.equals(popupInfo.autoOpenSoftInput);
        if (!openKeyboard && !popupInfo.autoFocusEditText) {
            return;
        }
        EditText editText = firstEditText(this);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        if (openKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- animation ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutContent(changed, left, top, right, bottom);
        if (animateOnLayout) {
            animateOnLayout = false;
            startShowAnimation();
        }
    }

    /** Places the children; subclasses that position their content themselves override this. */
    void layoutContent(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void startShowAnimation() {
        View content = popupContent;
        if (content == null) {
            return;
        }
        float fromX = 0f;
        float fromY = 0f;
        float fromAlpha = 0f;
        PopupAnimation animation = popupInfo.popupAnimation;
        if (animation != null) {
            switch (animation) {
                case TranslateFromLeft:
                case TranslateAlphaFromLeft:
                    fromX = -content.getRight();
                    break;
                case TranslateFromRight:
                case TranslateAlphaFromRight:
                    fromX = getWidth() - content.getLeft();
                    break;
                case TranslateFromTop:
                case TranslateAlphaFromTop:
                    fromY = -content.getBottom();
                    break;
                case TranslateFromBottom:
                case TranslateAlphaFromBottom:
                    fromY = getHeight() - content.getTop();
                    break;
                case ScrollAlphaFromBottom:
                    fromY = content.getHeight() / 4f;
                    break;
            }
            if (animation.name().startsWith("TranslateFrom")) {
                fromAlpha = 1f;
            }
        }
        content.setTranslationX(fromX);
        content.setTranslationY(fromY);
        content.setAlpha(fromAlpha);
        content.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(popupInfo.animationDuration).start();
    }

    // ---- touches ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (passingTouch) {
            // A touch this popup is passing on: let the views under it have it.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isOutsideContent(event)) {
            boolean passThrough = popupInfo.isClickThrough || popupInfo.isTouchThrough;
            if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
            if (passThrough) {
                passOn(event);
            }
        }
        return true;
    }

    private boolean isOutsideContent(MotionEvent event) {
        View content = popupContent;
        if (content == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        return x < content.getLeft() || x > content.getRight() || y < content.getTop() || y > content.getBottom();
    }

    /**
     * Hands a copy of the touch, in window coordinates, to passTouchThrough once the current
     * dispatch has finished. The new ACTION_DOWN moves the rest of the gesture to the views under
     * the popup.
     */
    private void passOn(MotionEvent event) {
        int[] location = new int[2];
        getLocationInWindow(location);
        final MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(location[0], location[1]);
        new Handler(Looper.getMainLooper()).post(() -> {
            passingTouch = true;
            try {
                passTouchThrough(copy);
            } finally {
                passingTouch = false;
                copy.recycle();
            }
        });
    }
}
