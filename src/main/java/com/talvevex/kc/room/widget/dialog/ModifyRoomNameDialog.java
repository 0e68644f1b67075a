package com.talvevex.kc.room.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.room.utils.EmojiLengthLimitWatcher;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.InputDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * Provides an input dialog for editing the room name, with a live character counter and a length
 * limit. onLayoutReady inflates the name view into the parent. onCustomContentReady finds the
 * counter and input, makes the input scroll vertically, opens the soft keyboard after a short
 * delay, and attaches a watcher tied to maxLength. The confirm button only hides the keyboard,
 * while cancel reports false to the callbacks and dismisses.
 */
public class ModifyRoomNameDialog extends InputDialogFragment {
    protected EditText inputView;
    private TextView limitView;
    private DialogManager dialogManager;

    /**
     * Focusability is switched on before requestFocus so the request can succeed. SHOW_IMPLICIT
     * asks for the keyboard without forcing it.
     */
    private void showKeyboard(Activity activity, EditText contentET) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentET.setFocusable(true);
        contentET.setFocusableInTouchMode(true);
        contentET.requestFocus();
        inputMethodManager.showSoftInput(contentET, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCustomContentReady(LinearLayout parentView) {
        if (parentView == null) {
            return;
        }
        limitView = parentView.findViewById(R.id.tv_limit);
        inputView = parentView.findViewById(R.id.edtv_input);


        inputView.setGravity(Gravity.TOP | Gravity.START);
        // 开启竖直滚动条显示
        inputView.setVerticalScrollBarEnabled(true);
        // 内容可滚动时显示
        inputView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // 添加移动方法
        inputView.setMovementMethod(new ScrollingMovementMethod());
        // Posted with a 200 ms delay on the inherited handler rather than called directly; dismiss
        // clears that handler before closing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(getActivityExp(), inputView);
            }
        }, 200);
        setCancelable(true);


        // maxLength comes from the parent class. With a limit of 20, the counter starts at "0/20"
        // and shows "5/20" after five characters, counted in UTF-16 units by length().
        limitView.setText("0/" + maxLength);
        // Returns true, consuming the action, only for IME_ACTION_UNSPECIFIED. Other actions, such
        // as Done, get default handling.
        inputView.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_UNSPECIFIED);
        inputView.addTextChangedListener(new EmojiLengthLimitWatcher(inputView, maxLength) {

            @Override
            public void onLengthChanged(int max) {
                // The toast reports the limit passed in by the watcher, formatted into
                // room_setting_name_limit_tip.
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.room_setting_name_limit_tip, String.valueOf(max)));
            }

            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count) {
                if (limitView == null || s == null) {
                    return;
                }
                limitView.setText(s.length() + "/" + maxLength);
            }
        });
    }

    @Override
    protected boolean isOutsideTouchEnabled() {
        return true;
    }

    @Override
    protected void onLayoutReady(LinearLayout parentView) {
        super.onLayoutReady(parentView);

        if (parentView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View customView = inflater.inflate(R.layout.view_modify_room_name, null);
        parentView.addView(customView);
    }


    @Override
    public void dismiss() {
        // clearHandler runs before super.dismiss, which calls onDismiss-related teardown.
        clearHandler();
        super.dismiss();
    }

    /**
     * Created lazily once per dialog, with its dialogs not cancelled by touches outside them.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivityExp());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Confirm neither dismisses nor reports anything. Cancel reports onStateChanged(false)
        // before dismissing.
        if (id == R.id.tv_sure) {
            hideKeyboard();
        } else if (id == R.id.tv_cancel) {
            if (callbacks != null) {
                callbacks.onStateChanged(false);
            }
            dismiss();
        }
    }

    /**
     * Has no effect until onCustomContentReady has bound inputView.
     */
    public void setInputHint(String value) {
        if (inputView != null) {
            inputView.setHint(value);
        }
    }
}
