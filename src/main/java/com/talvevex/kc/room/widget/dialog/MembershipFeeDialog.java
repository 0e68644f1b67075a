/*
 * Lets the user pick a membership fee for the current room from a bottom list and saves the choice
 * to the server. The options come from a JSON list stored in preferences; onArgumentsReceived
 * parses it and createAdapter hands it to the adapter. On confirm, the selected option's gold
 * value is sent along with the current user's uid, the ticket and the room uid. A successful reply
 * replaces the stored room info and reports the new fee through the callbacks.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.google.gson.reflect.TypeToken;
import com.talvevex.kc.adapter.MembershipFreeDialogAdapter;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.MembershipFreeBean;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MembershipFeeDialog extends BottomListDialogFragment<MembershipFreeDialogAdapter> {

    /**
     * Parsed from preferences. It stays null when nothing is stored, and that null is what
     * createAdapter passes to the adapter.
     */
    private List<MembershipFreeBean> membershipList;


    public static MembershipFeeDialog newInstance() {
        MembershipFeeDialog listDialogFragment = new MembershipFeeDialog();
        listDialogFragment.setArguments(new Bundle());
        return listDialogFragment;
    }


    @Override
    protected void onArgumentsReceived(Bundle savedInstanceState) {
        super.onArgumentsReceived(savedInstanceState);
        String trans_data = PreferenceUtils.getString("sp_trans_data");
        if (!TextUtils.isEmpty(trans_data)) {
            membershipList = JsonUtils.fromJson(trans_data, new TypeToken<ArrayList<MembershipFreeBean>>() {
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_ship_fee;
    }

    @Override
    protected MembershipFreeDialogAdapter createAdapter() {
        return new MembershipFreeDialogAdapter(membershipList);
    }

    @Override
    public void initView() {
        super.initView();
        // The cast requires the content layout's params to be LinearLayout params. Setting the
        // height to wrap content lets the dialog size itself to the rows it holds.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout2.getLayoutParams();
        if (params != null){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout2.setLayoutParams(params);
        }
        setTitle(AppUtil.getAppString(R.string.room_setting_membership));
    }

    @Override
    protected void onConfirmClicked() {
        // Nothing happens until an option is selected.
        if (adapter != null && adapter.getSelectedBean() != null) {
            getDialogManager().showProgressDialog(getActivity(), getString(R.string.common_web_please_wait));
            FunctionUtils.updateMembershipFee(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()), adapter.getSelectedBean().getGold(), new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                @Override
                public void onError(Exception exp) {
                    getDialogManager().dismissDialog();
                    AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                }

                @Override
                public void onResponse(ServiceResult<CoreRoomInfo> data) {
                    getDialogManager().dismissDialog();
                    if (data != null && data.isSuccess()) {
                        // The fee sent to the callbacks is read from AvRoomDataManager after the
                        // returned room info is stored, not taken from the selected option.
                        AvRoomDataManager.get().setCoreRoomInfo(data.getData());
                        if (callbacks != null) {
                            callbacks.onResult(true, String.valueOf(AvRoomDataManager.get().getRoomInfo().getMembershipFee()));
                        }
                    } else {
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }
                    // Any reply, success or failure, closes the dialog 300 ms later.
                    getHandler().postDelayed(() -> MembershipFeeDialog.this.dismiss(), 300);

                }
            });
        }
    }

}
