/*
 * Closes itself as soon as it is created, showing nothing and starting no other screen.
 */
package com.talvevex.kc.ui.launch.activity;

import android.os.Bundle;

import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;

public class JPushMiddleUIActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
