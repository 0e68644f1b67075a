/*
 * Drives the chat list of a voice room: it binds each chat-room message to one of several row
 * layouts, and it holds back incoming messages while the reader is scrolled away from the bottom.
 * New messages arrive through addData. At the bottom they go straight into mData, which is trimmed
 * to the newest 100, and the list jumps down. Otherwise they wait in cacheMessages and the
 * new-message tip is shown. The msgBottom flag decides which path runs; onScrollStateChanged keeps
 * it current, and scrollToBottom, smoothScrollToBottom and attaching a row near the end drain the
 * queue. Taps go through a weakly held listener, long presses and @mentions go to
 * MessageActionListener, and getCacheState, setMessages and reportMinimize carry list state across
 * a minimize.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.talvevex.kc.room.avroom.other.CustomLinearLayoutManager;
import com.talvevex.kc.room.utils.StringCache;
import com.talvevex.kc.ui.widget.RoomMsgReplyView;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.MessageCacheBean;
import com.xiaofeng.xchat_core.bean.attachmsg.CoreRoomQueueMsgAttachment;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreActiveGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCusSystemAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreEmotionAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreFullLuckyGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CorePersonalAttentionAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomRuleAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomShareAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomTipAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomWelcomeTipsAttachment;
import com.xiaofeng.xchat_core.interfaces.IMessageViewHolder;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BubbleProxy;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.HeadWearProxy;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.resources.BubbleResManager;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.EmotionUtils;
import com.xiaofeng.xchat_core.utils.reply.ItemTouchHelperAdapter;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.LTRTextView;
import com.xiaofeng.xchat_core.widget.LuckyGameView;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.UrlIImageSpan;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.RichTextUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.util.ResourceUtils2;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表适配器
 * <p>
 * 职责：管理聊天列表数据的缓冲、显示和用户交互
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<CoreChatRoomMessage, MessageAdapter.MyViewHolder>
        implements View.OnClickListener, CustomLinearLayoutManager.ScrollStateListener, ItemTouchHelperAdapter, View.OnLongClickListener {
    /**
     * Label shown instead of a nickname in bindSendText when the message has no member, which is
     * the case for the user's own messages. It is read once, when the adapter is built.
     */
    private final String selfLabel = ResourceUtils2.getString(R.string.me);
    public MessageActionListener callback;
    private Context context;
    /**
     * Set through setViewMode; the constructor starts it at 0. Value 1 makes isLastItemVisible
     * accept a last row that is only partly on screen, and value 2 is what isSendingMode reports.
     */
    private int viewMode;
    /**
     * Held weakly, so the adapter never keeps the listener alive. Every forwarding lambda checks
     * both the reference and get() for null, so taps are dropped once the listener has been
     * collected.
     */
    private WeakReference<View.OnClickListener> clickListenerRef;
    /** 是否在聊天列表的底部位置 */
    private boolean msgBottom = true;
    private RecyclerView recyclerView;
    /**
     * Taken from the RecyclerView once, at construction, so a layout manager must already be set
     * by then. If none is set this stays null and isLastItemVisible always answers false.
     */
    private final LinearLayoutManager layoutManager;
    /** 新消息提示，点击后滑动到底部 */
    private TextView tipView;
    /** 缓存的消息，当聊天列表没有在底部时，就把消息缓存起来 */
    private final List<CoreChatRoomMessage> cacheMessages = new LinkedList<>();
    /**
     * Passed to BubbleProxy.setBackground each time a bubble is drawn behind a row.
     */
    private int bubbleStyle;

    /**
     * The list starts with no data; items arrive later through setMessages, restoreCache or
     * addData. The tip view is the new-message hint that is shown or hidden as messages queue up
     * or drain.
     */
    public MessageAdapter(Context context, RecyclerView recyclerView, TextView tipView, int bubbleStyle) {
        super(null);

        this.context = context;
        viewMode = 0;
        this.recyclerView = recyclerView;
        this.tipView = tipView;
        this.bubbleStyle = bubbleStyle;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // 注册不同类型的 layout
        addItemType(0, R.layout.item_chatroom_normal_msg);
        // No layout is registered for type 2. convert sends types 11, 1, 3, 4, 5, 6, 7, 8, 9 and
        // 10 to their own binders, and every other type, including 0, goes through the
        // normal-message path at its end.
        addItemType(1, R.layout.item_chatroom_official_msg);
        addItemType(3, R.layout.item_chatroom_send_msg);
        addItemType(4, R.layout.item_chatroom_system_msg);
        addItemType(5, R.layout.item_chatroom_msg_notice);
        addItemType(6, R.layout.item_chatroom_face);
        addItemType(7, R.layout.item_chatroom_lucky_game);
        addItemType(8, R.layout.item_chatroom_active_game_msg);
        addItemType(9, R.layout.item_chatroom_send_msg_gift_back);
        addItemType(10, R.layout.item_chatroom_reply_msg);
        addItemType(11, R.layout.item_chatroom_debug_msg);
    }

    /**
     * 绑定用户头像
     */
    private void bindUserHead(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (baseViewHolder == null || item == null) return;

        // The CP head and the bubble frame are optional views. Both are looked up by id, so
        // layouts that lack rlyt_frame skip the bubble and the CP head entirely.
        UserHeadView uv = baseViewHolder.getView(R.id.uv_cp_head);
        uv.setTag(item);

        uv.setOnClickListener(view -> {
            if (clickListenerRef != null && clickListenerRef.get() != null) {
                clickListenerRef.get().onClick(view);
            }
        });

        // Hidden first, because holders are reused across messages. It is shown again only when
        // both a bubble proxy and a head-wear proxy exist and the bubble type is 3.
        uv.setVisibility(View.GONE);

        View rlt_frame = baseViewHolder.getView(R.id.rlyt_frame);
        HeadWearProxy headWearProxy = item.getHeadWearProxy();

        if (rlt_frame != null) {
            BubbleProxy bubbleProxy = item.getBubbleProxy();
            if (null != bubbleProxy) {
                int bubbleType = bubbleProxy.getType();
                // The bubble proxy paints the frame background in the adapter-wide bubble style.
                // Its type then decides whether the CP head-wear image is loaded next to it.
                bubbleProxy.setBackground(context, rlt_frame, bubbleStyle);
                if (headWearProxy != null) {
                    if (bubbleType == 3) {
                        uv.loadImage(headWearProxy.getCpHeadWearUrl(), headWearProxy.isCpDynamicHeader(), headWearProxy.getCpAvatar());
                        uv.setVisibility(View.VISIBLE);
                    } else {
                        uv.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a bubble proxy the message supplies its own background, so the frame
                // never keeps a bubble left over from an earlier message.
                rlt_frame.setBackground(item.getBackground());
            }
        }
    }

    /**
     * 绑定成员头像
     */
    private void bindMemberHead(BaseViewHolder baseViewHolder, CoreIMChatRoomMember member) {
        // Works like bindUserHead, but the bubble and the CP head-wear come from the member's ids
        // through the resource managers rather than from proxies on the message. Lucky-game rows
        // use it because their user data comes from the attachment's member.
        if (baseViewHolder == null || member == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_cp_head);
        uv.setTag(member);

        uv.setOnClickListener(view -> {
            if (clickListenerRef != null && clickListenerRef.get() != null) {
                clickListenerRef.get().onClick(view);
            }
        });

        uv.setVisibility(View.GONE);

        View rlt_frame = baseViewHolder.getView(R.id.rlyt_frame);

        if (rlt_frame != null) {
            // bg_msg_chat is handed over as the fallback drawable for a bubble id the manager does
            // not know.
            BubbleProxy bubbleProxy = BubbleResManager.getInstance().getBubbleProxy(member.getBubbleId(), R.drawable.bg_msg_chat);
            if (null != bubbleProxy) {
                int bubbleType = bubbleProxy.getType();
                bubbleProxy.setBackground(context, rlt_frame, bubbleStyle);

                HeadWearBean headwearBean = HeadWearConfigManager.getInstance().getHeadWearBean(member.getCp_headwear_id());
                if (headwearBean != null) {
                    if (bubbleType == 3) {
                        uv.loadImage(headwearBean.getRealUrl(), headwearBean.isDynamicHeader(), member.getCp_avatar());
                        uv.setVisibility(View.VISIBLE);
                    } else {
                        uv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * @return 判断列表的最后一个item是否显示出来,是则为true;反之false
     */
    private boolean isLastItemVisible() {
        // Example: with 20 rows the last index is 19. In view mode 1 a last visible position of 19
        // counts even if the row is partly cut off; in other modes row 19 must be fully visible.
        // With no rows both sides are -1, so an empty list counts as being at the bottom.
        if (viewMode == 1) {
            return layoutManager != null && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
        } else {
            return layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1;
        }
    }

    /**
     * 把最多 count 条缓存的消息加入列表，列表最多保留 100 条
     */
    private void appendCachedMessages(int count, boolean append) {
        // Moves up to count messages from the head of the queue into mData, oldest first. Example:
        // with 25 queued and a count of 10, ten move across and fifteen stay queued.
        if (cacheMessages.size() > 0 && mData != null) {
            int startRange = mData.size();
            int getRange = 0;
            for (int i = 0; i < count; i++) {
                if (cacheMessages.size() > 0) {
                    mData.add(cacheMessages.remove(0));
                    getRange++;
                } else {
                    break;
                }
            }
            // When append is false no change is notified here, so the caller has to refresh the
            // RecyclerView itself.
            if (append) {
                notifyItemRangeInserted(startRange, getRange);
            }

            int cutRangeCount = 0;
            // Keeps at most 100 shown rows by dropping from the front. Example: 95 rows plus 10
            // drained makes 105, so 5 rows go and notifyItemRangeRemoved(0, 5) is sent after the
            // insert was notified.
            while (mData.size() > 100) {
                mData.remove(0);
                cutRangeCount++;
            }
            if (cutRangeCount > 0 && append) {
                notifyItemRangeRemoved(0, cutRangeCount);
            }
        }
    }

    /**
     * 延时滚动到指定的位置
     */
    private void scrollToPositionDelayed(final int index) {
        // Posted so that the scroll runs after the layout that the caller's notifyDataSetChanged
        // triggers. The index is clamped when the Runnable runs. Example: a saved position of 150
        // with 100 rows becomes 99.
        if (index >= 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int finalIndex = index > (mData.size() - 1) ? mData.size() - 1 : index;
                    recyclerView.scrollToPosition(finalIndex);
                }
            });
        }
    }

    /**
     * Debug rows show the raw content. A long press copies it to the clipboard and returns true,
     * so the press is consumed and reaches no other handler.
     */
    private void bindDebugMessage(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (baseViewHolder == null || item == null) return;

        LTRTextView msgText = baseViewHolder.getView(R.id.tv_debug);
        msgText.setText(item.getContent());
        msgText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtil.copyToClipboardAndToast("debug", item.getContent(), AppUtil.getAppString(R.string.common_operation_success));
                return true;
            }
        });

    }

    private void updateBoxType(int type, TextView tv) {
    }

    /**
     * Builds one line: the congratulation text, the nick, the open-box text, a gift icon, then the
     * gift info. The same 52000 gold-price threshold picks the colour of both the nick and the
     * gift info.
     */
    private void bindFullLuckyGift(TextView msgText, CoreFullLuckyGiftAttachment attachment) {
        String head = context.getString(R.string.congratulation);
        SpannableStringBuilder builder = new SpannableStringBuilder(head);
        updateBoxType(attachment.getBoxType(), msgText);
        String nick = attachment.getNick();
        if (!TextUtils.isEmpty(nick)) {
            builder.append(nick);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
            ForegroundColorSpan warnSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.c051b28));
            // This span runs from the end of the head to the end of the builder, so at this point
            // it covers only the nick.
            builder.setSpan(attachment.getGoldPrice() >= 52000 ? warnSpan : yellowSpan, head.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //开启了礼物
        buildGiftIcon:
        {
            // The placeholder word is covered by a 20dp by 20dp image span that loads the gift URL
            // into msgText. The span's range is taken from the current end of the builder, so it
            // stays right wherever the nick ended.
            String openBox = context.getString(R.string.open_box);
            builder.append(openBox);
            String giftPlaceHolder = "gift_placeholder";
            builder.append(giftPlaceHolder);
            UrlIImageSpan imageSpan = new UrlIImageSpan(context, attachment.getGiftUrl(), msgText);
            imageSpan.setImgWidth(ScreenUtils.dpToPx(20));
            imageSpan.setImgHeight(ScreenUtils.dpToPx(20));
            builder.setSpan(imageSpan, builder.length() - giftPlaceHolder.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //红毛丹(120幸运币)x5
        String giftInfo = attachment.getGiftName() + "(" + context.getString(R.string.audio_room_red_pack_integral_1) + attachment.getGoldPrice() + ")" + "x" + attachment.getCount();
        builder.append(giftInfo);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
        ForegroundColorSpan warnSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.c051b28));
        // Covers only the appended gift info, measured back from the end. Example: a gift named
        // "Rose" with price 120 and count 5 appends "Rose(" plus the label, then "120)x5".
        builder.setSpan(attachment.getGoldPrice() >= 52000 ? warnSpan : yellowSpan, builder.length() - giftInfo.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        msgText.setText(builder);
    }

    /**
     * 绑定活动游戏消息
     */
    private void bindActiveGame(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        // Binds rows of type 8: head, nickname, badges, a game icon looked up by the attachment's
        // game id, and the content with clickable links.
        if (item == null || baseViewHolder == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setTag(item);
        uv.setOnClickListener(view -> {
            if (clickListenerRef != null && clickListenerRef.get() != null) {
                clickListenerRef.get().onClick(view);
            }
        });

        RainbowTextView nickName = baseViewHolder.getView(R.id.tv_name);
        // Colour-name id 0 is used when the message has no member.
        nickName.setNickAuto(item.getImChatRoomMember() != null ? item.getImChatRoomMember().getColorNameId() : 0, item.getRealName());
        nickName.setTag(item);
        nickName.setOnClickListener(this);

        ((UserTagView) baseViewHolder.getView(R.id.tv_badge)).setData(item.getUserBadgeBean());
        ((UserAchievementBadgeView) baseViewHolder.getView(R.id.uab_item_msg_medal)).setData(item.getUserBadgeBean());

        TextView msgText = baseViewHolder.getView(R.id.tv_content);
        ImageView imgvGame = baseViewHolder.getView(R.id.imgv_game);

        CoreIMCustomAttachment attachment = item.getAttachment();
        if (attachment instanceof CoreActiveGameMsgAttachment) {
            CoreActiveGameMsgAttachment gameAttachment = (CoreActiveGameMsgAttachment) attachment;
            // The icon is loaded only when VersionsCore knows the game id and the attachment
            // really is an active-game attachment.
            GameMenuBean gameBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameAttachment.getGameId());
            if (gameBean != null) {
                ImageLoader2.loadUrl(BaseApp.getInstance(), gameBean.getChatIconUrl(), imgvGame);
            }
        }

        msgText.setText(item.getRealContent());
        // LinkMovementMethod makes clickable spans in the real content respond to taps.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());

        if (item.getHeadWearProxy() != null) {
            // Runs only when a head-wear proxy exists, and it then reads the member's headwear id
            // without a null check, so such messages must carry a member.
            uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        }

        bindUserHead(baseViewHolder, item);
    }

    /**
     * 关注提示，点击后点赞房主
     */
    private void bindPersonalAttention(LinearLayout container, TextView msgText, CoreIMCustomAttachment attachment) {
        // The cast is unchecked. convert calls this only for the personal-attention first type,
        // and that type must come with this attachment class.
        CorePersonalAttentionAttachment attentionAttachment = (CorePersonalAttentionAttachment) attachment;
        container.setVisibility(View.VISIBLE);
        msgText.setVisibility(View.GONE);
        // With the container passed as root, LayoutInflater attaches the layout and returns the
        // container itself, so the click listener is set on the container. convert empties the
        // container before every bind.
        LayoutInflater.from(context).inflate(R.layout.room_kk_talk_attention_item, container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                        if (roomInfo != null) {
                            long roomUid = roomInfo.getUid();
                            ICorePraiseCore praiseCore = CoreImplManager.getCore(ICorePraiseCore.class);
                            // The room owner is praised only if the current user has not already
                            // done so, so repeated taps send at most one praise. Nothing happens
                            // while no room info is loaded.
                            if (!praiseCore.checkIsPraised(roomUid)) {
                                praiseCore.praise(roomUid);
                            }
                        }
                    }
                });
    }

    private void bindRoomShare(LinearLayout container, TextView msgText, CoreIMCustomAttachment attachment) {
        CoreRoomShareAttachment shareAttachment = (CoreRoomShareAttachment) attachment;
        container.setVisibility(View.GONE);
        msgText.setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.room_kk_talk_share_item, container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 绑定幸运游戏消息
     */
    private void bindLuckyGame(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        // Binds rows of type 7. It returns early unless the attachment is a lucky-game attachment
        // with a member, because every shown field comes from that member.
        CoreIMCustomAttachment attachment = item.getAttachment();
        if (!(attachment instanceof CoreLuckyGameAttachment)) return;

        CoreLuckyGameAttachment luckyGameAttachment = (CoreLuckyGameAttachment) attachment;
        CoreIMChatRoomMember member = luckyGameAttachment.getMember();
        if (member == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setTag(item);

        LuckyGameView luckyGameView = baseViewHolder.getView(R.id.pic777);
        // The game view gets the number, the attachment id as a string, the attachment's second
        // value and false.
        luckyGameView.setNum(luckyGameAttachment.getNum(), "" + luckyGameAttachment.getId(), luckyGameAttachment.getSecond(), false);

        RainbowTextView nickName = baseViewHolder.getView(R.id.tv_name);
        // Head and nickname share one listener. It opens the user-info dialog for the uid derived
        // from the member's account and passes the member's voice-ban, mute and super-admin flags.
        View.OnClickListener onClick = view -> {
            // 个人信息弹框
            ClientUtils.showUserInfoDialogWithFlags(view.getContext(),
                    AccountUtils.getUidByAccount(member.getAccount()),
                    member.isBanVoice(),
                    member.isMsgMute(),
                    member.isIs_super_admin());
        };
        uv.setOnClickListener(onClick);
        nickName.setOnClickListener(onClick);

        UserTagView uv_VipLevel = baseViewHolder.getView(R.id.tv_badge);
        UserAchievementBadgeView badgeView = baseViewHolder.getView(R.id.uab_item_msg_medal);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The VIP-styled name registers this adapter as its click handler and uses ccbcbcb as its
        // colour. setNickAuto then combines it with the member's colour-name id.
        builder.append(VipManagerV2.getInstance().getVipNameClick(member.getNick(), member.getNoble_id(), this, member, R.color.ccbcbcb));
        nickName.setNickAuto(member.getColorNameId(), member.getNick(), builder);
        nickName.setTag(member);

        uv_VipLevel.setData(item.getUserBadgeBean());
        badgeView.setData(item.getUserBadgeBean());

        uv.setHeadWear(member.getHeadwear_id(), member.getAvatar(), member.getSvgakvEntity());

        // The bubble and CP head come from the member's ids, since a lucky-game message keeps its
        // user data on the attachment.
        bindMemberHead(baseViewHolder, member);
    }

    /**
     * 绑定单个礼物消息
     */
    private void bindGift(CoreChatRoomMessage item, TextView msgText, CoreGiftAttachment attachment, BaseViewHolder baseViewHolder) {
        // Nothing is drawn when the receive info is missing or the gift id is not in the gift
        // catalogue.
        CoreGiftReceiveInfo giftReceiveInfo = attachment.getGiftRecieveInfo();
        if (giftReceiveInfo == null || item == null) return;

        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null) return;

        baseViewHolder.setGone(R.id.uv_head, true);
        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());

        // The text starts with the send icon drawn over the placeholder, 20dp wide, and 17dp high
        // for custom gifts or 20dp otherwise. The target nick follows it, so the result reads as
        // the icon followed by the nick.
        SpannableStringBuilder builder = new SpannableStringBuilder("gift_placeholder");
        UrlIImageSpan imageSpan = new UrlIImageSpan(context, Integer.valueOf(R.drawable.ic_message_gift_send), msgText);
        imageSpan.setImgWidth(ScreenUtils.dpToPx(20));
        imageSpan.setImgHeight(ScreenUtils.dpToPx(giftInfo.isCustomGift() ? 17 : 20));
        builder.setSpan(imageSpan, 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(giftReceiveInfo.getTargetNick())) {
            builder.append(giftReceiveInfo.getTargetNick());
        }
        msgText.setText(builder);
    }

    /**
     * 绑定多人礼物消息
     */
    private void bindMultiGift(CoreChatRoomMessage item, TextView msgText, CoreMultiGiftAttachment attachment, BaseViewHolder baseViewHolder) {
        // Produces the send icon, the target, the gift icon and "x" with the count. Example:
        // toType 2 and three gifts gives the icon, the all-in-room string, the gift icon and "x3".
        CoreMultiGiftReceiveInfo multiGiftReceiveInfo = attachment.getMsgMultiGiftReceiveInfo();
        if (multiGiftReceiveInfo == null) return;

        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(multiGiftReceiveInfo.getGiftId());
        if (giftInfo == null) return;

        baseViewHolder.setGone(R.id.uv_head, true);
        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());

        String giftPlaceHolder = "gift_placeholder";
        SpannableStringBuilder builder = new SpannableStringBuilder(giftPlaceHolder);
        UrlIImageSpan sendSpan = new UrlIImageSpan(context, Integer.valueOf(R.drawable.ic_message_gift_send), msgText);
        sendSpan.setImgWidth(ScreenUtils.dpToPx(20));
        sendSpan.setImgHeight(ScreenUtils.dpToPx(giftInfo.isCustomGift() ? 17 : 20));
        builder.setSpan(sendSpan, 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 2：送给房间内所有人
        if (attachment.getToType() == 2) {
            // toType 2 replaces the target nick with the all-in-room string. Any other toType uses
            // the nick if it is not empty, and otherwise shows no target.
            builder.append(ResourceUtils2.getString(R.string.constants_all_in_room));
        } else if (!TextUtils.isEmpty(multiGiftReceiveInfo.getTargetNick())) {
            builder.append(multiGiftReceiveInfo.getTargetNick());
        }

        builder.append(giftPlaceHolder);
        UrlIImageSpan giftSpan = new UrlIImageSpan(context, giftInfo.getGiftUrl(), msgText);
        giftSpan.setImgWidth(ScreenUtils.dpToPx(20));
        giftSpan.setImgHeight(ScreenUtils.dpToPx(giftInfo.isCustomGift() ? 17 : 20));
        // The second placeholder's range is measured back from the current end, because the target
        // text has been appended in between.
        builder.setSpan(giftSpan, builder.toString().length() - giftPlaceHolder.length(), builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("x" + multiGiftReceiveInfo.getGiftNum());
        msgText.setText(builder);
    }

    private void bindRoomTip(TextView msgText, CoreRoomTipAttachment attachment) {
    }

    /**
     * Builds a text row. A missing member means the message is the user's own: the label is
     * selfLabel, the level comes from the cached login user (-1 when that is absent), and no
     * new-user icon is shown.
     */
    private void bindSendText(CoreChatRoomMessage item, UserHeadView uv, TextView msgText, View itemView, BaseViewHolder holder) {
        CoreIMChatRoomMember member = item.getImChatRoomMember();
        String name;
        int level;
        boolean isNew;
        if (member == null) {
            name = selfLabel;

            UserInfo cache = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            level = cache != null ? cache.getUserLevel() : -1;
            isNew = false;
        } else {
            name = member.getNick() + "";
            level = member.getExperLevel();
            isNew = member.isIs_new_user();
        }

        // The head is made visible here. Its head-wear is loaded only when a member exists, so the
        // user's own messages keep whatever the head view already held.
        holder.setGone(R.id.uv_head, true);
        uv.setVisibility(View.VISIBLE);
        if (member != null) {
            uv.setHeadWear(member.getHeadwear_id(), member.getAvatar(), member.getSvgakvEntity());
        }

        // A long press on someone else's message records the nick in StringCache and hands "@nick"
        // to the callback for insertion. On the user's own message it consumes the press and does
        // nothing.
        itemView.setOnLongClickListener(v -> {
            if (member == null) return true;
            // at功能 @成员昵称
            String atStr = "@" + member.getNick();
            StringCache.Companion.getItems().add(member.getNick()); // 保存被@的昵称
            if (MessageAdapter.this.callback != null) MessageAdapter.this.callback.onAtMention(atStr);
            return true;
        });

        // Resets the gravity only when the text sits in a LinearLayout. Any other parent type, or
        // null params, is caught and printed.
        try {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) msgText.getLayoutParams();
            linearParams.gravity = Gravity.NO_GRAVITY;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order is new-user icon, level icon, name, a space, then the content. Example: a new user
        // at level 12 named N who sent "hi" gives the new-user icon, a space, the lv12 icon, a
        // space, then "N hi".
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        appendNewUserIcon(builder, isNew);
        appendLevelIcon(builder, level);

        builder.append(name).append(" ");
        builder.append(item.getContent());
        msgText.setText(builder);
    }

    private void appendNewUserIcon(SpannableStringBuilder builder, boolean isNew) {
        if (isNew) {
            String nickNamePlaceholder = "label_placeholder";
            builder.append(nickNamePlaceholder);
            // Positions are taken from the builder's length at that moment, so the icon lands on
            // the placeholder even when text came before it.
            int index = builder.toString().length() - nickNamePlaceholder.length();
            int end = builder.toString().length();
            UrlIImageSpan span = new UrlIImageSpan(context, R.drawable.sy_ic_room_adapter_new_user_msg_icon);
            span.setImgWidth(context.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_width));
            span.setImgHeight(context.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_height));
            builder.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
    }

    /**
     * Binds rows of type 5. The route picks the style: member joined, hidden member joined, invite
     * accepted, or otherwise the attachment's first type. Each branch sets background, padding,
     * icon, colour and click handling itself, because holders are reused.
     */
    private void bindNotice(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (null == item || null == baseViewHolder || null == baseViewHolder.itemView) {
            return;
        }

        LTRTextView msgText = baseViewHolder.getView(R.id.tv_notice);

        ImageView imgv_notice = baseViewHolder.getView(R.id.imgv_notice);
        ImageView imgvPlayImg = baseViewHolder.getView(R.id.iv_play_info);
        RainbowTextView nickNameText = baseViewHolder.getView(R.id.tvRainbowNick);
        // The rainbow nick and the play-info image are hidden first; only the branches that need
        // them show them again.
        CommonKt.hide(nickNameText);
        CommonKt.hide(imgvPlayImg);

        // 重置 imgv_notice 的默认大小，避免被其他类型的布局设置影响
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                imgv_notice.getLayoutParams();
        if (params != null) {
            params.width = AppUtil.dpToPx(24);
            params.height = AppUtil.dpToPx(24);
            imgv_notice.setLayoutParams(params);
        }

        // 成员进入房间
        if ("chatRoomMemberIn".equalsIgnoreCase(item.getRoute())) {
            // Member-joined rows have no background or padding, which undoes what the attachment
            // branches below may have set on this reused holder.
            baseViewHolder.itemView.setBackgroundResource(0);
            baseViewHolder.itemView.setPadding(AppUtil.dpToPx(0), AppUtil.dpToPx(0), AppUtil.dpToPx(0), AppUtil.dpToPx(0));
            imgv_notice.setBackgroundResource(R.drawable.ic_chat_msg_selector);

            LocaleUtils.setViewTextDirectionRtl(msgText);

            // 解析礼物成员和礼物信息
            SafeJsonObject msgJson = item.getJson();
            // gift_member and gift_msg are parsed with Gson. Any parse error is printed and leaves
            // them null, so the row falls into the clickable style below.
            Gson gson = new Gson();
            CoreIMChatRoomMember couple_00 = null;
            CoreMultiGiftReceiveInfo tap_couple_00 = null;
            try {
                if (msgJson != null) {
                    if (msgJson.getJsonObjectOrNull("gift_member") != null) {
                        couple_00 = gson.fromJson(msgJson.getJsonObjectOrNull("gift_member").toString(), CoreIMChatRoomMember.class);
                    }
                    if (msgJson != null && msgJson.getJsonObjectOrNull("gift_msg") != null) {
                        tap_couple_00 = gson.fromJson(msgJson.getJsonObjectOrNull("gift_msg").toString(), CoreMultiGiftReceiveInfo.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When both gift parts exist, only link spans in the text react to taps. Otherwise
            // text and nick are tagged with the message and send taps through this adapter's
            // onClick.
            if (couple_00 != null && tap_couple_00 != null) {
                msgText.setTextColor(Color.parseColor("#FFC7C7C7"));
                msgText.setOnClickListener(null);
                nickNameText.setOnClickListener(null);
                msgText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                msgText.setTextColor(Color.parseColor("#8aeaff"));
                msgText.setTag(item);
                nickNameText.setTag(item);
                msgText.setOnClickListener(this);
                nickNameText.setOnClickListener(this);
            }

            // The message keeps this callback. When it is called later it redraws the rainbow nick
            // and the real content into this holder's views, so a row whose data changes after
            // binding is updated in place.
            item.setListener(() -> {
                if (msgText != null) {
                    if (item.getColorNameBean() != null && nickNameText != null) {
                        nickNameText.setVisibility(View.VISIBLE);
                        nickNameText.setNickRainbow(item.getColorNameBean(), item.getNick());
                    }
                    msgText.setText(item.getRealContent());
                }
            });

            // Draws the same state straight away, because the callback above runs only when the
            // message later invokes it.
            if (item.getColorNameBean() != null && nickNameText != null) {
                nickNameText.setVisibility(View.VISIBLE);
                nickNameText.setNickRainbow(item.getColorNameBean(), item.getNick());
            }

            msgText.setText(item.getRealContent());
        } else if ("chatRoomMemberHideIn".equalsIgnoreCase(item.getRoute())) { // 神秘人加入房间
            try {
                // Hidden-member rows use the mysterious-visitor icon and no clicks. Any exception
                // while styling is printed and swallowed, leaving the row partly styled.
                baseViewHolder.itemView.setBackgroundResource(0);
                baseViewHolder.itemView.setPadding(AppUtil.dpToPx(0), AppUtil.dpToPx(0), AppUtil.dpToPx(0), AppUtil.dpToPx(0));
                imgv_notice.setBackgroundResource(R.drawable.ic_mysterious_visitor_head);
                msgText.setTextColor(ContextCompat.getColor(context, R.color.cFFC7C7C7));
                msgText.setOnClickListener(null);
                nickNameText.setOnClickListener(null);
                msgText.setText(item.getRealContent());
                msgText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("acceptInviteMic".equalsIgnoreCase(item.getRoute())) { // 接受上麦邀请
            try {
                // Invite rows get their own background, 12dp by 8dp padding and the invite icon,
                // with links active and no row click.
                baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_invite);
                baseViewHolder.itemView.setPadding(AppUtil.dpToPx(12), AppUtil.dpToPx(8), AppUtil.dpToPx(12), AppUtil.dpToPx(8));
                imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_invite);
                msgText.setTextColor(ContextCompat.getColor(context, R.color.ce6ffffff));
                msgText.setOnClickListener(null);
                nickNameText.setOnClickListener(null);
                msgText.setText(item.getRealContent());
                msgText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other route is styled by the attachment's first type. A message with no
            // attachment keeps only the resets done at the top.
            CoreIMCustomAttachment attachment = item.getAttachment();
            if (attachment != null) {
                msgText.setTextColor(ContextCompat.getColor(context, R.color.ce6ffffff));
                baseViewHolder.itemView.setPadding(AppUtil.dpToPx(12), AppUtil.dpToPx(8), AppUtil.dpToPx(12), AppUtil.dpToPx(8));

                // Rule notices show the rule text and, when a play-info image URL is present, an
                // image sized by computeImageSize with a 56dp offset. Without a URL the image
                // stays hidden.
                if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_RULE_FIRST) {
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_notice);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_notice);

                    if (attachment instanceof CoreRoomRuleAttachment) {
                        CoreRoomRuleAttachment coreRoomRuleAttachment = (CoreRoomRuleAttachment) attachment;
                        msgText.setText(coreRoomRuleAttachment.getRule());
                        String play_info_img = coreRoomRuleAttachment.getPlayInfoImg();
                        if (TextUtils.isEmpty(play_info_img)) {
                            if (imgvPlayImg != null)
                                imgvPlayImg.setVisibility(View.GONE);
                        } else {
                            if (imgvPlayImg != null) {
                                imgvPlayImg.setVisibility(View.VISIBLE);

                                int icon_width = coreRoomRuleAttachment.getPlayInfoImgWidth();
                                int icon_height = coreRoomRuleAttachment.getPlayInfoImgHeight();

                                int[] maxSize = computeImageSize(imgvPlayImg, icon_width, icon_height, AppUtil.dpToPx(56));

                                //设置占位图
                                int placeId;
                                // The landscape placeholder is used only when width is greater
                                // than height. Square images, and images whose size is unknown
                                // (both 0), get the portrait one.
                                if (coreRoomRuleAttachment.getPlayInfoImgWidth() > coreRoomRuleAttachment.getPlayInfoImgHeight()) {
                                    placeId = R.drawable.img_default_place_holder_landscape;
                                } else {
                                    placeId = R.drawable.img_default_place_holder_protrait;
                                }
                                imgvPlayImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ImageLoader2.loadUrlWithScale(
                                        imgvPlayImg.getContext()
                                        , play_info_img
                                        , imgvPlayImg
                                        , placeId
                                        , maxSize[0]
                                        , maxSize[1]
                                        , ImageView.ScaleType.FIT_XY);

                                // The image is tagged with the rule attachment, so the shared
                                // click listener can tell a rule-image tap from a tap on a
                                // message.
                                imgvPlayImg.setTag(coreRoomRuleAttachment);
                                imgvPlayImg.setOnClickListener(v -> {
                                    if (clickListenerRef != null && clickListenerRef.get() != null) {
                                        clickListenerRef.get().onClick(v);
                                    }
                                });
                            }
                        }
                    }
                } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_FOLLOW_USER) {
                    // Room-tip and follow-user notices share a style. Taps on text or nick go
                    // through this adapter's onClick with the message as tag, and the rainbow nick
                    // uses getThisNick only when a colour-name bean exists.
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_normal);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_attend);
                    if (item.getAttachment() != null) {
                        msgText.setTag(item);
                        nickNameText.setTag(item);
                        msgText.setOnClickListener(this);
                        nickNameText.setOnClickListener(this::onClick);
                    } else {
                        msgText.setOnClickListener(null);
                        nickNameText.setOnClickListener(null);
                    }
                    msgText.setText(item.getRealContent());

                    if (item.getColorNameBean() != null) {
                        nickNameText.setVisibility(View.VISIBLE);
                        nickNameText.setNickRainbow(item.getColorNameBean(), item.getThisNick());
                    }
                } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_CP_SUCCESS) {
                    // This branch and the three after it differ only in background and icon. Each
                    // sets the real content with links active and no row click.
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_cp);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_cp);

                    msgText.setOnClickListener(null);
                    nickNameText.setOnClickListener(null);
                    msgText.setText(item.getRealContent());
                    msgText.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_BROTHER_SUCCESS) {
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_brother);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_brother);

                    msgText.setOnClickListener(null);
                    nickNameText.setOnClickListener(null);
                    msgText.setText(item.getRealContent());
                    msgText.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM
                        || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM
                        || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG) {
                    // All three lucky-bag first types share one style.
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_lucky_bag);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_lucky_bag_normal);

                    msgText.setOnClickListener(null);
                    nickNameText.setOnClickListener(null);
                    msgText.setText(item.getRealContent());
                    msgText.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE) {
                    baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_msg_treasure_box);
                    imgv_notice.setBackgroundResource(R.drawable.ic_chatroom_msg_treasure_box);

                    msgText.setOnClickListener(null);
                    nickNameText.setOnClickListener(null);
                    msgText.setText(item.getRealContent());
                    msgText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Official rows show the plain content. The avatar always loads the same fixed source into a
     * circle, with ic_default_icon as its placeholder.
     */
    private void bindPlainText(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (item == null || baseViewHolder == null) return;
        baseViewHolder.setText(R.id.tv_content, item.getContent());
        ImageLoader2.loadCircleUrl(BaseApp.getInstance(), "default", (ImageView) baseViewHolder.getView(R.id.imgv_head), R.drawable.ic_default_icon);
    }

    /**
     * 绑定回复消息
     */
    private void bindReplyMessage(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        // Binds rows of type 10: head, nickname, badges and content like other chat rows, plus the
        // quoted-message view when the message is a reply.
        if (item == null || baseViewHolder == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setTag(item);
        uv.setOnClickListener(view -> {
            if (clickListenerRef != null && clickListenerRef.get() != null) {
                clickListenerRef.get().onClick(view);
            }
        });

        RainbowTextView nickName = baseViewHolder.getView(R.id.tv_name);
        UserTagView uv_VipLevel = baseViewHolder.getView(R.id.tv_badge);
        UserAchievementBadgeView badgeView = baseViewHolder.getView(R.id.uab_item_msg_medal);
        LTRTextView msgText = baseViewHolder.getView(R.id.tv_content);

        // Only reply messages fill the quote view. A long press on it reaches onLongClick, which
        // climbs from it to the row to find the message.
        if (item.isReplyMsg()) {
            RoomMsgReplyView rrv = baseViewHolder.getView(R.id.rrv_content);
            rrv.setContent(item.getReplyBean());
            rrv.setTag(item);
            rrv.setOnLongClickListener(this);
        }

        // When the message later calls this, the content is redrawn in place; the same text is
        // also set straight away below.
        item.setListener(() -> {
            if (msgText != null)
                msgText.setText(item.getRealContent());
        });

        // Reads the member without a null check, so reply messages must carry a member.
        nickName.setNickAuto(item.getImChatRoomMember().getColorNameId(), item.getRealName());
        nickName.setTag(item);
        nickName.setOnClickListener(this);


        //重新设置用户徽章
        uv_VipLevel.setData(item.getUserBadgeBean());
        badgeView.setData(item.getUserBadgeBean());

        msgText.setText(item.getRealContent());
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
        msgText.setGiftBack(item.getItemType() == 9);

        if (item.getItemType() == 9) {
            TextView tv_gift_back = baseViewHolder.getView(R.id.tv_gift_back);
            if (tv_gift_back != null) {
                tv_gift_back.setTag(item);
                tv_gift_back.setOnClickListener((view) -> {
                    if (clickListenerRef != null && clickListenerRef.get() != null) {
                        clickListenerRef.get().onClick(view);
                    }
                });
            }
        }

        if (item.getHeadWearProxy() != null) {
            uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        }

        // Runs after the head-wear so that the bubble frame and CP head come last and decide
        // visibility of the CP head.
        bindUserHead(baseViewHolder, item);

        // The row and the text are both tagged and long-pressable, so a press on either reaches
        // onLongClick with the message.
        baseViewHolder.itemView.setTag(item);
        baseViewHolder.itemView.setOnLongClickListener(this);

        msgText.setTag(item);
        msgText.setOnLongClickListener(this);
    }

    /**
     * 绑定文字或图片消息
     */
    private void bindImageMessage(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        // Serves types 3 and 9. A send type of 1 means text: the text is shown and the image
        // hidden. Any other value treats the content as JSON with url, width and height and shows
        // only the image.
        if (item == null || baseViewHolder == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setTag(item);
        uv.setOnClickListener(view -> {
            if (clickListenerRef != null && clickListenerRef.get() != null) {
                clickListenerRef.get().onClick(view);
            }
        });

        RainbowTextView nickName = baseViewHolder.getView(R.id.tv_name);
        UserTagView uv_VipLevel = baseViewHolder.getView(R.id.tv_badge);
        UserAchievementBadgeView badgeView = baseViewHolder.getView(R.id.uab_item_msg_medal);
        LTRTextView msgText = baseViewHolder.getView(R.id.tv_content);

        ImageView imgv_send = baseViewHolder.getView(R.id.iv_item_chatroom_send_msg);
        if ((item.getSend_type() == 1)) {
            msgText.setVisibility(View.VISIBLE);
            imgv_send.setVisibility(View.GONE);
        } else {
            imgv_send.setVisibility(View.VISIBLE);
            try {
                // A content that is not JSON is printed and skipped, and the text is still hidden
                // below. optInt gives 0 for missing sizes, which makes computeImageSize fall back
                // to a 162dp square.
                JSONObject jsonObject = new JSONObject(item.getContent());
                String url = jsonObject.optString("url");
                int imgWidth = jsonObject.optInt("width");
                int imgHeight = jsonObject.optInt("height");

                // The 100dp offset is taken from the list width when capping the image width.
                int[] maxSize = computeImageSize(imgv_send, imgWidth, imgHeight, AppUtil.dpToPx(100));
                //设置占位图
                int placeId;
                if (imgWidth > imgHeight) {
                    placeId = R.drawable.img_default_place_holder_landscape;
                } else {
                    placeId = R.drawable.img_default_place_holder_protrait;
                }
                imgv_send.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.loadUrlWithScale(imgv_send.getContext(), url, imgv_send, placeId,
                        maxSize[0], maxSize[1], ImageView.ScaleType.FIT_XY);
                imgv_send.setTag(item);
                imgv_send.setOnClickListener(view -> {
                    if (clickListenerRef != null && clickListenerRef.get() != null) {
                        clickListenerRef.get().onClick(view);
                    }
                });
                // A long press on the image reaches onLongClick, which climbs from the image to
                // the row to read the message.
                imgv_send.setOnLongClickListener(MessageAdapter.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgText.setVisibility(View.GONE);
        }

        // When the message later calls this, the text is redrawn even while hidden, so switching
        // to a text message shows current content.
        item.setListener(() -> {
            if (msgText != null)
                msgText.setText(item.getRealContent());
        });

        nickName.setNickAuto(item.getImChatRoomMember().getColorNameId(), item.getRealName());
        nickName.setTag(item);
        nickName.setOnClickListener(this);

        //重新设置用户徽章
        uv_VipLevel.setData(item.getUserBadgeBean());
        badgeView.setData(item.getUserBadgeBean());

        msgText.setText(item.getRealContent());
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
        msgText.setGiftBack(item.getItemType() == 9);

        // Type 9 rows have a gift-back button. It is tagged with the message and forwards taps to
        // the shared listener.
        if (item.getItemType() == 9) {
            TextView tv_gift_back = baseViewHolder.getView(R.id.tv_gift_back);
            if (tv_gift_back != null) {
                tv_gift_back.setTag(item);
                tv_gift_back.setOnClickListener((view) -> {
                    if (clickListenerRef != null && clickListenerRef.get() != null) {
                        clickListenerRef.get().onClick(view);
                    }
                });
            }
        }

        // The head-wear is applied only with a proxy and reads the member without a null check.
        if (item.getHeadWearProxy() != null) {
            uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        }

        bindUserHead(baseViewHolder, item);

        baseViewHolder.itemView.setTag(item);
        baseViewHolder.itemView.setOnLongClickListener(this);

        msgText.setTag(item);
        msgText.setOnLongClickListener(this);
    }

    /**
     * Builds room-setting notices from the attachment's second value. The room owner or an admin
     * gets a role label from the uid; anyone else gets an empty one. Values outside 153 to 162 add
     * no parts, so the text is set to whatever buildRichText makes of an empty list.
     */
    private void bindQueueMessage(int type, CoreRoomQueueMsgAttachment attach, TextView content) {
        String role = "";
        String uid = attach.getUid();

        if (AvRoomDataManager.get().isRoomOwner(uid)) {
            role = content.getResources().getString(R.string.home_party_homeowner);
        } else if (AvRoomDataManager.get().isRoomAdmin(uid)) {
            role = content.getResources().getString(R.string.admin);
        }

        List<HashMap<String, Object>> items = new CopyOnWriteArrayList<>();
        if (type == 155) {
            // Values 155 to 158 pair the role label with the effect message, each part in its own
            // colour.
            items.add(RichTextUtil.createSpanItem(role, 0xFFFFFFFF));
            items.add(RichTextUtil.createSpanItem(content.getResources().getString(R.string.blocked_small_gift_effects), 0x8AFFFFFF));
        } else if (type == 156) {
            items.add(RichTextUtil.createSpanItem(role, 0xFFFFFFFF));
            items.add(RichTextUtil.createSpanItem(content.getResources().getString(R.string.enable_small_gift_effects), 0x8AFFFFFF));
        } else if (type == 157) {
            items.add(RichTextUtil.createSpanItem(role, 0xFFFFFFFF));
            items.add(RichTextUtil.createSpanItem(content.getResources().getString(R.string.blocked_mount_gfit_effects), 0x8AFFFFFF));
        } else if (type == 158) {
            items.add(RichTextUtil.createSpanItem(role, 0xFFFFFFFF));
            items.add(RichTextUtil.createSpanItem(content.getResources().getString(R.string.turned_on_mount_gift_effects), 0x8AFFFFFF));
        } else if (type == 154) { //关闭公屏
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppString(R.string.shut_down_room_chat), 0xFFFFFFFF));
        } else if (type == 153) { //开启公屏
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppString(R.string.opened_room_chat), 0xFFFFFFFF));
        } else if (type == 159) {
            // Values 159 to 162 put the current room nick into a formatted string, and 161 and 162
            // use a different colour from the rest.
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppStringFormatted(R.string.open_emotion_chat, AvRoomDataManager.get().getRoomNick()), 0xFFFFFFFF));
        } else if (type == 160) {
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppStringFormatted(R.string.close_emotion_chat, AvRoomDataManager.get().getRoomNick()), 0xFFFFFFFF));
        } else if (type == 161) { //锁房
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppStringFormatted(R.string.lock_room, AvRoomDataManager.get().getRoomNick()), 0xFFFFBB56));
        } else if (type == 162) { //解锁
            items.add(RichTextUtil.createSpanItem(AppUtil.getAppStringFormatted(R.string.unlock_room, AvRoomDataManager.get().getRoomNick()), 0xFFFFBB56));
        }
        content.setText(RichTextUtil.buildRichText(items));
    }

    /**
     * Rows of type 4. ChatRoomTip routes show the raw content in the tip colour and cannot be
     * tapped. Other routes show the real content and can be tapped only when the message has a
     * member.
     */
    private void bindTipMessage(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (item == null || baseViewHolder == null) return;
        if ("ChatRoomTip".equals(item.getRoute())) {
            TextView msgText = (TextView) baseViewHolder.getView(R.id.tv_content);
            msgText.setOnClickListener(null);
            msgText.setTextColor(ContextCompat.getColor(context, R.color.cffbb56));
            msgText.setText(item.getContent());
        } else {
            TextView msgText = (TextView) baseViewHolder.getView(R.id.tv_content);
            msgText.setTextColor(ContextCompat.getColor(context, R.color.cccffffff));
            if (item.getImChatRoomMember() != null) {
                msgText.setTag(item);
                msgText.setOnClickListener(this);
            } else {
                msgText.setOnClickListener(null);
            }
            baseViewHolder.setText(R.id.tv_content, item.getRealContent());
        }
    }

    /**
     * 设置新消息提示的显示状态
     */
    private void setTipVisibility(int visibility) {
        if (tipView != null) {
            tipView.setVisibility(visibility);
        }
    }

    /**
     * Clamps the level to 210 and looks up the drawable "lv" plus the level by name. Example:
     * level 250 uses lv210. Level 0 or below, or a name with no drawable (getIdentifier gives 0),
     * adds nothing.
     */
    private void appendLevelIcon(SpannableStringBuilder builder, int level) {
        if (level > 210) {
            level = 210;
        }

        String resName = "lv" + (level);
        int drawableId = context.getResources().getIdentifier(resName, "drawable",
                context.getPackageName());

        if (level > 0 && drawableId > 0) {
            String nickName = "level_placeholder";
            builder.append(nickName);
            UrlIImageSpan span = new UrlIImageSpan(context, drawableId);
            span.setImgWidth(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_width_1));
            span.setImgHeight(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_height_1));
            builder.setSpan(span, builder.toString().length() - nickName.length(), builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
    }

    /**
     * 根据图片宽高计算显示尺寸，并设置到 imageView 的布局参数上
     *
     * @param offset 从列表宽度中减去的宽度
     * @return {宽, 高}
     */
    private int[] computeImageSize(ImageView imageView, int imgWidth, int imgHeight, int offset) {

        // Scales from a fixed 162dp height. Example: a 400x200 image gives aspect 2 and width
        // 324dp. If the list is 360dp wide and the offset is 100dp, the cap is 260dp, so the
        // result is 260dp by 130dp. A size of 0 or less gives a 162dp square.
        int maxSize = AppUtil.dpToPx(162);
        int width = maxSize;
        int height = maxSize;

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            if (imgHeight > 0 && imgWidth > 0) {
                float aspectRatio = imgWidth * 1f / imgHeight;
                width = maxSize;
                height = maxSize;

                width = Math.round(width * aspectRatio);

                // A list that has not been measured yet reports width 0, which triggers the
                // fallback below.
                int recyclerWidth = recyclerView != null ? recyclerView.getWidth() : 0;
                // 如果 RecyclerView 宽度未就绪，用屏幕宽度兜底
                if (recyclerWidth <= 0) {
                    // When the list has not been measured yet, the width comes from com.blankj.utilcode.util.ScreenUtils.getScreenWidth() less
                    // 78dp.
                    recyclerWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - AppUtil.dpToPx(78);
                }
                int maxImgWidth = recyclerWidth - offset;
                // The cap applies only when positive, so an offset at least as wide as the list
                // leaves the scaled size as it is.
                if (width > maxImgWidth && maxImgWidth > 0) {
                    width = maxImgWidth;
                    height = Math.round(width / aspectRatio);
                }
                params.width = width;
                params.height = height;
            } else {
                params.width = maxSize;
                params.height = maxSize;
            }
            // The params are changed in place, so a layout request is needed for the new size to
            // show. With no params the view is left alone, but the default size is still returned.
            imageView.requestLayout();
        }
        return new int[]{width, height};
    }

    /**
     * 判断 RecyclerView 的 Item 是否在底部
     *
     * @return true 在底部，否则不在底部
     */
    public boolean isMsgBottom() {
        return msgBottom;
    }

    /**
     * True only when setViewMode was last called with 2.
     */
    public boolean isSendingMode() {
        return viewMode == 2;
    }

    /**
     * Hands the live queue, the shown rows, the bottom flag, whether the tip is visible and the
     * last visible position to IMNetEaseManager.minimize, keyed by the current room's uid. It
     * needs room info to be loaded and does nothing unless a LinearLayoutManager is set.
     */
    public void reportMinimize() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = llManager.findLastVisibleItemPosition();

                IMNetEaseManager.get().minimize(AvRoomDataManager.get().getRoomInfo().getUid(), cacheMessages, mData, msgBottom, tipView != null && tipView.getVisibility() == View.VISIBLE, lastPosition);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // For the chat types listed, head-wear is applied again whenever an avatar is present, and
        // the badge view is told which message it shows.
        if (holder.getItemViewType() == 3 || holder.getItemViewType() == 0
                || holder.getItemViewType() == 7 || holder.getItemViewType() == 6
                || holder.getItemViewType() == 8 || holder.getItemViewType() == 9
                || holder.getItemViewType() == 10) {
            UserHeadView uv = holder.getView(R.id.uv_head);
            if (uv != null && !TextUtils.isEmpty(holder.getAvatar())) {
                uv.setHeadWear(holder.getHeadwearId(), holder.getAvatar(), holder.getSvgakvEntity());
            }
            UserTagView uv_VipLevel = holder.getView(R.id.tv_badge);
            if (uv_VipLevel != null) {
                uv_VipLevel.onViewAttachedToWindow(holder.getData());
            }
        }

        // Emotion rows replay the emotion and start its animation when they come on screen;
        // onViewRecycled stops it.
        if (holder.getItemViewType() == 6) {
            ImageView ivEmoji = holder.getView(R.id.ivEmoji);
            if (holder.message.getAttachment() instanceof CoreEmotionAttachment) {
                CoreEmotionAttachment emotionAttachment = (CoreEmotionAttachment) holder.message.getAttachment();
                FaceItem faceItem = emotionAttachment.getFaceItem();
                EmotionUtils emotionUtils = EmotionUtils.INSTANCE;
                emotionUtils.playEmotion(context, ivEmoji, faceItem, -1);
                emotionUtils.controlGif(ivEmoji, true);
            }
        }

        // When a row within the last five positions appears, up to 10 queued messages are added.
        // Example: with 100 rows, attaching position 95 drains the queue. The work is posted
        // because RecyclerView does not accept adapter changes while it is laying out.
        if (mData != null && recyclerView != null) {
            int position = holder.getBindingAdapterPosition();
            if (position >= mData.size() - 5) {
                recyclerView.post(() -> appendCachedMessages(10, true));
            }
        }
    }


    @Override
    public void onViewRecycled(MyViewHolder holder) {
        // Stops head-wear animation and releases badge state for recycled chat rows. Emotion rows
        // also stop their animation.
        super.onViewRecycled(holder);
        if (holder.getItemViewType() == 3
                || holder.getItemViewType() == 0
                || holder.getItemViewType() == 6
                || holder.getItemViewType() == 8
                || holder.getItemViewType() == 9
                || holder.getItemViewType() == 10) {
            UserHeadView uv = holder.getView(R.id.uv_head);
            if (uv != null) {
                uv.hideAnimation();
            }

            UserTagView uv_VipLevel = holder.getView(R.id.tv_badge);
            if (uv_VipLevel != null) {
                uv_VipLevel.onViewRecycled();
            }
        }

        if (holder.getItemViewType() == 6) {
            ImageView ivEmoji = holder.getView(R.id.ivEmoji);
            EmotionUtils emotionUtils = EmotionUtils.INSTANCE;
            emotionUtils.controlGif(ivEmoji, false);
        }
    }

    /**
     * 追加待显示消息到列表中
     */
    public void appendPendingMessages(boolean append) {
        // Drains up to 100 queued messages at once. Example: with 130 queued, 100 move across,
        // mData is trimmed back to 100, and 30 stay queued.
        appendCachedMessages(100, append);
    }

    /**
     * 加载缓存的数据
     */
    public void restoreCache(MessageCacheBean messageCacheBean) {
        // Restores a saved snapshot as if at the bottom, so it scrolls to the last row. The tip
        // shows only when the snapshot still had queued messages.
        if (messageCacheBean != null) {
            setMessages(messageCacheBean.getmCacheMessages(), messageCacheBean.getmShowMessages(),
                    true, false, 0);
        }
    }

    /**
     * 设置消息
     *
     * @param cachedMessages    未显示的消息
     * @param msgs              显示的信息
     * @param bottom            最后一个item是否可见
     * @param keepTipVisibility 是否保留tip控件
     * @param lastPosition      实时的最后一个Item的Position
     */
    public void setMessages(
            List<CoreChatRoomMessage> cachedMessages
            , List<CoreChatRoomMessage> msgs
            , boolean bottom
            , boolean keepTipVisibility
            , int lastPosition) {
        // Read before the clears below, so the tip decision reflects the argument as passed even
        // if it shares storage with cacheMessages.
        boolean hasPendingMessages = EmptyUtils.isNotEmpty(cachedMessages);
        cacheMessages.clear();
        mData.clear();
        // The list is notified once it is empty, so old rows are dropped before the new ones are
        // added and notified again.
        notifyDataSetChanged();

        if (hasPendingMessages) {
            cacheMessages.addAll(cachedMessages);
        }

        if (EmptyUtils.isNotEmpty(msgs)) {
            // 消息列表
            mData.addAll(msgs);
            notifyDataSetChanged();
            // At the bottom the view scrolls to the last row; otherwise it goes back to the saved
            // position, clamped when it runs.
            if (bottom) {
                scrollToPositionDelayed(mData.size() - 1);
            } else {
                scrollToPositionDelayed(lastPosition);
            }
        }

        // 设置状态
        msgBottom = bottom;
        // The tip stays visible if the caller asks for it or if messages are waiting in the queue.
        if ((keepTipVisibility) || (hasPendingMessages)) {
            setTipVisibility(View.VISIBLE);
        } else {
            setTipVisibility(View.GONE);
        }
    }

    /**
     * 布局后显示
     */
    public void showAfterLayout() {
        // The list is made INVISIBLE, which keeps its layout, until after a posted scroll to the
        // bottom, so the first layout at the top is never seen. scrollToBottom also drains the
        // queue.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mData == null || recyclerView == null) return;

                    int itemCount = mData.size();
                    scrollToBottom(true);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Binds rows of type 6. The default emoji image is set first so a reused row never shows the
     * previous emotion while the new one loads. The attachment is cast without a check, so these
     * messages must carry an emotion attachment.
     */
    void bindEmotion(BaseViewHolder baseViewHolder, CoreChatRoomMessage item) {
        if (item == null || baseViewHolder == null) return;

        UserHeadView uv = baseViewHolder.getView(R.id.uv_head);
        uv.setTag(item);

        CoreIMChatRoomMember member = item.getImChatRoomMember();
        // Head and nickname open the user-info dialog for the member. The member is read when
        // tapped, not when bound.
        View.OnClickListener onClick = view -> {
            // 个人信息弹框
            ClientUtils.showUserInfoDialogWithFlags(view.getContext(),
                    AccountUtils.getUidByAccount(member.getAccount()),
                    member.isBanVoice(),
                    member.isMsgMute(),
                    member.isIs_super_admin());
        };
        uv.setOnClickListener(onClick);

        ImageView ivEmoji = baseViewHolder.getView(R.id.ivEmoji);
        ivEmoji.setVisibility(View.VISIBLE);
        ivEmoji.setImageResource(R.drawable.ic_emoji_default);

        RainbowTextView nickName = baseViewHolder.getView(R.id.tv_name);
        UserTagView uv_VipLevel = baseViewHolder.getView(R.id.tv_badge);
        UserAchievementBadgeView badgeView = baseViewHolder.getView(R.id.uab_item_msg_medal);

        nickName.setNickAuto(item.getImChatRoomMember().getColorNameId(), item.getRealName());
        nickName.setTag(item);
        nickName.setOnClickListener(onClick);

        //重新设置用户徽章
        uv_VipLevel.setData(item.getUserBadgeBean());
        badgeView.setData(item.getUserBadgeBean());

        FaceItem faceItem = ((CoreEmotionAttachment) item.getAttachment()).getFaceItem();
        EmotionUtils emotionUtils = EmotionUtils.INSTANCE;
        emotionUtils.playEmotion(context, ivEmoji, faceItem, -1);

        if (item.getHeadWearProxy() != null) {
            uv.setHeadWear(item.getImChatRoomMember().getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        }

        bindUserHead(baseViewHolder, item);
    }

    public void setCallback(MessageActionListener listener) {
        callback = listener;
    }

    @Override
    public void addData(Collection<? extends CoreChatRoomMessage> newData) {
        // At the bottom, new messages are added, the list is trimmed to 100 and jumps down, which
        // also drains anything queued. Example: 98 rows plus 5 new is 103, so 3 are dropped.
        if (EmptyUtils.isEmpty(newData)) return;

        if (isMsgBottom()) {
            int startRange = mData.size();
            mData.addAll(newData);
            notifyItemRangeInserted(startRange, newData.size());

            int cutRangeCount = 0;
            while (mData.size() > 100) {
                mData.remove(0);
                cutRangeCount++;
            }
            if (cutRangeCount > 0) {
                notifyItemRangeRemoved(0, cutRangeCount);
            }
            scrollToBottom(true);
        } else {
            // Away from the bottom, a queue already holding 100 or more loses its oldest 33 before
            // the batch is added. Example: 100 queued plus 4 new leaves 71. The tip is shown so
            // the reader knows messages are waiting.
            int size = cacheMessages.size();
            if (size >= 100) {
                for (int i = 0; i < 33; i++) {
                    if (cacheMessages.size() > 0) {
                        cacheMessages.remove(0);
                    } else {
                        break;
                    }
                }
            }

            cacheMessages.addAll(newData);
            setTipVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to a fresh room: no rows, an empty queue, at the bottom, and no tip.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }

        if (cacheMessages != null) {
            cacheMessages.clear();
        }

        msgBottom = true;
        setTipVisibility(View.GONE);
    }

    /**
     * Only a weak reference is kept, so the caller must keep the listener reachable itself or taps
     * stop arriving.
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListenerRef = new WeakReference<>(listener);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Registered on tagged views throughout. The receiving listener reads the view's tag to find
     * the message or attachment.
     */
    @Override
    public void onClick(View v) {
        if (clickListenerRef != null && clickListenerRef.get() != null) {
            clickListenerRef.get().onClick(v);
        }
    }

    /**
     * Swipe-dismiss leaves the list unchanged.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Returning false refuses every drag move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false only for a missing view or tag. Any other press is consumed, even when no
        // callback runs.
        if (v == null || v.getTag() == null) return false;

        if (v.getTag() instanceof CoreChatRoomMessage) {
            // Content, quote and image views sit inside the row, so the handler climbs two parents
            // to reach the row view. That ancestor must also carry the message as its tag, since
            // the message is read from it next.
            if (v.getId() == R.id.tv_content || v.getId() == R.id.rrv_content
                    || v.getId() == R.id.iv_item_chatroom_send_msg) {
                ViewParent parent = v.getParent();
                if (parent != null) {
                    ViewParent p = parent.getParent();
                    if (null != p && p instanceof View) {
                        v = (View) p;
                    }
                }
            }
            CoreChatRoomMessage roomMsg = (CoreChatRoomMessage) v.getTag();
            // Only sendTextReport messages reach the callback, with the row view and the message.
            if (callback != null && roomMsg != null && "sendTextReport".equals(roomMsg.getRoute())) {
                callback.onMessageLongPress(v, roomMsg);
            }
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Called by CustomLinearLayoutManager. When scrolling stops, the bottom flag is
        // recomputed; at the bottom the queue drains without a jump. While dragging or settling
        // the flag is false, so addData queues new messages, even during smoothScrollToBottom.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            boolean b = isLastItemVisible();
            msgBottom = b;
            if (b) {
                scrollToBottom(false);
            }
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            msgBottom = false;
        }
    }

    /**
     * 滚动到底部
     *
     * @param jump true跳转到底, false 只更新状态不滚动
     */
    public void scrollToBottom(boolean jump) {
        // 加入缓存的消息到显示列表
        appendPendingMessages(true);
        // 设置新消息提示的状态
        setTipVisibility(View.GONE);
        // 标识列表在底部位置
        msgBottom = true;

        // 滑动到底部
        if (jump && recyclerView != null) {
            // Runs after the queue has drained, so the last position includes messages that were
            // just added.
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * The animated form of scrollToBottom. It drains the queue and hides the tip first, and it
     * skips the scroll when there are no rows. While the animation runs, onScrollStateChanged
     * clears the bottom flag until scrolling stops.
     */
    public void smoothScrollToBottom() {
        // 加入缓存的消息到显示列表
        appendPendingMessages(true);
        // 设置新消息提示的状态
        setTipVisibility(View.GONE);
        // 标识列表在底部位置
        msgBottom = true;

        // 滑动到底部
        int itemCount = getItemCount();
        if (itemCount > 0 && recyclerView != null) {
            recyclerView.smoothScrollToPosition(itemCount - 1);
        }
    }

    @Override
    protected void convert(MyViewHolder baseViewHolder, CoreChatRoomMessage item) {
        // The holder stores the message first, so the attach and recycle hooks and the holder
        // getters see the current item.
        if (item == null) return;
        baseViewHolder.message = item;
        if (item.getItemType() == 11) {
            bindDebugMessage(baseViewHolder, item);
            return;
        }
        if (item.getItemType() == 1) {
            bindPlainText(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 3) {
            bindImageMessage(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 4) {
            bindTipMessage(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 5) {
            bindNotice(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 6) {
            bindEmotion(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 7) {
            bindLuckyGame(baseViewHolder, item);
            return;
        }
        if (item.getItemType() == 8) {
            // 活动游戏消息
            bindActiveGame(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 9) {
            bindImageMessage(baseViewHolder, item);
            return;
        }

        if (item.getItemType() == 10) {
            bindReplyMessage(baseViewHolder, item);
            return;
        }

        //这是聊天界面 item_chatroom_normal_msg.xml 的界面相关
        TextView msgText = (TextView) baseViewHolder.getView(R.id.tv_content);
        // Rows of the normal layout are reused across routes, so colour, text size, typeface, tap
        // handling, container, head, frame and face container are all reset before the route
        // branches style them.
        msgText.setTextColor(context.getResources().getColor(R.color.cccffffff));
        msgText.setOnClickListener(this);
        msgText.setTag(item); // 把 item 设置到了 TextView 的 tag 上，点击时能拿到消息对象
        msgText.setTextSize(13);
        msgText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        LinearLayout llt_content = (LinearLayout) baseViewHolder.getView(R.id.llt_content);
        llt_content.setVisibility(View.VISIBLE);
        llt_content.setBackground(null);

        UserHeadView uv = (UserHeadView) baseViewHolder.getView(R.id.uv_head);
        uv.setVisibility(View.GONE);

        RelativeLayout rlt_frame = baseViewHolder.getView(R.id.rlt_liao_ta);
        rlt_frame.setVisibility(View.GONE);
        LinearLayout face_container = baseViewHolder.getView(R.id.face_container);
        face_container.setVisibility(View.GONE);
        // Old views are removed because bindPersonalAttention inflates into this container on
        // every bind; without this they would pile up.
        face_container.removeAllViews();
        msgText.setVisibility(View.VISIBLE);

        if ("ChatRoomTip".equalsIgnoreCase(item.getRoute())) {
            msgText.setTextColor(context.getResources().getColor(R.color.room_tip_color));
            msgText.setText(item.getContent());
        } else if ("sendTextReport".equalsIgnoreCase(item.getRoute())) {
            // For sendTextReport rows the whole row handles taps with the message as tag, instead
            // of the text.
            msgText.setOnClickListener(null);

            // 为顶级控件添加点击事件（这里是 item_chatroom_normal_msg.xml 的顶级控件）
            baseViewHolder.itemView.setOnClickListener(MessageAdapter.this);
            baseViewHolder.itemView.setTag(item);
            msgText.setBackground(null);
            bindSendText(item, uv, msgText, baseViewHolder.itemView, baseViewHolder);
        } else if ("sendMessageReport".equalsIgnoreCase(item.getRoute())) {
            CoreIMCustomAttachment attachment = item.getAttachment();

            // The attachment is read without a null check, so sendMessageReport messages must
            // carry one. Each case casts it to the class that its first type implies.
            switch (attachment.getFirst()) {
                case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP:
                    CoreRoomTipAttachment tipAttachment = (CoreRoomTipAttachment) attachment;
                    bindRoomTip(msgText, tipAttachment);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT:
                    // 为顶级控件添加点击事件（这里是 item_chatroom_normal_msg.xml 的顶级控件）
                    baseViewHolder.itemView.setOnClickListener(MessageAdapter.this);
                    baseViewHolder.itemView.setTag(item);

                    CoreGiftAttachment value = (CoreGiftAttachment) attachment;
                    bindGift(item, msgText, value, baseViewHolder);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT:
                    // 为顶级控件添加点击事件（这里是 item_chatroom_normal_msg.xml 的顶级控件）
                    baseViewHolder.itemView.setOnClickListener(MessageAdapter.this);
                    baseViewHolder.itemView.setTag(item);

                    CoreMultiGiftAttachment multi = (CoreMultiGiftAttachment) attachment;
                    bindMultiGift(item, msgText, multi, baseViewHolder);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_SUB_PUBLIC_CHAT_ROOM:
                    msgText.setVisibility(View.GONE);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_SUPER_LUCKY_GIFT:
                    bindFullLuckyGift(msgText, (CoreFullLuckyGiftAttachment) attachment);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_RULE_FIRST:
                    // Second value 1 shows the room rule and 2 the welcome tips, each in its own
                    // colour. Other second values set no text.
                    if (attachment.getSecond() == 1) {
                        msgText.setTextColor(context.getResources().getColor(R.color.room_rule_color));

                        CoreRoomRuleAttachment ruleAttachment = (CoreRoomRuleAttachment) attachment;
                        msgText.setText(ruleAttachment.getRule());
                    } else if (attachment.getSecond() == 2) {
                        msgText.setTextColor(context.getResources().getColor(R.color.room_welcome_color));

                        CoreRoomWelcomeTipsAttachment welcomeTipsAttachment = (CoreRoomWelcomeTipsAttachment) attachment;
                        msgText.setText(welcomeTipsAttachment.getRoomTips());
                    }
                    break;
                case CoreIMCustomAttachment.BASE_ROOM_SETTING:
                    // The attachment's second value is passed on as the setting type that
                    // bindQueueMessage branches on.
                    bindQueueMessage(attachment.getSecond(), (CoreRoomQueueMsgAttachment) attachment, msgText);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_PERSONAL_ATTENTION_MSG:
                    bindPersonalAttention(face_container, msgText, attachment);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_SHARE_ROOM_MSG:
                    bindRoomShare(face_container, msgText, attachment);
                    break;
                //系统消息
                case CoreIMCustomAttachment.BASE_MSG_SYSTEM_FIRST:
                    if (item.getAttachment() instanceof CoreCusSystemAttachment) {
                        CoreCusSystemAttachment mCusSystemAttachmentMessage = (CoreCusSystemAttachment) item.getAttachment();
                        // The attachment gives its colour as a string, which ColorUtils converts
                        // to a colour int.
                        msgText.setTextColor(ColorUtils.string2Int(mCusSystemAttachmentMessage.getColor()));
                        msgText.setText(mCusSystemAttachmentMessage.getContent());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取当前状态
     */
    public MessageCacheBean getCacheState() {
        // Returns an empty bean unless a LinearLayoutManager is set; otherwise it records the
        // queue, the shown rows, the bottom flag, whether the tip is visible and the last visible
        // position.
        FileLogger.infoTagged("NimMessageAdapter", "getCurrentStatus ");
        MessageCacheBean messageCacheBean = new MessageCacheBean();
        //暂不考虑Grid的
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                messageCacheBean.setmCacheMessages(cacheMessages);
                messageCacheBean.setmShowMessages(mData);
                messageCacheBean.setMsgBottom(msgBottom);
                messageCacheBean.setShowTip(tipView != null && tipView.getVisibility() == View.VISIBLE);
                messageCacheBean.setmLastPosition(lastPosition);
            }
        }
        return messageCacheBean;
    }

    /**
     * An inner class, so each holder belongs to this adapter. convert stores the bound message on
     * it, and the attach and recycle hooks read it back.
     */
    public class MyViewHolder extends BaseViewHolder implements IMessageViewHolder<CoreChatRoomMessage> {
        public CoreChatRoomMessage message;

        public MyViewHolder(View view) {
            super(view);
        }

        @Override
        public boolean isSupportSwipe() {
            // Only rows for sendTextReport messages allow swiping.
            return message != null && "sendTextReport".equals(message.getRoute());
        }

        @Override
        public CoreChatRoomMessage getData() {
            return message;
        }

        // 用于 UserHeadView.setHeadWear
        private String getAvatar() {
            // An empty string when no message is bound, which makes onViewAttachedToWindow skip
            // the head-wear.
            return message != null ? message.getAvatar() : "";
        }

        public long getHeadwearId() {
            // Gives 0 when the message or its member is missing.
            return message != null && message.getImChatRoomMember() != null ?
                    message.getImChatRoomMember().getHeadwear_id() : 0;
        }

        public SVGAKVEntity getSvgakvEntity() {
            // Needs a bound message with a member. onViewAttachedToWindow calls it only after
            // finding a non-empty avatar.
            return this.message.getImChatRoomMember().getSvgakvEntity();
        }
    }

    /** 消息列表的交互回调 */
    public interface MessageActionListener {
        /**
         * Receives the row view that onLongClick ended on, which may be an ancestor of the view
         * that was pressed, together with the message.
         */
        void onMessageLongPress(View view, CoreChatRoomMessage item);

        /**
         * Receives "@" plus the member's nickname, for insertion into the input.
         */
        void onAtMention(String user);
    }
}
