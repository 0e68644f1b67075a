/*
 * Shows a transparent screen that closes on the first touch of its content or on any activity
 * result. When launched with TYPE 1, it first asks PageNavigator to join the room whose UID is in
 * ROOM_UID.
 */
package com.talvevex.kc.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

public class EmptyMvpActivity extends AbsCommonMvpActivity<MvpView, BaseViewModel<MvpView>> implements MvpView {

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kk_transparent);
        findViewById(R.id.content_layout).setOnTouchListener((v, event) -> {
            finish();
            // Returning false leaves the touch unconsumed even though the activity is finishing.
            return false;
        });

        int type = getIntent().getIntExtra("TYPE", 0);

        if (type == 1) {
            // A missing ROOM_UID yields 0, which is still passed on.
            long uid = getIntent().getLongExtra("ROOM_UID", 0);
            PageNavigator.joinAvRoom(this, uid, 20000);
        }
    }
}
