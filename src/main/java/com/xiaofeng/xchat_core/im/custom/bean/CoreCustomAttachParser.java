/*
 * Turns the JSON string of a custom message into a typed attachment object, and builds that string
 * from its parts. The envelope has an integer first that selects the attachment class, an optional
 * integer second, and an optional data object. parse reads first and second, picks a subclass,
 * then hands the data object to the new attachment's fromJson. packData builds the same envelope
 * on the sending side.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.xiaofeng.msgChat.utils.NimLogUtil;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreFestivalAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreTransferAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimMeFollowAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimMemberAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimRoomFamilySummonsAttachment;

public class CoreCustomAttachParser implements MsgAttachmentParser {

    /**
     * For example, packData(5, 2, null) gives {"first":5,"second":2}; the data key is left out
     * whenever data is null.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CoreCustomAttachment attachment = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // If first is absent, getInteger returns null and unboxing it into an int throws,
            // which the catch turns into a null return.
            int first = jsonObject.getInteger("first");
            //通用自定义消息second属性为空，不传默认为0
            Integer second = jsonObject.getInteger("second");
            int resId = second != null ? second : 0;

            // Any first value not listed gets the plain CoreCustomAttachment. default sits before
            // case 20010, but Java tests every case label first, so 20010 still reaches
            // NimCoreFestivalAttachment.
            switch (first) {

                case 10008:
                    attachment = new NimCoreCpAttachment(first, resId);
                    break;
                case 10031:
                    attachment = new NimCoreBrotherAttachment(first, resId);
                    break;
                case 20003:
                    attachment = new NimMemberAttachment(first, resId);
                    break;
                case 20011:
                    attachment = new NimRoomFamilySummonsAttachment(first, resId);
                    break;
                case 20007:
                    attachment = new NimMeFollowAttachment(first, resId);
                    break;
                //账户转移成功消息通知
                case 20001:
                    // Unlike the other branches, this one passes neither first nor resId to the
                    // constructor.
                    attachment = new NimCoreTransferAttachment();
                    break;
                default:
                    attachment = new CoreCustomAttachment(first, resId);
                    break;
                case 20010:
                    attachment = new NimCoreFestivalAttachment(first, resId);
            }
            // The attachment is assigned before this call, so if fromJson throws, the partly
            // filled object is still returned after logging.
            attachment.fromJson(jsonObject.getJSONObject("data"));
        } catch (Exception e) {
            // Failures are uploaded with the raw json and the stack trace through NimLogUtil, then
            // printed; none propagate to the caller.
            NimLogUtil.upload("YunXin_Parser", "CoreCustomAttachParser：json = " + json + "\n" + "Exception：" + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return attachment;
    }
}
