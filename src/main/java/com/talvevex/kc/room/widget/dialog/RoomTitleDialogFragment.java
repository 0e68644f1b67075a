/*
 * Room-title editor built on ModifyRoomNameDialog. It sets the title text and a 30-character limit
 * and strips a leading space as the user types. On confirm it validates the trimmed length and
 * sends the new title to the server. A successful reply replaces the stored room info, reports the
 * title through callbacks and posts a RoomInfoHolder event. The dialog closes 300ms after any
 * reply.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.bean.RoomInfoHolder;
import org.greenrobot.eventbus.EventBus;

public class RoomTitleDialogFragment extends ModifyRoomNameDialog {

    public static RoomTitleDialogFragment newInstance() {
        RoomTitleDialogFragment dialogFragment = new RoomTitleDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // Set after super so that this 30-character limit replaces whatever the parent set;
        // onClick checks against it.
        maxLength = 30;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(AppUtil.getAppString(R.string.room_setting_name));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    if (editable.charAt(0) == ' ') {
                        inputView.removeTextChangedListener(this);
                        editable.delete(0, 1);
                        inputView.addTextChangedListener(this);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            String content = "";
            if (inputView == null || inputView.getText() == null) {
                return;
            }
            // Length is checked on the trimmed text. Example: "  ab " trims to "ab" (length 2) and
            // gets the tip formatted with 3 and maxLength.
            content = inputView.getText().toString().trim();

            if (content.length() >= 3 && content.length() <= maxLength) {
                getDialogManager().showProgressDialog(getActivity(), getString(R.string.common_web_please_wait));
                String finalContent = content;
                FunctionUtils.updateRoomTitle(
                        CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                        CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                        String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                        finalContent,
                        new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                            @Override
                            public void onError(Exception e) {
                                getDialogManager().dismissDialog();
                                AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                            }

                            @Override
                            public void onResponse(ServiceResult<CoreRoomInfo> response) {
                                getDialogManager().dismissDialog();
                                if (response != null && response.isSuccess()) {
                                    // The stored room info is replaced by the reply's data, and
                                    // the reported title is read back from that stored value.
                                    AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                                    if (callbacks != null) {
                                        callbacks.onResult(true, AvRoomDataManager.get().getRoomInfo().getTitle());
                                    }
                                    EventBus.getDefault().post(new RoomInfoHolder(response.getData()));
                                } else {
                                    AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                                }
                                // Closes 300ms after either a success or a failure reply; errors
                                // from onError leave the dialog open.
                                getHandler().postDelayed(RoomTitleDialogFragment.this::dismiss, 300L);
                            }
                        }
                );
            } else {
                String tips = getString(R.string.edittext_input_words_count_tips);
                tips = StringFormatUtil.format(tips, 3, maxLength);
                AppUtil.showToastText(tips);
            }
        }
    }

    /**
     * Closes any progress dialog still showing from a pending title request.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getDialogManager().dismissDialog();
    }
}
