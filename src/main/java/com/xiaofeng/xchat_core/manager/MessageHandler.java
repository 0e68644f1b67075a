/*
 * Turns raw chat-room messages into styled, display-ready text and hands them one at a time to a
 * callback that is held weakly. handleMessage runs handleRealMessage on a pooled executor, which
 * picks a deal method from the message route (and, for sendMessageReport, from the attachment's
 * first type). Those methods set the item type, styled name and content, badge, bubble and
 * headwear on the message itself. Messages of item type 3 or 10 from a blocked uid are dropped;
 * the rest go through addToCache into a shared list capped at 100, which the MessageLooper started
 * by the constructor drains every 200 ms into the callback's onMessage. Clickable spans get this
 * handler as listener, so taps reach onClick and are forwarded to the callback, with the ClickSpan
 * overrides here first tagging the view with the clicked member or message.
 */
package com.xiaofeng.xchat_core.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreLuckyBagMsg;
import com.xiaofeng.xchat_core.bean.CoreReplyBean;
import com.xiaofeng.xchat_core.bean.RoomReplyMsg;
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreActiveGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachParser;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomManageMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomTipAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreSystemAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.resources.BubbleResManager;
import com.xiaofeng.xchat_core.room.bean.MentionBean;
import com.xiaofeng.xchat_core.room.bean.MentionUserBean;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.utils.MentionReceiveUtils;
import com.xiaofeng.xchat_core.utils.RainbowNameCache;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.UrlIImageSpan;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import app.util3.ThreadPools;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import span.ClickSpan;
import span.GradientSpan;

import app.util.ResourceUtils2;

import app.sdk.RunningChecker;
import app.sdk.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一处理消息
 */
public class MessageHandler extends SafeHandler implements View.OnClickListener {

    /**
     * Queue shared by two threads: the executor task in handleMessage appends through addToCache,
     * and MessageLooper reads and removes the head, so it is wrapped as a synchronized list. Order
     * is first in, first out, and addToCache never lets it grow past 100 entries.
     */
    private List<CoreChatRoomMessage> mMessageCache = Collections.synchronizedList(new LinkedList<>());
    /**
     * The single draining task; startMessageLoop only creates a new one when this is null or has
     * been stopped.
     */
    private MessageHandler.MessageLooper mMessageLooper;
    /**
     * Held weakly so this handler does not keep the callback reachable; onClick and the looper
     * check get() for null before forwarding anything.
     */
    private WeakReference<IMessageCallBack> weakCallBack;
    /**
     * Application context from BaseApp, used for resource strings and image spans; acceptInviteMic
     * and the lucky-bag grab path stop early if it is null.
     */
    private Context mContext;

    /**
     * Stores the callback weakly, takes the application context and starts the looper at once, so
     * messages that reach the cache are delivered from construction on.
     */
    public MessageHandler(IMessageCallBack callBack) {
        super();
        weakCallBack = new WeakReference<>(callBack);
        mContext = BaseApp.getInstance();
        startMessageLoop();
    }

