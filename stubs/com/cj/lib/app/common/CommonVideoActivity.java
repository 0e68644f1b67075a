// Stand-in for com.cj.lib.app.common.CommonVideoActivity, the base activity of the video-chat
// library module (com.cj.lib, not served): an AppCompatActivity with the hooks its screens
// override. initBeforeLayout runs at the start of onCreate (a screen that answers false is
// finished); the isHandle* switches tell which of the library's overlays (incoming call, message,
// match, notice, debug) the screen takes part in.
package com.cj.lib.app.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

public class CommonVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initBeforeLayout(savedInstanceState, getIntent(), getLayoutInflater())) {
            finish();
        }
    }

    public boolean initBeforeLayout(Bundle savedInstanceState, Intent intent, LayoutInflater layoutInflater) {
        return true;
    }

    protected boolean isImmersiveMode() {
        return false;
    }

    protected boolean isHandleCall() {
        return true;
    }

    protected boolean isHandleMessage() {
        return true;
    }

    protected boolean isHandleMatch() {
        return true;
    }

    protected boolean isHandleNotice() {
        return true;
    }

    protected boolean isHandleDebug() {
        return false;
    }
}
