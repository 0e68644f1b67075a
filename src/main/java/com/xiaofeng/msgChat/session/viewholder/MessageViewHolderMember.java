/*
 * Renders a message that invites the user back into a voice room: the room's picture, the room
 * name, a message text and an Enter button. bindContentView fills the views found in
 * inflateContentView from the attachment. A click on Enter builds a page-routing request for the
 * room page and hands it to PageTurnerProxy. The request is only sent when the message carries
 * real ids, the user is not already in that room, and the view's context is an Activity.
 */
package com.xiaofeng.msgChat.session.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimMemberAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.proxy.PageTurnerProxy;
import page.PageTarget;

import java.util.HashMap;

@Keep
public class MessageViewHolderMember extends BaseMsgViewHolder{


    UserHeaderLayout uhlHead;
    TextView tvRoomName;
    TextView tvMsg;
    TextView tvEnter;
    ImageView imgvHead;


    public MessageViewHolderMember(AbsBaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);

    }

    @Override
    protected void bindContentView() {
        NimMemberAttachment attachment = (NimMemberAttachment) message.getAttachment();
        if(attachment!=null) {
            // The room's back picture is loaded into the avatar-style header view.
            uhlHead.loadImage(attachment.getBackPic());
            tvRoomName.setText(attachment.getRoomName());
            tvMsg.setText(attachment.getRecallMsg());
            tvEnter.setTag(attachment);
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long uid=attachment.getUid();
                    long roomId=attachment.getRoomId();
                    // Both uid and roomId must be non-zero; a message with either one at 0 makes
                    // the button do nothing.
                    if(uid != 0&&roomId != 0){
                        if(v.getContext() != null){
                            // This compares against the room the user is in right now, so tapping
                            // Enter on an invite for the current room shows a toast instead of
                            // reopening it.
                            if(AvRoomDataManager.get().getRoomInfo().getRoomId()==roomId){
                                AppUtil.showToastRes(R.string.already_in_the_room);
                                return;
                            }
                            // The route has two levels: params holds the target name "room", and
                            // its data map holds the uid, befrom and roomId that the room page
                            // receives.
                            HashMap<String, Object> params = new HashMap<>();
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("uid", uid);
                            data.put("befrom", 20017);
                            data.put("roomId", roomId);
                            params.put("name", "room");
                            params.put("data", data);
                            // turnPageDefault needs an Activity, so a context that is not an
                            // Activity, such as a wrapper, makes the click a no-op.
                            if(v.getContext() instanceof Activity){
                                PageTurnerProxy.getInstance().turnPageDefault(new PageTarget(params), (Activity) v.getContext());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_kk_msg_view_holder_member;
    }

    @Override
    protected void inflateContentView() {
        uhlHead=findViewById(R.id.uhl_head);
        tvRoomName=findViewById(R.id.tv_room_name);
        tvMsg=findViewById(R.id.tv_msg);
        tvEnter=findViewById(R.id.tv_enter);
        imgvHead=findViewById(R.id.imgv_head);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
