/*
 * Shows a row of single-digit input cells and joins them into one numeric password. Each cell's
 * text watcher keeps one digit and then hands focus to the next cell. A delete press on an empty
 * cell moves focus back and clears the previous cell. Only a cell enabled through giveFocus can
 * take focus in touch mode, so callers begin input with giveFocus(0) or clearContent(). The
 * current cell index is published through inputtingIndex.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.xiaofeng.xchat_core.R;

import com.xiaofeng.xchat_framework.utils.ScreenUtils;

public class PasswordInputView extends LinearLayout {
    /**
     * PASSWORD_LENGTH must be declared before editTexts, because that array's initializer reads
     * it. The delete handling below treats index 5 as the last cell, which matches only a length
     * of 6.
     */
    private int PASSWORD_LENGTH = 6;
    private EditText[] editTexts = new EditText[PASSWORD_LENGTH];
    /**
     * The watchers and giveFocus post to this. Because postValue delivers on the main thread
     * later, getValue can briefly still hold the previous index.
     */
    private MutableLiveData<Integer> inputtingIndex = new MutableLiveData<>(0);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PasswordInputView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);

        //每个EditText的layoutParams
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(42), ScreenUtils.dpToPx(38));
        layoutParams.setMargins(ScreenUtils.dpToPx(2), 0, ScreenUtils.dpToPx(2), 0);

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            EditText editText = new EditText(getContext());
            editText.setLayoutParams(layoutParams);
            editText.setMaxLines(1);
            editText.setSingleLine(true);
            editText.setEms(1);
            editText.setBackgroundResource(R.drawable.shape_password_edit);
            editText.setTextColor(getResources().getColor(R.color.c212121));
            editText.setTextSize(17);
            editText.setClickable(false);
            // A cell cannot take focus from touch until giveFocus enables it, so the user cannot
            // jump between cells by tapping.
            editText.setFocusableInTouchMode(false);
            editText.setTypeface(null, Typeface.BOLD);//加粗
            editText.setPadding(0, 0, 0, 0);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);//仅输入数字
            // A limit of 2 rather than 1 lets a second digit arrive, so onTextChanged can decide
            // which digit the cell keeps.
            setMaxLength(editText, 2);//长度限制
            editText.setCursorVisible(false);//不显示光标

            addView(editText);
            editTexts[i] = editText;
        }

        for (int i = 0; i < editTexts.length; i++) {
            final int finalI = i;
            EditText editText = editTexts[finalI];
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Two characters mean a digit was typed into a filled cell. Earlier cells keep
                    // the newest digit: "3" then "7" leaves "7" at index 2 but "3" at index 5. The
                    // setText call reenters this watcher with one character, so it stops there.
                    if ((s.length() > 1)) {
                        String text;
                        if (finalI == editTexts.length - 1) {
                            text = "" + s.charAt(0);
                        } else {
                            text = s.subSequence(s.length() - 1, s.length()).toString();
                        }
                        editTexts[finalI].setText(text);
                        editTexts[finalI].setSelection(text.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A filled cell other than the last passes focus on. An emptied cell, or the
                    // last cell, instead reports its own index.
                    if (s.length() > 0 && finalI < editTexts.length - 1) {
                        offFocus(finalI);
                        giveFocus(finalI + 1);
                        return;
                    }
                    inputtingIndex.postValue(finalI);
                }
            });
            if (i > 0) {
                editText.setOnKeyListener((v, keyCode, event) -> {
                    if ((KeyEvent.KEYCODE_DEL == keyCode) && (KeyEvent.ACTION_DOWN == event.getAction())) {
                        // 最后一格有内容时只删除本格内容，不回退焦点
                        if (finalI != 5 || editTexts[finalI].getText().toString().length() <= 0) {
                            giveFocus(finalI - 1);
                            editTexts[finalI - 1].setText("");
                            offFocus(finalI);
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * 限制最大长度
     */
    public void setMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});// 设置EditText的最大输入范围
    }

    public void clearContent() {
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setText("");
            // Each cleared cell's watcher posts its own index, but giveFocus(0) posts last.
            // LiveData delivers only the latest pending postValue, so observers end at 0.
            offFocus(i);
        }
        giveFocus(0);
    }

    public EditText getInputtingET() {
        return editTexts[inputtingIndex.getValue()];
    }

    public String getPassWord() {
        StringBuilder passWord = new StringBuilder();
        for (int i = 0; i < editTexts.length; i++) {
            // Empty cells add nothing, so three filled cells give a three-character password.
            passWord.append(editTexts[i].getText().toString());
        }
        return passWord.toString();
    }

    public LiveData<Integer> getInputtingIndex() {
        if (inputtingIndex == null) {
            inputtingIndex = new MutableLiveData<>(0);
        }
        return inputtingIndex;
    }

    public EditText giveFocus(int index) {
        editTexts[index].setFocusable(true);
        editTexts[index].setFocusableInTouchMode(true);
        editTexts[index].requestFocus();
        inputtingIndex.postValue(index);
        return editTexts[index];
    }

    public EditText offFocus(int index) {
        editTexts[index].setFocusable(false);
        editTexts[index].setFocusableInTouchMode(false);
        editTexts[index].clearFocus();
        return editTexts[index];
    }
}
