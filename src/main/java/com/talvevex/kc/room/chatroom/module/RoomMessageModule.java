/*
 * Drives the chat message panel of a voice room screen: it binds the message list and its
 * container once `lazyInitView` has run, then moves the container between a constraint-driven
 * reset layout, a collapsed height computed from the screen size, and a fixed 336dp expanded
 * height, with or without a height animation. Incoming messages arrive through `onRoomEvent` or
 * `onMessagesReceived`, pass the presenter's two filters in `addMessages`, and are handed to
 * `MessageViewLayout`. When the same room was minimized, `initMessageData` restores the list from
 * the minimize cache. Tapping a message opens a popup whose items carry the message as their view
 * tag, and `onClick` reads that tag to mention, reply, copy, report or block. The module also
 * persists the keyboard height and, in test mode, shows an RTC bitrate overlay.
 */
package com.talvevex.kc.room.chatroom.module;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.widget.MessageViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.MessageCacheBean;
import com.xiaofeng.xchat_core.bean.RtcInfo;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomRuleAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.MinimizeCacheManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.ImageViewerHelper;
import com.xiaofeng.xchat_core.utils.MessageFilterUtils;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.animation.AnimatorListenerAdapter;

import app.proxy.DebugHandlerProxy;

import listener.RoomMessageListener;

import org.json.JSONObject;

import popup.CustomPopupWindow;

import app.room.game.AvRoomPresenter;

public class RoomMessageModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements RoomMessageListener, MessageViewLayout.MessageActionListener {
    /**
     * Tag string passed to `FileLogger` for every log line written by this module.
     */
    public static final String TAG = "i0";

    /**
     * Null until `lazyInitView` runs; most public methods check it and do nothing while it is
     * null.
     */
    private MessageViewLayout messageView;
    /**
     * Set to true by `expandMessageView` and to false by `shrinkMessageView`; `resetMessageView`
     * leaves it unchanged.
     */
    private boolean isExpanded;
    private LinearLayoutCompat msgContainer;

    /**
     * Room id from the constructor, compared with the minimize cache's room id in
     * `initMessageData`.
     */
    private long roomUid;
    /**
     * Input module fetched from the activity on the first visible-keyboard event and reused after
     * that.
     */
    private ChatRoomInputModule roomPanel;
    /**
     * Overwritten on every `computeMessageHeight` call with the latest result.
     */
    private int messageHeight;
    /**
     * Holds the hidden flag from the latest `onKeyboardChanged` call; `lazyInitView` resets it to
     * false.
     */
    private boolean isHidden;
    /**
     * Zero means not yet loaded; `getKeyboardHeight` then reads the persisted value.
     */
    private int keyboardHeight = 0;

    // 扩展高度
    private int expandedHeight;

    /**
     * Reply popup; `dismissReplyMenu` sets it back to null, so `showReplyMenu` builds a fresh
     * popup each time it runs.
     */
    private CustomPopupWindow replyDialog;


    /**
     * View found in `layoutActiveGame` and positioned by a top margin.
     */
    private View activeGameView;

    /**
     * The overlay views stay null until the `ViewStub` is inflated in `updateProfileInfo`.
     */
    private FrameLayout profileInfoLayout;
    private TextView profileInfoText;

