/*
 * Handles a tap on a NIM chat notification: takes the last message from the list the notification
 * supplies, forwards it to the main screen, then closes.
 */
package com.talvevex.kc.ui.launch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvevex.kc.ui.MainMvpActivity;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;

import java.util.ArrayList;

public class NimMiddleUIActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // The notification supplies its messages as a serialized list under this key; a
            // missing or empty list means nothing is forwarded.
            ArrayList<IMMessage> imMessages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if(imMessages != null && imMessages.size()> 0){
                // Only the last message in the list is passed on.
                IMMessage imMessage = imMessages.get(imMessages.size() -1);
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CoreCustomAttachment coreCustomAttachment = (CoreCustomAttachment) imMessage.getAttachment();
                    coreCustomAttachment.getFirst();
                }
                // The main screen reads the tapped message under the same key and opens its chat.
                startActivity(new Intent(this, MainMvpActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", imMessage)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        // Runs on every path, so this screen never stays open.
        finish();
    }
}
