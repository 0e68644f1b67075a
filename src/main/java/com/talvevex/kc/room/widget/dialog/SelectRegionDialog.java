/*
 * Lets the user pick a region for the current room and sends the choice to the server. The region
 * list is parsed from the "sp_trans_data" preference, handed to the adapter, and shown in a 336 dp
 * list. On confirm, the selected abbreviation is sent with the user's uid, ticket and room uid
 * while a progress dialog shows. A successful result updates the shared room info and notifies the
 * callbacks, and the dialog closes shortly after any response.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.google.gson.reflect.TypeToken;
import com.talvevex.kc.adapter.SelectRegionDialogAdapter;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionDialog extends BottomListDialogFragment<SelectRegionDialogAdapter> {
    public static SelectRegionDialog newInstance() {
        SelectRegionDialog dialog = new SelectRegionDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Null when the preference is empty; the adapter then receives null.
     */
    private List<CoreUserCountryBean> regions;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        String json = PreferenceUtils.getString("sp_trans_data");
        if (!TextUtils.isEmpty(json)) {
            regions = JsonUtils.fromJson(json, new TypeToken<ArrayList<CoreUserCountryBean>>() {
            });
        }
    }

    @Override
    protected SelectRegionDialogAdapter createAdapter() {
        return new SelectRegionDialogAdapter(regions);
    }

    @Override
    public void initView() {
        super.initView();
        ViewGroup.LayoutParams layoutParams = contentLayout2.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        if (layoutParams1 != null) {
            layoutParams1.height = AppUtil.dpToPx(336f);
            contentLayout2.setLayoutParams(layoutParams1);
        }
        setTitle(AppUtil.getAppString(R.string.room_setting_region));
    }



    @Override
    protected void onConfirmClicked() {
        // Without an adapter or a selection, nothing happens and the dialog stays open.
        if (adapter == null || adapter.getSelectedBean() == null) {
            return;
        }
        getDialogManager().showProgressDialog(getActivity(), getString(R.string.common_web_please_wait));
        FunctionUtils.updateCountryAbbreviation(
                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                adapter.getSelectedBean().getAbbreviation(),
                new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    // On error, the progress dialog is hidden and a toast is shown, but this
                    // dialog stays open for another attempt.
                    @Override
                    public void onError(Exception error) {
                        getDialogManager().dismissDialog();
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        getDialogManager().dismissDialog();
                        // On success, the server's room info replaces the local copy before the
                        // callbacks get onStateChanged(true). A failed or null response only shows
                        // a toast.
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                            if (callbacks != null) {
                                callbacks.onStateChanged(true);
                            }
                        } else {
                            AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                        }
                        // The dismiss is delayed 300 ms and happens after both success and failure
                        // responses.
                        getHandler().postDelayed(SelectRegionDialog.this::dismiss, 300L);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also hides the progress dialog, covering a dismiss that happens while the request is
        // still running.
        getDialogManager().dismissDialog();
    }


}
