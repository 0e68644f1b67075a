/*
 * Binds the summons dialog's layout when the dialog shows, using the arrays and state objects
 * passed in by the helper. It hands the binding to the helper, limits the reason field to 50
 * characters with scrolling, and installs an insets listener that tracks the keyboard and pads the
 * content. It then attaches the character counter, the send click that starts confirmation, and
 * applies the initial status and send button state.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import databinding.ReasonBinding;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

class SummonsDialogCallback extends OnBindView<CustomDialog> {

    final RoomFamilySummonsHelper helper;
    final boolean[] dismissed;
    final EditText[] texts;
    final RoomFamilySummonsHelper.KeyboardState keyboardState;
    final RoomFamilySummonsHelper.SummonsFormState formState;

    SummonsDialogCallback(RoomFamilySummonsHelper helper, 
                         int resId,
                         boolean[] dismissed, 
                         EditText[] texts, 
                         RoomFamilySummonsHelper.KeyboardState keyboardState, 
                         RoomFamilySummonsHelper.SummonsFormState formState) {
        super(resId);
        this.helper = helper;
        this.dismissed = dismissed;
        this.texts = texts;
        this.keyboardState = keyboardState;
        this.formState = formState;
    }

    @Override
    public void onBind(CustomDialog customDialog, View view) {
        // A dismissed dialog or a released helper gets no binding, so no listeners are attached.
        if (!helper.isAlive() || dismissed[0]) {
            return;
        }
        ReasonBinding binding =  ReasonBinding.bind(view);
        // Assigned before refreshRoomIdText so the room id label has a view to write to; the array
        // lets the mask click handler reach the input.
        helper.binding = binding;
        texts[0] = binding.reasonInput;
        helper.refreshRoomIdText();
        // The 50 limit matches the counter that CharCounterWatcher shows.
        binding.reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        binding.reasonInput.setVerticalScrollBarEnabled(true);
        binding.reasonInput.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        binding.reasonInput.setMovementMethod(new ScrollingMovementMethod());
        binding.counterText.setText("0/50");
        binding.counterText.setTextColor(Color.parseColor("#FFA3A9B2"));
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (rootView, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime());
            boolean isKeyboardVisible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime());
            // Only a change from visible to hidden while the input is focused records the time,
            // which the mask click handler compares against its 300 ms window.
            if (keyboardState.keyboardVisible && !isKeyboardVisible && binding.reasonInput.hasFocus()) {
                keyboardState.lastKeyboardChangeTime = SystemClock.elapsedRealtime();
                binding.reasonInput.clearFocus();
            }
            keyboardState.keyboardVisible = isKeyboardVisible;
            
            // With the keyboard open, an IME inset of 800 and a bottom bar 120 high give 680
            // bottom padding; with it closed the system bar inset is used.
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), isKeyboardVisible ? imeInsets.bottom - binding.bottomBar.getHeight() : insets.bottom );
            return windowInsetsCompat;
        });
        // Asks for insets at once so the listener sets keyboard state and padding before the first
        // change.
        androidx.core.view.ViewCompat.requestApplyInsets(binding.getRoot());
        CharCounterWatcher charCounterWatcher = new CharCounterWatcher(this, binding);
        binding.reasonInput.addTextChangedListener(charCounterWatcher);
        binding.sendButton.setOnClickListener( v -> helper.confirmSummons(customDialog, binding, formState));

        // bindStatusViews enables the button first; updateSendButton then disables it again while
        // the reason is still empty.
        helper.bindStatusViews(formState, binding);
        helper.updateSendButton(binding, formState);
    }
}