    /**
     * Only stores the room id; views are looked up later in `lazyInitView`.
     */
    public RoomMessageModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View view, long roomUid) {
        super(activity, activity, presenter, view);
        this.roomUid = roomUid;
    }

    /**
     * Writes to preferences only when the height changes, which avoids a write on every keyboard
     * event; it uses the same key that `getKeyboardHeight` reads.
     */
    private void saveKeyboardHeight(int height) {
        if (keyboardHeight != height) {
            keyboardHeight = height;
            PreferenceUtils.saveInt("key_board_height", height);
        }
    }

    /**
     * Converts 336dp once and reuses the result. This is the target height of the animated expand.
     */
    private int getExpandedHeight() {
        if (expandedHeight == 0) {
            expandedHeight = AppUtil.dp2px(336);
        }
        return expandedHeight;
    }

    /**
     * Binds the container and the list, registers this module both as the list's click listener
     * and as its callback, and turns on swipe-to-reply. It then positions the game view. Nothing
     * is bound if the activity is missing.
     */
    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootActivity == null) return;
        isHidden = false;
        msgContainer = mRootActivity.findViewById(R.id.llyt_msg);
        messageView = (MessageViewLayout) mRootActivity.findViewById(R.id.message_view);
        messageView.setOnClickListener(this);
        messageView.setCallBack(this);
        messageView.enableSwipeToReply();

        layoutActiveGame();
    }

    /**
     * Collapses the container. Without animation the height is set at once. With animation the
     * height is tweened from the current height, and the finishing steps run only when the
     * animation ends. In both cases the list state is then set to 1.
     */
    private void shrinkMessageView(boolean anim) {
        if (msgContainer != null) {
            isExpanded = false;
            // Removes the 10dp top padding that `expandMessageView` adds.
            msgContainer.setPadding(msgContainer.getPaddingLeft(), 0, msgContainer.getPaddingRight(), msgContainer.getPaddingBottom());
            if (!anim) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams )
                        msgContainer.getLayoutParams();
                if (layoutParams != null) {
                    // -1 is `ConstraintLayout.LayoutParams.UNSET`, which drops the top constraint
                    // so that the explicit height takes effect instead of a stretched one.
                    layoutParams.topToBottom = -1;
                    layoutParams.height = computeMessageHeight();
                    msgContainer.setLayoutParams(layoutParams);
                }
                msgContainer.setVisibility(View.VISIBLE);
            } else {
                // Starts from the height currently laid out and ends at the freshly computed
                // collapsed height.
                animateHeight(msgContainer, msgContainer.getHeight(), computeMessageHeight(), new AnimatorListenerAdapter() {
                    // These steps run only after the shrink finishes: the bottom menu turns
                    // transparent, the expanded background is removed, and pending messages are
                    // flushed.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mRootActivity != null && mRootActivity.getRoomMenu() != null) {
                            mRootActivity.getRoomMenu().setBottomBgTransparent();
                        }
                        if (msgContainer != null) {
                            msgContainer.setBackgroundResource(0);
                        }
                        refreshMessages();
                    }

                    // Makes the container visible before the first frame so that the shrink can be
                    // seen.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (msgContainer != null) {
                            msgContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        if (messageView != null) {
            messageView.setMsgState(1);
        }
    }

    /**
     * Expands the container to 336dp with the raised background and 10dp top padding, then sets
     * the list state to 2. Unlike the shrink, the animated path has no end listener, so the
     * background stays in place.
     */
    private void expandMessageView(boolean anim) {
        if (msgContainer != null) {
            isExpanded = true;
            msgContainer.setBackgroundResource(R.drawable.bg_room_message_up);
            msgContainer.setPadding(msgContainer.getPaddingLeft(), AppUtil.dp2px(10), msgContainer.getPaddingRight(), msgContainer.getPaddingBottom());
            if (!anim) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams )
                        msgContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topToBottom = -1;
                    // Same value as `getExpandedHeight`, computed directly instead of from the
                    // cache.
                    layoutParams.height = AppUtil.dp2px(336);
                    msgContainer.setLayoutParams(layoutParams);
                }
                msgContainer.setVisibility(View.VISIBLE);
            } else {
                animateHeight(msgContainer, msgContainer.getHeight(), getExpandedHeight(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (msgContainer != null) {
                            msgContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        if (messageView != null) {
            messageView.setMsgState(2);//展开
        }
    }

    /**
     * Returns the container to constraint-driven sizing. Its top is tied to the bottom of
     * `micro_view`, and a height of 0 means match-constraint, so the constraints decide the
     * height. The list state is set to 0.
     */
    private void resetMessageView() {
        if (msgContainer != null) {
            msgContainer.setBackgroundResource(0);
            msgContainer.setPadding(msgContainer.getPaddingLeft(), 0, msgContainer.getPaddingRight(), msgContainer.getPaddingBottom());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams )
                    msgContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topToBottom = R.id.micro_view;
                layoutParams.height = 0;
                msgContainer.setLayoutParams(layoutParams);
            }
            msgContainer.setVisibility(View.VISIBLE);
        }

        if (messageView != null) {
            messageView.setMsgState(0);
        }
    }

    /**
     * When the screen was in the foreground, the expanded or collapsed state is taken from
     * `AvRoomDataManager`, and the data is reloaded, which may restore it from the minimize cache.
     * Otherwise the module only collapses and flushes pending messages, without reloading.
     */
    public void restoreMessageView(boolean wasInForeground) {
        if (wasInForeground) {
            if (AvRoomDataManager.get().isExpand()) {
                expandMessageView(false);
            } else {
                shrinkMessageView(false);
            }
            initMessageData(roomUid);
        } else {
            shrinkMessageView(false);
            refreshMessages();
        }
    }

    /**
     * Returns null when the list has not been bound.
     */
    public MessageCacheBean getCurrentStatus() {
        if (messageView != null) {
            return messageView.getCurrentStatus();
        }

        return null;
    }

    /**
     * Flushes at once while the expand animation runs asynchronously.
     */
    public void expandMessageWithAnimation() {
        expandMessageView(true);
        refreshMessages();
    }

    /**
     * The shrink listener flushes again when the animation ends, so collapsing triggers two
     * flushes.
     */
    public void collapseMessageWithAnimation() {
        shrinkMessageView(true);
        refreshMessages();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Logs the list height each time the window gains focus. This uses `messageView` without a
        // null check, so it relies on `lazyInitView` having run.
        if (hasFocus) {
            FileLogger.infoTagged(TAG, "===================> msg heigh： " + messageView.getHeight());
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void setVisible(int visible) {
        super.setVisible(visible);
    }

    /**
     * Forwards to `onLayoutHook` only when the list exists.
     */
    public void pauseMessages() {
        if (messageView != null) {
            messageView.onLayoutHook();
        }
    }

    /**
     * Reports the list's `isLoadingMore` result, or false while no list is bound.
     */
    public boolean isMessageBottom() {
        if (messageView != null) {
            return messageView.isLoadingMore();
        }
        return false;
    }

    /**
     * Asks the list to notify its adapter; it does nothing without a list.
     */
    public void releaseMessages() {
        if (messageView != null) {
            messageView.notifyAdapterChanged();
        }
    }

    /**
     * Always resets the layout first. Then it either reloads from the cache path or just flushes
     * the messages already queued.
     */
    public void showMessageList(boolean needQuery) {
        resetMessageView();
        if (needQuery) {
            initMessageData(roomUid);
        } else {
            refreshMessages();
        }
    }

    /**
     * A list that `ListUtils.isEmpty` reports as empty is ignored. With a presenter, messages pass
     * `filterMessages` and then `filterHiddenChatMessages`. Without one they are added unfiltered,
     * and without a list view nothing is added.
     */
    public void addMessages(List<CoreChatRoomMessage> list) {
        if (!ListUtils.isEmpty(list)) {
            if (mPresenter != null) {
                List<CoreChatRoomMessage> messages = mPresenter.filterMessages(list);
                list = mPresenter.filterHiddenChatMessages(messages);
            }
            if (messageView != null) {
                messageView.addMessages(list);
            }
        }
    }

    public void recycleMessages() {
        if (messageView != null) {
            messageView.resetMessages();
        }
    }

    /**
     * Single dispatcher for the popup items, whose tags hold the message set in `showReplyMenu`,
     * and for views inside message items. The `default` branch comes before the last `case`, but
     * Java matches every case label regardless of its position, so `iv_item_chatroom_send_msg`
     * still reaches its own branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The popup is closed before the block dialog opens. The `instanceof` check also
            // rejects a null tag, which leads to the error toast.
            case R.id.tv_reply_block:
                dismissReplyMenu();
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    showBlockDialog(message.getNick(), message.getUid(), message.getErbanNo());
                } else {
                    AppUtil.showToast(R.string.common_something_wrong);
                }
                break;
            // Opens the rule attachment's play-info image in the image viewer; any other tag is
            // ignored silently.
            case R.id.iv_play_info:
                if (v.getTag() != null && v.getTag() instanceof CoreRoomRuleAttachment) {
                    CoreRoomRuleAttachment roomManualBean = (CoreRoomRuleAttachment) v.getTag();
                    ImageViewerHelper.show(mRootActivity, null, roomManualBean.getPlayInfoImg());
                }
                break;
            case R.id.tv_reply_report:
                dismissReplyMenu();
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    showReportMenu(message.getUid());
                } else {
                    AppUtil.showToast(R.string.common_something_wrong);
                }
                break;
            case R.id.tv_reply_cancel:
                dismissReplyMenu();
                break;
            // When the send type equals 2, a localized placeholder string is copied instead of the
            // raw content.
            case R.id.tv_reply_copy:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    if (message != null) {
                        if (message.getSend_type() == 2) {
                            AppUtil.copyToClipboard("content", AppUtil.getString(R.string.nim_receive_photo), AppUtil.getString(R.string.common_operation_success));
                        } else {
                            AppUtil.copyToClipboard("content", message.getContent(), AppUtil.getString(R.string.common_operation_success));
                        }
                    }
                }
                dismissReplyMenu();
                break;
            // Passes the tagged message to the activity to start a reply. The popup closes whether
            // or not a message was found.
            case R.id.tv_reply_reply:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();

                    if (mRootActivity != null) {
                        mRootActivity.showRoomMessage(message);
                    }
                }
                dismissReplyMenu();
                break;
            // Mentions the user only when the input module exists and the sender uid is not 0.
            case R.id.tv_reply_mention:
                if (getRoomPresenter() != null) {
                    if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                        CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                        if (message != null) {
                            long uid = message.getUid();
                            if (uid != 0) {
                                getRoomPresenter().mentionUser(message.getSendName(), message.getUid());
                            }
                        }
                    }
                }
                dismissReplyMenu();
                break;
            // Any of these text views opens the sender's profile from the clicked view. A fast
            // repeat click returns early, which here has the same effect as `break`.
            case R.id.tvRainbowNick:
            case R.id.tv_notice:
            case R.id.tv_name:
            case R.id.tv_content:
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                ClientUtils.showUserInfoFromMessage(mRootActivity, v);
                break;
            default:
                if (mRootActivity != null) {
                    mRootActivity.onClick(v);
                }
                break;

            // The content is parsed as JSON and its `url` field is opened in the image viewer;
            // `optString` yields an empty string if the key is missing. A parse failure is printed
            // and otherwise ignored.
            case R.id.iv_item_chatroom_send_msg:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage roomMessage = (CoreChatRoomMessage) v.getTag();
                    try {
                        JSONObject jsonObject = new JSONObject(roomMessage.getContent());
                        String url = jsonObject.optString("url");
                        ImageViewerHelper.show(mRootActivity, null, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Returns the activity's input module, or null when there is no activity. Callers must handle
     * the null.
     */
    private ChatRoomInputModule getRoomPresenter() {
        ChatRoomInputModule presenter = null;
        if (mRootActivity != null && mRootActivity != null) {
            presenter = mRootActivity.getRoomPanelHelper();
        }

        return presenter;
    }

    /**
     * Handles only received-message events. A message that `checkNoNeedMsg` flags is dropped; any
     * other is wrapped in a one-item list so that it passes the same filters in `addMessages`.
     */
    @Override
    public void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent != null) {
            int event = roomEvent.getEvent();
            if (event == RoomEvent.BASE_RECEIVE_MSG) {
                CoreChatRoomMessage roomMessage = roomEvent.getChatRoomMessage();
                if (!MessageFilterUtils.checkNoNeedMsg(roomMessage)) {
                    List<CoreChatRoomMessage> messages = new CopyOnWriteArrayList<>();
                    messages.add(roomMessage);
                    addMessages(messages);
                }
            }
        }
    }

    /**
     * Shared step that pushes the list's pending messages to display; it does nothing before
     * binding.
     */
    private void refreshMessages() {
        if (messageView != null) {
            messageView.flushPendingMessages();
        }
    }

    /**
     * Puts the game view's top at 74% of the screen height plus the status bar. Example: 2000 + 80
     * = 2080, and 2080 / 100 * 74 = 1539.2, which is truncated to 1539 px. The cast assumes a
     * `ConstraintLayout` parent.
     */
    private void layoutActiveGame() {
        if (mRootActivity != null) {
            activeGameView = mRootActivity.findViewById(R.id.gl_active_game);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activeGameView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = (int) ((ScreenUtils.getScreenHeightPx(mRootActivity) + ScreenUtils.getStatusBarHeight(mRootActivity)) / 100f * 74f);
                activeGameView.setLayoutParams(layoutParams);

            }

        }
    }

    /**
     * Returns the list's on-screen Y position, or 380dp when there is no list.
     */
    public int getMessageMaxHeight() {
        if (messageView != null) {
            return AppUtil.getScreenY(messageView);
        }
        return AppUtil.dp2px(380f);
    }


    /**
     * Needs a non-null activity. The default is 26% of the app screen height minus the bottom bar.
     * For sub game type 7 the bottom inset is subtracted too, and the factor drops to 24% when the
     * inset is 100 or less. Example: screen 2000, bar 150, inset 80 gives 480 - 150 - 80 = 250.
     * The result is also stored in `messageHeight`.
     */
    public int computeMessageHeight() {
        int bottomViewHeight = (int) mRootActivity.getResources().getDimension(R.dimen.bottom_view_height);
        // Example: if com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight() returns 2000 and bottom_view_height is 150 px, the height is 520 -
        // 150 = 370 px.
        messageHeight = (int) (com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight() * 0.26f) - bottomViewHeight;
        if (mPresenter != null) {
            GameMenuBean gameMenu = mPresenter.getCurrentGameMenu();
            if (gameMenu != null &&
                    gameMenu.getSubGameType() == 7) {
                float x = 0.26F;
                if (mRootActivity.bottomInset <= 100) {
                    x = 0.24F;
                }

                messageHeight = (int) (com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight() * x) - bottomViewHeight - mRootActivity.bottomInset;
            }
        }

        return messageHeight;
    }

    /**
     * Runs only when the cache manager, presenter and list all exist. Cached messages are restored
     * only if the room was minimized and the cached room id equals this room. In every other case
     * the list starts empty. `userInRoom` is always called at the end, even when nothing was
     * loaded.
     */
    public void initMessageData(long roomUid) {
        IMNetEaseManager imNetEaseManager = IMNetEaseManager.get();
        MinimizeCacheManager cacheManager = imNetEaseManager.getMinimizeCacheManager();
        if (cacheManager != null && mPresenter != null && messageView != null) {
            logDebug("initData cacheManager.isMinimize(): " + cacheManager.isMinimize() +
                    "   roomUid == cacheManager.getRoomId(): " + (roomUid == cacheManager.getRoomId()));
            if (cacheManager.isMinimize() && roomUid == cacheManager.getRoomId()) {
                logDebug("initData2");
                List<CoreChatRoomMessage> messages = cacheManager.getShowMessages();
                if (!ListUtils.isEmpty(messages)) {
                    boolean msgBottom = cacheManager.isMsgBottom();
                    // The shown messages get only `filterMessages` here, not the hidden-chat
                    // filter that `addMessages` also applies.
                    List<CoreChatRoomMessage> originMessages = mPresenter.filterMessages(messages);
                    // Restores the full cache, the filtered visible list, the bottom and tip
                    // flags, and the last scroll position together, so the list reopens where it
                    // was left.
                    messageView.updateMessages(cacheManager.getCacheMessages(),
                            originMessages,
                            msgBottom, cacheManager.isShowTip(), cacheManager.getLastPosition());
                } else {
                    messageView.setNewData(new CopyOnWriteArrayList<>());
                }
            } else {
                messageView.setNewData(new CopyOnWriteArrayList<>());
            }
        }

        imNetEaseManager.userInRoom();
    }


    /**
     * An empty batch returns at once; `messages` must not be null. The batch is processed when no
     * list is bound or the list is attached. Only the first message is checked by
     * `checkNoNeedMsg`, and that check decides whether the whole batch is added.
     */
    @Override
    public void onMessagesReceived(List<CoreChatRoomMessage> messages) {
        if (messages.size() == 0) return;
        if (messageView == null || messageView.isAttachedToWindow()) {
            if (messages.size() > 0 && messages.get(0) != null) {
                FileLogger.infoTagged(TAG, "MessageViewLayout getChatRoomMsgFlowable accept messages size: " + messages.get(0).toString());
            }
            if (!MessageFilterUtils.checkNoNeedMsg(messages.get(0))) {
                addMessages(messages);
            }
        }

    }

    /**
     * Starts a reply through the activity, as the popup's reply item does.
     */
    @Override
    public void onReply(CoreChatRoomMessage chatRoomMessage) {
        if (mRootActivity != null) {
            mRootActivity.showRoomMessage(chatRoomMessage);
        }
    }

    /**
     * Sends the link's action string as a text message from the activity.
     */
    @Override
    public void onLinkClick(String action) {
        if (mRootActivity != null) {
            mRootActivity.sendTextMessage(action);
        }
    }

    /**
     * A tap on a message opens the reply popup anchored to the tapped view.
     */
    @Override
    public void onMessageClick(View view, CoreChatRoomMessage chatRoomMessage) {
        showReplyMenu(view, chatRoomMessage);
    }

    /**
     * 显示回复对话框
     */
    private void showReplyMenu(View view, CoreChatRoomMessage message) {
        dismissReplyMenu();

        if (replyDialog == null) {
            replyDialog = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_reply_msg)
                    .setFocusAndOutsideEnable(true)
                    .apply();
        }

        TextView tvReplyMention = (TextView) replyDialog.findViewById(R.id.tv_reply_mention);
        TextView tvReply = (TextView) replyDialog.findViewById(R.id.tv_reply_reply);
        TextView tvCopy = (TextView) replyDialog.findViewById(R.id.tv_reply_copy);
        TextView tvReport = (TextView) replyDialog.findViewById(R.id.tv_reply_report);
        TextView tvBlock = (TextView) replyDialog.findViewById(R.id.tv_reply_block);
        TextView tvCancel = (TextView) replyDialog.findViewById(R.id.tv_reply_cancel);

        View vReport = replyDialog.findViewById(R.id.v_report);
        View vBlock = replyDialog.findViewById(R.id.v_block);

        if (message != null) {
            if (message.getUid() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                tvReport.setVisibility(View.GONE);
                vReport.setVisibility(View.GONE);
                tvBlock.setVisibility(View.GONE);
                vBlock.setVisibility(View.GONE);
            } else {
                tvBlock.setText(AppUtil.getString(R.string.room_block_tip));
                tvReport.setVisibility(View.VISIBLE);
                vReport.setVisibility(View.VISIBLE);
                tvBlock.setVisibility(View.VISIBLE);
                vBlock.setVisibility(View.VISIBLE);
            }
        }


        // Measures with an AT_MOST 300dp limit in both directions so that the measured width is
        // known before the popup is shown.
        replyDialog.getContentView().measure(View.MeasureSpec.makeMeasureSpec(AppUtil.dp2px(300f),
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(AppUtil.dp2px(300f), View.MeasureSpec.AT_MOST));
        int measuredWidth = replyDialog.getContentView() != null ? replyDialog.getContentView().getMeasuredWidth() :
                AppUtil.dp2px(120f);
        int offsetX = 0;
        if (view != null) {
            // Centers the popup over the anchor, clamped at 0. Example: an anchor of 400 px and a
            // menu of 250 px give 75; an anchor of 200 px gives -25, which becomes 0.
            offsetX = (view.getWidth() - measuredWidth) / 2;
            offsetX = offsetX >= 0 ? offsetX : 0;
        }

        tvReplyMention.setTag(message);
        tvReply.setTag(message);
        tvCopy.setTag(message);
        tvReport.setTag(message);
        tvBlock.setTag(message);
        tvCancel.setTag(message);

        tvReplyMention.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvBlock.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (replyDialog != null) {
            // Right-to-left layouts use different placement arguments, a negated horizontal offset
            // and a 10dp upward shift.
            if (LocaleUtils.isArabic()) {
                replyDialog.showAtAnchorView(view, 1,
                        4, -offsetX, -AppUtil.dp2px(10f));
            } else {
                replyDialog.showAtAnchorView(view, 1, 3, offsetX, -AppUtil.dp2px(0f));
            }
            // nothing to do when the menu is dismissed
            replyDialog.setOnDismissListener(() -> {});
        }

    }

    /**
     * 显示举报菜单
     */
    private void showReportMenu(long uid) {
        List<DialogButton> items = ClientUtils.buildReportItems(mRootActivity, uid);
        if (items == null) {
            AppUtil.showToast(R.string.common_something_wrong);
            return;
        }
        getDialogManager().showCommonPopupDialog(items, AppUtil.getString(R.string.common_cancel));
    }

    /**
     * A uid of 0 shows a parameter error toast. Otherwise a confirm dialog opens, with the HTML
     * tip converted to plain text as the title and the nickname in the body. Confirming blocks the
     * user by uid and the `erbanNo` value.
     */
    private void showBlockDialog(String nick, long uid, long erbanNo) {
        if (uid != 0) {
            DialogManager dialogManager = new DialogManager(getContext());
            dialogManager.showOkCancelWithTitleDialog(Html.fromHtml(AppUtil.getString(R.string.room_dialog_block_tip)).toString(), AppUtil.getString(R.string.user_info_nickname) + ": " + nick, AppUtil.getString(R.string.common_confirm), AppUtil.getString(R.string.common_cancel), () -> ClientUtils.blockUser(uid, erbanNo, null));
        } else {
            AppUtil.showToast(R.string.common_param_error);
        }
    }

    /**
     * 关闭回复对话框
     */
    private void dismissReplyMenu() {
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
    }

    /**
     * Tweens the height over 300 ms and applies each animated value to the layout params, clearing
     * the top constraint so the height can take effect. With a null target no animator starts, and
     * the listener's callbacks never run. The cast assumes a `ConstraintLayout` parent.
     */
    private void animateHeight(final View target, int start, int end, AnimatorListenerAdapter listener) {
        if (target != null) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (target != null) {
                        FileLogger.infoTagged(TAG, "=============================> getAnimatedValue: " + ((Integer) (animation.getAnimatedValue())).intValue());
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) target.getLayoutParams();
                        layoutParams.topToBottom = -1;
                        layoutParams.height = (int) (animation.getAnimatedValue());

                        target.setLayoutParams(layoutParams);
                    }
                }
            });
            animator.addListener(listener);
            animator.start();
        }
    }

    private void logDebug(String msg) {
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void clearMessages() {
        if (messageView != null) {
            messageView.clearMessages();
        }
    }

    /**
     * While the cached value is 0 it rereads preferences on every call, so a stored 0 is read
     * again each time.
     */
    public int getKeyboardHeight() {
        if (keyboardHeight == 0) {
            keyboardHeight = PreferenceUtils.getInt("key_board_height");
        }

        return keyboardHeight;
    }

    /**
     * The height is saved even when no list is bound. When the keyboard is hidden the container
     * becomes INVISIBLE, which keeps its layout space. When it is shown, the input module's
     * message status is restored into the list and the container becomes visible.
     */
    public void onKeyboardChanged(boolean hidden, int height) {
        saveKeyboardHeight(height);
        isHidden = hidden;
        if (messageView == null) {
            return;
        }

        if (hidden) {
            msgContainer.setVisibility(View.INVISIBLE);
        } else {
            if (roomPanel == null) {
                roomPanel = mRootActivity.getRoomPanelHelper();
            }

            if (roomPanel != null) {
                messageView.setMessageCache(roomPanel.getMessageStatus());
            }

            msgContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the cleared room is the current room. It clears the list and then adds a tip
     * message naming the clearer, choosing the owner text when the user type equals 1 and the
     * admin text otherwise. The U+200E left-to-right mark keeps the nickname ordered correctly in
     * right-to-left text.
     */
    public void onRoomCleared(CoreRoomClearPublicAttachment.ClearPublicBean bean) {
        if (bean != null) {
            if (bean.getRoomId() == AvRoomDataManager.get().getRoomInfo().getRoomId()) {
                messageView.clearMessages();
                CoreChatRoomMessage roomMessage = new CoreChatRoomMessage();
                roomMessage.setContent((bean.getUserType() == 1 ?
                        AppUtil.getString(R.string.home_party_clear_owner) :
                        AppUtil.getString(R.string.home_party_clear_admin)) +
                        " \u200e" + bean.getNick());
                roomMessage.setItemType(4);
                roomMessage.setRoute("ChatRoomTip");
                messageView.addMessage(roomMessage);

            }
        }
    }

    /**
     * Shown only when `isTest` is true and an RTC map is present. The stub is inflated on first
     * use. The text holds two volume lines and then one "position-bitrateKbps" line per entry with
     * uid > 0. For example, a mic index of 0 and a bitrate of 64 give "1-64Kbps".
     */
    @Override
    public void updateProfileInfo(UserRtcInfo userRtcInfo) {
        if (userRtcInfo != null && userRtcInfo.getRtcInfoMap() != null && DebugHandlerProxy.getInstance().isTest()) {
            if (profileInfoText == null) {
                ViewStub viewStub = mRootActivity.findViewById(R.id.vs_profile_info);
                if (viewStub != null) {
                    viewStub.inflate();
                }

                profileInfoLayout = (FrameLayout) mRootActivity.findViewById(R.id.flyt_profile_info);
                profileInfoText = mRootActivity.findViewById(R.id.tv_profile_info);

            }

            if (profileInfoLayout != null && profileInfoText != null) {
                String sb = "音量1:  " + IMNetEaseManager.get().getMaxSpeakVolume() + "\n音量2:  " + userRtcInfo.getVolume() + "\n";

                Map<Long, RtcInfo> rtcInfoMap = userRtcInfo.getRtcInfoMap();
                if (rtcInfoMap.size() > 0) {
                    // A `TreeMap` sorts the lines by mic position in ascending order. Entries that
                    // share a position overwrite each other, so the last one wins.
                    Map<Integer, String> rtcMap = new TreeMap<>();

                    Set<Map.Entry<Long, RtcInfo>> rtcEntry = rtcInfoMap.entrySet();
                    Iterator<Map.Entry<Long, RtcInfo>> iteratorRtcInfo = rtcEntry.iterator();
                    Map.Entry<Long, RtcInfo> tempRtc;
                    while (iteratorRtcInfo.hasNext()) {
                        tempRtc = iteratorRtcInfo.next();
                        RtcInfo curInfo = tempRtc.getValue();
                        if (curInfo != null && curInfo.getUid() > 0) {
                            int micPosition = AvRoomDataManager.get().getMicPosition(curInfo.getUid()) + 1;
                            String value = micPosition + "-" + curInfo.getBitrate() + "Kbps";
                            rtcMap.put(micPosition, value);
                        }
                    }

                    Set<Map.Entry<Integer, String>> entries = rtcMap.entrySet();
                    Iterator<Map.Entry<Integer, String>> iterator = entries.iterator();
                    Map.Entry<Integer, String> integerEntry;
                    while (iterator.hasNext()) {
                        integerEntry = iterator.next();
                        sb = sb + integerEntry.getValue() + "\n";
                    }
                    // The text is updated only for a non-empty map, but the layout is shown either
                    // way, possibly with older text.
                    profileInfoText.setText(sb);
                }
                profileInfoLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Clears and hides the overlay only if it was inflated earlier.
     */
    public void clearProfileInfo() {
        if (profileInfoLayout != null && profileInfoText != null) {
            profileInfoText.setText("");
            profileInfoLayout.setVisibility(View.GONE);
        }

    }
}
