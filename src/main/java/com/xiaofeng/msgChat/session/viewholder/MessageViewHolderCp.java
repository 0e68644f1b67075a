/*
 * Renders an in-chat CP invitation with the sender's and receiver's avatars, a line naming the
 * sender, and Accept and Reject buttons. inflateContentView assigns the view fields from the
 * layout named by getContentResId, and bindContentView reads them, so inflation has to come first.
 * Binding copies data from the message attachment and rewires the buttons for the current record.
 * A click goes through coupleBecome, which posts the decision and shows a toast from the server
 * reply.
 */
package com.xiaofeng.msgChat.session.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreCpAttachment;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class MessageViewHolderCp extends BaseMsgViewHolder{
    UserHeaderLayout uhlsender,uhlReceiver;
    TextView tvContent,tvAccept,tvReject;


    public MessageViewHolderCp(AbsBaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // Any other attachment type makes this cast throw; a null attachment means nothing is
        // bound.
        NimCoreCpAttachment attachment=(NimCoreCpAttachment) message.getAttachment();
        if(attachment!=null) {
            if(attachment.getSenderMember()!=null){
                uhlsender.loadImage(attachment.getSenderMember().getAvatar());

                // htmlEncode keeps markup in the sender's nickname from being interpreted by
                // Html.fromHtml; a null nick is rendered as "null" by String.valueOf.
                String contentStr= AppUtil.getAppStringFormatted(R.string.room_cp_invite_request_content,
                        TextUtils.htmlEncode(String.valueOf(attachment.getSenderMember().getNick())),
                        attachment.getSenderMember().getShowId());

                tvContent.setText(Html.fromHtml(contentStr));
            }

            if(attachment.getReceiverMember()!=null){
                uhlReceiver.loadImage(attachment.getReceiverMember().getAvatar());

            }

            // Rebinding sets fresh listeners that capture this message's attachment, so each click
            // uses the current cpRecordId. Status 1 accepts and status 2 rejects.
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coupleBecome(attachment.getCpRecordId(),1);
                }
            });
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coupleBecome(attachment.getCpRecordId(),2);
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_kk_msg_view_holder_cp_invite;
    }

    @Override
    protected void inflateContentView() {
        uhlsender=findViewById(R.id.uhl_layout_kk_msg_view_holder_cp_invite_sender);
        uhlReceiver=findViewById(R.id.uhl_layout_kk_msg_view_holder_cp_invite_receiver);
        tvContent=findViewById(R.id.tv_layout_kk_msg_view_holder_cp_invite_content);
        tvAccept=findViewById(R.id.tv_layout_kk_msg_view_holder_cp_invite_accept);
        tvReject=findViewById(R.id.tv_layout_kk_msg_view_holder_cp_invite_reject);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     *
     * @param status 状态 1同意 2拒绝
     */
    private void coupleBecome(long recordId,int status) {
        // The default parameters are extended with the current user's uid, cpRecordId and status,
        // all sent as strings.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid",String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("cpRecordId",recordId+"");
        params.put("status",status+"");

        RxNetClient.getInstance().request(UriProvider.coupleBecome(),params,new RxNetClient.ResponseCallback<SafeJsonObject>(){
            @Override
            public void onResponse(SafeJsonObject response) {
                // Unlike the brother invite, a 200 reply shows the tipsMsg field inside the data
                // object for both accept and reject. If data is missing, nothing is shown. A
                // non-200 code shows the top-level message, and a null response shows nothing.
                if(response!=null){
                    if(response.optInt("code")==200){
                        JSONObject data=response.optJSONObject("data");
                        if(data!=null){
                            AppUtil.showToastText(data.optString("tipsMsg"));
                        }
                    }else{
                        AppUtil.showToastText(response.optString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