    /**
     * 处理邀请上麦
     */
    private void acceptInviteMic(CoreChatRoomMessage imChatRoomMessage) {
        // Needs the JSON payload with a "member" object for the invited user and an
        // "operator_member" object for the inviter; the result names both, each coloured and
        // clickable.
        if (imChatRoomMessage == null || imChatRoomMessage.getJson() == null) {
            return;
        }

        SafeJsonObject safeJsonObject = imChatRoomMessage.getJson();
        if (safeJsonObject != null) {
            CoreIMChatRoomMember member = null;
            CoreIMChatRoomMember operatorMember = null;
            // Any exception while reading or parsing either object is caught and leaves that
            // member null, so the check below returns without touching the message.
            try {
                member = JsonUtils.fromJson(safeJsonObject.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
                operatorMember = JsonUtils.fromJson(safeJsonObject.getJsonObjectOrNull("operator_member").toString(), CoreIMChatRoomMember.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (member == null || operatorMember == null || mContext == null) {
                return;
            }

            // Item type 5 is set only once both members are known.
            imChatRoomMessage.setItemType(5);

            int operatorNickStart = 0;
            int operatorNickEnd = 0;
            int targetNickStart = 0;
            int targetNickEnd = 0;
            // Effectively final copies: member and operatorMember are reassigned inside the try,
            // so the anonymous ClickSpans below cannot capture them directly.
            CoreIMChatRoomMember finalOperatorMember = operatorMember;
            CoreIMChatRoomMember finalMember = member;

            String strMsg = mContext.getString(R.string.msg_chat_invite);

            // Placeholder positions come from the unformatted template, so it must hold exactly
            // two plain %s markers, with the operator first and the invited user second.
            int zeroIndex = strMsg.indexOf("%s");
            int lastIndex = strMsg.lastIndexOf("%s");

            // Count of template characters between the end of the first %s and the start of the
            // second. For "%s invited %s": zeroIndex 0, lastIndex 11, so targetIndex = 11 - 0 - 2
            // = 9, the length of " invited ".
            int targetIndex = lastIndex - zeroIndex - 2;

            // Lengths are taken before formatting; %s inserts each nick unchanged, so each length
            // is exactly the width of its span in the formatted text.
            int operatorNickLength = operatorMember.getNick().length();
            int targetNickLength = member.getNick().length();

            strMsg = mContext.getString(R.string.msg_chat_invite, operatorMember.getNick(), member.getNick());
            SpannableStringBuilder ssb = new SpannableStringBuilder(strMsg);

            // Continuing the example, operator "Ann" (length 3) gives the span 0..3 in "Ann
            // invited Bob".
            operatorNickStart = zeroIndex;
            operatorNickEnd = operatorNickStart + operatorNickLength;

            //// 操作者昵称颜色
            ForegroundColorSpan operatorNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B"));   //"操作者昵称"
            ssb.setSpan(operatorNickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //// 目标昵称颜色
            targetNickStart = operatorNickStart + operatorNickLength + targetIndex;
            // The second nick starts after the operator nick plus the gap: 0 + 3 + 9 = 12, so
            // "Bob" spans 12..15.
            targetNickEnd = targetNickStart + targetNickLength;
            ForegroundColorSpan targetNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B")); // 目标昵称颜色
            ssb.setSpan(targetNickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ClickSpan receives this handler as listener; the override sets the clicked widget's
            // tag to the inviter before the base onClick runs, so whatever handles the click can
            // read that member from the tag.
            ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cff5ddcc6, this) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(finalOperatorMember);
                    super.onClick(widget);
                }
            };
            clickSpan.setShowUnderLine(false);
            ssb.setSpan(clickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same pattern for the invited user's nick, tagging the view with that member instead.
            clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cff5ddcc6, this) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(finalMember);
                    super.onClick(widget);
                }
            };
            clickSpan.setShowUnderLine(false);
            ssb.setSpan(clickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting real content is what lets addToCache accept the message; every early return
            // above leaves it unset.
            imChatRoomMessage.setRealContent(ssb);
        }
    }

    /**
     * Silently drops null messages, messages whose real content was never filled (no deal method
     * produced text) and any message that arrives while 100 are already waiting; nothing blocks,
     * and older entries are never evicted.
     */
    private void addToCache(CoreChatRoomMessage msg) {
        if (mMessageCache == null || msg == null || TextUtils.isEmpty(msg.getRealContent()) || (mMessageCache.size() >= 100)) {
            return;
        }
        try {
            mMessageCache.add(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CharSequence convertAutoLineText(CharSequence index, CharSequence userNick) {
        int layoutWidth = ScreenUtils.getScreenWidth() - AppUtil.dpToPx(72.0F);
        if (layoutWidth == 0 || TextUtils.isEmpty(userNick) || TextUtils.isEmpty(index)) {
            return userNick;
        }

        TextView textView = new TextView(BaseApp.getInstance());
        textView.setDrawingCacheEnabled(true);
        float textSize = BaseApp.getInstance().getResources().getDimension(R.dimen.dp_13);  //px
        float pxScaledDensity = ScreenUtils.getDensity();
        float sp = textSize / pxScaledDensity; //换成dp

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        String stringText = userNick.toString();

        Paint textPaint = textView.getPaint();
        textPaint.setTextSize(24);

        float indexWidth = getFirstWordWidth(textPaint, "enter");
        float stringPaintLength = textPaint.measureText(index.toString());
        float proWidth = 0f;
        if (stringPaintLength <= layoutWidth) {//不用整条换行;
            stringPaintLength = textPaint.measureText(index.toString());
            if (stringPaintLength >= layoutWidth - indexWidth && userNick instanceof Spanned) {//判断不换行的位置排序
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userNick);
                if (spannableStringBuilder.length() > index.length()) {
                    spannableStringBuilder.insert(index.length(), "\n");//直接插入
                }
                return spannableStringBuilder;
            }
            return userNick;
        }
        String[] enters = stringText.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder();
        for (String s : enters) {
            if (textPaint.measureText(s) > layoutWidth) {//超过屏幕宽度--执行换行
                proWidth = 0;
                chaoguo:
                for (int i = 0; i != s.length(); i++) {
                    char c = s.charAt(i);
                    proWidth += textPaint.measureText(String.valueOf(c));
                    if (proWidth > layoutWidth) {
                        builder.append("\n");
                        proWidth = 0;
                        i--;
                        continue chaoguo;
                    }
                    builder.append(c);
                }
            } else {
                builder.append(s);
            }
            builder.append("\n");
        }
        if (!stringText.endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (userNick instanceof Spanned) {
            SpannableStringBuilder nickCopy = new SpannableStringBuilder(userNick);
            if (builder.toString().contains("\n")) {
                String[] lines = builder.toString().split("\n");
                int addLength = 0;
                for (int i = 0; i < lines.length; i++) {
                    if (i != lines.length - 1) {
                        addLength += lines[i].length();
                        addLength += i;
                        nickCopy.insert(addLength, "\n");
                    }
                }
            }
            return nickCopy;
        } else {
            return builder;
        }
    }

    /**
     * 神秘认领红包
     */
    private void deaLuckyBagMsg(CoreChatRoomMessage msg) {
        // Only lucky-bag attachments are rendered; the attachment's first type picks one of three
        // layouts, and any other first type leaves the message without content.
        if ((msg == null && msg.getAttachment() == null) || msg.getAttachment() == null || !(msg.getAttachment() instanceof CoreLuckyBagAttachment)) {
            return;
        }
        CoreLuckyBagAttachment attachment = (CoreLuckyBagAttachment) msg.getAttachment();
        // Bag sent in this room: sender nick, then the super text when type is 2 or the normal
        // text otherwise, then the join-now string in the cfffff72b colour. Each piece is built
        // with this handler and the message, and the action is set to ACTION_SHOW_LUCKY_BAG.
        if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM) {
            msg.setItemType(5);
            SpannableStringBuilder message = new SpannableStringBuilder();
            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getNick(), R.dimen.sp_13, R.color.common_white, false, this, msg));
            message.append(" ");
            if (attachment.getType() == 2) {
                message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_local_room), R.dimen.sp_13, R.color.common_white_80, false, this, msg));
            } else {
                message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_normal_msg_local_room), R.dimen.sp_13, R.color.common_white_80, false, this, msg));
            }
            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_join_now), R.dimen.sp_13, R.color.cfffff72b, false, this, msg));
            msg.setAction(CoreChatRoomMessage.ACTION_SHOW_LUCKY_BAG);
            msg.setRealContent(message);
        } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM) {
            msg.setItemType(5);
            SpannableStringBuilder message = new SpannableStringBuilder();

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getNick(), R.dimen.sp_13, R.color.common_white, false, this, msg));
            message.append(" ");

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_1), R.dimen.sp_13, R.color.common_white_80, false, this, msg));
            message.append(" ");

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getRoomTitle(), R.dimen.sp_13, R.color.common_white, false, this, msg));
            message.append(" ");

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_2), R.dimen.sp_13, R.color.common_white_80, false, this, msg));
            message.append(" ");

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), String.valueOf(attachment.getAmount()), R.dimen.sp_13, R.color.cfffff72b, false, this, msg));
            message.append(" ");

            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_3), R.dimen.sp_13, R.color.common_white_80, false, this, msg));
            message.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_join_now), R.dimen.sp_13, R.color.cfffff72b, false, this, msg));
            msg.setAction(CoreChatRoomMessage.ACTION_JUMP_OTHER_ROOM);
            msg.setRealContent(message);
        } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG) {
            // 抢红包提示
            if (msg.getJson() == null) {
                return;
            }
            // Grab notice: the grabbing member comes from custom.data.member, so a payload without
            // custom or data leaves the message untouched.
            SafeJsonObject json = msg.getJson();
            SafeJsonObject customJson = json.getJsonObjectOrNull("custom");
            if (customJson != null) {
                SafeJsonObject dataJson = customJson.getJsonObjectOrNull("data");
                if (dataJson != null) {
                    CoreIMChatRoomMember member = null;
                    try {
                        member = JsonUtils.fromJson(dataJson.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // A missing member object or a parse failure was caught above and leaves
                    // member null, ending the method here.
                    if (member == null || mContext == null) {
                        return;
                    }
                    // Item type 4, with the grabbing member attached to the message.
                    msg.setItemType(4);

                    msg.setImChatRoomMember(member);

                    // The account is filled from the numeric uid as text, e.g. uid 1024 becomes
                    // "1024".
                    member.setAccount(member.getUid() + "");

                    // 发红包用户昵称
                    String sendBagNick = dataJson.optString("sendBagNick");
                    // 当前用户抢到的金币
                    int getGold = dataJson.optInt("getGold");
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    msg.setAction(CoreChatRoomMessage.ACTION_SHOW_USER_INFO_DIALOG);
                    // Turkish order is grabber, sender, first text, gold, second text; other
                    // locales put the sender last and wrap each nick in the marker from
                    // getLanguageUnicode on both sides. The gold value comes from optInt, so a
                    // missing field prints 0.
                    if (LocaleUtils.isTurkish()) {
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), member.getNick(), R.dimen.sp_13, R.color.common_white, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), sendBagNick, R.dimen.sp_13, R.color.common_white, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg1), R.dimen.sp_13, R.color.common_white_80, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), String.valueOf(getGold), R.dimen.sp_13, R.color.common_white_80, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg2), R.dimen.sp_13, R.color.common_white_80, false));
                    } else {
                        spannableStringBuilder.append(SpannableUtils.getLanguageUnicode());
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), member.getNick(), R.dimen.sp_13, R.color.common_white, false));
                        spannableStringBuilder.append(SpannableUtils.getLanguageUnicode());
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg1), R.dimen.sp_13, R.color.common_white_80, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), String.valueOf(getGold), R.dimen.sp_13, R.color.common_white_80, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg2), R.dimen.sp_13, R.color.common_white_80, false));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(SpannableUtils.getLanguageUnicode());
                        spannableStringBuilder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), sendBagNick, R.dimen.sp_13, R.color.common_white, false));
                        spannableStringBuilder.append(SpannableUtils.getLanguageUnicode());
                    }
                    msg.setRealContent(spannableStringBuilder);
                }
            }
        }
    }

    /**
     * 活动开启，消息跟随
     */
    private void dealActiveGameMsg(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null) {
            return;
        }

        // The payload supplies the sender member, send_type and content; a missing payload or
        // member ends in the catch below and the method returns.
        SafeJsonObject json = imChatRoomMessage.getJson();
        Gson gson = new Gson();
        CoreIMChatRoomMember member = null;
        try {
            member = gson.fromJson(json.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member == null) {
            return;
        }
        // Sender fields are copied onto the message before the name span, badge and bubble are
        // built.
        imChatRoomMessage.setSend_type(json.getIntSafe("send_type"));
        imChatRoomMessage.setImChatRoomMember(member);
        imChatRoomMessage.setContent(json.getStringOrEmpty("content"));

        //回调监听
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                member,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(nameBuilder);

        SpannableStringBuilder mContentBuilder = new SpannableStringBuilder();
        mContentBuilder.append(imChatRoomMessage.getContent());
        // Emoji messages keep whatever content they already had; isFaceMessage reads the raw JSON,
        // so it has to run before setJson(null) below.
        if (!isFaceMessage(imChatRoomMessage)) {
            imChatRoomMessage.setRealContent(mContentBuilder);
        }
        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, member);

        // The raw JSON is discarded only after every read above, including the one in
        // isFaceMessage.
        imChatRoomMessage.setJson(null);

        //活动创建消息
        CoreIMCustomAttachment attachment = (CoreActiveGameMsgAttachment) imChatRoomMessage.getAttachment();
        // The attachment is cast to the active-game type that handleRealMessage routes here; when
        // present it replaces the content set above and sets item type 8.
        if (attachment != null) {
            imChatRoomMessage.setItemType(8);
            SpannableStringBuilder message = new SpannableStringBuilder();
            // The second value picks the status text: 1, 2, 4, 5 and 6 each add a line, while 3
            // and any other value add nothing, leaving only the space and the icon.
            if (attachment.getSecond() == 1) {
                // 开启
                message.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_start), R.dimen.dp_13, R.color.common_white_80));
            } else if (attachment.getSecond() == 2) {
                // 已加入
                message.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_join), R.dimen.dp_13, R.color.common_white_80));
            } else if (attachment.getSecond() == 3) {
                // 加入失败

            } else if (attachment.getSecond() == 4) {
                // 进行中
                message.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_start), R.dimen.dp_13, R.color.common_white_80));
            } else if (attachment.getSecond() == 5) {
                // 已结束
                message.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_end), R.dimen.dp_13, R.color.common_white_80));
            } else if (attachment.getSecond() == 6) {
                // 关闭
                message.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_close_tip), R.dimen.dp_13, R.color.common_white_80));
            }

            message.append(" ");
            // Every status except 6 gets the go icon at 24 dp.
            if (attachment.getSecond() != 6) {
                message.append(SpannableUtils.getImageSpan(R.drawable.ic_chat_msg_game_go, AppUtil.dpToPx(24.0F)));
            }

            // One click span covers the whole text and tags the view with the message itself, so a
            // tap on any part hands the message to onClick.
            message.setSpan(new ClickSpan(BaseApp.getInstance(), R.color.common_white_80, this) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(imChatRoomMessage);
                    super.onClick(widget);
                }
            }, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imChatRoomMessage.setRealContent(message);
            imChatRoomMessage.setAction(CoreChatRoomMessage.ACTION_OPEN_ACTIVE_GAME);
        }
    }

    private void dealAtMsg(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null && imChatRoomMessage.getJson() == null) {
            return;
        }

        SafeJsonObject json = imChatRoomMessage.getJson();
        if (EmptyUtils.isEmpty(json)) {
            return;
        }

        if (EmptyUtils.isEmpty(json.getJsonObjectOrNull("custom"))) {
            return;
        }

        if (EmptyUtils.isEmpty(json.getJsonObjectOrNull("custom").getJsonObjectOrNull("data"))) {
            return;
        }

        if (EmptyUtils.isEmpty(json.getJsonObjectOrNull("custom").getJsonObjectOrNull("data").getJsonObjectOrNull("member"))) {
            return;
        }

        SafeJsonObject customJson = json.getJsonObjectOrNull("custom");
        SafeJsonObject dataJson = customJson.getJsonObjectOrNull("data");
        Gson gson = new Gson();
        CoreIMChatRoomMember member = null;
        try {
            member = gson.fromJson(dataJson.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member == null) {
            return;
        }
        imChatRoomMessage.setSend_type(1);
        imChatRoomMessage.setRoom_id(json.getStringOrEmpty("room_id"));
        imChatRoomMessage.setImChatRoomMember(member);

        imChatRoomMessage.setItemType(3);
        //会员特殊提示
        SpannableStringBuilder mNameBuilder = new SpannableStringBuilder();
        mNameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                member,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(mNameBuilder);

        SpannableStringBuilder mContentBuilder = new SpannableStringBuilder();
        String msg = dataJson.getStringOrEmpty("msg");
        SpannableString contentSpannable = new SpannableString(msg);
        mContentBuilder.append(contentSpannable);
        imChatRoomMessage.setRealContent(mContentBuilder);
        Drawable drawableBg = VipManagerV2.getInstance().getChatDrawable(imChatRoomMessage.getNobleId());
        imChatRoomMessage.setBackground(drawableBg == null ? ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.bg_msg_chat) : drawableBg);
        imChatRoomMessage.setJson(null);
    }

    private void dealAtMsgNew(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null && imChatRoomMessage.getJson() == null) {
            return;
        }

        SafeJsonObject json = imChatRoomMessage.getJson();
        if (EmptyUtils.isEmpty(json)) {
            return;
        }

        if (EmptyUtils.isEmpty(json.getJsonObjectOrNull("member"))) {
            return;
        }

        CoreIMChatRoomMember member = null;
        try {
            member = JsonUtils.fromJson(json.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member == null) {
            return;
        }
        imChatRoomMessage.setSend_type(1);
        imChatRoomMessage.setRoom_id(json.getStringOrEmpty("room_id"));
        imChatRoomMessage.setImChatRoomMember(member);

        imChatRoomMessage.setItemType(3);
        //会员特殊提示
        SpannableStringBuilder mNameBuilder = new SpannableStringBuilder();
        mNameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                member,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(mNameBuilder);

        SpannableStringBuilder mContentBuilder = new SpannableStringBuilder();
        String msg = json.getStringOrEmpty("content");
        String atUsers = json.getStringOrEmpty("atUsers");

        MentionBean mentionBean = MentionReceiveUtils.initReceiveMsg(msg, atUsers);
        SpannableString contentSpannable = null;
        if (mentionBean != null) {
            try {
                msg = mentionBean.getContent();
                atUsers = mentionBean.getAtUser();
                contentSpannable = new SpannableString(msg);
                if (!TextUtils.isEmpty(atUsers) && !TextUtils.isEmpty(msg)) {
                    List<MentionUserBean> userBeanList = JsonUtils.fromJson(
                            atUsers, new TypeToken<ArrayList<MentionUserBean>>() {
                            }
                    );
                    if (EmptyUtils.isNotEmpty(userBeanList)) {
                        for (MentionUserBean user : userBeanList) {
                            if (user != null) {
                                int start = user.getStart();
                                int end = user.getEnd();
                                contentSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.c60ffe3)),
                                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.c60ffe3, this) {
                                    @Override
                                    public void onClick(View widget) {
                                        widget.setTag(user);
                                        super.onClick(widget);
                                    }
                                };
                                clickSpan.setShowUnderLine(false);
                                contentSpannable.setSpan(clickSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (contentSpannable != null) {
            mContentBuilder.append(contentSpannable);
        }

        imChatRoomMessage.setRealContent(mContentBuilder);
        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, member);

        imChatRoomMessage.setJson(null);
    }

    /**
     * 结拜成功消息
     */
    private void dealBrotherSuccessMsg(CoreChatRoomMessage imChatRoomMessage) {
        // Sender and receiver both come from the attachment that handleRealMessage routes here by
        // its first type; if either is missing the message gets no content, and addToCache then
        // drops it.
        if (imChatRoomMessage == null) {
            return;
        }
        CoreBrotherAttachment attachment = (CoreBrotherAttachment) imChatRoomMessage.getAttachment();
        if (attachment == null) {
            return;
        }
        CoreIMChatRoomMember mFromMember = attachment.getSenderMember();
        CoreIMChatRoomMember mToMember = attachment.getReceiverMember();
        if (mFromMember == null || mToMember == null) {
            return;
        }

        imChatRoomMessage.setItemType(5);

        int operatorNickStart = 0;
        int operatorNickEnd = 0;
        int targetNickStart = 0;
        int targetNickEnd = 0;
        CoreIMChatRoomMember finalOperatorMember = mFromMember;
        CoreIMChatRoomMember finalMember = mToMember;

        // Same placeholder arithmetic as acceptInviteMic: "%s and %s" gives zeroIndex 0, lastIndex
        // 7 and a gap of 7 - 0 - 2 = 5, the length of " and ".
        String strMsg = mContext.getString(R.string.room_brother_congratulations);

        int zeroIndex = strMsg.indexOf("%s");
        int lastIndex = strMsg.lastIndexOf("%s");

        int targetIndex = lastIndex - zeroIndex - 2;

        int operatorNickLength = mFromMember.getNick().length();
        int targetNickLength = mToMember.getNick().length();

        strMsg = mContext.getString(R.string.room_brother_congratulations, mFromMember.getNick(), mToMember.getNick());
        SpannableStringBuilder ssb = new SpannableStringBuilder(strMsg);

        operatorNickStart = zeroIndex;
        operatorNickEnd = operatorNickStart + operatorNickLength;
        ForegroundColorSpan operatorNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B"));
        ssb.setSpan(operatorNickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With "Li" and "Wu" the text is "Li and Wu": the second nick starts at 0 + 2 + 5 = 7 and
        // ends at 9.
        targetNickStart = operatorNickStart + operatorNickLength + targetIndex;
        targetNickEnd = targetNickStart + targetNickLength;
        ForegroundColorSpan targetNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B"));
        ssb.setSpan(targetNickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both nick click spans use the cfffff72b colour and tag the view with the sender or the
        // receiver before the base click runs.
        ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, this) {
            @Override
            public void onClick(View widget) {
                widget.setTag(finalOperatorMember);
                super.onClick(widget);
            }
        };
        clickSpan.setShowUnderLine(false);
        ssb.setSpan(clickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, this) {
            @Override
            public void onClick(View widget) {
                widget.setTag(finalMember);
                super.onClick(widget);
            }
        };
        clickSpan.setShowUnderLine(false);
        ssb.setSpan(clickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        imChatRoomMessage.setRealContent(ssb);
    }

    /**
     * Text chat is rendered by dealSendTextMsgV2; this only filters out null.
     */
    private void dealChat(CoreChatRoomMessage msg) {
        if (msg == null) {
            return;
        }
        dealSendTextMsgV2(msg);
    }

    /**
     * CP开启消息跟随
     */
    private void dealCpSuccessMsg(CoreChatRoomMessage imChatRoomMessage) {

        // Same flow as dealBrotherSuccessMsg, but with CoreCpAttachment and the CP template, which
        // must also hold exactly two plain %s markers in sender, receiver order.
        if (imChatRoomMessage == null) {
            return;
        }
        CoreCpAttachment attachment = (CoreCpAttachment) imChatRoomMessage.getAttachment();
        if (attachment == null) {
            return;
        }
        CoreIMChatRoomMember mFromMember = attachment.getSenderMember();
        CoreIMChatRoomMember mToMember = attachment.getReceiverMember();
        if (mFromMember == null || mToMember == null) {
            return;
        }

        imChatRoomMessage.setItemType(5);

        int operatorNickStart = 0;
        int operatorNickEnd = 0;
        int targetNickStart = 0;
        int targetNickEnd = 0;
        CoreIMChatRoomMember finalOperatorMember = mFromMember;
        CoreIMChatRoomMember finalMember = mToMember;

        String strMsg = mContext.getString(R.string.room_cp_congratulations);

        int zeroIndex = strMsg.indexOf("%s");
        int lastIndex = strMsg.lastIndexOf("%s");

        int targetIndex = lastIndex - zeroIndex - 2;

        int operatorNickLength = mFromMember.getNick().length();
        int targetNickLength = mToMember.getNick().length();

        strMsg = mContext.getString(R.string.room_cp_congratulations, mFromMember.getNick(), mToMember.getNick());
        SpannableStringBuilder ssb = new SpannableStringBuilder(strMsg);

        operatorNickStart = zeroIndex;
        operatorNickEnd = operatorNickStart + operatorNickLength;
        ForegroundColorSpan operatorNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B"));
        ssb.setSpan(operatorNickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        targetNickStart = operatorNickStart + operatorNickLength + targetIndex;
        targetNickEnd = targetNickStart + targetNickLength;
        ForegroundColorSpan targetNickSpan = new ForegroundColorSpan(Color.parseColor("#FFF72B"));
        ssb.setSpan(targetNickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, this) {
            @Override
            public void onClick(View widget) {
                widget.setTag(finalOperatorMember);
                super.onClick(widget);
            }
        };
        clickSpan.setShowUnderLine(false);
        ssb.setSpan(clickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, this) {
            @Override
            public void onClick(View widget) {
                widget.setTag(finalMember);
                super.onClick(widget);
            }
        };
        clickSpan.setShowUnderLine(false);
        ssb.setSpan(clickSpan, targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        imChatRoomMessage.setRealContent(ssb);
    }

    /**
     * 消息跟随和消息跟随房主
     */
    private void dealFollowMsg(CoreChatRoomMessage imChatRoomMessage) {
        // Only room-tip attachments are accepted. The attachment's second value decides the text,
        // and any value other than the owner-follow subtype or 1 leaves the content empty, so
        // addToCache drops the message.
        if (imChatRoomMessage == null || imChatRoomMessage.getAttachment() == null || !(imChatRoomMessage.getAttachment() instanceof CoreRoomTipAttachment)) {
            return;
        }
        imChatRoomMessage.setItemType(5);
        CoreRoomTipAttachment roomTipAttachment = (CoreRoomTipAttachment) imChatRoomMessage.getAttachment();
        // An empty nick is replaced by a single space before it is stored on the message and
        // passed into the name span.
        if (StringUtils.isEmpty(roomTipAttachment.getNick())) {
            roomTipAttachment.setNick(" ");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The rainbow bean is stored on the message in both cases; when one exists, the content
        // holds only the follow text and the nick is not put into it here.
        RainbowNickBean rainbowNickById = RainbowNameCache.getRainbowNickById(roomTipAttachment.getColorNameId());
        imChatRoomMessage.setColoNameBean(rainbowNickById);
        imChatRoomMessage.setNick(roomTipAttachment.getNick());
        if (roomTipAttachment.getSecond() == CoreIMCustomAttachment.BASE_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER) {
            if (rainbowNickById == null) {
                // Owner-follow uses the rainbow-aware clickable name limited to 200 dp with the
                // attachment as click target; subtype 1 uses the plain VIP clickable name.
                ssb.append(VipManagerV2.getInstance().getVipRainbowNameClick(
                        roomTipAttachment.getNick(),
                        roomTipAttachment.getNobleId(),
                        this,
                        roomTipAttachment.getColorNameId(),
                        roomTipAttachment,
                        R.color.cccffffff,
                        AppUtil.dpToPx(200.0F)));
                ssb.append(" " + AppUtil.getAppString(R.string.audio_room_msg_follow_to_homeowner));
            } else {
                ssb.append(AppUtil.getAppString(R.string.audio_room_msg_follow_to_homeowner));
            }
        } else if (roomTipAttachment.getSecond() == 1) {
            if (rainbowNickById == null) {
                ssb.append(VipManagerV2.getInstance().getVipNameClick(
                        roomTipAttachment.getNick(),
                        roomTipAttachment.getNobleId(),
                        this,
                        roomTipAttachment,
                        R.color.cccffffff));
                ssb.append(" " + AppUtil.getAppString(R.string.audio_room_msg_follow_to_you));
            } else {
                ssb.append(AppUtil.getAppString(R.string.audio_room_msg_follow_to_you));
            }
        }
        imChatRoomMessage.setRealContent(ssb);
    }

    /**
     * 处理连击消息
     */
    private void dealMultiGiftMsg(CoreChatRoomMessage imChatRoomMessage) {
        // The attachment is cast to the multi-gift type routed here. A missing receive info, or a
        // gift id for which the gift core finds no info, returns before any content is set, and
        // addToCache then drops the message.
        if (imChatRoomMessage == null) {
            return;
        }
        CoreMultiGiftAttachment attachment = (CoreMultiGiftAttachment) imChatRoomMessage.getAttachment();
        if (attachment == null) {
            return;
        }
        CoreMultiGiftReceiveInfo multiGiftReceiveInfo = attachment.getMsgMultiGiftReceiveInfo();
        if (multiGiftReceiveInfo == null) {
            return;
        }
        CoreGiftInfo mCoreGiftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(multiGiftReceiveInfo.getGiftId());
        if (mCoreGiftInfo == null) {
            return;
        }
        // Send type 1 is forced for gift messages.
        imChatRoomMessage.setSend_type(1);
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                imChatRoomMessage.getImChatRoomMember(),
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(nameBuilder);

        // "gift_placeholder" is 16 characters; an image span laid over the whole string draws the
        // send icon in its place.
        SpannableStringBuilder mContentBuilder = new SpannableStringBuilder("gift_placeholder");

        UrlIImageSpan sendIconSpan = new UrlIImageSpan(mContext, R.drawable.ic_message_gift_send);
        sendIconSpan.setImgWidth(ScreenUtils.dpToPx(20.0F));
        // Custom gifts get a 17 dp tall icon instead of 20 dp; both are 20 dp wide.
        sendIconSpan.setImgHeight(ScreenUtils.dpToPx(mCoreGiftInfo.isCustomGift() ? 17.0F : 20.0F));
        mContentBuilder.setSpan(sendIconSpan, 0, mContentBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // toType 2 targets the whole room: item type 9 plus the all-in-room text. Otherwise the
        // type is 9 when the target is the current user and 3 when not, and of these only type 3
        // is checked against the block list in handleMessage.
        if (attachment.getToType() == 2) {
            imChatRoomMessage.setItemType(9);
            mContentBuilder.append(ResourceUtils2.getString(R.string.constants_all_in_room));
        } else {
            if (multiGiftReceiveInfo.getTargetUid() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                imChatRoomMessage.setItemType(9);
            } else {
                imChatRoomMessage.setItemType(3);
            }
            if (!TextUtils.isEmpty(multiGiftReceiveInfo.getTargetNick())) {
                // A bare member whose only field is the account, set from the target uid, is the
                // click target for the target nick.
                CoreIMChatRoomMember imChatRoomMember = new CoreIMChatRoomMember();
                imChatRoomMember.setAccount(String.valueOf(multiGiftReceiveInfo.getTargetUid()));
                mContentBuilder.append(SpannableUtils.getClickSpanText(multiGiftReceiveInfo.getTargetNick(), R.color.cccffffff, this, imChatRoomMember));
                // Only on Arabic locales, the Unicode right-to-left mark U+200F is appended after
                // the target nick.
                if (LocaleUtils.isArabic()) {
                    mContentBuilder.append("\u200F");
                }
            }
        }

        // The picture comes from the level entry matching the sent level when the gift core has
        // one, otherwise from the gift's default URL.
        GiftLevelList info = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(mCoreGiftInfo, multiGiftReceiveInfo.getSendGiftLevel());
        String giftUrl = info != null ? info.getPicUrl() : mCoreGiftInfo.getGiftUrl();
        mContentBuilder.append("gift_placeholder");
        UrlIImageSpan giftSpan = new UrlIImageSpan(mContext, giftUrl, R.drawable.ic_gift_placeholder);
        giftSpan.setListener(imChatRoomMessage);
        giftSpan.setImgWidth(ScreenUtils.dpToPx(20.0F));
        giftSpan.setImgHeight(ScreenUtils.dpToPx(mCoreGiftInfo.isCustomGift() ? 17.0F : 20.0F));
        // The span covers the last 16 characters, which are exactly the placeholder just appended;
        // e.g. a builder of length 40 gets the span over 24..40.
        mContentBuilder.setSpan(giftSpan, mContentBuilder.toString().length() - 16, mContentBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The count shown is gift count times combo count, e.g. 3 gifts at combo 5 gives 15,
        // formatted into the message_combo_x string.
        int comboNum = multiGiftReceiveInfo.getGiftNum() * multiGiftReceiveInfo.getComboNum();
        String str = StringFormatUtil.formatString(ResourceUtils2.getString(R.string.message_combo_x), comboNum);
        mContentBuilder.append(SpannableUtils.getColorSpanText(mContext, str, Color.parseColor("#ffffff")));
        imChatRoomMessage.setRealContent(mContentBuilder);
        // The background falls back to bg_msg_chat when the noble id has no chat drawable.
        Drawable drawableBg = VipManagerV2.getInstance().getChatDrawable(imChatRoomMessage.getNobleId());
        imChatRoomMessage.setBackground(drawableBg == null ? ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.bg_msg_chat) : drawableBg);
        imChatRoomMessage.setJson(null);
        // The member comes from the message, not the attachment; if it is null, initBubble returns
        // early and the message gets no bubble or headwear.
        CoreIMChatRoomMember member = imChatRoomMessage.getImChatRoomMember();
        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, member);
    }

    /**
     * Parses the "custom" object into an attachment and stores it on the message; a parse failure
     * or missing payload is caught and the method returns.
     */
    private void dealPublicMsg(CoreChatRoomMessage msg) {
        if (msg == null) {
            return;
        }

        SafeJsonObject json = msg.getJson();
        CoreIMCustomAttachment attachment = null;
        try {
            attachment = CoreIMCustomAttachParser.parse(json.getObjectSafe("custom").toString());
            msg.setAttachment(attachment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (attachment == null) {
            return;
        }

        // Only attachment type 1 is rendered, with item type 4, and only manage-message
        // attachments get content.
        if (attachment.getType() == 1) {
            msg.setItemType(4);
            if (attachment instanceof CoreRoomManageMsgAttachment) {
                CoreRoomManageMsgAttachment manageMsgAttachment = ((CoreRoomManageMsgAttachment) attachment);
                msg.setImChatRoomMember(manageMsgAttachment.getMember());
                String content = manageMsgAttachment.getContent();
                // A literal {date} token is replaced with the formatted convert date.
                if (content != null && content.contains("{date}")) {
                    content = content.replace("{date}", StringFormatUtil.formatDate(manageMsgAttachment.getConvert_date()));
                }
                if (content != null) {
                    msg.setRealContent(new SpannableStringBuilder(content));
                }
            }
        }
    }

    /**
     * Builds the entered-room line with the mysterious-person label in place of a name. The label
     * is found again in the formatted string with indexOf, so a gradient can be laid over exactly
     * its characters.
     */
    private void dealRoomMemberHideIn(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null) {
            return;
        }
        try {
            imChatRoomMessage.setItemType(5);
            String format = mContext.getString(R.string.mysterious_a_mysterious_person);
            String all = String.format(mContext.getString(R.string.mysterious_entered_room), format);
            int indexStart = all.indexOf(format);
            int indexEnd = indexStart + format.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(all);
            // The gradient runs across the label only, using three fixed ARGB colours.
            spannableStringBuilder.setSpan(
                    new GradientSpan(new int[]{0xffd48c00, 0xffe8cc36, 0xffd48c00}), indexStart, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            imChatRoomMessage.setRealContent(spannableStringBuilder);
        } catch (Exception e) {
            // Any formatting or span failure is swallowed, leaving item type 5 with no content, so
            // addToCache drops the message.
            e.printStackTrace();
        }
    }

    /**
     * Entry notice in three variants: entering through someone's gift, drawn in by a lucky bag, or
     * a plain entry, optionally with a car. Badges from the member's tag ids are placed in front
     * of each variant.
     */
    private void dealRoomMemberIn(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null || imChatRoomMessage.getJson() == null) {
            return;
        }

        SafeJsonObject safeJsonObject = imChatRoomMessage.getJson();
        Gson gson = new Gson();
        CoreIMChatRoomMember memberEnter = null;
        CoreIMChatRoomMember member = null;
        CoreMultiGiftReceiveInfo multiGiftReceiveInfo = null;
        try {
            // Online count and timestamp from the top level are copied onto the entering member;
            // gift_member and gift_msg are optional and only parsed when present. Any exception
            // leaves the values not yet parsed as null.
            memberEnter = gson.fromJson(safeJsonObject.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
            if (memberEnter != null) {
                int online_num = safeJsonObject.getIntSafe("online_num");
                long timestamp = safeJsonObject.getLongOrDefault("timestamp", 0L);
                memberEnter.setOnline_num(online_num);
                memberEnter.setTimestamp(timestamp);
            }
            if (safeJsonObject.getJsonObjectOrNull("gift_member") != null) {
                member = gson.fromJson(safeJsonObject.getJsonObjectOrNull("gift_member").toString(), CoreIMChatRoomMember.class);
            }
            if (safeJsonObject.getJsonObjectOrNull("gift_msg") != null) {
                multiGiftReceiveInfo = gson.fromJson(safeJsonObject.getJsonObjectOrNull("gift_msg").toString(), CoreMultiGiftReceiveInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final copies so the anonymous ClickSpans below can capture them.
        CoreIMChatRoomMember finalMemberEnter = memberEnter;
        CoreIMChatRoomMember finalGiftMember = member;
        if (finalMemberEnter != null) {
            imChatRoomMessage.setImChatRoomMember(finalMemberEnter);
            imChatRoomMessage.setItemType(5);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableStringBuilder badgeSpannableBuilder = new SpannableStringBuilder();
            // 徽章处理
            String tag_ids = finalMemberEnter.getTag_ids();
            // Each tag item BadgeUtils returns becomes an image span from its URL and size, with
            // the message passed along; null items are skipped.
            if (!TextUtils.isEmpty(tag_ids)) {
                List<UserTagItemBean> userTags = BadgeUtils.getTabList(finalMemberEnter.getCp_id(), tag_ids,
                        false, finalMemberEnter.getSvgakvEntity());
                if (EmptyUtils.isNotEmpty(userTags)) {
                    for (int index = 0; index < userTags.size(); index++) {
                        UserTagItemBean bean = userTags.get(index);
                        if (bean != null) {
                            SpannableString userTagSpannable = SpannableUtils.getImageUrlSpan(bean.getUrl(),
                                    bean.getWidth(), bean.getHeight(), imChatRoomMessage);
                            badgeSpannableBuilder.append(userTagSpannable);
                        }
                    }
                }
            }

            // The gift entry needs both the gift message and the giver. The template has three %s
            // markers, filled with entrant, gift name and giver, except on Turkish, where gift
            // name and giver swap places.
            if (multiGiftReceiveInfo != null && finalGiftMember != null) {
                try {
                    CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(multiGiftReceiveInfo.getGiftId());
                    String userName = finalMemberEnter.getNick();
                    String gName = LocaleUtils.isTurkish() ? finalGiftMember.getNick() : giftInfo.getGiftName();
                    String name = LocaleUtils.isTurkish() ? giftInfo.getGiftName() : finalGiftMember.getNick();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(R.string.enter_the_room_by_gift,
                            userName,
                            gName,
                            name
                    ));

                    // Marker positions come from the raw template; each %s is two characters, so a
                    // value of length n shifts everything after it by n - 2.
                    String strMsg = mContext.getString(R.string.enter_the_room_by_gift);
                    int zeroIndex = strMsg.indexOf("%s");
                    int firstIndex = strMsg.indexOf("%s", zeroIndex + 1);
                    int lastIndex = strMsg.indexOf("%s", firstIndex + 1);

                    int operatorNickLength = finalMemberEnter.getNick().length();
                    int targetNickLength = giftInfo.getGiftName().length();
                    int giftLength = finalGiftMember.getNick().length();

                    // Worked case, non-Turkish, template "%s came via %s from %s" (markers at 0,
                    // 12, 20), entrant "Ann", gift "Rose", giver "Bo": the gift starts at 12 + (3
                    // - 2) = 13 and the giver at 20 + (3 - 2) + (4 - 2) = 23, matching "Ann came
                    // via Rose from Bo". On Turkish the gift name is the third argument, so its
                    // start uses the last marker plus both shifts.
                    int targetCharIndex = LocaleUtils.isTurkish() ? operatorNickLength - 2 + giftLength - 2 : operatorNickLength - 2;
                    int targetNumeIndex = LocaleUtils.isTurkish() ? operatorNickLength - 2 : operatorNickLength - 2 + targetNickLength - 2;
                    int giftNickIndex01 = LocaleUtils.isTurkish() ? lastIndex : firstIndex;
                    int giftNickIndex02 = LocaleUtils.isTurkish() ? firstIndex : lastIndex;

                    int operatorNickStart = zeroIndex;
                    int operatorNickEnd = operatorNickStart + operatorNickLength;

                    // 礼物名称位置
                    int targetNickStart = giftNickIndex01 + targetCharIndex;
                    int targetNickEnd = targetNickStart + targetNickLength;

                    // 送礼用户昵称位置
                    int giftNickStart = giftNickIndex02 + targetNumeIndex;
                    int giftNickEnd = giftNickStart + giftLength;

                    RainbowNickBean bean = RainbowNameCache.getRainbowNickById(finalMemberEnter.getColorNameId());
                    // Name colours come from the rainbow bean when the colour name id has one,
                    // otherwise from the VIP colours for the noble id with white as default; the
                    // giver's name follows the same rule below.
                    int[] colorDrawId = bean != null ? bean.getColorValues() : VipManagerV2.getInstance().getColors(finalMemberEnter.getNoble_id(), R.color.common_white);
                    //// 操作者昵称颜色
                    ssb.setSpan(new GradientSpan("img ", finalMemberEnter.getNick(), colorDrawId, AppUtil.dpToPx(230.0F))
                            , zeroIndex,
                            operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.common_white, this) {
                        @Override
                        public void onClick(View widget) {
                            widget.setTag(finalMemberEnter);
                            super.onClick(widget);
                        }
                    };
                    clickSpan.setShowUnderLine(false);
                    ssb.setSpan(clickSpan, operatorNickStart, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //// 礼物名称颜色
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), zeroIndex, operatorNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE392FF")), targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), targetNickStart, targetNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    RainbowNickBean bean2 = RainbowNameCache.getRainbowNickById(finalGiftMember.getColorNameId());
                    int[] colorDrawId2 = bean2 != null ? bean2.getColorValues() : VipManagerV2.getInstance().getColors(finalGiftMember.getNoble_id(), R.color.common_white);
                    ssb.setSpan(new GradientSpan("img ", finalGiftMember.getNick(), colorDrawId2, AppUtil.dpToPx(230.0F)),
                            giftNickStart,
                            giftNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    clickSpan = new ClickSpan(BaseApp.getInstance(), R.color.common_white, this) {
                        @Override
                        public void onClick(View widget) {
                            widget.setTag(finalGiftMember);
                            super.onClick(widget);
                        }
                    };
                    clickSpan.setShowUnderLine(false);
                    ssb.setSpan(
                            clickSpan,
                            giftNickStart, giftNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), giftNickStart, giftNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Badges first, then the formatted line.
                    spannableStringBuilder.append(badgeSpannableBuilder).append(ssb);
                    imChatRoomMessage.setRealContent(spannableStringBuilder);

                } catch (Exception e) {
                    // Any failure lands here, including a gift id the gift core has no info for
                    // (giftInfo is then null), and falls back to the plain clickable name followed
                    // by the entered-room text.
                    e.printStackTrace();
                    spannableStringBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                            finalMemberEnter.getNick(),
                            imChatRoomMessage.getNobleId(),
                            this,
                            finalMemberEnter,
                            R.color.common_white,
                            AppUtil.dpToPx(230.0F)
                    ));
                    badgeSpannableBuilder.append(spannableStringBuilder);
                    badgeSpannableBuilder.append(" ");
                    badgeSpannableBuilder.append(SpannableUtils.getColorAndSizeTestSpan(
                            AppUtil.getAppString(R.string.enter_the_room), R.dimen.dp_14, R.color.cFFC7C7C7));
                    imChatRoomMessage.setRealContent(badgeSpannableBuilder);
                }

            } else if (safeJsonObject.getJsonObjectOrNull("luckbag_msg") != null && safeJsonObject.getJsonObjectOrNull("luckbag_msg_member") != null) {
                // 神秘人吸引显示
                handleLuckyBagIn(safeJsonObject, finalMemberEnter, badgeSpannableBuilder, imChatRoomMessage);
            } else {
                // Plain entry. With a rainbow bean, the nick is left out of the text, both in the
                // car line (empty enter text) and in the name-only line.
                RainbowNickBean rainbowNickById = RainbowNameCache.getRainbowNickById(finalMemberEnter.getColorNameId());
                imChatRoomMessage.setColoNameBean(rainbowNickById);
                // The car is looked up by the member's car id; when found, the entry line is built
                // by getEntryByCar with the car name.
                CarBean car = CoreImplManager.getCore(VersionsCore.class).getCar(finalMemberEnter.getCar_id());
                if (car != null) {
                    String carName = car.getCarName();

                    String enterText = rainbowNickById == null ? finalMemberEnter.getNick() : "";

                    spannableStringBuilder.append(VipManagerV2.getInstance().getEntryByCar("",
                            enterText,
                            imChatRoomMessage.getNobleId(),
                            carName,
                            this,
                            finalMemberEnter,
                            R.color.common_white));
                    badgeSpannableBuilder.append(spannableStringBuilder);
                    imChatRoomMessage.setRealContent(badgeSpannableBuilder);
                } else {
                    if (rainbowNickById == null) {
                        spannableStringBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                                finalMemberEnter.getNick(),
                                imChatRoomMessage.getNobleId(),
                                this,
                                finalMemberEnter,
                                R.color.common_white,
                                AppUtil.dpToPx(230.0F)
                        ));
                    }
                    badgeSpannableBuilder.append(spannableStringBuilder);
                    // The separating space is only needed when the name span was added.
                    if (rainbowNickById == null) {
                        badgeSpannableBuilder.append(" ");
                    }
                    badgeSpannableBuilder.append(SpannableUtils.getColorAndSizeTestSpan(
                            AppUtil.getAppString(R.string.enter_the_room), R.dimen.dp_14, R.color.cFFC7C7C7));
                    imChatRoomMessage.setRealContent(badgeSpannableBuilder);
                }
            }
        }
    }

    private void dealSendTextMsg(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null) {
            return;
        }

        SafeJsonObject safeJsonObject = imChatRoomMessage.getJson();
        Gson gson = new Gson();
        CoreIMChatRoomMember member = null;
        try {
            member = gson.fromJson(safeJsonObject.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member == null) {
            return;
        }
        imChatRoomMessage.setSend_type(safeJsonObject.getIntSafe("send_type"));
        imChatRoomMessage.setImChatRoomMember(member);
        imChatRoomMessage.setContent(safeJsonObject.getStringOrEmpty("content"));

        imChatRoomMessage.setItemType(3);
        //回调监听
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                member,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(nameBuilder);

        SpannableStringBuilder mContentBuilder = new SpannableStringBuilder();
        mContentBuilder.append(imChatRoomMessage.getContent());
        if (!isFaceMessage(imChatRoomMessage)) {
            imChatRoomMessage.setRealContent(mContentBuilder);
        }
        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, member);

        imChatRoomMessage.setJson(null);
    }

    private void dealSendTextMsgV2(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null || imChatRoomMessage.getJson() == null) {
            return;
        }

        SafeJsonObject safeJsonObject = imChatRoomMessage.getJson();
        Gson gson = new Gson();
        CoreIMChatRoomMember member = null;
        try {
            member = gson.fromJson(safeJsonObject.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member == null) {
            return;
        }

        int sendType = safeJsonObject.getIntSafe("send_type");
        imChatRoomMessage.setSend_type(sendType);
        imChatRoomMessage.setImChatRoomMember(member);
        imChatRoomMessage.setContent(safeJsonObject.getStringOrEmpty("content"));

        //回调监听
        String replyMsg = safeJsonObject.optString("replyMsg");
        // A non-empty replyMsg makes this item type 10 instead of 3; both types are checked
        // against the block list in handleMessage.
        if (EmptyUtils.isNotEmpty(replyMsg)) {
            imChatRoomMessage.setItemType(10);
        } else {
            imChatRoomMessage.setItemType(3);
        }
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                member,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(nameBuilder);
        // 徽章处理


        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, member);

        // The payload is cleared on the message, but the local safeJsonObject still holds it for
        // the reads below. isFaceMessage only inspects the JSON for the sendMessageReport route,
        // and this method is reached through dealChat for sendTextReport, so it returns false and
        // the content is set.
        imChatRoomMessage.setJson(null);

        String atUsers = safeJsonObject.getStringOrEmpty("atUsers");
        SpannableStringBuilder contentBuilder = getRealContent(safeJsonObject.getStringOrEmpty("content"), atUsers);
        if (!isFaceMessage(imChatRoomMessage)) {
            imChatRoomMessage.setRealContent(contentBuilder);
        }
        // This message is stored in extra data as RoomReplyMsg JSON, the same shape the block
        // below reads from an incoming replyMsg string.
        imChatRoomMessage.setExtraData(GsonUtils.toJson(new RoomReplyMsg(
                imChatRoomMessage.getContent(),
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                sendType,
                atUsers
        )));
        if (EmptyUtils.isNotEmpty(replyMsg)) {
            try {
                RoomReplyMsg replyMsgBean = new RoomReplyMsg(replyMsg);
                int replyMsgSendType = replyMsgBean.getSendType();
                SpannableStringBuilder replyNameBuilder = new SpannableStringBuilder();
                String replyName = replyMsgBean.getNickname();
                int replyNobleId = replyMsgBean.getNobleId();
                String replyAtUsers = replyMsgBean.getAtUsers();
                // The quoted name gets a null listener and a null member.
                replyNameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                        replyName,
                        replyNobleId,
                        null,
                        null,
                        R.color.ccbcbcb));
                // Send type 1 is text: the quoted content gets its mentions highlighted by
                // getRealContent.
                if (replyMsgSendType == 1) {
                    SpannableStringBuilder replyContentBuilder = new SpannableStringBuilder();
                    imChatRoomMessage.setReplyBean(new CoreReplyBean(
                            replyMsgSendType, replyNameBuilder, replyContentBuilder,
                            replyAtUsers, replyMsgBean.getContent(),
                            replyName, replyNobleId));
                    SpannableStringBuilder realContent = getRealContent(replyMsgBean.getContent(), replyAtUsers);
                    replyContentBuilder.append(realContent);
                } else if (replyMsgSendType == 2) {
                    // Send type 2 carries JSON content with url, width and height; missing fields
                    // give an empty string or 0. Any other type sets no reply bean, and any
                    // exception here, such as malformed content JSON, leaves the message shown
                    // without a quote.
                    JSONObject contentJson = new JSONObject(replyMsgBean.getContent());
                    String url = contentJson.optString("url");
                    int width = contentJson.optInt("width");
                    int height = contentJson.optInt("height");
                    imChatRoomMessage.setReplyBean(new CoreReplyBean(replyMsgSendType, replyNameBuilder, url, width, height));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统消息
     */
    private void dealSystemMsg(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null) {
            return;
        }

        // Re-parses the "custom" object and replaces the attachment handleRealMessage used for
        // routing; only second value 1 with a system attachment produces content, with item type
        // 4.
        SafeJsonObject json = imChatRoomMessage.getJson();
        CoreIMCustomAttachment attachment = null;
        try {
            attachment = CoreIMCustomAttachParser.parse(json.getObjectSafe("custom").toString());
            imChatRoomMessage.setAttachment(attachment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (attachment == null) {
            return;
        }

        if (attachment.getSecond() == 1) {
            imChatRoomMessage.setItemType(4);
            if (attachment instanceof CoreSystemAttachment) {
                CoreSystemAttachment systemAttachment = ((CoreSystemAttachment) attachment);
                imChatRoomMessage.setRealContent(new SpannableStringBuilder(systemAttachment.getContent()));
            }
        }
    }

    private void dealTreasureBoxMsg(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage == null || imChatRoomMessage.getAttachment() == null || !(imChatRoomMessage.getAttachment() instanceof CoreTreasureBox3Attachment)) {
            return;
        }
        CoreTreasureBox3Attachment attachment = (CoreTreasureBox3Attachment) imChatRoomMessage.getAttachment();
        // Only the treasure-box update first type is rendered.
        if (attachment.getFirst() != CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE) {
            // 只处理宝箱结果消息
            return;
        }
        // One line per reward of each rewarded user, with lines separated by newlines; a null list
        // leaves the message without content.
        List<CoreTreasureBox3Attachment.RewardUserListBean> rewardUserList = attachment.getRewardUserList();
        if (rewardUserList != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < rewardUserList.size(); i++) {
                // Between users, a newline is added only if something has already been written, so
                // users without rewards at the start produce no leading blank line.
                if (i > 0 && builder.length() > 0) {
                    builder.append("\n");
                }
                CoreTreasureBox3Attachment.RewardUserListBean userListBean = rewardUserList.get(i);
                List<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean> rewardList = userListBean.getRewardList();
                for (int j = 0; j < rewardList.size(); j++) {
                    if (j > 0) {
                        builder.append("\n");
                    }
                    CoreIMChatRoomMember member = new CoreIMChatRoomMember();
                    member.setAccount(userListBean.getUid() + "");

                    imChatRoomMessage.setItemType(5);
                    int colorNameId = userListBean.getColorNameId();
                    SpannableString nickSpannable;
                    // Nicks longer than 7 characters are cut to 7 plus "...", e.g. "Alexandra"
                    // becomes "Alexand...".
                    if (userListBean.getNick().length() > 7) {
                        nickSpannable = VipManagerV2.getInstance().getVipRainbowName(userListBean.getNick().substring(0, 7) + "...",
                                userListBean.getNobleId(), colorNameId, R.color.cfffff72b);
                    } else {
                        nickSpannable = VipManagerV2.getInstance().getVipRainbowName(userListBean.getNick(),
                                userListBean.getNobleId(), colorNameId, R.color.cfffff72b);
                    }
                    SpannableString tagSpannable = SpannableUtils.getColorSpanText(BaseApp.getInstance(),
                            AppUtil.getAppString(R.string.treasure_box_got_reward_msg), ColorUtils.getColor(R.color.common_white_80));
                    String tagString;
                    try {
                        // The reward bean is turned back into JSON so getLocalizedString can pick
                        // the localized rewardName and rewardUnitCountName.
                        SafeJsonObject rewardListBeanJson = new SafeJsonObject(GsonUtils.toJson(rewardList.get(j)));
                        String rewardName = rewardListBeanJson.getLocalizedString("rewardName");
                        String rewardUnitCountName = rewardListBeanJson.getLocalizedString("rewardUnitCountName");
                        // Reward type 1 shows only the name; other types append the unit count
                        // name after a space.
                        if (rewardListBeanJson.optInt("rewardType") == 1) {
                            tagString = rewardName;
                        } else {
                            tagString = rewardName + " " + rewardUnitCountName;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Turkish puts the reward text before the tag text, with a comma after the
                    // nick; other locales put the tag text first.
                    if (LocaleUtils.isTurkish()) {
                        builder.append(nickSpannable).append(",").append(tagString)
                                .append(" ").append(tagSpannable);
                    } else {
                        builder.append(nickSpannable).append(" ").append(tagSpannable)
                                .append(" ").append(tagString);
                    }

                }
            }

            // 删除最后的换行
            try {
                // A trailing newline remains when a later user has an empty reward list, because
                // the separator is added before that user's rewards are read; it is removed here.
                // An empty builder makes charAt(-1) throw, which is ignored.
                if (builder.charAt(builder.length() - 1) == '\n') {
                    builder = builder.delete(builder.length() - 1, builder.length());
                }
            } catch (Exception ignored) {
            }

            imChatRoomMessage.setRealContent(builder);
        }
    }

    /**
     * 计算第一个字符的宽度
     */
    private float getFirstWordWidth(Paint paint, String index) {
        float width = 0;
        if (paint != null && !TextUtils.isEmpty(index)) {
            width = width + paint.measureText(index);
        }
        return width;

    }

    /**
     * 头像，头像框，情侣头像，情侣头像框
     */
    private HeadWearProxy getHeadWear(long headwearId, String avatar, String headwearUrl, String cpAvatar) {
        // Builds the headwear proxy. The avatar is always set; the member's own headwear is set
        // only when its id is in the VersionsCore headwear map, using that entry's dynamic flag
        // and real URL. The cp side gets cpAvatar, a static flag and the headwearUrl argument,
        // which initBubble fills with the bubble's headwear.
        HeadWearProxy headWearVo = new HeadWearProxy();
        headWearVo.setAvatar(avatar);

        HeadWearBean headWearBean = null;
        Map<Long, HeadWearBean> map = CoreImplManager.getCore(VersionsCore.class).getHeadWearMap();
        if (map != null) {
            headWearBean = map.get(headwearId);
        }
        if (headWearBean != null) {
            headWearVo.setDynamicHeader(headWearBean.isDynamicHeader());
            headWearVo.setHeadWearUrl(headWearBean.getRealUrl());
        }

        headWearVo.setCpAvatar(cpAvatar);
        headWearVo.setCpDynamicHeader(false);
        headWearVo.setCpHeadWearUrl(headwearUrl);
        return headWearVo;
    }

    /**
     * 创建真实聊天内容，高亮字段
     */
    private SpannableStringBuilder getRealContent(String content, String atUsers) {
        // Empty content gives an empty builder. With atUsers present, the mention helper builds
        // the text with this handler as click listener, and a null result also leaves the builder
        // empty; otherwise the content goes in unstyled.
        SpannableStringBuilder realContent = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(atUsers)) {
                SpannableString mentionSpannableString = MentionReceiveUtils.getMentionSpannableString(content, atUsers, this);
                if (mentionSpannableString != null) {
                    realContent.append(mentionSpannableString);
                }
            } else {
                realContent.append(content);
            }
        }
        return realContent;
    }

    /**
     * Appends the lucky-bag line to the given builder, which the caller has already filled with
     * badges: entrant name, first text, the bag owner's name, second text.
     */
    private void handleLuckyBagIn(SafeJsonObject safeJsonObject, CoreIMChatRoomMember memberEnter,
                                  SpannableStringBuilder spannableStringBuilder, CoreChatRoomMessage imChatRoomMessage) {
        if (safeJsonObject == null || spannableStringBuilder == null || imChatRoomMessage == null || memberEnter == null) {
            return;
        }
        CoreLuckyBagMsg luckyBagMsg = null;
        CoreIMChatRoomMember memberLuckyBag = null;
        try {
            luckyBagMsg = JsonUtils.fromJson(safeJsonObject.getJsonObjectOrNull("luckbag_msg").toString(), CoreLuckyBagMsg.class);
            memberLuckyBag = JsonUtils.fromJson(safeJsonObject.getJsonObjectOrNull("luckbag_msg_member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If either object is missing or fails to parse, nothing is set and the entry message
        // stays without content.
        if (luckyBagMsg == null || memberLuckyBag == null) {
            return;
        }

        // A null entrant nick becomes an empty string for the name span.
        String nickEnter = memberEnter.getNick() == null ? "" : memberEnter.getNick();
        String nickLuckyBag = memberLuckyBag.getNick() == null ? "" : memberLuckyBag.getNick();
        SpannableStringBuilder spannableStringBuilderIn = new SpannableStringBuilder();
        spannableStringBuilderIn.append(VipManagerV2.getInstance().getVipNameClick(
                nickEnter,
                memberEnter.getNoble_id(),
                this,
                memberEnter,
                R.color.common_white));
        spannableStringBuilderIn.append(" ");
        spannableStringBuilderIn.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_attracted_msg_1), R.dimen.sp_13, R.color.common_white_80, false));
        spannableStringBuilderIn.append(" ");
        spannableStringBuilderIn.append(VipManagerV2.getInstance().getVipNameClick(
                memberLuckyBag.getNick(),
                memberLuckyBag.getNoble_id(),
                this,
                memberLuckyBag,
                R.color.cffe9e9e9));
        spannableStringBuilderIn.append(" ");
        spannableStringBuilderIn.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_attracted_msg_2), R.dimen.sp_13, R.color.common_white_80, false));
        // The caller's badge builder, with this line appended, becomes the real content.
        imChatRoomMessage.setRealContent(spannableStringBuilder.append(spannableStringBuilderIn));
    }

    /**
     * Dispatches on the route, compared case-insensitively, and for sendMessageReport on the
     * attachment's first type, which must already be set on the message. Each deal method changes
     * the message in place; routes or types with no match return it unchanged, and without real
     * content addToCache then drops it.
     */
    private CoreChatRoomMessage handleRealMessage(CoreChatRoomMessage msg) {
        if (msg == null) {
            return null;
        }
        if ("sendTextReport".equalsIgnoreCase(msg.getRoute())) {
            //处理文本消息
            dealChat(msg);
            return msg;
        } else if ("chatRoomMemberIn".equalsIgnoreCase(msg.getRoute())) {
            //处理用户进入消息
            dealRoomMemberIn(msg);
            return msg;
        } else if ("chatRoomMemberHideIn".equalsIgnoreCase(msg.getRoute())) {
            //处理神秘人进入消息
            dealRoomMemberHideIn(msg);
            return msg;
        } else if ("sendMessageReport".equalsIgnoreCase(msg.getRoute())) {
            CoreIMCustomAttachment attachment = msg.getAttachment();
            // sendMessageReport without an attachment returns null, which handleMessage ignores.
            if (msg.getAttachment() == null) {
                return null;
            }
            if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_SYSTEM) {
                //处理消息类型
                dealSystemMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_EMOTION || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_LUCKY_GAME_FIRST) {
                //处理自定义表情消息
                dealFaceAndLuckyGame(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT) {
                //处理连击
                dealMultiGiftMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_FOLLOW_USER || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP) {
                //处理消息跟随 or 消息跟随房主
                dealFollowMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_CP_SUCCESS) {
                //CP
                dealCpSuccessMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_BROTHER_SUCCESS) {
                dealBrotherSuccessMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_ACTIVE_GAME_INFO) {
                //// 活动开启，消息跟随
                dealActiveGameMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG) {
                // 处理神秘认领红包
                deaLuckyBagMsg(msg);
                return msg;
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE) {
                // 宝箱3.0
                dealTreasureBoxMsg(msg);
                return msg;
            }
        } else if ("SendPublicMessage".equalsIgnoreCase(msg.getRoute())) {
            dealPublicMsg(msg);
            return msg;
        } else if ("acceptInviteMic".equalsIgnoreCase(msg.getRoute())) {
            //邀请说话
            acceptInviteMic(msg);
        }
        // acceptInviteMic and any unmatched route or first type end here.
        return msg;
    }

    /**
     * Skipped when the member is null. The bubble proxy is resolved from the member's bubble id
     * with bg_msg_chat as default drawable, and its headwear string, or an empty one when there is
     * no proxy, is passed on to getHeadWear.
     */
    private void initBubble(CoreChatRoomMessage msg, CoreIMChatRoomMember member) {
        if (msg == null || member == null) {
            return;
        }
        long bubbleId = member.getBubbleId();
        BubbleProxy bubbleProxy = BubbleResManager.getInstance().getBubbleProxy(bubbleId, R.drawable.bg_msg_chat);
        msg.setBubbleProxy(bubbleProxy);
        String bubbleHeadWear = bubbleProxy != null ? bubbleProxy.getBubbleHeadWear() : "";
        String cpAvatar = member.getCp_avatar();
        HeadWearProxy headWearProxy = getHeadWear(member.getHeadwear_id(), member.getAvatar(), bubbleHeadWear, cpAvatar);
        msg.setHeadWearProxy(headWearProxy);
    }

    /**
     * True only for the sendMessageReport route when custom.first is the emotion type and
     * custom.second the emoji subtype; a missing key or a non-integer value throws JSONException
     * and yields false. It reads the raw JSON, so callers must use it before clearing the JSON.
     */
    private boolean isFaceMessage(CoreChatRoomMessage imChatRoomMessage) {
        boolean isFaceMsg = false;
        if ("sendMessageReport".equalsIgnoreCase(imChatRoomMessage.getRoute())) {
            JSONObject json = imChatRoomMessage.getJson();
            try {
                JSONObject custom = json.getJSONObject("custom");
                int first = custom.getInt("first");
                int second = custom.getInt("second");
                if (first == CoreIMCustomAttachment.BASE_MSG_EMOTION && second == CoreIMCustomAttachment.BASE_MSG_SECOND_EMOJI) {
                    isFaceMsg = true;
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return isFaceMsg;
    }

    /**
     * Creates and runs a looper only if none exists or the last one was stopped, so a running
     * looper is never duplicated.
     */
    private void startMessageLoop() {
        if (mMessageLooper == null || mMessageLooper.isStop()) {
            mMessageLooper = new MessageLooper();
            run(mMessageLooper);
        }
    }

    /**
     * Drops every message not yet delivered; the looper keeps running and simply finds the list
     * empty.
     */
    public void clearCache() {
        if (mMessageCache != null) {
            mMessageCache.clear();
        }
    }

    /**
     * Emotion attachments become item type 6. Any other type routed here becomes item type 7, and
     * when the attachment is a lucky-game one its member is copied onto the message. Name, bubble
     * and badge are then built from the message's member.
     */
    void dealFaceAndLuckyGame(CoreChatRoomMessage imChatRoomMessage) {
        if (imChatRoomMessage.getAttachment().getFirst() == CoreIMCustomAttachment.BASE_MSG_EMOTION) {
            //自定义表情 - 和普通文字大小一样
            imChatRoomMessage.setItemType(6);
        } else {
            if (imChatRoomMessage.getAttachment() instanceof CoreLuckyGameAttachment) {
                CoreIMChatRoomMember memberEnter = ((CoreLuckyGameAttachment) imChatRoomMessage.getAttachment()).getMember();
                imChatRoomMessage.setImChatRoomMember(memberEnter);
            }
            //表情分享礼物
            imChatRoomMessage.setItemType(7);
        }
        SpannableStringBuilder mNameBuilder = new SpannableStringBuilder();
        CoreIMChatRoomMember user = imChatRoomMessage.getImChatRoomMember();
        mNameBuilder.append(VipManagerV2.getInstance().getVipNameClick(
                imChatRoomMessage.getSendName(),
                imChatRoomMessage.getNobleId(),
                this,
                user,
                R.color.ccbcbcb));
        imChatRoomMessage.setRealName(mNameBuilder);

        // 设置气泡和头部挂件
        initBubble(imChatRoomMessage, user);

        UserTagBean userBadge = BadgeUtils.getUserBadge(user, true);
        imChatRoomMessage.setUserBadgeBean(userBadge);
    }

    /**
     * Receives processed messages and span clicks; onMessage is called through this handler's
     * post, one message per looper pass.
     */
    public interface IMessageCallBack {

        void onMessage(CoreChatRoomMessage loginResult);

        void onClick(View view);
    }


    /**
     * 处理消息
     */
    public void handleMessage(final CoreChatRoomMessage message) {
        // Null is ignored. Processing runs on the executor from ThreadPools.getExecutorOne();
        // messages of item type 3 or 10 from a uid in the block list are dropped, and every other
        // non-null result goes to addToCache.
        if (message != null) {
            ThreadPools.getExecutorOne().execute(() -> {
                CoreChatRoomMessage realMessage = handleRealMessage(message);
                if (realMessage != null && (realMessage.getItemType() == 3 || realMessage.getItemType() == 10)) {
                    if (BlockUserAndRoomManager.getInstance().isBlockUid(realMessage.getUid())) {
                        return;
                    }
                }
                if (realMessage != null) {
                    addToCache(realMessage);
                }
            });
        }
    }

    /**
     * Listener for every ClickSpan built with this handler; forwards the view, whose tag the span
     * overrides may have set, to the callback if it is still alive.
     */
    @Override
    public void onClick(View v) {
        if (weakCallBack != null && weakCallBack.get() != null) {
            weakCallBack.get().onClick(v);
        }
    }

    /**
     * Draining task: each pass posts at most one message, the head of the cache, to the callback's
     * onMessage.
     */
    private class MessageLooper implements TaskRunner {

        /**
         * Volatile so a setStop call from another thread is seen by the loop condition.
         */
        private volatile boolean isStop;

        public boolean isStop() {
            return isStop;
        }

        @Override
        public void run(RunningChecker checker) {
            // Runs until stopped, or until the checker is null or reports that it is no longer
            // running.
            while (!isStop && checker != null && checker.isRunning()) {
                // Locks on the handler instance around the read, post and remove step.
                synchronized (MessageHandler.this) {
                    try {
                        if (!mMessageCache.isEmpty()) {
                            final CoreChatRoomMessage message = mMessageCache.get(0);
                            // If the callback has been collected, the head stays queued and is
                            // retried on the next pass.
                            if (message != null && weakCallBack != null && weakCallBack.get() != null) {
                                MessageHandler.this.post(() -> weakCallBack.get().onMessage(message));
                                // Removed only after posting; the posted lambda runs later on the
                                // handler's thread with the captured message.
                                mMessageCache.remove(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each pass sleeps 200 ms whether or not it delivered anything, so at most five
                // messages per second reach the callback.
                SystemClock.sleep(TimeUnit.MILLISECONDS.toMillis(200));
            }
        }

        /**
         * Setting true ends the loop at its next check and lets startMessageLoop create a fresh
         * looper.
         */
        public void setStop(boolean stop) {
            isStop = stop;
        }
    }
}
