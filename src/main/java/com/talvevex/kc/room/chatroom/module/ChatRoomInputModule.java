/*
 * Runs the chat-room input bar and the message list above it. View references are bound in
 * lazyInitView, and most other methods need that to have run first. Text goes through sendMessage,
 * which checks the chat ban and the room's public-chat switch, splits out @mentions with
 * MentionHelper, and hands the content to the presenter. Images are picked or shot, uploaded, and
 * then sent through the presenter with the returned URL. Incoming messages are filtered and added
 * to the MessageViewLayout. The list height comes from a keyboard height cached per game or
 * non-game mode, and the reply preview's height is taken off while the preview shows.
 */
package com.talvevex.kc.room.chatroom.module;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.talvevex.kc.room.avroom.other.KeyboardHeightWatcher;
import com.talvevex.kc.room.avroom.widget.MessageViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.utils.EmojiLengthLimitWatcher;
import com.talvevex.kc.room.utils.MentionHelper;
import com.talvevex.kc.ui.widget.RoomInputReplyView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.MessageCacheBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.MentionBean;
import com.xiaofeng.xchat_core.utils.MessageFilterUtils;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.ChatBanChecker;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import aj.MentionMessage;
import app.config.AppEnvironment;
import app.room.SeatListener;
import lp.SpanInsertUtils;
import app.room.game.AvRoomPresenter;
import oj.ChatRoomView;
import popup.CustomPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the ChatRoomView, as the close listener of the reply preview and as the callback of the
 * message layout, so clicks from the layout and the reply popup all arrive in onClick or the
 * overridden callbacks.
 */
