/*
 * Turns incoming chat-room messages into ready-to-draw rich text and hands them to a UI callback
 * at a steady pace. handleMessage passes each message to handleRealMessage, which picks a handler
 * by route and, for sendMessageReport, by the attachment's first type. Each handler writes the
 * item type, sender name, content spans, badge, bubble, background and click action onto the
 * message object itself. Messages that end up with non-empty content and pass the block and 999
 * filters go into a queue capped at 100. A MessageLooper task started from the constructor takes
 * the queue head about every 200 ms and posts it to IMessageCallBackV2.onMessageV2, while clicks
 * on the spans built here return through onClick to the same callback.
 */
package com.xiaofeng.xchat_core.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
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
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.util.ResourceUtils2;
import span.ClickSpan;
import span.GradientSpan;

import app.sdk.RunningChecker;
import app.sdk.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the handler whose post() carries queued messages to the callback and as the click
 * listener given to the ClickSpans built here. Those anonymous ClickSpans put their payload (a
 * member, a mention user or the message) on the clicked view's tag before calling super, so the
 * callback learns what was clicked from the view's tag.
 */
public class MessageHandlerV2 extends SafeHandler implements View.OnClickListener {
    private Context mContext;
    /**
     * Pending messages in arrival order; the looper reads index 0 and removes it only after
     * posting. Collections.synchronizedList makes each single add, get, remove and clear call
     * atomic between handleMessage and the looper task.
     */
    private List<CoreChatRoomMessage> mMessageCache = Collections.synchronizedList(new LinkedList<>());
    private MessageHandlerV2.MessageLooper mMessageLooper;
    /**
     * Held weakly so this handler does not keep the callback alive. Once it has been collected,
     * onClick does nothing and the looper stops removing messages, so the queue fills to its 100
     * cap and any further messages are dropped.
     */
    private WeakReference<IMessageCallBackV2> weakCallBack;

    /**
     * Uses the application instance as the context for every string lookup and starts the looper
     * at once, so messages handed in later are delivered without any further start call.
     */
    public MessageHandlerV2(MessageHandlerV2.IMessageCallBackV2 callBack) {
        weakCallBack = new WeakReference<MessageHandlerV2.IMessageCallBackV2>(callBack);
        mContext = BaseApp.getInstance();
        startMessageLoop();
    }

