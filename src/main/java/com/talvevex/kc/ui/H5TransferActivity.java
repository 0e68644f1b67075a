/*
 * Routes an incoming intent to another screen and then closes. A VIEW intent leaves the current
 * voice room and forwards the JSON part of the link's query, or of a data extra, to the splash
 * screen. A push-event action forwards its pushData extra to the splash screen. param_type 1, as
 * set by LocalRecordingService's notification, reopens the room of the owner UID it carries.
 * Intents that match none of these leave the activity open.
 */
package com.talvevex.kc.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvevex.kc.bean.NotificationTransBean;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.room.model.CoreAvRoomModel;

import callback.ResultCallback;

public class H5TransferActivity extends Activity {
    private CoreAvRoomModel roomModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = null;
        // Without an intent nothing is routed, and the activity is not finished.
        if (intent == null) {
            return;
        }
        extras = intent.getExtras();
        String intentAction = intent.getAction();
        int paramType = intent.getIntExtra("param_type", 0);
        String data = "";
        if (Intent.ACTION_VIEW.equals(intentAction)) {
            // exitRoomAndRelease does not wait for its callback, so the splash screen starts while
            // the room is still being left.
            exitRoomAndRelease();
            Uri uri = intent.getData();
            if (uri != null) {
                // getQuery returns null when there is no query; isEmpty treats that as empty, and
                // the data extra replaces it.
                data = uri.getQuery();
                if (TextUtils.isEmpty(data)) {
                    data = extras != null ? extras.getString("data", "") : "";
                }
                // Text before the first brace is dropped only when a brace exists past index 0.
                // For the query "a=1{...}", p is 3 and data becomes "{...}". A string that starts
                // with a brace, or has none, is kept as is.
                int p = data.indexOf("{");
                if (p > 0) {
                    data = data.substring(p);
                }
            }
            Intent splashIntent = new Intent(this, SplashMvpActivity.class);
            splashIntent.putExtra("data", data);
            startActivity(splashIntent);
            finish();
        } else if ("com.xiaofeng.erban.FirebasePushEvent".equals(intentAction)) {
            if (intent.getExtras() != null) {
                // pushData may be null if the extra is absent.
                data = intent.getExtras().getString("pushData");
            }
            Intent pushIntent = new Intent(this, SplashMvpActivity.class);
            pushIntent.putExtra("pushData", data);
            startActivity(pushIntent);
            finish();
        } else if (paramType == 1) {
            NotificationTransBean transBean = (NotificationTransBean) intent.getSerializableExtra("param_data");
            if (transBean != null) {
                // The flags passed are SINGLE_TOP and CLEAR_TOP. A missing bean skips navigation,
                // but the activity still finishes.
                PageNavigator.openAvRoomWithOptions(this, transBean.getUid(), Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, false,
                        2, null, 1000);
            }
            finish();
        }
    }

    private void exitRoomAndRelease() {
        // The room model is created lazily and reused. Both result callbacks are empty, so a
        // failed exit is ignored.
        if (roomModel == null) {
            roomModel = new CoreAvRoomModel();
        }
        if (roomModel != null) {
            roomModel.exitRoomReleaseRtc(new ResultCallback<String>() {
                @Override
                public void onFail(int errorCode, String desc) {
                }

                @Override
                public void onSuccess(String result) {
                }
            });
        }
    }
}