public class ChatRoomInputModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements ChatRoomView
        , RoomInputReplyView.OnReplyCloseListener, MessageViewLayout.MessageActionListener {

    /**
     * Tag used when logging the first message of each received batch in onMessagesReceived.
     */
    public static final String LOG_TAG = "c0";

    private ConstraintLayout clytInput;
    private EditText inputEdit;
    private ConstraintLayout inputLayout;
    private ImageView sendImgVipIcon;
    private ImageView sendButton;
    private ImageView sendImgButton;
    private TextView countText;//当前可输入的文本数量

    private final int maxInputLength = 150;

    // 虚拟键盘的高度
    private int keyboardHeight = 0;
    //游戏下键盘的高度
    private int gameKeyboardHeight = 0;

    /**
     * Told the keyboard height through onPositionChanged when the soft keyboard hides and through
     * onTabChanged when it shows.
     */
    private SeatListener keyboardListener;

    /**
     * Taken from the activity at construction and null if the activity was null.
     * refreshLayoutHeight does nothing then, and updateMessageLayoutHeight skips restoring the
     * message cache.
     */
    private RoomMessageModule roomPanel;

    private MessageViewLayout messageLayout;
    private CustomPopupWindow replyDialog;
    private RoomInputReplyView replyView;

    private ImageView changeShowButton;

    /**
     * Reset to false in lazyInitView and set true once applyLayoutHeight has written a positive
     * height.
     */
    private boolean heightApplied;

    /**
     * Created lazily by getMentionHelper. mentionUser reads the field directly, so before first
     * use no mention length is subtracted there.
     */
    private MentionHelper mentionHelper;

    /**
     * Only stores collaborators and the room panel; views are not looked up until lazyInitView.
     */
    public ChatRoomInputModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View contentView) {
        super(activity, activity, presenter, contentView);
        if (activity != null) {
            roomPanel = activity.getRoomQueueHelper();
        }
    }

    /**
     * Uses the room panel's own keyboard height as the extra height for the measurement fallback.
     * onClose calls this after hiding the reply preview, so the list takes back the preview's
     * space.
     */
    private void refreshLayoutHeight() {
        if (roomPanel != null) {
            applyLayoutHeight(AvRoomDataManager.get().isActiveGame() ?
                    getGameInputHeight(roomPanel.getKeyboardHeight()) : getInputHeight(roomPanel.getKeyboardHeight()));
        }
    }

    /**
     * Zero or negative heights are ignored, so a failed measurement (which yields 0) leaves the
     * current layout untouched. For example, a cached height of 600 with an 80 px reply preview
     * showing gives 520 here.
     */
    private void applyLayoutHeight(int layoutHeight) {
        if (layoutHeight > 0) {
            // messageLayout is dereferenced without a null check, so lazyInitView must have bound
            // it.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) messageLayout.getLayoutParams();
            if (params != null) {
                params.height = layoutHeight;
                messageLayout.setLayoutParams(params);
                heightApplied = true;
            }
        }
    }

    /**
     * Runs the permission checks in order, and each failing check returns before any UI opens:
     * chat ban, public chat switched off, own membership muted, then the image privilege.
     */
    private void showImageSourceDialog() {
        if (ChatBanChecker.isChatBlockedByType1()) {
            return;
        }

        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        // A public-chat switch value of 1 blocks sending, and the user sees the
        // public-message-disabled toast.
        if (roomInfo != null && roomInfo.getPublicChatSwitch() == 1) {
            toast(R.string.public_message_disabled);
            return;
        }

        if (AvRoomDataManager.get().getmOwnerMember() != null && AvRoomDataManager.get().getmOwnerMember().isMsgMute()) {
            toast(R.string.room_send_msg_fail);
            return;
        }

        // Room owners and agency owners skip the VIP image check. Everyone else needs
        // isLiveSendImg, and the toast names the level that canChatSendIMgLevel returns.
        if (!VipManagerV2.getInstance().isLiveSendImg()
                && !AvRoomDataManager.get().isRoomAgencyOwner() && !AvRoomDataManager.get().isRoomOwner()) {
            AppUtil.showToastText(
                    StringFormatUtil.format(AppUtil.getAppString(R.string.send_picture_need_vip_tips),
                            VipManagerV2.getInstance().canChatSendIMgLevel())
            );
            return;
        }

        // Hides the keyboard first so the picker popup is not shown under the soft keyboard.
        hideSoftKeyboard();

        List<DialogButton> menuList = new ArrayList<>();

        DialogButton photo = new DialogButton(AppUtil.getAppString(R.string.photo_avatar), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Only the first picked item is used. Its available path is uploaded with the
                // current uid and auth ticket. On success, the URL plus the crop width and height
                // go to the presenter as an image message.
                MediaPickerUtils.selectCroppedImage(getContext(), false,
                        0, 0, 0, 0, 4L,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                                QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 12,
                                        new File(result.get(0).getAvailablePath()), new QiniuUploader.UploadCallback() {
                                            @Override
                                            public void onFailed(String error) {
                                                AppUtil.showToastText(error);
                                            }

                                            @Override
                                            public void onSuccess(String url) {
                                                // Exceptions from sending are printed and swallowed,
                                                // so a failure after upload shows nothing to the
                                                // user.
                                                try {
                                                    if (null != mPresenter) {
                                                        mPresenter.sendImageMessage(url, result.get(0).getCropImageWidth(), result.get(0).getCropImageHeight());
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        DialogButton takePhoto = new DialogButton(AppUtil.getAppString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Same upload-and-send path as the gallery option, with the file taken from the
                // camera result.
                MediaPickerUtils.takePhotoDefault(getContext(), true, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 12,
                                new File(result.get(0).getAvailablePath()), new QiniuUploader.UploadCallback() {
                                    @Override
                                    public void onFailed(String error) {
                                        AppUtil.showToastText(error);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        try {
                                            if (null != mPresenter) {
                                                mPresenter.sendImageMessage(url, result.get(0).getCropImageWidth(), result.get(0).getCropImageHeight());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // Camera is listed before the gallery in the popup.
        menuList.add(takePhoto);
        menuList.add(photo);
        getDialogManager().showCommonPopupDialog(menuList, AppUtil.getAppString(R.string.common_cancel), false);

        // Drops any pending reply state once the menu opens: input mode goes back to 0 and the
        // quoted text to null, so the image is not tied to the earlier reply target.
        hideReplyView();
        clearReply();
    }

    /**
     * Writes to SharedPrefs only when the value differs from the field, so repeated calls with the
     * same height cost nothing.
     */
    private void saveGameKeyboardHeight(int gameKeyboardHeight) {
        if (this.gameKeyboardHeight != gameKeyboardHeight) {
            this.gameKeyboardHeight = gameKeyboardHeight;
            SharedPrefs.saveInt("msg_game_height_show_keyboard", gameKeyboardHeight);
        }
    }

    /**
     * Same compare-then-write rule as the game variant, under the non-game key.
     */
    private void saveKeyboardHeight(int keyboardHeight) {
        if (this.keyboardHeight != keyboardHeight) {
            this.keyboardHeight = keyboardHeight;
            SharedPrefs.saveInt("msg_height_show_keyboard", keyboardHeight);
        }
    }

    /**
     * Shares the ban and public-chat checks with image sending, but has no mute or VIP check here.
     */
    private void sendMessage() {
        if (ChatBanChecker.isChatBlockedByType1()) {
            return;
        }

        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null && roomInfo.getPublicChatSwitch() == 1) {
            toast(R.string.public_message_disabled);
            return;
        }
        if (inputEdit != null) {
            // The trimmed text is only used when the box holds no mention span. The mention branch
            // sends the parsed content instead.
            String content = inputEdit.getText().toString().trim();

            // With a mention, the text is split into the @user string and the remaining content.
            // If parsing returns null, nothing is sent, but the box is still cleared below. The
            // third argument is the quoted reply text stored by showReplyPreview, or null.
            if (getMentionHelper().hasMention(inputEdit.getText())) {
                MentionBean mentionBean = getMentionHelper().parseMention(inputEdit.getText());
                if (mentionBean != null) {
                    String atUser = mentionBean.getAtUser();
                    String realContent = mentionBean.getContent();
                    if (mPresenter != null) {
                        mPresenter.sendTextMessageToRoom(realContent, atUser, mPresenter.getInputText());
                    }
                }
            } else {
                if (mPresenter != null) {
                    mPresenter.sendTextMessageToRoom(content, "", mPresenter.getInputText());
                }
            }
            // Resets mention tracking, empties the box and drops the reply preview and reply mode,
            // so the next message starts as a plain one.
            getMentionHelper().clear();
            inputEdit.setText("");
            hideReplyView();
            clearReply();
        }
    }

    /**
     * Posted on inputLayout with an 80 ms delay, after callers have already called setVisible(2)
     * and requestFocus. Returns quietly if the activity is gone.
     */
    private void showSoftKeyboard() {
        inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == mRootActivity)
                    return;
                InputMethodManager imm = (InputMethodManager) mRootActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);

                    // Custom test builds set right-to-left direction here, while lazyInitView sets
                    // it once for all other builds.
                    if (AppEnvironment.isCustomTestBuild()) {
                        LocaleUtils.setViewTextDirectionRtl(inputEdit);
                    }
                }
            }
        }, 80);
    }

    /**
     * Input mode 1 marks the next send as a reply. When the message's extra data is a String, it
     * becomes the presenter's input text, which sendMessage passes as its third argument. Requires
     * mPresenter to be set.
     */
    private void showReplyPreview(CoreChatRoomMessage message) {
        if (replyView != null && message != null) {
            // 设置回复内容预览
            mPresenter.setInputMode(1);
            if (message.getExtraData() instanceof String) {
                mPresenter.setInputText((String) message.getExtraData());
            }
            replyView.setReply(
                    message.getSend_type(),
                    message.getRealName(),
                    message.getRealContent()
            );
            replyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示回复操作弹框
     *
     * @param view    触发点击的控件
     * @param message 选中的消息对象
     */
    private void showReplyPopup(View view, CoreChatRoomMessage message) {

        // Built once and reused until dismissReplyPopup nulls it; the next opening then builds a
        // fresh popup.
        if (replyDialog == null) {
            replyDialog = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_reply_msg)
                    .setOutsideTouchable(true)
                    .setBackgroundDimEnabled(false).apply();
        }

        TextView at = (TextView) replyDialog.findViewById(R.id.tv_reply_mention);
        TextView reply = (TextView) replyDialog.findViewById(R.id.tv_reply_reply);
        TextView copy = (TextView) replyDialog.findViewById(R.id.tv_reply_copy);
        TextView cancel = (TextView) replyDialog.findViewById(R.id.tv_reply_cancel);

        View contentView = replyDialog.getContentView();
        // Measures the content at most 300 dp on each axis so its width is known before showing.
        // This width centres the popup over the anchor: an anchor 600 px wide and a popup 400 px
        // wide give an offset of 100, and a popup wider than the anchor clamps the offset to 0.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(300), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(300), View.MeasureSpec.AT_MOST)
        );
        int popupWidth = contentView != null ? contentView.getMeasuredWidth() : AppUtil.dpToPx(120);
        int offsetX = 0;
        if (view != null) {
            int width = view.getWidth();
            offsetX = (width - popupWidth) / 2;
            if (offsetX < 0) {
                offsetX = 0;
            }
        }

        // Each action view carries the selected message as its tag; onClick reads it back from
        // there.
        at.setTag(message);
        reply.setTag(message);
        copy.setTag(message);
        cancel.setTag(message);

        at.setOnClickListener(this);
        reply.setOnClickListener(this);
        copy.setOnClickListener(this);
        cancel.setOnClickListener(this);

        if (replyDialog != null) {
            // Arabic locale mirrors the horizontal offset, uses alignment argument 4 instead of 3,
            // and lifts the popup by 10 dp.
            if (LocaleUtils.isArabic()) {
                replyDialog.showAtAnchorView(view, 1,
                        4, -offsetX, -AppUtil.dpToPx(10));
            } else {
                replyDialog.showAtAnchorView(view, 1,
                        3, offsetX, -AppUtil.dpToPx(0));
            }
            replyDialog.setOnDismissListener(() -> {

            });
        }
    }

    /**
     * Called at the end of lazyInitView so the listener can safely touch the bound views.
     */
    private void registerKeyboardListener() {
        KeyboardHeightWatcher.attach(mRootActivity, keyboardHeightListener);
    }

    /**
     * On hide, closes the input and then reports the height. On show, it only reports the height;
     * opening the input happens through openInput, insertMention or mentionUser.
     */
    private final KeyboardHeightWatcher.KeyboardHeightListener keyboardHeightListener =
            new KeyboardHeightWatcher.KeyboardHeightListener() {
                @Override
                public void onKeyboardHidden(int height) {
                    FileLogger.infoTagged("log_rv", "RoomInput keyBoardHide height: " + height);
                    closeInput();
                    if (keyboardListener != null) {
                        keyboardListener.onPositionChanged(height);
                    }
                }

                @Override
                public void onKeyboardShown(int height) {
                    FileLogger.infoTagged("log_rv", "RoomInput keyBoardShow height: " + height);

                    if (keyboardListener != null) {
                        keyboardListener.onTabChanged(height);
                    }
                }
            };

    /**
     * Resets the presenter to input mode 0 with no quoted text and empties the preview view. Needs
     * replyView and mPresenter to be non-null.
     */
    private void clearReply() {
        mPresenter.setInputMode(0);
        replyView.clear();
        mPresenter.setInputText(null);
    }

    /**
     * Nulling the reference makes showReplyPopup build a new window next time.
     */
    private void dismissReplyPopup() {
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
    }

    private MentionHelper getMentionHelper() {
        if (mentionHelper == null) {
            mentionHelper = new MentionHelper();
        }
        return mentionHelper;
    }

    // 获取当前玩游戏界面的键盘高度（包含消息的高度）
    private int getGameInputHeight(int extraHeight) {
        if (gameKeyboardHeight == 0) {
            gameKeyboardHeight = SharedPrefs.getInt("msg_game_height_show_keyboard");
            if (gameKeyboardHeight == 0 && mRootActivity != null) {
                View relativeLayout = mRootActivity.getInputLayoutView();
                View totalLayout = mRootActivity.getRoomBackgroundView();
                gameKeyboardHeight = totalLayout != null && relativeLayout != null
                        ? (AppUtil.getScreenY(totalLayout) - AppUtil.getScreenY(relativeLayout) - relativeLayout.getHeight()) - extraHeight
                        : 0;
                saveGameKeyboardHeight(gameKeyboardHeight);
            }
        }

        // With the reply preview showing, its height is taken from the result so the list and
        // preview fit together.
        if (replyView.getVisibility() == View.VISIBLE) {
            return gameKeyboardHeight - replyView.getHeight();
        }

        return gameKeyboardHeight;
    }

    /**
     * Same lookup as the game variant, but measured against the room frame view and cached under
     * the non-game field and key.
     */
    private int getInputHeight(int extraHeight) {
        if (keyboardHeight == 0) {
            keyboardHeight = SharedPrefs.getInt("msg_height_show_keyboard");
            if (keyboardHeight == 0 && mRootActivity != null) {
                View relativeLayout = mRootActivity.getRoomFrameView();
                View totalLayout = mRootActivity.getRoomBackgroundView();
                keyboardHeight = totalLayout != null && relativeLayout != null
                        ? (AppUtil.getScreenY(totalLayout) - AppUtil.getScreenY(relativeLayout) - relativeLayout.getHeight()) - extraHeight
                        : 0;
                saveKeyboardHeight(keyboardHeight);
            }
        }

        if (replyView.getVisibility() == View.VISIBLE) {
            return keyboardHeight - replyView.getHeight();
        }

        return keyboardHeight;
    }

    /**
     * Dismisses the reply popup, clears focus and hides the bar (only once inputEdit is bound),
     * then hides the keyboard. Because setVisible(3) returns early when already hidden, repeated
     * calls from the keyboard watcher are cheap.
     */
    private void closeInput() {
        dismissReplyPopup();
        if (inputEdit != null) {
            inputEdit.clearFocus();
            setVisible(3);
        }
        hideSoftKeyboard();
    }

    private void hideReplyView() {
        replyView.setVisibility(View.GONE);
    }

    /**
     * An empty or null list is ignored. Hidden chat messages are removed first, then the general
     * filter runs. Without a presenter, the list is added unfiltered.
     */
    public void showMessages(List<CoreChatRoomMessage> messages) {
        if (!ListUtils.isEmpty(messages)) {
            if (mPresenter != null) {
                messages = mPresenter.filterHiddenChatMessages(messages);
                messages = mPresenter.filterMessages(messages);
            }
            if (messageLayout != null) {
                messageLayout.addMessages(messages);
            }
        }
    }

    /**
     * Appends plain text plus a trailing space, unlike mentionUser, which inserts a span. It does
     * not check the length cap and places the cursor at the end.
     */
    public void insertMention(String mention) {
        String content = inputEdit.getText().toString() + mention + " ";
        setVisible(2);
        inputEdit.setText(content);
        inputEdit.setSelection(content.length());
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Message layout callback; goes through the same path as an explicit reply.
     */
    @Override
    public void onReply(CoreChatRoomMessage item) {
        replyToMessage(item);
    }

    /**
     * Shows the bar, focuses the box and raises the keyboard after its delay.
     */
    public void openInput() {
        setVisible(2);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Mentions the sender first, which also opens the input if it is hidden, and then shows the
     * quoted preview.
     */
    public void replyToMessage(CoreChatRoomMessage target) {
        // 引用消息
        if (target != null) {
            mentionUser(target.getSendName(), target.getUid());
            showReplyPreview(target);
        }
    }

    public void setKeyboardListener(SeatListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * An empty list returns at once. Only the first message is logged and checked with
     * checkNoNeedMsg, and that check decides for the whole batch.
     */
    public void onMessagesReceived(List<CoreChatRoomMessage> messages) {
        if (messages.size() == 0) {
            return;
        }

        if (messages.size() > 0 && messages.get(0) != null) {
            FileLogger.infoTagged(LOG_TAG,
                    "MessageViewLayout getChatRoomMsgFlowable accept messages size: " + messages.get(0).toString()
            );
        }

        if (MessageFilterUtils.checkNoNeedMsg(messages.get(0))) {
            return;
        }
        showMessages(messages);
    }

    /**
     * Returns true, meaning the back press was used, only when the input bar was showing and has
     * now been closed.
     */
    public boolean handleBack() {
        if (inputLayout.getVisibility() == View.VISIBLE) {
            closeInput();
            return true;
        }

        return false;
    }

    /**
     * Needs a non-empty name and a non-zero uid. The language unicode marker is stripped and a
     * space appended. The length check counts typed text only: 140 characters holding 20 of
     * mention spans plus the name "Bob " gives 120 + 4 = 124, which is under 150, so the span is
     * inserted at the selection.
     */
    public void mentionUser(String name, long uid) {
        if (!TextUtils.isEmpty(name) && uid != 0) {
            String unicode = SpannableUtils.getLanguageUnicode();
            name = name.replace(unicode, "");
            name += " ";
            String content = "";
            if (inputEdit != null && inputEdit.getText() != null) {
                MentionMessage mentionMessage = new MentionMessage(name, uid);
                Editable editable = inputEdit.getText();
                CharSequence inputText = inputEdit.getText();
                int selectionEnd = inputText.length();

                if (mentionHelper != null) { // 避免扣除之前已@的标签导致超过限制字数
                    selectionEnd = inputText.length() - mentionHelper.getMentionLength(inputEdit.getText());
                }
                int currentLen = selectionEnd + name.length();
                if (currentLen < maxInputLength) {
                    SpanInsertUtils.insert(editable, mentionMessage.toSpannable());
                }
                Editable editableFinal = inputEdit.getText();
                content = editableFinal.toString();
            }
            // Opens the bar and keyboard only when it was hidden; otherwise the span is inserted
            // and focus is left as it is.
            if (!(inputLayout.getVisibility() == View.VISIBLE)) {
                setVisible(2);
                if (null != content)
                    inputEdit.setSelection(content.length());
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                showSoftKeyboard();
            }
        }
    }

    /**
     * Null until lazyInitView has bound the message layout.
     */
    public MessageCacheBean getMessageStatus() {
        if (null != messageLayout)
            return messageLayout.getCurrentStatus();
        else
            return null;
    }

    /**
     * Tapping a message opens the mention/reply/copy/cancel popup anchored on the tapped view.
     */
    @Override
    public void onMessageClick(View view, CoreChatRoomMessage item) {
        showReplyPopup(view, item);
    }

    /**
     * The clicked link text is sent back into the room as a text message through the activity.
     */
    @Override
    public void onLinkClick(String link) {
        if (mRootActivity != null) {
            mRootActivity.sendTextMessage(link);
        }
    }

    /**
     * Does nothing without an activity. Binds every view, wires the listeners and sets
     * mCurrentLayout to the input layout, which setVisible uses from then on.
     */
    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (null == mRootActivity)
            return;
        heightApplied = false;

        clytInput = mRootActivity.findViewById(R.id.clyt_input);
        clytInput.setOnClickListener(this);

        inputEdit = mRootActivity.findViewById(R.id.input_edit);
        inputLayout = mRootActivity.findViewById(R.id.input_layout);
        mCurrentLayout = inputLayout;

        sendImgVipIcon = mRootActivity.findViewById(R.id.iv_input_send_img_need_vip);
        sendButton = mRootActivity.findViewById(R.id.input_send);
        countText = mRootActivity.findViewById(R.id.tv_count);
        sendImgButton = mRootActivity.findViewById(R.id.iv_input_send_img);

        sendImgButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageLayout = mRootActivity.findViewById(R.id.mvl_msg_show);
        messageLayout.setOnClickListener(this);
        messageLayout.setCallBack(this);
        messageLayout.enableSwipeToReply();
        changeShowButton = mRootActivity.findViewById(R.id.imgv_change_chat_show);
        changeShowButton.setOnClickListener(this);
        replyView = mRootActivity.findViewById(R.id.rrv_reply_content);
        replyView.setReplyListener(this);

        // An empty click listener makes the layout clickable, so taps on it are not passed to
        // views behind it.
        inputLayout.setOnClickListener(v -> {
        });
        if (!AppEnvironment.isCustomTestBuild()) {
            LocaleUtils.setViewTextDirectionRtl(inputEdit);
        }
        inputEdit.setGravity(Gravity.START);
        // Gives the watcher the current mention span length as extra allowance. The counter
        // subtracts the same amount: 30 characters with 10 of mentions show "20/150" and enable
        // send.
        inputEdit.addTextChangedListener(new EmojiLengthLimitWatcher(inputEdit, maxInputLength) {
            @Override
            protected int getExtraLength() {
                if (getMentionHelper() != null) {
                    return getMentionHelper().getMentionLength(inputEdit.getText());
                }
                return 0;
            }

            @Override
            public void onLengthChanged(int maxLength) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.room_setting_name_limit_tip, String.valueOf(maxLength)));
            }

            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int length = s.length();

                    if (getMentionHelper() != null) {
                        length = s.length() - getMentionHelper().getMentionLength(inputEdit.getText());
                    }

                    sendButton.setEnabled(length > 0);
                    countText.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                    if (null != countText)
                        countText.setText(length + "/" + maxInputLength);

                    boolean hasContent = length > 0;
                    // Right padding grows from 8 dp to 15 dp once there is content.
                    int rightPadding = AppUtil.dpToPx(hasContent ? 15 : 8);

                    if (inputEdit != null && rightPadding != inputEdit.getPaddingRight()) {
                        int left = inputEdit.getPaddingLeft();
                        int top = inputEdit.getPaddingTop();
                        int right = inputEdit.getPaddingRight();
                        inputEdit.setPadding(left, top, right, rightPadding);
                    }
                }

            }
        });

        // Done and Enter are reported as handled without sending, so messages only go out through
        // the send button.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });

        AppUtil.filterControlChars(inputEdit); //过滤控制字符
        // Starts disabled; the text watcher enables it once typed length is above zero.
        sendButton.setEnabled(false);
        // Any touch on the layout closes the input. Returning false lets the touch continue to
        // normal handling.
        inputLayout.setOnTouchListener((v, event) -> {
            closeInput();
            return false;
        });
        registerKeyboardListener();
    }

    public void hideSoftKeyboard() {
        if (null != mRootActivity) {
            InputMethodManager inputMethodManager = (InputMethodManager) mRootActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager)
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Dispatches by view id. Popup actions read the message from the tag and always dismiss the
     * popup afterwards. Unknown ids close the input and are forwarded to the activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgv_change_chat_show:
                closeInput();
                break;
            case R.id.input_send:
                sendMessage();
                break;
            case R.id.iv_input_send_img:
                showImageSourceDialog();
                break;
            case R.id.tv_reply_mention:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    if (message != null) {
                        if (message.getUid() != 0) {
                            mentionUser(message.getSendName(), message.getUid());
                        }
                    }
                }
                dismissReplyPopup();
                break;
            // Opens the message through the activity's showRoomMessage rather than replyToMessage.
            case R.id.tv_reply_reply:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    if (null != mRootActivity)
                        mRootActivity.showRoomMessage(message);
                }
                dismissReplyPopup();
                break;
            case R.id.tv_reply_cancel:
                dismissReplyPopup();
                break;
            case R.id.tv_reply_copy:
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
                    if (message != null) {
                        String content = message.getContent();
                        int recType = message.getSend_type();
                        // Messages with send type 2 copy the localized received-photo text instead
                        // of their content.
                        if (recType == 2) {
                            content = AppUtil.getAppString(R.string.nim_receive_photo);
                        }

                        AppUtil.copyToClipboardAndToast("content", content, AppUtil.getAppString(R.string.common_operation_success));
                    }
                }
                dismissReplyPopup();
                break;
            case R.id.tv_name:
            case R.id.tv_notice:
            case R.id.tv_content:
                // Rapid repeat taps are dropped before the user info is opened.
                if (FastClickChecker.isFastClick()) return;
                closeInput();
                ClientUtils.showUserInfoFromMessage(mRootActivity, v);
                break;
            case R.id.clyt_input:
                break;
            case R.id.tv_gift_back:
                closeInput();
                if (v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
                    CoreIMChatRoomMember member = ((CoreChatRoomMessage) v.getTag()).getImChatRoomMember();
                    if (member != null && mRootActivity != null) {
                        mRootActivity.showMemberInfo(member);
                    }
                }
                break;
            default:
                closeInput();
                if (null != mRootActivity)
                    mRootActivity.onClick(v);
                break;
        }
    }

    /**
     * When the preview is closed, reply state is cleared and the list height is recomputed without
     * the preview.
     */
    @Override
    public void onClose() {
        hideReplyView();
        clearReply();
        refreshLayoutHeight();
    }

    // 2：显示输入框，3：隐藏输入框
    @Override
    public void setVisible(int visible) {
        if ((visible == 2 && isOnShowing())
                || (visible == 3 && !isOnShowing())) {
            return;
        }
        super.setVisible(visible);
        if (mCurrentLayout != null) {
            mCurrentLayout.clearAnimation();
            if (visible == 2) {
                if (!VipManagerV2.getInstance().isLiveSendImg() && !AvRoomDataManager.get().isRoomAgencyOwner()
                        && !AvRoomDataManager.get().isRoomOwner()) {
                    sendImgVipIcon.setVisibility(View.VISIBLE);
                } else {
                    sendImgVipIcon.setVisibility(View.GONE);
                }

                mCurrentLayout.setVisibility(View.VISIBLE);
            } else if (visible == 3) {
                mCurrentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only events of type BASE_RECEIVE_MSG are handled. A single wanted message is wrapped in a
     * list so it goes through the same filters as batches.
     */
    public void onRoomEvent(RoomEvent event) {
        if (event != null && event.getEvent() == RoomEvent.BASE_RECEIVE_MSG) {
            CoreChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
            if (!MessageFilterUtils.checkNoNeedMsg(chatRoomMessage)) {
                List<CoreChatRoomMessage> messages = new CopyOnWriteArrayList<>();
                messages.add(chatRoomMessage);
                showMessages(messages);
            }
        }
    }

    /**
     * extraHeight comes from the caller and is only used if the height has to be measured. With
     * restoreStatus set, the list also restores its message cache from the room panel.
     */
    public void updateMessageLayoutHeight(boolean restoreStatus, int extraHeight) {
        if (messageLayout != null) {
            applyLayoutHeight(AvRoomDataManager.get().isActiveGame() ?
                    getGameInputHeight(extraHeight) : getInputHeight(extraHeight));
            if (restoreStatus) {
                if (roomPanel != null) {
                    messageLayout.setMessageCache(roomPanel.getCurrentStatus());
                }
            }
        }
    }
}
