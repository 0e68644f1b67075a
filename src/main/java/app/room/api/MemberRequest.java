/*
 * Builds the room membership requests: a join application, auditing an applicant, checking recall
 * permission, sending a recall message, paged member and applicant lists, and removal. Each
 * request starts from CoreParamUtil's default map plus the auth ticket. It adds roomUid when there
 * is a current room, then passes the map to the BaseMvpModel get or post helper with the caller's
 * callback. A join is sent only through showMembershipFeeDialog. Its dialog callback runs the
 * private joinRoom and returns the result to the caller after the progress dialog closes.
 */
package app.room.api;

import android.text.TextUtils;
import android.view.View;

import com.ayome.sg.R;
import com.talvevex.kc.room.widget.dialog.MemberRequestDialog2;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.config.AppEnvironment;

import java.util.Map;

import org.json.JSONObject;

public class MemberRequest extends BaseMvpModel {
    /*入会申请*/
    private void joinRoom(RxNetClient.ResponseCallback responseCallback) {

        // Skipped when the current room's uid is 0 or the default map is null, and then no
        // callback runs. Unlike the other requests, it also sends the current user's uid and uses
        // POST.
        if (AvRoomDataManager.get().getRoomInfo() == null || AvRoomDataManager.get().getRoomInfo().getUid() != 0) {
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            if (params != null) {
                params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
                params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                }
                postRequest(UriProvider.Member.roomMemberJoinRequest(), params, responseCallback);
            }
        }
    }

    /*审核*/
    public void auditMember(long targetUid, int isAgree, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("targetUid", String.valueOf(targetUid));
        params.put("isAgree", String.valueOf(isAgree));
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        // targetUid and isAgree are sent as their decimal text alongside the ticket and roomUid.
        getRequest(UriProvider.Member.auditMemberRequest(), params, responseCallback);
    }

    /*检查权限*/
    public void checkRecallAuthority(RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        getRequest(UriProvider.Member.checkRecallAuthority(), params, responseCallback);
    }

    public void getRoomMembersById(long id, int page, RxNetClient.ResponseCallback responseCallback) {
        // An id of zero or below becomes an empty string, so searchRoomMembers leaves out
        // searchId. For example, id 0 sends no searchId and id 42 sends "42".
        String searchId = id <= 0 ? "" : String.valueOf(id);
        searchRoomMembers(searchId, page, responseCallback);
    }

    /*searchRoomMembers*/
    public void searchRoomMembers(String id, int page, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        // A null or empty id omits searchId entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(id)) {
            params.put("searchId", id);
        }
        params.put("pageNum", String.valueOf(page));
        // The page size is fixed at 20 here, and pageNum is passed through unchanged.
        params.put("pageSize", "20");
        getRequest(UriProvider.Member.getRoomMemberList(), params, responseCallback);
    }

    /*getJoinRequests*/
    public void getJoinRequests(int page, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        params.put("pageNum", String.valueOf(page));
        // Uses pages of 5 when AppEnvironment reports the test app as installed, otherwise 20. A
        // list of 100 applicants then takes 20 pages instead of 5.
        params.put("pageSize", AppEnvironment.isTestAppInstalled() ? "5" : "20");
        getRequest(UriProvider.Member.getRoomMemberRequestList(), params, responseCallback);
    }

    /**
     * 踢出会员
     */
    public void removeMember(long uid, int removeOrQuit, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("targetUid", String.valueOf(uid));
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        // removeOrQuit is forwarded as its decimal text next to targetUid.
        params.put("removeOrQuit", String.valueOf(removeOrQuit));
        getRequest(UriProvider.Member.removeMember(), params, responseCallback);
    }

    /*showAddMemberDialog*/
    public void showMembershipFeeDialog(AbsCommonMvpActivity activity, RxNetClient.ResponseCallback responseCallback) {
        // Shows nothing when no activity is given.
        if (activity == null) return;
        CoreRoomInfo coreRoomInfo = AvRoomDataManager.get().getRoomInfo();
        int fee = coreRoomInfo != null ? coreRoomInfo.getMembershipFee() : 0;
        // Without a current room, no dialog is shown and the caller's callback is never called.
        if (coreRoomInfo == null) return;
        // The dialog gets the room title and membership fee. The join request is sent from its
        // long-click callback, not when the dialog is created.
        MemberRequestDialog2 dialog = MemberRequestDialog2.newInstance(coreRoomInfo.getTitle(), fee, new BaseDialogFragment2.DialogCallbacks() {
            @Override
            public void onViewLongClicked(View v) {
                // A progress dialog covers the request. Both onError and onResponse dismiss it
                // before calling the caller's callback, which is skipped when null.
                if (activity != null)
                    activity.getDialogManager().showProgressDialog(activity, AppUtil.getAppString(R.string.common_web_please_wait));
                joinRoom(new RxNetClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onError(Exception e) {
                        if (activity != null) {
                            activity.getDialogManager().dismissDialog();
                        }
                        if (responseCallback != null) {
                            responseCallback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (activity != null) {
                            activity.getDialogManager().dismissDialog();
                        }
                        if (responseCallback != null) {
                            responseCallback.onResponse(jsonObject);
                        }
                    }
                });
            }
        });
        // The dialog is shown through the activity's support fragment manager under a fixed tag.
        AppUtil.showDialog(activity.getSupportFragmentManager(), dialog, "MemberGatheringInputDialogFragment");
    }

    /*sendRecallMessage*/
    public void sendRecallMessage(String recallMsg, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        // The message text is passed as given, with no trimming or length check.
        params.put("recallMsg", recallMsg);
        getRequest(UriProvider.Member.sendRecallMsg(), params, responseCallback);
    }
}