    @Override
    public void onClick(View v) {
        // Span clicks arrive here with the view's tag already set by the span, and the view is
        // forwarded unchanged to the callback.
        if (weakCallBack != null && weakCallBack.get() != null) {
            weakCallBack.get().onClick(v);
        }
    }
    /**
     * Drain task: on each pass it looks at the queue head while holding the handler's monitor,
     * posts it to the callback if both exist, then sleeps 200 ms. It ends when isStop is set, when
     * the RunningChecker reports not running, or at once if the checker is null.
     */
    private class MessageLooper implements TaskRunner {
        /**
         * volatile so a stop request written from another thread is seen by the running loop at
         * its next condition check.
         */
        private volatile boolean isStop;
        public boolean isStop() {
            return isStop;
        }
        public void setStop(boolean stop) {
            isStop = stop;
        }
        @Override
        public void run(RunningChecker runningChecker) {
            while (!isStop && runningChecker != null && runningChecker.isRunning()) {
                synchronized (MessageHandlerV2.this) {
                    try {
                        if (!mMessageCache.isEmpty()) {
                            // Peeks rather than removes: if the callback is gone the message stays
                            // at the head and is retried on the next pass instead of being lost.
                            final CoreChatRoomMessage message = mMessageCache.get(0);
                            final IMessageCallBackV2 callBack = weakCallBack != null ? weakCallBack.get() : null;
                            if (message != null && callBack != null) {
                                // post queues the delivery on this handler rather than calling
                                // onMessageV2 from inside the loop.
                                post(() -> callBack.onMessageV2(message));
                                // Removed after posting; remove(Object) deletes the first equal
                                // element, which is the head just read unless clearCache emptied
                                // the list in between, in which case nothing is removed.
                                mMessageCache.remove(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The pause sits outside the synchronized block and happens whether or not a
                // message was sent, so at most one message goes out per 200 ms, about five per
                // second; a full queue of 100 takes roughly 20 seconds to drain.
                SystemClock.sleep(200);
            }
        }
    }
    /**
     * Drops everything still pending; a message already posted to the handler is still delivered.
     */
    public void clearCache() {
        if (mMessageCache != null) mMessageCache.clear();
    }

    /**
     * onMessageV2 receives one prepared message per looper pass; onClick receives span clicks
     * whose view tag carries the clicked member, mention user or message.
     */
    public interface IMessageCallBackV2 {
        void onMessageV2(CoreChatRoomMessage msg);
        void onClick(View view);
    }

    /**
     * Creates a new looper only when none exists or the current one reports stopped; run(...) is
     * inherited and is given the looper as its task.
     */
    private void startMessageLoop() {
        if (mMessageLooper != null && !mMessageLooper.isStop()) return;
        mMessageLooper = new MessageLooper();
        run(mMessageLooper);
    }

    /**
     * Entry point for one raw message: converts it in place, then queues it unless it was filtered
     * out. Null input is ignored.
     */
    public void handleMessage(CoreChatRoomMessage message) {
        if (message == null) return;
        CoreChatRoomMessage roomMessage = handleRealMessage(message);
        // Keeps the message unless it is a plain chat (type 3) or reply (type 10) from a blocked
        // uid, or was marked 999 by dealTreasureBoxMsg. For example a blocked user's text message
        // of type 3 is dropped, while that user's gift message of type 9 is still queued.
        if (roomMessage != null
                && ((roomMessage.getItemType() != 3 && roomMessage.getItemType() != 10)
                    || !BlockUserAndRoomManager.getInstance().isBlockUid(roomMessage.getUid())
                )
                && roomMessage.getItemType() != 999
        ) {
            addToCache(roomMessage);
        }
    }
    /**
     * Dispatches on route, compared case-insensitively, and for sendMessageReport on the
     * attachment's first type. Each handler mutates the message; routes or first types not listed
     * pass through unchanged and are later kept only if they already carry content.
     */
    private CoreChatRoomMessage handleRealMessage(CoreChatRoomMessage message) {
        if (message == null) return null;
        if ("sendTextReport".equalsIgnoreCase(message.getRoute())) {
            dealChat(message);
        } else if ("chatRoomMemberIn".equalsIgnoreCase(message.getRoute())) {
            dealRoomMemberIn(message);
        } else if ("chatRoomMemberHideIn".equalsIgnoreCase(message.getRoute())) {
            dealRoomMemberHideIn(message);
        } else if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            CoreIMCustomAttachment attachment = message.getAttachment();
            // A sendMessageReport without an attachment returns null, which handleMessage treats
            // as nothing to show.
            if (message.getAttachment() == null) return null;
            if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_SYSTEM) {
                dealSystemMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_EMOTION
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_LUCKY_GAME_FIRST) {
                dealFaceAndLuckyGame(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT) {
                dealMultiGiftMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_FOLLOW_USER || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP) {
                dealFollowMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_CP_SUCCESS) {
                dealCpSuccessMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_BROTHER_SUCCESS) {
                dealBrotherSuccessMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_ACTIVE_GAME_INFO) {
                dealActiveGameMsg(message);
                //处理红包消息
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG) {
                deaLuckyBagMsg(message);
                //处理宝箱消息
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE) {
                dealTreasureBoxMsg(message);
            } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_BIRTHDAY_CHANGE) {
                // Birthday changes reuse dealSystemMsg, which re-parses the custom JSON and sets
                // the content for a CoreBirthdayChangeAttachment whatever its second value.
                dealSystemMsg(message);
            }
        } else if ("SendPublicMessage".equalsIgnoreCase(message.getRoute())) {
            dealPublicMsg(message);
        } else if ("acceptInviteMic".equalsIgnoreCase(message.getRoute())) {
            acceptInviteMic(message);
        }
        // Returns the same instance that came in, since all conversion happens through setters on
        // it.
        return message;
    }

    /**
     * Builds the "operator invited member" line: both members are parsed from the JSON, their
     * nicks are placed into msg_chat_invite, and each nick becomes a clickable span carrying that
     * member. A missing or unparseable member leaves the message untouched.
     */
    private void acceptInviteMic(CoreChatRoomMessage message) {
        if (message == null || message.getJson() == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        CoreIMChatRoomMember member = null;
        CoreIMChatRoomMember operator_member = null;
        try {
            // If either object is absent, toString on the null result throws, the catch keeps the
            // member null and the check below returns.
            member = JsonUtils.fromJson(baseJsonObject.getJsonObjectOrNull("member").toString(), CoreIMChatRoomMember.class);
            operator_member = JsonUtils.fromJson(baseJsonObject.getJsonObjectOrNull("operator_member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (member == null || operator_member == null || mContext == null) return;
        final CoreIMChatRoomMember finalMember = member;
        final CoreIMChatRoomMember finalOperatorMember = operator_member;
        try {
            message.setItemType(5);
            String format = mContext.getString(R.string.msg_chat_invite);

            int from = 0;
            int from2 = 0;
            // Offsets come from the unformatted template: start is the first %s, end the last, and
            // span the text length between them. With a template like "%s invites %s", start is 0,
            // end 11 and span 9; nicks "Ann" and "Bo" give "Ann invites Bo", first span [0,3) and
            // second [3+9, 3+9+2) = [12,14). This needs exactly two plain %s placeholders in that
            // order.
            int start = format.indexOf("%s");
            int end = format.lastIndexOf("%s");
            int span = end - start - 2;
            String nick1 = operator_member != null ? operator_member.getNick() : "";
            // A null nick becomes empty and is written back to the member, so the member put on
            // the view tag holds the same text that is shown.
            if (nick1 == null) {
                nick1 = "";
                operator_member.setNick(nick1);
            }
            int length1 = nick1.length();
            String nick2 = member != null ? member.getNick() : "";
            if (nick2 == null) {
                nick2 = "";
                member.setNick(nick2);
            }
            int length2 = nick2.length();
            format = mContext.getString(R.string.msg_chat_invite, nick1, nick2);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);

            // The operator is put on the view tag before super.onClick runs, so the callback
            // receives the operator as the clicked member.
            ClickSpan clickableNameSpan = new ClickSpan(BaseApp.getInstance(),
                    R.color.cff5ddcc6, MessageHandlerV2.this) {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setTag(finalOperatorMember);
                    super.onClick(widget);
                }
            };
            clickableNameSpan.setShowUnderLine(false);
            spannableStringBuilder.setSpan(clickableNameSpan, from + start,
                    from + start + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second click span covers the invited member's nick, shifted by the first nick's
            // length plus the text between the placeholders.
            ClickSpan clickableNameSpan2 = new ClickSpan(BaseApp.getInstance(),
                    R.color.cff5ddcc6, MessageHandlerV2.this) {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setTag(finalMember);
                    super.onClick(widget);
                }
            };
            clickableNameSpan2.setShowUnderLine(false);
            spannableStringBuilder.setSpan(clickableNameSpan2, from2 + start + length1 + span,
                    from2 + start + span + length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            message.setRealContent(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same layout as dealCpSuccessMsg with room_brother_congratulations: sender and receiver nicks
     * are colored and clickable, and the line becomes item type 5. Either member missing leaves
     * the message untouched.
     */
    private void dealBrotherSuccessMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        CoreBrotherAttachment attachment = (CoreBrotherAttachment) message.getAttachment();
        if (attachment == null) return;
        final CoreIMChatRoomMember cpMember = attachment.getSenderMember();
        final CoreIMChatRoomMember seCpMember = attachment.getReceiverMember();
        if (cpMember == null || seCpMember == null) return;

        message.setItemType(5);
        String format = mContext.getString(R.string.room_brother_congratulations);
        int start = format.indexOf("%s");
        int end = format.lastIndexOf("%s");
        // Replacing the first %s with a nick moves the second by length1 - 2, which is why the
        // second range starts at start + length1 + span. Template "%s & %s" gives start 0 and span
        // 3; nicks "Al" and "Bea" make "Al & Bea" with ranges [0,2) and [5,8).
        int span = end - start - 2;
        int length1 = cpMember.getNick().length();
        int length2 = seCpMember.getNick().length();
        format = mContext.getString(R.string.room_brother_congratulations, cpMember.getNick(), seCpMember.getNick());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // Each nick gets a color span and a click span over the same range; the click span also
        // receives its own color resource.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF72B")), start, start + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF72B")), start + length1 + span, start + span + length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickSpan clickableNameSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, MessageHandlerV2.this) {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setTag(cpMember);
                super.onClick(widget);
            }
        };
        clickableNameSpan.setShowUnderLine(false);
        spannableStringBuilder.setSpan(clickableNameSpan, start, start + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickSpan clickableNameSpan2 = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, MessageHandlerV2.this) {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setTag(seCpMember);
                super.onClick(widget);
            }
        };
        clickableNameSpan2.setShowUnderLine(false);
        spannableStringBuilder.setSpan(clickableNameSpan2, start + length1 + span, start + span + length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setRealContent(spannableStringBuilder);
    }

    /**
     * Couple congratulation line from room_cp_congratulations; offsets follow the same
     * two-placeholder arithmetic as dealBrotherSuccessMsg, and each nick's click payload is its
     * member.
     */
    private void dealCpSuccessMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        CoreCpAttachment attachment = (CoreCpAttachment) message.getAttachment();
        if (attachment == null) return;
        final CoreIMChatRoomMember cpMember = attachment.getSenderMember();
        final CoreIMChatRoomMember seCpMember = attachment.getReceiverMember();
        if (cpMember == null || seCpMember == null) return;

        message.setItemType(5);
        String format = mContext.getString(R.string.room_cp_congratulations);
        int start = format.indexOf("%s");
        int end = format.lastIndexOf("%s");
        int span = end - start - 2;
        int length1 = cpMember.getNick().length();
        int length2 = seCpMember.getNick().length();
        format = mContext.getString(R.string.room_cp_congratulations, cpMember.getNick(), seCpMember.getNick());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF72B")), start, start + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF72B")), start + length1 + span, start + span + length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickSpan clickableNameSpan = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, MessageHandlerV2.this) {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setTag(cpMember);
                super.onClick(widget);
            }
        };
        clickableNameSpan.setShowUnderLine(false);
        spannableStringBuilder.setSpan(clickableNameSpan, start, start + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickSpan clickableNameSpan2 = new ClickSpan(BaseApp.getInstance(), R.color.cfffff72b, MessageHandlerV2.this) {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setTag(seCpMember);
                super.onClick(widget);
            }
        };
        clickableNameSpan2.setShowUnderLine(false);
        spannableStringBuilder.setSpan(clickableNameSpan2, start + length1 + span, start + span + length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setRealContent(spannableStringBuilder);
    }

    /**
     * Handles room-tip attachments only: a follow of the room owner or a follow of the current
     * user. Other attachment classes are left untouched; a room tip whose second value matches
     * neither branch gets empty content and is then dropped by addToCache.
     */
    private void dealFollowMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        CoreIMCustomAttachment attachment = message.getAttachment();
        if (attachment == null) return;

        if (attachment instanceof CoreRoomTipAttachment) {
            message.setItemType(5);
            CoreRoomTipAttachment tipAttachment = (CoreRoomTipAttachment) attachment;
            // An empty nick becomes a single space so the name builders always receive non-empty
            // text.
            if (StringUtils.isEmpty(tipAttachment.getNick())) {
                tipAttachment.setNick(" ");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // With a rainbow nick bean the message carries that bean and only the sentence is
            // appended here; without one the nick is built inline and clickable before the
            // sentence, followed by a space.
            RainbowNickBean nickBean = RainbowNameCache.getRainbowNickById(tipAttachment.getColorNameId());
            message.setColoNameBean(nickBean);
            message.setNick(tipAttachment.getNick());
            if (tipAttachment.getSecond() == CoreIMCustomAttachment.BASE_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER) {
                if (nickBean == null) {
                    // The rainbow-name variant is limited to 200 dp and uses the tip attachment as
                    // its click payload.
                    builder.append(VipManagerV2.getInstance().getVipRainbowNameClick(tipAttachment.getNick(),
                            tipAttachment.getNobleId(), MessageHandlerV2.this, tipAttachment.getColorNameId(), tipAttachment, R.color.cccffffff, AppUtil.dpToPx(200)));
                    builder.append(" " + AppUtil.getAppString(R.string.audio_room_msg_follow_to_homeowner));
                } else {
                    builder.append(AppUtil.getAppString(R.string.audio_room_msg_follow_to_homeowner));
                }
            } else if (tipAttachment.getSecond() == 1) {
                if (nickBean == null) {
                    builder.append(VipManagerV2.getInstance()
                            .getVipNameClick(tipAttachment.getNick(), tipAttachment.getNobleId(), MessageHandlerV2.this, tipAttachment, R.color.cccffffff));
                    builder.append(" " + AppUtil.getAppString(R.string.audio_room_msg_follow_to_you));
                } else {
                    builder.append(AppUtil.getAppString(R.string.audio_room_msg_follow_to_you));
                }
            }
            message.setRealContent(builder);
        }

    }

    /**
     * Three lucky-bag variants: a bag sent in this room, a super bag sent in another room, and
     * someone grabbing a bag. The first two are built from click texts carrying the message plus
     * an action; the grab line is built from plain texts and carries the grabber as member.
     */
    private void deaLuckyBagMsg(CoreChatRoomMessage message) {
        if (message == null && message.getAttachment() == null) return;
        if (message.getAttachment() == null || !(message.getAttachment() instanceof CoreLuckyBagAttachment))
            return;
        CoreLuckyBagAttachment attachment = (CoreLuckyBagAttachment) message.getAttachment();
        if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM) {
            message.setItemType(5);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getNick(), R.dimen.sp_13, R.color.common_white, false, MessageHandlerV2.this, message));
            builder.append(" ");
            // Type 2 is the super bag; any other type value uses the normal-bag wording.
            if (attachment.getType() == 2) {
                builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_local_room), R.dimen.sp_13, R.color.common_white_80, false, MessageHandlerV2.this, message));
            } else {
                builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_normal_msg_local_room), R.dimen.sp_13, R.color.common_white_80, false, MessageHandlerV2.this, message));
            }

            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_join_now), R.dimen.sp_13, R.color.cfffff72b, false, MessageHandlerV2.this, message));
            // The action separates this click target from the other-room variant, which sets
            // ACTION_JUMP_OTHER_ROOM.
            message.setAction(CoreChatRoomMessage.ACTION_SHOW_LUCKY_BAG);
            message.setRealContent(builder);
        } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM) {
            message.setItemType(5);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getNick(), R.dimen.sp_13, R.color.common_white, false, MessageHandlerV2.this, message));
            builder.append(" ");
            // Order: sender nick, part 1, room title, part 2, amount in the highlight color, part
            // 3, then join-now; spaces go between parts except before join-now.
            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_1), R.dimen.sp_13, R.color.common_white_80, false, MessageHandlerV2.this, message));
            builder.append(" ");
            //房间标题
            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), attachment.getRoomTitle(), R.dimen.sp_13, R.color.common_white, false, MessageHandlerV2.this, message));
            builder.append(" ");

            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_2), R.dimen.sp_13, R.color.common_white_80, false, MessageHandlerV2.this, message));
            builder.append(" ");
            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), String.valueOf(attachment.getAmount()), R.dimen.sp_13, R.color.cfffff72b, false, MessageHandlerV2.this, message));
            builder.append(" ");

            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_super_msg_other_room_3), R.dimen.sp_13, R.color.common_white_80, false, MessageHandlerV2.this, message));

            builder.append(SpannableUtils.getSizeColorClickText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_join_now), R.dimen.sp_13, R.color.cfffff72b, false, MessageHandlerV2.this, message));
            message.setAction(CoreChatRoomMessage.ACTION_JUMP_OTHER_ROOM);
            message.setRealContent(builder);
        } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG && message.getJson() != null) {
            SafeJsonObject baseJsonObject = message.getJson();
            SafeJsonObject customAttach = baseJsonObject.getJsonObjectOrNull("custom");
            if (customAttach == null || customAttach.getJsonObjectOrNull("data") == null)
                return;
            SafeJsonObject dataJsonObj = customAttach.getJsonObjectOrNull("data");
            CoreIMChatRoomMember member = null;
            try {
                member =  JsonUtils.fromJson(dataJsonObj.getJsonObjectOrNull("member").toString(),CoreIMChatRoomMember.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (member == null || mContext == null) return;
            // Item type 4 with the grabber as member; its account is filled from the uid, so uid
            // 1234 gives account "1234".
            message.setItemType(4);
            message.setImChatRoomMember(member);
            member.setAccount(member.getUid() + "");

            String sendBagNick = dataJsonObj.optString("sendBagNick");//发红包的用户昵称
            // optInt returns 0 when getGold is absent, so the line then shows 0.
            int getGold = dataJsonObj.optInt("getGold");
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // 点击消息时，用以判断是点击的什么消息
            message.setAction(CoreChatRoomMessage.ACTION_SHOW_USER_INFO_DIALOG);
            // Turkish puts both nicks first (grabber, then bag owner) and then the sentence with
            // the amount; other locales give grabber, sentence and amount, then the bag owner,
            // each nick enclosed by getLanguageUnicode() on both sides.
            if (LocaleUtils.isTurkish()) {
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), member.getNick(), R.dimen.sp_13, R.color.common_white, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), sendBagNick, R.dimen.sp_13, R.color.common_white, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg1), R.dimen.sp_13, R.color.common_white_80, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), String.valueOf(getGold), R.dimen.sp_13, R.color.common_white_80, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg2), R.dimen.sp_13, R.color.common_white_80, false));
            } else {
                builder.append(SpannableUtils.getLanguageUnicode());
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), member.getNick(), R.dimen.sp_13, R.color.common_white, false));
                builder.append(SpannableUtils.getLanguageUnicode());
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg1), R.dimen.sp_13, R.color.common_white_80, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), String.valueOf(getGold), R.dimen.sp_13, R.color.common_white_80, false));
                builder.append(" ");
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_grab_msg2), R.dimen.sp_13, R.color.common_white_80, false));
                builder.append(" ");
                builder.append(SpannableUtils.getLanguageUnicode());
                builder.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), sendBagNick, R.dimen.sp_13, R.color.common_white, false));
                builder.append(SpannableUtils.getLanguageUnicode());
            }
            //存储内容
            message.setRealContent(builder);
        }
    }

    /**
     * Lists treasure-box winners, one line per reward, after dropping winners who entered hidden.
     * If no winner remains the message is marked 999 so handleMessage discards it; a null winner
     * list returns with nothing set.
     */
    private void dealTreasureBoxMsg(CoreChatRoomMessage message) {
        if (message == null && message.getAttachment() == null) return;
        if (message.getAttachment() == null || !(message.getAttachment() instanceof CoreTreasureBox3Attachment))
            return;
        CoreTreasureBox3Attachment attachment = (CoreTreasureBox3Attachment) message.getAttachment();
        if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE) {
            //开宝箱奖励
            List<CoreTreasureBox3Attachment.RewardUserListBean> rewardUserList = attachment.getRewardUserList();
            if (rewardUserList == null) {
                return;
            }
            //中奖名单过滤隐身用户
            List<CoreTreasureBox3Attachment.RewardUserListBean> filterList = new ArrayList<CoreTreasureBox3Attachment.RewardUserListBean>(rewardUserList);
            // Filters a copy, so the attachment's own list still holds the hidden users.
            filterList.removeIf(CoreTreasureBox3Attachment.RewardUserListBean::isHideEnter);
            if (filterList.isEmpty()) {
                message.setItemType(999);
                return;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < filterList.size(); i++) {
                // A newline separates winners only when something has already been written.
                if (i > 0 && builder.length() > 0) builder.append("\n");
                CoreTreasureBox3Attachment.RewardUserListBean bean = filterList.get(i);
                List<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean> rewardList = bean.getRewardList();
                for (int j = 0; j < rewardList.size(); j++) {
                    if (j > 0) builder.append("\n");
                    final CoreIMChatRoomMember member = new CoreIMChatRoomMember();
                    member.setAccount(bean.getUid() + "");
                    // Item type 5 is set inside the inner loop, so it applies only when at least
                    // one reward line is produced.
                    message.setItemType(5);
                    int colorNameId = bean.getColorNameId();
                    SpannableString vipRainbowName;
                    // Nicks longer than 7 characters are cut to 7 plus "...": "Christopher" (11)
                    // becomes "Christo...".
                    if (bean.getNick().length() > 7) {
                        String nick = bean.getNick().substring(0, 7) + "...";
                        vipRainbowName = VipManagerV2.getInstance().getVipRainbowName(nick, bean.getNobleId(), colorNameId, R.color.cfffff72b);
                    } else {
                        vipRainbowName = VipManagerV2.getInstance().getVipRainbowName(bean.getNick(), bean.getNobleId(), colorNameId, R.color.cfffff72b);
                    }

                    SpannableString rivalName = SpannableUtils.getColorSpanText(BaseApp.getInstance(), AppUtil.getAppString(R.string.treasure_box_got_reward_msg), ColorUtils.getColor(R.color.common_white_80));

                    String rewardString = "";
                    try {
                        // Each reward bean is serialized back to JSON so its rewardName and
                        // rewardUnitCountName can be read through
                        // SafeJsonObject.getLocalizedString.
                        SafeJsonObject jsonObject = new SafeJsonObject(GsonUtils.toJson(rewardList.get(j)));
                        String rewardName = jsonObject.getLocalizedString("rewardName");
                        String rewardUnitCountName = jsonObject.getLocalizedString("rewardUnitCountName");
                        // rewardType 1 shows the name alone; any other value, including 0 when the
                        // key is missing, adds the unit-count name after a space.
                        if (jsonObject.optInt("rewardType") != 1) {
                            rewardString = rewardName + " " + rewardUnitCountName;
                        } else {
                            rewardString = rewardName;
                        }
                    } catch (Exception e) {
                        // The exception is rethrown unchecked and neither handleRealMessage nor
                        // handleMessage catches it, so it reaches the caller of handleMessage.
                        throw new RuntimeException(e);
                    }

                    // Turkish order is name, comma and reward, then the got-reward text; other
                    // locales use name, text, reward.
                    if (LocaleUtils.isTurkish()) {
                        builder.append(vipRainbowName);
                        builder.append(",").append(rewardString);
                        builder.append(" ").append(rivalName);

                    } else {
                        builder.append(vipRainbowName);
                        builder.append(" ").append(rivalName);
                        builder.append(" ").append(rewardString);

                    }
                }
            }
            //删除最后一个换行
            try {
                // Strips one trailing newline. On an empty builder charAt(-1) throws, the catch
                // swallows it, and the empty content then makes addToCache skip the message.
                if (builder.charAt(builder.length() - 1) == '\n') {
                    builder = builder.delete(builder.length() - 1, builder.length());
                }
            } catch (Exception e) {
                //删除失败需要捕获，可能出现崩溃
            }
            message.setRealContent(builder);
        }
    }

    /**
     * Only messages that a handler gave non-empty real content are queued; everything else is
     * dropped here without notice.
     */
    private void addToCache(CoreChatRoomMessage message) {
        if (mMessageCache == null || message == null || TextUtils.isEmpty(message.getRealContent()))
            return;
        //避免堆积超过100条
        if (mMessageCache.size() >= 100) {
            return;
        }
        try {
            mMessageCache.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text chat goes through dealSendTextMsgV2, which also handles mentions and replies.
     */
    private void dealChat(final CoreChatRoomMessage message) {
        if (message == null) return;

        dealSendTextMsgV2(message);
    }

    /**
     * 处理表情消息（type:6）和幸运游戏消息（type:7）
     */

    void dealFaceAndLuckyGame(CoreChatRoomMessage message) {
        // Lucky-game messages with a CoreLuckyGameAttachment take that attachment's member. Only
        // sender name, badge and bubble are set; no content is written here, and the caller must
        // pass a message with a non-null attachment.
        if (message.getAttachment().getFirst() == CoreIMCustomAttachment.BASE_MSG_EMOTION) {
            message.setItemType(6);
        } else {
            if (message.getAttachment() instanceof CoreLuckyGameAttachment) {
                CoreLuckyGameAttachment coreLuckyGameAttachment = (CoreLuckyGameAttachment) message.getAttachment();
                message.setImChatRoomMember(coreLuckyGameAttachment.getMember());
            }
            message.setItemType(7);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CoreIMChatRoomMember imChatRoomMember = message.getImChatRoomMember();
        // The name is built against the member set above, so for lucky games the click payload is
        // the attachment's member.
        builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, imChatRoomMember, R.color.ccbcbcb));
        //存储内容
        message.setRealName(builder);
        //头衔或勋章拼接
        UserTagBean userBadge = BadgeUtils.getUserBadge(imChatRoomMember, true);
        message.setUserBadgeBean(userBadge);
        initBubble(message, imChatRoomMember);
    }

    /**
     * Active-game messages: parses the sender and fills name, badge and bubble like a chat
     * message; when the attachment is present, the content is replaced by a clickable game-status
     * line of item type 8 whose click payload is the message itself.
     */
    private void dealActiveGameMsg(CoreChatRoomMessage msg) {
        if (msg != null) {
            SafeJsonObject baseJsonObject = msg.getJson();
            Gson gson = new Gson();//用户信息
            CoreIMChatRoomMember member = null;//用户信息
            try {
                JSONObject jsonObject = baseJsonObject.getJsonObjectOrNull("member");
                member = gson.fromJson(jsonObject.toString(), CoreIMChatRoomMember.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (member != null) {
                // send_type and content are read through the safe getters before the JSON is
                // cleared further down.
                msg.setSend_type(baseJsonObject.getIntSafe("send_type"));
                msg.setImChatRoomMember(member);//具体用户
                msg.setContent(baseJsonObject.getStringOrEmpty("content"));//内容文字

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // 需要把VIP信息 传递过去
                builder.append(VipManagerV2.getInstance().getVipNameClick(msg.getSendName(), msg.getNobleId(), MessageHandlerV2.this, member, R.color.ccbcbcb));
                //存储内容
                msg.setRealName(builder);

                SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                contentBuilder.append(msg.getContent());
                // Face messages keep no text content; for others the raw content is stored, but it
                // is overwritten below when the attachment exists.
                if (!isFaceMessage(msg)) {
                    //存储内容
                    msg.setRealContent(contentBuilder);
                }
                //头衔拼接
                msg.setUserBadgeBean(BadgeUtils.getUserBadge(member,true));
                //气泡设置
                initBubble(msg, member);
                // isFaceMessage reads the JSON for this route, so clearing it has to come after
                // that call.
                msg.setJson(null);

                // The cast targets CoreActiveGameMsgAttachment; the dispatcher sends only
                // BASE_MSG_ACTIVE_GAME_INFO here.
                CoreIMCustomAttachment attachment = (CoreActiveGameMsgAttachment) msg.getAttachment();
                if (attachment != null) {
                    msg.setItemType(8);
                    SpannableStringBuilder gameStatusBuilder = new SpannableStringBuilder();
                    // Second value picks the status text: 1 start, 2 joined, 4 started, 5 ended, 6
                    // close tip; 3 and unknown values add no text, leaving just the space and the
                    // go icon.
                    if (attachment.getSecond() == 1) {
                        gameStatusBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_start), R.dimen.dp_13, R.color.common_white_80));
                    } else if (attachment.getSecond() == 2) {
                        gameStatusBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_join), R.dimen.dp_13, R.color.common_white_80));
                    } else if (attachment.getSecond() == 3) {
                    } else if (attachment.getSecond() == 4) {
                        gameStatusBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_start), R.dimen.dp_13, R.color.common_white_80));
                    } else if (attachment.getSecond() == 5) {
                        gameStatusBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_has_end), R.dimen.dp_13, R.color.common_white_80));
                    } else if (attachment.getSecond() == 6) {
                        //关闭活动的提示,去掉末尾的图标
                        gameStatusBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.room_active_game_close_tip), R.dimen.dp_13, R.color.common_white_80));
                    }
                    gameStatusBuilder.append(" ");
                    // The 24 dp go icon is left out for the close tip (6).
                    if (attachment.getSecond() != 6) {
                        gameStatusBuilder.append(SpannableUtils.getImageSpan(R.drawable.ic_chat_msg_game_go, AppUtil.dpToPx(24)));
                    }
                    ClickSpan nameSpan = new ClickSpan(BaseApp.getInstance(), R.color.common_white_80, MessageHandlerV2.this) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            widget.setTag(msg);
                            super.onClick(widget);
                        }
                    };
                    // One click span covers the whole status line, so tapping the text or the icon
                    // reports the message, whose action is ACTION_OPEN_ACTIVE_GAME.
                    gameStatusBuilder.setSpan(nameSpan, 0, gameStatusBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msg.setRealContent(gameStatusBuilder);

                    msg.setAction(CoreChatRoomMessage.ACTION_OPEN_ACTIVE_GAME);

                }
            }
        }

    }


    /**
     * Gift line: sender name, a send icon, the target ("all in room" or the receiver's nick), the
     * gift image for its level, and a count. Item type 9 marks room-wide gifts and gifts to the
     * current user; gifts to others get 3 and so fall under the blocked-user filter.
     */
    private void dealMultiGiftMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        CoreMultiGiftAttachment attachment = (CoreMultiGiftAttachment) message.getAttachment();
        if (attachment == null) return;

        CoreMultiGiftReceiveInfo msgMultiGiftReceiveInfo = attachment.getMsgMultiGiftReceiveInfo();
        if (msgMultiGiftReceiveInfo == null) return;

        // A gift id the gift core cannot find stops here before anything on the message changes.
        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class)
                .findGiftInfoById(msgMultiGiftReceiveInfo.getGiftId());
        if (giftInfo == null) return;

        message.setSend_type(1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, message.getImChatRoomMember(), R.color.ccbcbcb));
        //存储内容
        message.setRealName(builder);
        // Image spans replace text, so a 16-character placeholder is written and the icon span
        // covers all of it.
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder("gift_placeholder");
        UrlIImageSpan giftUrlIImageSpan = new UrlIImageSpan(mContext, R.drawable.ic_message_gift_send);
        giftUrlIImageSpan.setImgWidth(ScreenUtils.dpToPx(20));
        // Custom gifts use a 20x17 dp image, others 20x20 dp.
        giftUrlIImageSpan.setImgHeight(ScreenUtils.dpToPx(giftInfo.isCustomGift() ? 17 : 20));
        contentBuilder.setSpan(giftUrlIImageSpan, 0, contentBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A room-wide gift (toType 2) appends the all-in-room text instead of a receiver.
        if (attachment.getToType() == 2) {
            message.setItemType(9);
            contentBuilder.append(ResourceUtils2.getString(R.string.constants_all_in_room));
        } else {
            if (msgMultiGiftReceiveInfo.getTargetUid() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                //如果礼物的接收者是自己
                message.setItemType(9);
            } else {
                message.setItemType(3);
            }

            if (!TextUtils.isEmpty(msgMultiGiftReceiveInfo.getTargetNick())) {
                CoreIMChatRoomMember imChatRoomMember = new CoreIMChatRoomMember();
                imChatRoomMember.setAccount(String.valueOf(msgMultiGiftReceiveInfo.getTargetUid()));
                contentBuilder.append(SpannableUtils.getClickSpanText(msgMultiGiftReceiveInfo.getTargetNick(), R.color.cccffffff, MessageHandlerV2.this, imChatRoomMember));
                // In Arabic locale a right-to-left mark (U+200F) follows the receiver's nick.
                if (LocaleUtils.isArabic()) contentBuilder.append("\u200F");
            }
        }
        //此处获取礼物图
        GiftLevelList giftLevelList = CoreImplManager.getCore(ICoreGiftCore.class)
                .getCustomGiftLevelListByLevel(giftInfo, msgMultiGiftReceiveInfo.getSendGiftLevel());
        // The second placeholder is appended before the span is set on the last 16 characters,
        // which are exactly "gift_placeholder".
        contentBuilder.append("gift_placeholder");
        String path = "";
        // A level-specific picture from getCustomGiftLevelListByLevel is preferred over the base
        // gift URL; ic_gift_placeholder is given as the fallback drawable.
        if (giftLevelList != null) {
            path = giftLevelList.getPicUrl();
        } else {
            path = giftInfo.getGiftUrl();
        }
        UrlIImageSpan giftUrl = new UrlIImageSpan(mContext, path, R.drawable.ic_gift_placeholder);
        // The message is registered as the image span's listener.
        giftUrl.setListener(message);
        giftUrl.setImgWidth(ScreenUtils.dpToPx(20));
        giftUrl.setImgHeight(ScreenUtils.dpToPx(giftInfo.isCustomGift() ? 17 : 20));
        contentBuilder.setSpan(giftUrl, contentBuilder.toString().length() - 16
                , contentBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shown count is gift count times combo count: 3 gifts in a combo of 4 gives 12, formatted
        // through message_combo_x.
        String x_item = StringFormatUtil.format(ResourceUtils2.getString(R.string.message_combo_x),
                msgMultiGiftReceiveInfo.getGiftNum() * msgMultiGiftReceiveInfo.getComboNum());
        contentBuilder.append(SpannableUtils.getColorSpanText(mContext,
                x_item, Color.parseColor("#ffffff")));
        //存储内容
        message.setRealContent(contentBuilder);
        // Noble chat background, falling back to bg_msg_chat when the noble id yields none.
        Drawable chatDrawable = VipManagerV2.getInstance().getChatDrawable(message.getNobleId());
        if (chatDrawable == null) {
            chatDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.bg_msg_chat);
        }
        message.setBackground(chatDrawable);
        // The JSON is dropped here; the badge and bubble below use the member already on the
        // message.
        message.setJson(null);
        //头衔或勋章拼接
        CoreIMChatRoomMember imChatRoomMember = message.getImChatRoomMember();

        UserTagBean userBadge = BadgeUtils.getUserBadge(imChatRoomMember, true);
        message.setUserBadgeBean(userBadge);
        initBubble(message, imChatRoomMember);
    }

    /**
     * Wraps defText to a line width of the screen minus 72 dp, measured with a 24 px paint. If
     * routeText fits but leaves less than the width of "enter", one newline is inserted after
     * routeText; if routeText is wider than the line, each source line is broken per character.
     * Empty inputs or a zero width return defText.
     */
    private CharSequence convertAutoLineText(CharSequence routeText, CharSequence defText) {
        int w = ScreenUtils.getScreenWidth() - AppUtil.dpToPx(72);
        if (w == 0 || TextUtils.isEmpty(defText) || TextUtils.isEmpty(routeText)) {
            return defText;
        }
        TextView contentView = new TextView(BaseApp.getInstance());
        contentView.setDrawingCacheEnabled(true);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (BaseApp.getInstance().getResources().getDimension(R.dimen.dp_13) / ScreenUtils.getDensity()));
        contentView.setGravity(Gravity.CENTER);
        contentView.setIncludeFontPadding(false);

        String newDefText = defText.toString();
        TextPaint textPaint = contentView.getPaint();
        // Measurement uses a fixed 24 px text size, overriding the sp size set on the view just
        // above.
        textPaint.setTextSize(24);
        float breakStrWidth = 0;
        float firstWordWidth = getFirstWordWidth(textPaint, "enter");
        float routeTextWidth = textPaint.measureText(routeText.toString());

        // With w = 1000 and "enter" 60 px wide, a route text of 900 px returns defText unchanged,
        // while one of 960 px gets a newline right after it in a spanned copy.
        if (routeTextWidth <= w) {
            if (textPaint.measureText(routeText.toString()) < (w - firstWordWidth)) {
                return defText;
            }
            if (defText instanceof Spanned) {
                SpannableStringBuilder builder = new SpannableStringBuilder(defText);
                if (builder.length() > routeText.length()) {
                    builder.insert(routeText.length(), "\n");
                }
                return builder;
            }
            return defText;
        }

        String[] descTexts = newDefText.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String descText : descTexts) {
            // Lines that fit are copied whole; longer ones are rebuilt one character at a time,
            // starting a new line when the running width would pass w.
            if (textPaint.measureText(descText) <= w) {
                sb.append(descText);
            } else {
                breakStrWidth = 0;
                for (int j = 0; j != descText.length(); j++) {
                    char tem = descText.charAt(j);
                    breakStrWidth += textPaint.measureText(String.valueOf(tem));

                    if (breakStrWidth <= w) {
                        sb.append(tem);
                    } else {
                        sb.append("\n");
                        // j-- measures the overflowing character again at the start of the new
                        // line, so it is not lost.
                        j--;
                        breakStrWidth = 0;
                    }
                }
            }

            sb.append("\n");
        }
        // The loop appends a newline after every source line; the last one is removed unless the
        // original text ended with a newline.
        if (!newDefText.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // 插入换行字符
        if (defText instanceof Spanned) {
            // For spanned input the break points found in sb are inserted into a copy of defText,
            // because returning sb would lose the spans.
            SpannableStringBuilder builder = new SpannableStringBuilder(defText);
            if (sb.toString().contains("\n")) {
                String[] split = sb.toString().split("\n");
                int lastLen = 0;
                for (int i = 0; i < split.length; i++) {
                    if (i != split.length - 1) {
                        lastLen += split[i].length() + i;
                        builder.insert(lastLen, "\n");
                    }
                }
            }
            return builder;
        }
        // Plain input returns the wrapped string directly.
        return sb;
    }

    /**
     * Returns 0 for a null paint or empty text.
     */
    private float getFirstWordWidth(Paint textPaint, String text) {
        float textWidth = 0;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            textWidth = textPaint.measureText(text);
        }
        return textWidth;
    }


    /**
     * Public messages parse their custom attachment from JSON and store it on the message; only
     * attachment type 1 becomes item type 4, and only a CoreRoomManageMsgAttachment supplies
     * member and content.
     */
    private void dealPublicMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        CoreIMCustomAttachment attachment = null;
        try {
            attachment = CoreIMCustomAttachParser.parse(baseJsonObject.getObjectSafe("custom").toString());
            message.setAttachment(attachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attachment == null) return;
        if (attachment.getType() == 1) {
            message.setItemType(4);
            if (attachment instanceof CoreRoomManageMsgAttachment) {
                CoreRoomManageMsgAttachment manageMsgAttachment = (CoreRoomManageMsgAttachment) attachment;
                message.setImChatRoomMember(manageMsgAttachment.getMember());

                String content = manageMsgAttachment.getContent();
                // A {date} token is replaced by the formatted convert date; content without the
                // token is used as is, and null content sets nothing.
                if (content != null && content.contains("{date}")) {
                    String date = StringFormatUtil.formatDate(manageMsgAttachment.getConvert_date());
                    content = content.replace("{date}", date);
                }
                if (content != null) {
                    message.setRealContent(new SpannableStringBuilder(content));
                }
            }
        }
    }

    /**
     * Hidden entry: the entrant is shown only as the mysterious-person label inside
     * mysterious_entered_room, with that label drawn in a gradient.
     */
    private void dealRoomMemberHideIn(CoreChatRoomMessage message) {
        if (message == null) return;
        try {
            message.setItemType(5);
            String key = mContext.getString(R.string.mysterious_a_mysterious_person);
            String value = String.format(mContext.getString(R.string.mysterious_entered_room), key);
            // The label is found in the formatted text by indexOf, so this works wherever the
            // template puts %s; if it is not found, start is -1, setSpan throws and the catch
            // leaves the content unset.
            int start = value.indexOf(key);
            int end = start + key.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
            // Three ARGB stops, with the same color at both ends, for the gradient.
            int[] color = new int[]{0xFFD48C00, 0xFFE8CC36, 0xFFD48C00};
            spannableStringBuilder.setSpan(new GradientSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setRealContent(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the custom attachment from JSON and stores it. A second value of 1 with a
     * CoreSystemAttachment, or any CoreBirthdayChangeAttachment, becomes item type 4 with that
     * attachment's content; other cases only get the attachment set.
     */
    private void dealSystemMsg(CoreChatRoomMessage message) {
        if (message != null) {
            SafeJsonObject baseJsonObject = message.getJson();
            CoreIMCustomAttachment attachment = null;
            try {
                attachment = CoreIMCustomAttachParser.parse(baseJsonObject.getObjectSafe("custom").toString());
                message.setAttachment(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (attachment != null) {
                if (attachment.getSecond() == 1) {
                    message.setItemType(4);
                    if (attachment instanceof CoreSystemAttachment) {
                        CoreSystemAttachment systemAttachment = (CoreSystemAttachment) attachment;
                        message.setRealContent(new SpannableStringBuilder(systemAttachment.getContent()));
                    }
                }

                if (attachment instanceof CoreBirthdayChangeAttachment) {
                    message.setItemType(4);
                    CoreBirthdayChangeAttachment changeAttachment = (CoreBirthdayChangeAttachment) attachment;
                    message.setRealContent(new SpannableStringBuilder(changeAttachment.getContent()));
                }
            }
        }
    }

    /**
     * Entry messages: parses the entering member with online count and timestamp, an optional gift
     * giver and gift, then builds one of four lines after the member's badge images: entered by
     * gift, entered by car, plain entered, or attracted by a lucky bag.
     */
    private void dealRoomMemberIn(CoreChatRoomMessage message) {
        if (message == null || message.getJson() == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        Gson gson = new Gson();
        CoreIMChatRoomMember member = null;
        CoreIMChatRoomMember g_member = null;
        CoreMultiGiftReceiveInfo receiveInfo = null;
        try {
            // If member is absent, the toString call throws and ends the whole try, so gift_member
            // and gift_msg are not read either.
            JSONObject json = baseJsonObject.getJsonObjectOrNull("member");
            member = gson.fromJson(json.toString(), CoreIMChatRoomMember.class);

            if (member != null) {
                int online_num = baseJsonObject.getIntSafe("online_num");
                long timestamp = baseJsonObject.getLongOrDefault("timestamp", 0);
                member.setOnline_num(online_num);
                member.setTimestamp(timestamp);
            }

            JSONObject gift_member = baseJsonObject.getJsonObjectOrNull("gift_member");
            if (gift_member != null) {
                g_member = gson.fromJson(gift_member.toString(), CoreIMChatRoomMember.class);
            }

            JSONObject jsonObject = baseJsonObject.getJsonObjectOrNull("gift_msg");
            if (jsonObject != null) {
                receiveInfo = gson.fromJson(jsonObject.toString(), CoreMultiGiftReceiveInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        final CoreIMChatRoomMember m = member;
        final CoreIMChatRoomMember g = g_member;
        //入场消息
        if (m != null) {
            message.setImChatRoomMember(m);
            message.setItemType(5);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableStringBuilder badgeBuilder = new SpannableStringBuilder();
            String userTagIds = m.getTag_ids();
            // Badge image spans come from the member's tag ids in list order; null items are
            // skipped.
            if (!TextUtils.isEmpty(userTagIds)) {
                List<UserTagItemBean> tagItemBeans = BadgeUtils.getTabList(m.getCp_id(), userTagIds, false, m.getSvgakvEntity());
                if (EmptyUtils.isNotEmpty(tagItemBeans)) {
                    for (int b = 0; b < tagItemBeans.size(); b++) {
                        UserTagItemBean bean = tagItemBeans.get(b);
                        if (bean != null) {
                            badgeBuilder.append(SpannableUtils.getImageUrlSpan(bean.getUrl(), bean.getWidth(), bean.getHeight(), message));
                        }
                    }
                }
            }
            // The gift line needs both the gift message and the giver; otherwise the entry falls
            // through to the car, plain or lucky-bag variants.
            if (receiveInfo != null && g != null) {
                try {
                    CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class)
                            .findGiftInfoById(receiveInfo.getGiftId());
                    String you = m.getNick();
                    // Turkish swaps the second and third arguments so the giver's nick comes
                    // before the gift name.
                    String gift = LocaleUtils.isTurkish() ? g.getNick() : giftInfo.getGiftName();
                    String me = LocaleUtils.isTurkish() ? giftInfo.getGiftName() : g.getNick();
                    SpannableStringBuilder spanText = new SpannableStringBuilder(mContext.getString(R.string.enter_the_room_by_gift, you, gift, me));

                    String msg = mContext.getString(R.string.enter_the_room_by_gift);
                    // Each earlier %s replaced by a name of length n shifts later text by n - 2.
                    // Template "%s got %s by %s" has placeholders at 0, 7 and 13; with nick "Ann",
                    // gift "Rose" and giver "Bo" the text is "Ann got Rose by Bo", giving name
                    // [0,3), gift [7+1, 12) = [8,12) and giver [13+1+2, 18) = [16,18).
                    int firstPlaceholder = msg.indexOf("%s");
                    int secondPlaceholder = msg.indexOf("%s", firstPlaceholder + 1);
                    int thirdPlaceholder = msg.indexOf("%s", secondPlaceholder + 1);
                    int length1 = m.getNick().length();
                    int length2 = giftInfo.getGiftName().length();
                    int length3 = g.getNick().length();
                    // 占位符替换后前面文字带来的偏移
                    int giftOffset = LocaleUtils.isTurkish() ? length1 - 2 + length3 - 2 : length1 - 2;
                    int toOffset = LocaleUtils.isTurkish() ? length1 - 2 : length1 - 2 + length2 - 2;
                    int nameEnd = length1 + firstPlaceholder;
                    int giftStart = giftOffset + (LocaleUtils.isTurkish() ? thirdPlaceholder : secondPlaceholder);
                    int giftEnd = length2 + giftStart;
                    int toStart = toOffset + (!LocaleUtils.isTurkish() ? thirdPlaceholder : secondPlaceholder);
                    int toEnd = toStart + length3;

                    // Name colors come from the rainbow-nick cache, else from the noble colors
                    // with white as the default.
                    RainbowNickBean colo = RainbowNameCache.getRainbowNickById(m.getColorNameId());
                    int[] target = colo != null ? colo.getColorValues()
                            : VipManagerV2.getInstance().getColors(m.getNoble_id(), R.color.common_white);
                    // Gradient, click span and bold are stacked on the same name range; the giver
                    // gets the same treatment, and the gift name a fixed color plus bold.
                    GradientSpan span = new GradientSpan("img ", m.getNick(), target, AppUtil.dpToPx(230));
                    spanText.setSpan(span, firstPlaceholder, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickSpan nameSpan = new ClickSpan(BaseApp.getInstance(), R.color.common_white, this) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            widget.setTag(m);
                            super.onClick(widget);
                        }
                    };
                    nameSpan.setShowUnderLine(false);
                    spanText.setSpan(nameSpan, firstPlaceholder, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), firstPlaceholder, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE392FF")), giftStart, giftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), giftStart, giftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    RainbowNickBean to_colo = RainbowNameCache.getRainbowNickById(g.getColorNameId());
                    int[] to_color = to_colo != null ? to_colo.getColorValues()
                            : VipManagerV2.getInstance().getColors(g.getNoble_id(), R.color.common_white);
                    GradientSpan to_span = new GradientSpan("img ", g.getNick(), to_color, AppUtil.dpToPx(230));
                    spanText.setSpan(to_span, toStart, toEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickSpan tonameSpan = new ClickSpan(BaseApp.getInstance(), R.color.common_white, MessageHandlerV2.this) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            widget.setTag(g);
                            super.onClick(widget);
                        }
                    };
                    tonameSpan.setShowUnderLine(false);
                    spanText.setSpan(tonameSpan, toStart, toEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), toStart, toEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //存储内容
                    message.setRealContent(badgeBuilder.append(spanText));
                } catch (Exception e) {
                    // Any failure in the gift line, such as findGiftInfoById returning null, falls
                    // back to the clickable name followed by enter_the_room.
                    e.printStackTrace();
                    builder.append(VipManagerV2.getInstance().getVipNameClick(m.getNick(), message.getNobleId(), MessageHandlerV2.this, m, R.color.common_white, AppUtil.dpToPx(230)));
                    badgeBuilder.append(builder);
                    badgeBuilder.append(" ");
                    badgeBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.enter_the_room), R.dimen.dp_14, R.color.cFFC7C7C7));
                    //存储内容
                    message.setRealContent(badgeBuilder);
                }
            } else if (baseJsonObject.getJsonObjectOrNull("luckbag_msg") == null || baseJsonObject.getJsonObjectOrNull("luckbag_msg_member") == null) {
                // Reached when either lucky-bag object is absent. The rainbow nick bean is stored
                // on the message, and when one exists the name is left out of the text built here.
                RainbowNickBean nickBean = RainbowNameCache.getRainbowNickById(m.getColorNameId());
                message.setColoNameBean(nickBean);
                // A known car id switches to the car entry sentence, passing an empty nick when a
                // rainbow nick exists.
                CarBean car = CoreImplManager.getCore(VersionsCore.class).getCar(m.getCar_id());
                if (car != null) {
                    // 判断是否有彩色用户名
                    if (nickBean != null) {
                        builder.append(VipManagerV2.getInstance().getEntryByCar("", "", message.getNobleId(), car.getCarName(),
                                MessageHandlerV2.this, m, R.color.common_white));
                    } else {
                        builder.append(VipManagerV2.getInstance().getEntryByCar("", m.getNick(), message.getNobleId(), car.getCarName(),
                                MessageHandlerV2.this, m, R.color.common_white));
                    }

                    //存储内容
                    message.setRealContent(badgeBuilder.append(builder));
                } else {
                    // 判断是否有彩色用户名
                    if (nickBean == null) {
                        builder.append(VipManagerV2.getInstance().getVipNameClickV2(m.getNick(), message.getNobleId(), MessageHandlerV2.this, m, R.color.common_white));
                    }

                    //存储内容
                    badgeBuilder.append(builder);
                    // The separating space is needed only when a name was appended.
                    if (nickBean == null) {
                        badgeBuilder.append(" ");
                    }
                    badgeBuilder.append(SpannableUtils.getColorAndSizeTestSpan(AppUtil.getAppString(R.string.enter_the_room), R.dimen.dp_14, R.color.cFFC7C7C7));
                    message.setRealContent(badgeBuilder);
                }
            } else {
                // Both luckbag_msg and luckbag_msg_member are present, so the attraction sentence
                // goes after the badges.
                handleLuckyBagIn(baseJsonObject, m, badgeBuilder, message);
            }
        }
    }

    /**
     * Appends the lucky-bag attraction sentence after the badges already in badgeBuilder.
     * Nothing is set if either JSON part fails to parse.
     */
    private void handleLuckyBagIn(SafeJsonObject baseJsonObject, CoreIMChatRoomMember in, SpannableStringBuilder badgeBuilder, CoreChatRoomMessage message) {
        if (baseJsonObject == null || badgeBuilder == null || message == null)
            return;
        if (in == null) return;
        CoreLuckyBagMsg luckyBagMsg = null;
        CoreIMChatRoomMember luckyBean = null;
        try {
            luckyBagMsg = JsonUtils.fromJson(baseJsonObject.getJsonObjectOrNull("luckbag_msg").toString(), CoreLuckyBagMsg.class);
            luckyBean = JsonUtils.fromJson(baseJsonObject.getJsonObjectOrNull("luckbag_msg_member").toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either part fails to parse, no content is set here, so addToCache drops the entry
        // unless it already had content.
        if (luckyBagMsg == null || luckyBean == null) return;
        String inNick = in.getNick() == null ? "" : in.getNick();
        String c = luckyBean.getNick() == null ? "" : luckyBean.getNick();
        // A 被 B 的红包吸引
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        // Entrant first, then attracted_msg_1, the bag owner's clickable name, and
        // attracted_msg_2.
        spanText.append(VipManagerV2.getInstance().getVipNameClick(inNick, in.getNoble_id(), MessageHandlerV2.this, in, R.color.common_white));
        spanText.append(" ");
        spanText.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_attracted_msg_1), R.dimen.sp_13, R.color.common_white_80, false));
        spanText.append(" ");
        spanText.append(VipManagerV2.getInstance().getVipNameClick(luckyBean.getNick(), luckyBean.getNoble_id(), MessageHandlerV2.this, luckyBean, R.color.cffe9e9e9));
        spanText.append(" ");
        spanText.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_attracted_msg_2), R.dimen.sp_13, R.color.common_white_80, false));

        message.setRealContent(badgeBuilder.append(spanText));
    }

    /**
     * Simpler chat conversion: item type 3, sender name, raw content unless it is a face message,
     * badge and bubble; mentions and replies are not handled.
     */
    private void dealSendTextMsg(CoreChatRoomMessage message) {
        if (message == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        Gson gson = new Gson();//用户信息
        CoreIMChatRoomMember member = null;//用户信息
        try {
            JSONObject jsonObject = baseJsonObject.getJsonObjectOrNull("member");
            member = gson.fromJson(jsonObject.toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (member != null) {
            message.setSend_type(baseJsonObject.getIntSafe("send_type"));
            message.setImChatRoomMember(member);//具体用户
            message.setContent(baseJsonObject.getStringOrEmpty("content"));//内容文字
            message.setItemType(3);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // 需要把VIP信息 传递过去
            builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, member, R.color.ccbcbcb));
            //存储内容
            message.setRealName(builder);

            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            contentBuilder.append(message.getContent());
            if (!isFaceMessage(message)) {
                //存储内容
                message.setRealContent(contentBuilder);
            }
            //头衔或勋章拼接
            UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
            message.setUserBadgeBean(userBadge);
            initBubble(message, member);
            message.setJson(null);
        }
    }

    /**
     * True only for route sendMessageReport whose custom JSON has first BASE_MSG_EMOTION and
     * second BASE_MSG_SECOND_EMOJI; missing keys raise JSONException and count as false. Other
     * routes return false without reading the JSON.
     */
    private boolean isFaceMessage(CoreChatRoomMessage message) {
        if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            try {
                JSONObject custom = message.getJson().getJSONObject("custom");
                int first = custom.getInt("first");
                int second = custom.getInt("second");
                if (first == CoreIMCustomAttachment.BASE_MSG_EMOTION && second == CoreIMCustomAttachment.BASE_MSG_SECOND_EMOJI)
                    return true;
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Sets the bubble for the member's bubble id, with bg_msg_chat as default, and the head-wear
     * proxy; the bubble's head-wear string is passed as getHeadWear's third argument, which it
     * stores as the cp head-wear URL.
     */
    private void initBubble(CoreChatRoomMessage message, CoreIMChatRoomMember member) {
        if (message == null || member == null) return;
        BubbleProxy bubbleProxy = BubbleResManager.getInstance().getBubbleProxy(member.getBubbleId()
                , R.drawable.bg_msg_chat);
        message.setBubbleProxy(bubbleProxy);
        message.setHeadWearProxy(getHeadWear(member.getHeadwear_id(), member.getAvatar(),
                bubbleProxy != null ? bubbleProxy.getBubbleHeadWear() : ""
                , member.getCp_avatar()));
    }

    /**
     * Main chat conversion: reads sender, send type and content from JSON, marks replies as item
     * type 10 (else 3), builds name, badge and bubble, turns content and atUsers into mention
     * spans, stores a serialized RoomReplyMsg of this message as extra data, and for a reply
     * parses the quoted message into a CoreReplyBean.
     */
    private void dealSendTextMsgV2(CoreChatRoomMessage message) {
        if (message == null || message.getJson() == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        Gson gson = new Gson();//用户信息
        CoreIMChatRoomMember member = null;//用户信息
        try {
            JSONObject jsonObject = baseJsonObject.getJsonObjectOrNull("member");
            member = gson.fromJson(jsonObject.toString(), CoreIMChatRoomMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (member == null) return;
        int sendType = baseJsonObject.getIntSafe("send_type");
        message.setSend_type(sendType);
        message.setImChatRoomMember(member);//具体用户
        message.setContent(baseJsonObject.getStringOrEmpty("content"));//内容文字
        //增加回复消息相关数据
        String replyMsg = baseJsonObject.optString("replyMsg");
        //判断是否是回复消息
        if (EmptyUtils.isNotEmpty(replyMsg)) {
            // Type 10 is treated like type 3 by the blocked-user filter in handleMessage.
            message.setItemType(10);
        } else {
            message.setItemType(3);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 需要把VIP信息 传递过去
        builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, member, R.color.ccbcbcb));
        //存储内容
        message.setRealName(builder);
        //头衔或勋章拼接
        UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
        message.setUserBadgeBean(userBadge);
        initBubble(message, member);
        // Cleared before isFaceMessage, which still works because this route is sendTextReport and
        // isFaceMessage does not read the JSON for it; values needed later were already copied
        // into locals.
        message.setJson(null);
        String atUsers = baseJsonObject.getStringOrEmpty("atUsers");

        SpannableStringBuilder contentBuilder = getRealContent(baseJsonObject.getStringOrEmpty("content"), atUsers);
        if (!isFaceMessage(message)) {
            //存储内容
            message.setRealContent(contentBuilder);
        }
        //增加回复消息，需要保存当前消息体
        message.setExtraData(GsonUtils.toJson(new RoomReplyMsg(message.getContent(), message.getSendName(), message.getNobleId(), sendType, atUsers)));
        //判断是否是回复消息
        if (EmptyUtils.isNotEmpty(replyMsg)) {
            try {
                // The reply payload is parsed by RoomReplyMsg; a malformed payload is caught and
                // the message stays type 10 without a reply bean.
                RoomReplyMsg replyBean = new RoomReplyMsg(replyMsg);
                SpannableStringBuilder sendName = new SpannableStringBuilder();
                // 需要把VIP信息 传递过去
                sendName.append(VipManagerV2.getInstance().getVipNameClick(replyBean.getNickname(), replyBean.getNobleId(), null, null, R.color.ccbcbcb));

                // Send type 1 is a quoted text: its builder is handed to CoreReplyBean first and
                // filled afterwards, so the bean has to keep that same builder for the quote to
                // show.
                if (replyBean.getSendType() == 1) {
                    SpannableStringBuilder replyTextContentBuilder = new SpannableStringBuilder();
                    message.setReplyBean(new CoreReplyBean(replyBean.getSendType(), sendName, replyTextContentBuilder, replyBean.getAtUsers(), replyBean.getContent(), replyBean.getNickname(), replyBean.getNobleId()));

                    SpannableStringBuilder realContent = getRealContent(replyBean.getContent(), replyBean.getAtUsers());
                    replyTextContentBuilder.append(realContent);
                } else if (replyBean.getSendType() == 2) {
                    // Send type 2 is a quoted picture whose content is JSON with url, width and
                    // height; missing sizes become 0 through optInt.
                    JSONObject pictureContent = new JSONObject(replyBean.getContent());
                    String url = pictureContent.optString("url");
                    int width = pictureContent.optInt("width");
                    int height = pictureContent.optInt("height");
                    message.setReplyBean(new CoreReplyBean(replyBean.getSendType(), sendName, url, width, height));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Empty content gives an empty builder; without atUsers the text is copied as is; otherwise
     * MentionReceiveUtils builds the mention spans, and a null result also leaves the builder
     * empty.
     */
    private SpannableStringBuilder getRealContent(String content, String atUsers) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(atUsers)) {
                //不需要处理
                contentBuilder.append(content);
            } else {
                SpannableString spannableString = MentionReceiveUtils.getMentionSpannableString(content, atUsers, MessageHandlerV2.this);
                if (spannableString != null) {
                    contentBuilder.append(spannableString);
                }
            }
        }
        return contentBuilder;
    }

    /**
     * Mention message in the custom.data layout: needs custom.data.member, then shows data.msg as
     * plain text with a noble background, as item type 3 with send type 1.
     */
    private void dealAtMsg(CoreChatRoomMessage message) {
        if (message == null && message.getJson() == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        // Each nested level is looked up again with getJsonObjectOrNull, so a missing level stops
        // the check before the next lookup.
        if (!EmptyUtils.isEmpty(baseJsonObject)
                && !EmptyUtils.isEmpty(baseJsonObject.getJsonObjectOrNull("custom"))
                && !EmptyUtils.isEmpty(baseJsonObject.getJsonObjectOrNull("custom").getJsonObjectOrNull("data"))
                && !EmptyUtils.isEmpty(baseJsonObject.getJsonObjectOrNull("custom").getJsonObjectOrNull("data").getJsonObjectOrNull("member"))) {
            SafeJsonObject dataJson = baseJsonObject.getJsonObjectOrNull("custom").getJsonObjectOrNull("data");
            Gson gson = new Gson();//用户信息
            CoreIMChatRoomMember member = null;//用户信息
            try {
                JSONObject jsonObject = dataJson.getJsonObjectOrNull("member");
                member = gson.fromJson(jsonObject.toString(), CoreIMChatRoomMember.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (member != null) {
                message.setSend_type(1);
                message.setRoom_id(baseJsonObject.getStringOrEmpty("room_id"));//房间id
                message.setImChatRoomMember(member);//具体用户
                message.setItemType(3);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // 需要把VIP信息 传递过去
                builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, member, R.color.ccbcbcb));
                //存储内容
                message.setRealName(builder);

                SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                // Mentions are not styled on this path; msg is shown as plain text.
                String content = dataJson.getStringOrEmpty("msg");
                SpannableString spannable = new SpannableString(content);
                contentBuilder.append(spannable);

                //存储内容
                message.setRealContent(contentBuilder);
                Drawable chatDrawable = VipManagerV2.getInstance().getChatDrawable(message.getNobleId());
                if (chatDrawable == null) {
                    chatDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.bg_msg_chat);
                }
                message.setBackground(chatDrawable);
                message.setJson(null);
            }
        }
    }
    /**
     * Mention message with the member at the top level: content and atUsers go through
     * MentionReceiveUtils.initReceiveMsg, and each listed user range gets a color and a click span
     * whose payload is that MentionUserBean.
     */
    private void dealAtMsgNew(CoreChatRoomMessage message) {
        if (message == null && message.getJson() == null) return;
        SafeJsonObject baseJsonObject = message.getJson();
        if (!EmptyUtils.isEmpty(baseJsonObject) && !EmptyUtils.isEmpty(baseJsonObject.getJsonObjectOrNull("member")) ) {
            CoreIMChatRoomMember member = null;//用户信息
            try {
                JSONObject jsonObject = baseJsonObject.getJsonObjectOrNull("member");
                member = JsonUtils.fromJson(jsonObject.toString(), CoreIMChatRoomMember.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (member != null) {
                message.setSend_type(1);
                message.setRoom_id(baseJsonObject.getStringOrEmpty("room_id"));//房间id
                message.setImChatRoomMember(member);//具体用户
                message.setItemType(3);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // 需要把VIP信息 传递过去
                builder.append(VipManagerV2.getInstance().getVipNameClick(message.getSendName(), message.getNobleId(), MessageHandlerV2.this, member, R.color.ccbcbcb));
                //存储内容
                message.setRealName(builder);
                //新@逻辑处理
                SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                MentionBean mentionBean = MentionReceiveUtils.initReceiveMsg(
                        baseJsonObject.getStringOrEmpty("content"),
                        baseJsonObject.getStringOrEmpty("atUsers"));
                SpannableString spannable = null;
                try {
                    if (mentionBean != null) {
                        String originalContent = mentionBean.getContent();
                        String atUsers = mentionBean.getAtUser();
                        spannable = new SpannableString(originalContent);
                        if (!TextUtils.isEmpty(atUsers) && !TextUtils.isEmpty(originalContent)) {
                            List<MentionUserBean> mentionUserBeans = JsonUtils.fromJsonType(atUsers,
                                    new TypeToken<ArrayList<MentionUserBean>>() {
                                    });
                            if (EmptyUtils.isNotEmpty(mentionUserBeans)) {
                                for (MentionUserBean user : mentionUserBeans) {
                                    //点击
                                    if (user != null) {
                                        // start and end index into the content from mentionBean;
                                        // for "hi @Bo" a user with start 3 and end 6 covers "@Bo".
                                        // INCLUSIVE_EXCLUSIVE makes text inserted at the start
                                        // join the span.
                                        int start = user.getStart();
                                        int end = user.getEnd();
                                        //自定义颜色
                                        spannable.setSpan(new ForegroundColorSpan(
                                                ContextCompat.getColor(BaseApp.getInstance()
                                                        , R.color.c60ffe3)),
                                                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        ClickSpan clickableNameSpan = new ClickSpan(BaseApp.getInstance()
                                                , R.color.c60ffe3, MessageHandlerV2.this) {
                                            @Override
                                            public void onClick(@NonNull View widget) {
                                                widget.setTag(user);
                                                super.onClick(widget);
                                            }
                                        };
                                        clickableNameSpan.setShowUnderLine(false);
                                        spannable.setSpan(clickableNameSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An out-of-range position or bad atUsers JSON stops the styling; ranges
                    // already styled stay, and the text still shows.
                    e.printStackTrace();
                }
                if (spannable != null) {
                    contentBuilder.append(spannable);
                }

                SpannableStringBuilder realContent = new SpannableStringBuilder();
                // Only non-empty content is copied, so when nothing parsed the content stays empty
                // and addToCache drops the message.
                if (contentBuilder.length() > 0) {
                    realContent.append(contentBuilder);
                }
                //存储内容
                message.setRealContent(realContent);
                UserTagBean userBadge = BadgeUtils.getUserBadge(member, true);
                message.setUserBadgeBean(userBadge);
                initBubble(message, member);
                message.setJson(null);
            }
        }
    }
    /**
     * The avatar is always set; the head-wear URL and dynamic flag are set only when the id is in
     * VersionsCore's map; the cp avatar and cp URL come from the arguments, and the cp dynamic
     * flag is always false.
     */
    private HeadWearProxy getHeadWear(long headWearId, String avatar, String cpHeadwear, String cpAvatar) {
        HeadWearProxy headWearProxy = new HeadWearProxy();
        headWearProxy.setAvatar(avatar);
        Map<Long, HeadWearBean> headWearBeanMap = CoreImplManager.getCore(VersionsCore.class).getHeadWearMap();
        if (headWearBeanMap != null) {
            // headWearId is boxed to Long for the lookup; an unknown id leaves URL and dynamic
            // flag at the proxy's defaults.
            HeadWearBean bean = headWearBeanMap.get(headWearId);
            if (bean != null) {
                headWearProxy.setDynamicHeader(bean.isDynamicHeader());
                headWearProxy.setHeadWearUrl(bean.getRealUrl());
            }
        }
        headWearProxy.setCpAvatar(cpAvatar);
        headWearProxy.setCpDynamicHeader(false);
        headWearProxy.setCpHeadWearUrl(cpHeadwear);
        return headWearProxy;
    }
}
