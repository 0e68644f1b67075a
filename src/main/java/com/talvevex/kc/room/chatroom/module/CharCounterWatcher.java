/*
 * Keeps the reason field's counter in step with its text: on every change it shows the current
 * length out of 50, picks one of two counter colors depending on whether 50 is reached, and asks
 * the helper to recompute whether the send button may be enabled.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import databinding.ReasonBinding;

class CharCounterWatcher implements TextWatcher {
    final  SummonsDialogCallback callback;
    final  ReasonBinding binding;

    CharCounterWatcher(SummonsDialogCallback callback, ReasonBinding binding) {
        this.callback  = callback;
        this.binding  = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int length;
        if (charSequence == null) {
            length = 0;
        } else {
            length = charSequence.length();
        }
        binding.counterText.setText(length + "/50");
        // With 50 characters the counter reads 50/50 and takes the first color; at 49 it reads
        // 49/50 and keeps the second.
        if (length >= 50) {
            binding.counterText.setTextColor(Color.parseColor("#FF4A4A"));
        } else {
            binding.counterText.setTextColor(Color.parseColor("#FFA3A9B2"));
        }
        // Called on every change, so clearing the text or leaving only spaces disables sending at
        // once.
        callback.helper.updateSendButton(binding, callback.formState);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
