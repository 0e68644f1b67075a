/*
 * Renders an in-chat brother invitation: the sender's and receiver's avatars, a line naming the
 * sender, and Accept and Reject buttons that send the choice to the server. The view fields are
 * only assigned in inflateContentView, from the layout returned by getContentResId, so that must
 * run before bindContentView, which dereferences them. Each bind fills the views from the message
 * attachment and rewires both buttons. A click calls brotherBecome, which posts the record id and
 * status and shows a toast built from the reply.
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
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreBrotherAttachment;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

@Keep
public class MessageViewHolderBrother extends BaseMsgViewHolder{
    UserHeaderLayout uhlsender,uhlReceiver;
    TextView tvContent,tvAccept,tvReject;


    public MessageViewHolderBrother(AbsBaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the attachment is any other type; a null
        // attachment skips all binding, leaving the views and listeners as they were.
        NimCoreBrotherAttachment attachment=(NimCoreBrotherAttachment) message.getAttachment();
        if(attachment!=null) {
            if(attachment.getSenderMember()!=null){
                uhlsender.loadImage(attachment.getSenderMember().getAvatar());

                // The nickname is HTML-encoded before it goes into the format string, so
                // characters such as < or & in a nick show literally when Html.fromHtml parses the
                // result. String.valueOf turns a null nick into the text "null".
                String contentStr=AppUtil.getAppStringFormatted(R.string.room_brother_invite_request_content,
                        TextUtils.htmlEncode(String.valueOf(attachment.getSenderMember().getNick())),
                        attachment.getSenderMember().getShowId());

                tvContent.setText(Html.fromHtml(contentStr));
            }

            // Only the receiver's avatar is shown; the receiver's nick never appears in the text.
            if(attachment.getReceiverMember()!=null){
                uhlReceiver.loadImage(attachment.getReceiverMember().getAvatar());

            }
            // The listeners are replaced on every bind and capture this attachment, so a recycled
            // holder always posts the record id of the message it currently shows. Accept sends
            // status 1 and Reject sends status 2.
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brotherBecome(attachment.getBrotherRecordId(),1);
                }
            });
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brotherBecome(attachment.getBrotherRecordId(),2);
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_kk_msg_view_holder_brother_invite;
    }

    @Override
    protected void inflateContentView() {
        uhlsender=findViewById(R.id.uhl_layout_kk_msg_view_holder_brother_invite_sender);
        uhlReceiver=findViewById(R.id.uhl_layout_kk_msg_view_holder_brother_invite_receiver);
        tvContent=findViewById(R.id.tv_layout_kk_msg_view_holder_brother_invite_content);
        tvAccept=findViewById(R.id.tv_layout_kk_msg_view_holder_brother_invite_accept);
        tvReject=findViewById(R.id.tv_layout_kk_msg_view_holder_brother_invite_reject);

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
     * @param status 1同意 2拒绝
     */
    private void brotherBecome(long recordId,int status) {
        // Starts from the shared default request parameters, then adds the logged-in user's uid,
        // the record id and the status, each as a decimal string.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid",String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("brotherRecordId",recordId+"");
        params.put("status",status+"");

        RxNetClient.getInstance().request(UriProvider.brotherBecome(),params,new RxNetClient.ResponseCallback<SafeJsonObject>(){
            @Override
            public void onResponse(SafeJsonObject response) {
                // A null response shows nothing. With code 200, a reject shows the local
                // reject_brother_tips string and an accept shows the server's message. Any other
                // code shows the server's message, so a failed reject also surfaces the server
                // text.
                if(response!=null){
                    if(response.optInt("code")==200){
                        if(status==2){
                            AppUtil.showToastRes(R.string.reject_brother_tips);
                        }else{
                            AppUtil.showToastText(response.optString("message"));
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
