/*
 * Reuses the room-name input dialog, with its own layout, hint and a 60-character limit, to send a
 * member recall message. On the sure button, onClick passes the typed text to submitInput.
 * submitInput sends it through MemberRequest and closes the dialog only when the server answers
 * with code 200. Dismissing also closes the dialog held by the dialog manager.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.room.api.MemberRequest;

import org.json.JSONObject;

public class MemberGatheringInputDialog extends ModifyRoomNameDialog {

    public static MemberGatheringInputDialog newInstance() {
        MemberGatheringInputDialog fragment = new MemberGatheringInputDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any server response shows its message as a toast. A null response shows a generic error and
     * a failed call shows a network error; both leave the dialog open for another try.
     */
    private void submitInput(String content) {
        MemberRequest request = new MemberRequest();
        request.sendRecallMessage(content, new RxNetClient.ResponseCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    AppUtil.showToastText(response.optString("message"));
                    int code = response.optInt("code");
                    if (code == 200) {
                        dismiss();
                    }
                } else {
                    AppUtil.showToastRes(R.string.common_something_wrong);
                }
            }

            @Override
            public void onError(Exception e) {
                AppUtil.showToastRes(R.string.network_something_wrong);
            }
        });
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // Set after super so that 60 overrides whatever the parent assigns.
        this.maxLength = 60;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_gathering_input;
    }

    @Override
    public void initView() {
        super.initView();
        setInputHint(AppUtil.getAppString(R.string.room_info_member_gathering));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            // Text is sent as typed, so an empty field still produces a request.
            if (inputView != null && inputView.getText() != null) {
                String content = inputView.getText().toString();
                submitInput(content);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getDialogManager().dismissDialog();
    }
}
