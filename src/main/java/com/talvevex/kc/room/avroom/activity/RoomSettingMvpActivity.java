/*
 * Shows and edits the settings of the current voice room: cover image, name, announcement, region,
 * membership fee, dice count, mic mode, lock password, chat-screen toggles and the manager count.
 * Room data is read from AvRoomDataManager at creation and shown in SettingView rows. Most edits
 * go through CoreRoomSettingPresenter, whose results return through the ICoreRoomSettingView
 * callbacks further down. The cover upload takes a longer path: picker, then QiniuUploader, then a
 * core-client broadcast to onCoreUpload, then the presenter, then onUpdateRoomInfo. Each editing
 * action is first gated by checkOwnerPermission, which toasts and blocks users who are neither
 * owner nor agency owner.
 */
package com.talvevex.kc.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvevex.kc.room.widget.dialog.MembershipFeeDialog;
import com.talvevex.kc.room.widget.dialog.NumberDiceDialog;
import com.talvevex.kc.room.widget.dialog.RoomPlayInfoDialogFragment;
import com.talvevex.kc.room.widget.dialog.RoomTitleDialogFragment;
import com.talvevex.kc.room.widget.dialog.SelectRegionDialog;
import com.talvevex.kc.ui.common.widget.SettingView;
import com.talvevex.kc.utils.ImageLoader2;
import com.netease.nimlib.sdk.StatusCode;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.im.login.IIMLoginClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_core.room.bean.MembershipFreeBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingView;
import com.xiaofeng.xchat_core.utils.DebounceClickListener;
import com.xiaofeng.xchat_core.utils.RoomBgManger;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import app.dialog.PasswordDialog;

import mvp.PresenterBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The binding annotation supplies the presenter that getBaseMvpPresenter returns; every settings
 * request in this activity goes through that single instance.
 */
@PresenterBinding(CoreRoomSettingPresenter.class)
public class RoomSettingMvpActivity extends AbsCommonMvpActivity<ICoreRoomSettingView, CoreRoomSettingPresenter> implements View.OnClickListener, ICoreRoomSettingView, SettingView.SettingViewCheckListener {

    private AppToolBar toolbar;
    private ImageView headImage;
    private ImageView headAddImage;
    private SettingView roomNameView;
    private SettingView announcementView;
    SettingView regionView;
    SettingView membershipView;
    private SettingView micNumberView;
    private SettingView lockView;
    private SettingView diceNumberView;
    private SettingView themeView;
    private SettingView blockListView;
    private SettingView adminView;
    private SettingView touristsMicView;
    private SettingView touristsTextView;
    private SettingView sendEmojiView;
    private SettingView sendGameView;
    /**
     * Taken from AvRoomDataManager in onCreate and used afterwards without null checks by
     * loadPassword, the gif cover button and the emoji toggle, so a room must already be entered
     * before this screen starts.
     */
    private CoreRoomInfo roomInfo;
    /**
     * Updated only when a background choice comes back in onActivityResult; it holds the chosen
     * background id as text, not an image URL.
     */
    private String backPic;
    /**
     * Normalised to an empty string in initView when the room has no tag, so later reads of it
     * never see null.
     */
    private String roomTag;
    /**
     * Gates onCoreUpload, which receives every ICoreFileCoreClient upload broadcast; until the
     * picker dialog has been shown here, upload results are ignored instead of being written as
     * the room avatar.
     */
    private boolean awaitingAvatarUpload = false;

    /**
     * The uid is turned into a string by concatenation, so a uid of 1024 is sent as "1024"; the
     * answer arrives asynchronously in onGetPwd.
     */
    private void loadPassword() {
        getBaseMvpPresenter().getPwd(roomInfo.getUid() + "");
    }

    /**
     * Empty until onGetPwd stores the server value, so a lock click before that answer takes the
     * set-password branch; an empty value means the room is unlocked.
     */
    String password = "";

    /**
     * Must run after roomInfo is assigned in onCreate, because the row contents and the avatar are
     * filled from it; when roomInfo is null the rows keep their layout defaults.
     */
    private void initView() {
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        headImage = (ImageView) findViewById(R.id.imgv_head);
        headAddImage = (ImageView) findViewById(R.id.imgv_head_add);
        roomNameView = (SettingView) findViewById(R.id.sv_room_name);
        themeView = (SettingView) findViewById(R.id.sv_room_theme);
        announcementView = (SettingView) findViewById(R.id.sv_room_announcement);
        regionView = (SettingView) findViewById(R.id.sv_room_region);
        membershipView = (SettingView) findViewById(R.id.sv_room_membership);
        micNumberView = (SettingView) findViewById(R.id.sv_room_mic_number);
        diceNumberView = (SettingView) findViewById(R.id.sv_room_dice_number);
        blockListView = (SettingView) findViewById(R.id.sv_room_block_list);
        adminView = (SettingView) findViewById(R.id.sv_room_admin);
        touristsMicView = (SettingView) findViewById(R.id.sv_room_tourists_mic);
        touristsTextView = (SettingView) findViewById(R.id.sv_room_tourists_text);
        sendEmojiView = (SettingView) findViewById(R.id.sv_room_send_emoji);
        sendGameView = (SettingView) findViewById(R.id.sv_room_send_game);
        sendGameView.fillLeftText();
        lockView = (SettingView) findViewById(R.id.sv_room_lock);

        // Back navigation goes through onLeftClickListener rather than finishing directly, so the
        // base class's back handling still applies.
        toolbar.setOnBackBtnListener(view -> onLeftClickListener());
        headImage.setOnClickListener(this);
        headAddImage.setOnClickListener(this);
        roomNameView.setOnClickListener(this);
        themeView.setOnClickListener(this);
        announcementView.setOnClickListener(this);
        regionView.setOnClickListener(this);
        membershipView.setOnClickListener(this);
        micNumberView.setOnClickListener(this);
        diceNumberView.setOnClickListener(this);
        blockListView.setOnClickListener(this);
        adminView.setOnClickListener(this);
        touristsMicView.setSwitchClickListener(this);
        touristsTextView.setSwitchClickListener(this);
        lockView.setSwitchClickListener(this);
        // This plain click listener is replaced at the end of initView by the debounced password
        // listener, because a View holds only one click listener; that is why onClick has no case
        // for the lock row.
        lockView.setOnClickListener(this);

        // The switch is not flipped by the view itself: onToggleClick flips it manually after the
        // permission check, so a non-owner's tap leaves the state unchanged.
        sendEmojiView.setSwitchClickListener(new SettingView.SettingViewCheckListener() {
            @Override
            public void onCheckedChanged2(View v, boolean b) {
            }

            @Override
            public void onToggleClick(View view) {
                if (checkOwnerPermission()) {
                    return;
                }

                sendEmojiView.setChecked(!sendEmojiView.isChecked());
                // The first argument is the new switch state as 1 or 0; the second selects which
                // chat-screen option is changed, 1 here for emoji and 2 in the game toggle below.
                getBaseMvpPresenter().setToChat(sendEmojiView.isChecked() ? 1 : 0, 1);
                try {
                    SafeJsonObject content = new SafeJsonObject();
                    content.put("first", 8);
                    // The second value depends on the new checked state, which has already been
                    // flipped on the line above, so it reflects the state after the tap.
                    content.put("second", sendEmojiView.isChecked() ? 159 : 160);
                    // Compares the owner uid string with the current uid turned into a string; for
                    // example owner "1024" and current uid 1024 give 1, and any other user gives
                    // 0.
                    int talkBackRole = AvRoomDataManager.get().getRoomOwnerUid().equals(CoreManager.getCore(ICoreAuthCore.class).getCurrentUid() + "") ? 1 : 0;
                    ReUsedSocketManager.get().sendEmotionMessage(roomInfo.getRoomId() + "", content,
                            talkBackRole, new IMCallBack() {
                                @Override
                                public void onSuccess(String data) {

                                }

                                @Override
                                public void onError(int code, String error) {
                                }
                            });
                } catch (JSONException exception) {
                    // Only the JSON building can throw here; the send result is ignored because
                    // both IMCallBack branches are empty.
                    exception.printStackTrace();
                }
            }
        });

        // Follows the same pattern as the emoji switch but only calls the presenter with option 2,
        // without sending a room message.
        sendGameView.setSwitchClickListener(new SettingView.SettingViewCheckListener() {
            @Override
            public void onCheckedChanged2(View v, boolean b) {
            }

            @Override
            public void onToggleClick(View view) {
                if (checkOwnerPermission()) {
                    return;
                }

                sendGameView.setChecked(!sendGameView.isChecked());
                getBaseMvpPresenter().setToChat(sendGameView.isChecked() ? 1 : 0, 2);
            }
        });

        // Initial values come straight from the cached room info; later edits update single rows
        // through dialog callbacks or presenter responses, not by reloading this block.
        if (roomInfo != null) {
            roomNameView.setContentLen(roomInfo.getTitle());
            announcementView.setContentLen(roomInfo.getPlayInfo());
            regionView.setRightTextAndImageUrl(roomInfo.getCountryName(), roomInfo.getCountryIcon());
            membershipView.setContent(String.valueOf(roomInfo.getMembershipFee()));
            diceNumberView.setContent(String.valueOf(roomInfo.getDiceCount()));
            // The mic row shows a label for the room mode rather than a count: the birthday text
            // for a birthday room and the chat text otherwise. onReceiveChatRoomEvent recomputes
            // it the same way.
            micNumberView.setContent(AvRoomDataManager.get().isBirthdayRoom() ? getString(R.string.user_info_modify_birthday) : getString(R.string.audio_room_msg_chat));
            sendEmojiView.setChecked(roomInfo.chatroomShowEmoji == 1);
            sendGameView.setChecked(roomInfo.chatroomShowLuckyNum == 1);
            roomTag = roomInfo.getRoomTag();
            updateAdminCountText();

            loadAvatar(roomInfo.getAvatar());
        }

        if (roomTag == null) {
            roomTag = "";
        }
        // Debounced so that quick repeated taps do not open several dialogs; the lambda returns
        // null to satisfy the listener's return type.
        DebounceClickListener debounceClickListener = new DebounceClickListener(view -> {
            if (checkOwnerPermission()) {
                return null;
            }

            // A stored password means the room is locked, so the tap offers to unlock it;
            // otherwise the user is asked for a new password.
            if (password.isEmpty()) {
                PasswordDialog passwordDialog = new PasswordDialog(true, (pwd, dialog) -> {
                    getBaseMvpPresenter().setPassword(pwd);
                    dialog.dismiss();
                    return null;
                }, dialog -> {
                    dialog.dismiss();
                    return null;
                });
                passwordDialog.show(getSupportFragmentManager(), "");
            } else {
                // Confirming unlock sends an empty password to the presenter, which clears the
                // lock.
                new DialogManager(RoomSettingMvpActivity.this).showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.sure_to_unlock),
                        null,
                        getString(R.string.common_confirm),
                        getString(R.string.common_cancel),
                        () -> getBaseMvpPresenter().setPassword(""));
            }
            return null;
        });
        lockView.setOnClickListener(debounceClickListener);
    }

    /**
     * The return value is inverted relative to its name: false means the user is owner or agency
     * owner and may edit, true means a toast was shown and the caller must stop.
     */
    private boolean checkOwnerPermission() {
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
            return false;
        }

        toast(R.string.only_the_owner_can_modify);
        return true;
    }

    /**
     * Shows three sources in a common popup: camera first, album second, gif cover third. Each
     * result goes to uploadAvatar, which starts the upload that ends in onUpdateRoomInfo with type
     * 1.
     */
    private void showAvatarPickerDialog() {
        List<DialogButton> buttons = new ArrayList<>();

        DialogButton albumButton = new DialogButton(getString(R.string.photo_avatar), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Only the first picked item is used; it is read with get(0) in every picker
                // callback below.
                MediaPickerUtils.selectCroppedImage(RoomSettingMvpActivity.this, false, 0.0F, 0.0F, 0, 0, 2L, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Gifs are refused on the album path, whether detected by MIME type or by
                        // file path, and the toast names the VIP level needed to use the gif cover
                        // option instead.
                        if (PictureMimeType.isHasGif(result.get(0).getMimeType()) || PictureMimeType.isUrlHasGif(result.get(0).getAvailablePath())) {
                            toast(StringFormatUtil.format(getString(R.string.upload_gif_cover_tips),
                                    VipManagerV2.getInstance().canGifRoomSettingImgLevel()));
                            return;
                        }
                        uploadAvatar(result.get(0).getAvailablePath());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });


        DialogButton takePhotoButton = new DialogButton(getString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Camera results skip the gif check because a photo taken by the camera is not a
                // gif.
                MediaPickerUtils.takePhotoDefault(RoomSettingMvpActivity.this, true, new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        uploadAvatar(result.get(0).getAvailablePath());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        // This is the only picker route that accepts gifs, and only when VipManagerV2 allows gif
        // uploads for the room owner's uid.
        DialogButton gifCoverButton = new DialogButton(getString(R.string.gif_cover), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // When gifs are not allowed, the room owner sees the required VIP level and any
                // other allowed editor, such as an agency owner, sees a different tip.
                if(!VipManagerV2.getInstance().isUploadGif4RoomSetting(roomInfo.getUid())) {
                    if(AvRoomDataManager.get().isRoomOwner()) {
                        toast(StringFormatUtil.format(getString(R.string.upload_gif_cover_tips),
                                VipManagerV2.getInstance().canGifRoomSettingImgLevel()));
                    } else {
                        toast(R.string.upload_gif_cover_tips_agency);
                    }
                } else {
                    MediaPickerUtils.selectImage(RoomSettingMvpActivity.this, getString(R.string.upload_gif_cover_size_tips), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            uploadAvatar(result.get(0).getAvailablePath());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        // The three colors set a start, middle and end tint for the button text, and the icon is
        // the VIP badge for the level that unlocks gif covers.
        gifCoverButton.startTextColor = Color.parseColor("#FFDA910A");
        gifCoverButton.midTextColor = Color.parseColor("#FFF8D539");
        gifCoverButton.endTextColor = Color.parseColor("#FFDA910A");
        gifCoverButton.icon = VipManagerV2.getInstance().getVipDrawable(VipManagerV2.getInstance().canGifRoomSettingImgLevel());

        buttons.add(takePhotoButton);
        buttons.add(albumButton);
        buttons.add(gifCoverButton);

        // The popup is shown first and the flag is set right after, so it is already true when a
        // picker result starts an upload.
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.common_cancel), false);
        awaitingAvatarUpload = true;

    }

    @Override
    public void onCheckedChanged2(View v, boolean b) {
    }

    /**
     * Builds text such as "3/5": the manager count comes first in a fixed highlight color, then a
     * separator and the value from getMaxRoomManagerNum.
     */
    private void updateAdminCountText() {
        // A nonzero live count from AvRoomDataManager wins; a zero falls back to the count stored
        // in the room info, so with a live count of 0 and a stored count of 3 the row shows 3.
        String max = AvRoomDataManager.get().getRoomManagerNum() != 0 ? AvRoomDataManager.get().getRoomManagerNum() + "" : AvRoomDataManager.get().getRoomInfo().getRoomManagerNum() + "";
        String min = AvRoomDataManager.get().getRoomInfo().getMaxRoomManagerNum() + "";

        SpannableStringBuilder adminStyled = new SpannableStringBuilder();
        adminStyled.append(max);
        // The span covers only the first number because it is applied before the separator and the
        // second number are appended.
        adminStyled.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD9215")), 0, adminStyled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In Arabic locales a backslash separator is used instead of a slash.
        adminStyled.append((LocaleUtils.isArabic() ? "\\" : "/") + min);
        adminView.setContentLen(adminStyled);
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * The null check protects calls that arrive before initView has bound the image view.
     */
    private void loadAvatar(String url) {
        if (headImage != null) {
            ImageLoader2.loadUrl(this, url, headImage);
        }
    }

    /**
     * Being kicked out of IM closes the settings screen.
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onCoreKickedOut(StatusCode code) {
        finish();
    }

    /**
     * The extra is optional: onCreate writes it into the room info only when it differs from the
     * default -2.
     */
    public static void start(Context context, int isPermitRoom) {
        Intent intent = new Intent(context, RoomSettingMvpActivity.class);
        intent.putExtra("isPermitRoom", isPermitRoom);
        context.startActivity(intent);
    }

    /**
     * A progress dialog is shown here and closed by onCoreUploadFail on failure or by
     * onUpdateRoomInfo after the presenter saves the new avatar.
     */
    private void uploadAvatar(String path) {
        getDialogManager().showProgressDialog(this, getString(R.string.loading));
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        // The result is not handled locally but broadcast to every ICoreFileCoreClient, so this
        // activity gets it back through its own onCoreUpload and onCoreUploadFail handlers.
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                uid, 1, new File(path), new QiniuUploader.UploadCallback() {

                    @Override
                    public void onFailed(String message) {
                        AppUtil.showToastText(message);
                        CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
                    }

                    @Override
                    public void onSuccess(String url) {
                        // Any exception while notifying the success listeners is turned into a
                        // failure broadcast, so the progress dialog is still closed.
                        try {
                            CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUpload", url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
                        }
                    }
                });
    }


    /**
     * Handles the background picker started from the theme row with request code 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both request and result code are 2 and data is present; a cancelled
        // picker leaves everything unchanged.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            // A chosen background id of zero or below means nothing was picked; otherwise, for
            // example, id 17 becomes "17" in both room info objects and in backPic.
            if (RoomBgManger.INSTANCE.getDoneBeanId() > 0) {
                String backPics = RoomBgManger.INSTANCE.getDoneBeanId() + "";
                backPic = backPics;
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    AvRoomDataManager.get().getRoomInfo().setBackPic(backPics);
                }

                if (roomInfo != null) {
                    roomInfo.setBackPic(backPics);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every row here except block list and admin first passes checkOwnerPermission; those two
        // open their screens for any user.
        switch (v.getId()) {
            case R.id.imgv_head:
            // The avatar and its add badge share one handler.
            case R.id.imgv_head_add: {
                if (!checkOwnerPermission()) {
                    showAvatarPickerDialog();
                }
                break;
            }
            case R.id.sv_room_name: {
                if (!checkOwnerPermission()) {
                    BaseDialogFragment2 dialog = RoomTitleDialogFragment.newInstance();
                    dialog.setCallbacks(new BaseDialogFragment2.DialogCallbacks() {
                        @Override
                        public void onResult(boolean result, String data) {
                            if (roomNameView != null) {
                                roomNameView.setContentLen(data);
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "ModifyRoomNameDialogFragment");
                }
                break;
            }
            //聊天背景
            case R.id.sv_room_theme: {
                // The background screen opens only while global room info exists, and its result
                // comes back in onActivityResult.
                if (!checkOwnerPermission()) {
                    if (AvRoomDataManager.get().getRoomInfo() != null) {
                        startActivityForResult(new Intent(this, RoomSetBgUIActivity.class), 2);
                    }
                }
                break;
            }
            case R.id.sv_room_announcement: {
                if (!checkOwnerPermission()) {
                    BaseDialogFragment2 dialog = RoomPlayInfoDialogFragment.newInstance();
                    dialog.setCallbacks(new BaseDialogFragment2.DialogCallbacks() {
                        @Override
                        public void onResult(boolean result, String data) {
                            if (announcementView != null) {
                                announcementView.setContentLen(data);
                            }
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "ModifyRoomAnnouncementDialogFragment");
                }
                break;
            }
            case R.id.sv_room_region: {
                if (!checkOwnerPermission()) {
                    getBaseMvpPresenter().getCountryList();
                }
                break;
            }
            case R.id.sv_room_block_list: {
                BlockActivity.start(this);
                break;
            }
            case R.id.sv_room_membership: {
                if (!checkOwnerPermission()) {
                    getBaseMvpPresenter().getMemberShipFeeList();
                }
                break;
            }
            case R.id.sv_room_mic_number: {
                if (!checkOwnerPermission()) {
                    RoomSettingMicMvpActivity.launch(this);
                }
                break;
            }
            case R.id.sv_room_dice_number: {
                if (!checkOwnerPermission()) {
                    // The dialog starts from the current dice count, or 0 when room info is
                    // missing, and its callback writes the chosen value back into the row.
                    BaseDialogFragment2 dialog = NumberDiceDialog.newInstance(AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getDiceCount() : 0);
                    dialog.setCallbacks(new BaseDialogFragment2.DialogCallbacks() {
                        @Override
                        public void onResult(boolean result, String data) {
                            if (diceNumberView != null) {
                                diceNumberView.setContent(data);
                            }
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "NumberDiceListDialogFragment");
                }
                break;
            }
            case R.id.sv_room_admin: {
                RoomAdminActivity.start(this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reacts to the region dialog's state change rather than to data it returns: on success it
     * rereads country name and icon from the global room info.
     */
    class RegionListCallback extends BaseDialogFragment2.DialogCallbacks {
        @Override
        public void onStateChanged(boolean result) {
            if (result) {
                if (regionView != null) {
                    CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                    regionView.setRightTextAndImageUrl(roomInfo.getCountryName(), roomInfo.getCountryIcon());
                }
            }
        }
    }

    /**
     * Shows the fee string returned by the membership dialog directly in the row.
     */
    class MembershipFeeListCallback extends BaseDialogFragment2.DialogCallbacks {
        @Override
        public void onResult(boolean result, String data) {
            if (membershipView != null) {
                membershipView.setContent(data);
            }
        }
    }

    /**
     * Called for every upload broadcast; the presenter saves the URL as the room avatar only after
     * this activity has shown its picker.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUpload(String imgPath) {
        // Without this check, uploads started before the picker was shown here would change the
        // room cover.
        if (awaitingAvatarUpload)
            getBaseMvpPresenter().updateAvatar(imgPath);
    }

    /**
     * Closes the progress dialog started in uploadAvatar; the error text was already shown by the
     * upload callback.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadFail() {
        getDialogManager().dismissDialog();
    }

    /**
     * Order matters: roomInfo must be set before the permit flag, initView and loadPassword use
     * it, and backPic is read last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_room_setting);
        roomInfo = AvRoomDataManager.get().getRoomInfo();

        // The value -2 means the extra was not passed, so the cached room info keeps its own flag.
        int isPermitRoom = getIntent().getIntExtra("isPermitRoom", -2);
        if (isPermitRoom != -2) {
            roomInfo.setIsPermitRoom(isPermitRoom);
        }

        initView();
        loadPassword();
        backPic = roomInfo.getBackPic();
    }

    /**
     * The region list is saved as JSON under a shared preference key, and the dialog opens only
     * after the asynchronous save reports success; an error code or an empty list closes the
     * progress dialog and shows nothing.
     */
    @Override
    public void onGetCountryData(int code, ArrayList<CoreUserCountryBean> data) {
        getDialogManager().dismissDialog();
        if (code == 1 && EmptyUtils.isNotEmpty(data)) {
            // Membership fee data is stored under the same key, so whichever list was loaded last
            // is what is saved there.
            String key = "sp_trans_data";
            PreferenceUtils.saveStringAsync(key, JsonUtils.toJson(data), saved -> {
                if (saved) {
                    BaseDialogFragment2 dialog = SelectRegionDialog.newInstance();
                    dialog.setCallbacks(new RegionListCallback());
                    dialog.show(getSupportFragmentManager(), "RegionListDialogFragment");
                }
            });
        }
    }

    /**
     * Same flow as the region list: dismiss progress, save the list as JSON, then open the fee
     * dialog with MembershipFeeListCallback.
     */
    @Override
    public void onGetMemberShipFeeData(int code, ArrayList<MembershipFreeBean> data) {
        getDialogManager().dismissDialog();
        if (code == 1 && EmptyUtils.isNotEmpty(data)) {
            String key = "sp_trans_data";
            PreferenceUtils.saveStringAsync(key, JsonUtils.toJson(data), saved -> {
                if (saved) {
                    BaseDialogFragment2 dialog = MembershipFeeDialog.newInstance();
                    dialog.setCallbacks(new MembershipFeeListCallback());
                    dialog.show(getSupportFragmentManager(), "MembershipFeeListDialogFragment");
                }
            });
        }
    }

    /**
     * Stores the password that the lock click handler depends on, then sets the lock row's text
     * and icon.
     */
    @Override
    public void onGetPwd(String pwd, boolean showLockIcon) {
        password = pwd;
        // Without the lock icon the row shows the password next to a plain circle; with it, owners
        // and agency owners see the password and everyone else sees six asterisks.
        if (!showLockIcon) {
            lockView.setRightTextAndIcon(pwd, R.drawable.bg_circle_white);
        } else {
            if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner())
                lockView.setRightTextAndIcon(pwd, R.drawable.ic_dress_up_lock);
            else
                lockView.setRightTextAndIcon("******", R.drawable.ic_dress_up_lock);
        }
    }

    /**
     * Called before presenter network requests; the dialog is closed by the matching result
     * callbacks, which all begin with dismissDialog.
     */
    @Override
    public void onPreLoadFromNet() {
        getDialogManager().showProgressDialog(this, getString(R.string.common_web_please_wait));
    }

    @Override
    public void onResultRequestTagAllSuccess(List<CoreTabInfo> tabInfoList) {

    }

    /**
     * A failed tag request is shown as a toast and nothing else changes; the success callback is
     * left empty.
     */
    @Override
    public void onResultRequestTagAllFail(String error) {
        toast(error);
    }

    /**
     * Event codes not listed here are handled only by the base class.
     */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        switch (roomEvent.getEvent()) {
            // A user who is not the room owner is told about the removal and the screen closes.
            case 12:
                if (!AvRoomDataManager.get().isRoomOwner()) {
                    toast(R.string.remove_room_manager);
                    RoomSettingMvpActivity.this.finish();
                }
                // falls through: the mic setting text is refreshed as well
            case 56:
                micNumberView.setContent(AvRoomDataManager.get().isBirthdayRoom() ? getString(R.string.user_info_modify_birthday) : getString(R.string.audio_room_msg_chat));
                break;
            // This event closes the settings screen without a message.
            case 2:
                RoomSettingMvpActivity.this.finish();

                break;
            // Refreshes the manager count row from the latest counts.
            case 68:
                updateAdminCountText();
                break;
        }
    }

    /**
     * Only the fields for the given type are read: type 1 uses avatar, type 2 userupMicphotoFlag
     * and type 3 blackUserFlag; other parameters are not used here.
     */
    @Override
    public void onUpdateRoomInfo(
            int type, int isSuccess,
            String reason, String desc, String avatar, String title,
            int isPermitRoom, int isFamilyExclusive,
            int isHide, int roomPwdType, int userupMicphotoFlag, int blackUserFlag, int gender) {
        getDialogManager().dismissDialog();
        // The progress dialog is closed on every response, but a row changes only when isSuccess
        // is 1; on failure the previous avatar or switch state stays.
        if (isSuccess == 1) {
            // Type 1 ends the upload path begun in uploadAvatar by showing the new cover from the
            // saved URL.
            if (type == 1) {
                loadAvatar(avatar);
                getDialogManager().dismissDialog();
            } else if (type == 2) {//游客上麦选择

                if (touristsMicView != null) {
                    touristsMicView.setChecked(userupMicphotoFlag == 1);
                }

            } else if (type == 3) {

                if (touristsTextView != null) {
                    touristsTextView.setChecked(blackUserFlag == 1);
                }

            }
        }
    }

    /**
     * Handles switches that use this activity as their listener. The tourist switches only run the
     * permission check here; their states change in onUpdateRoomInfo types 2 and 3.
     */
    @Override
    public void onToggleClick(View view) {
        if (view != null) {
            if (view.getId() == R.id.sv_room_tourists_mic) {//是否允许游客上麦
                checkOwnerPermission();
            } else if (view.getId() == R.id.sv_room_tourists_text) {// 是否允许游客发言
                if (!checkOwnerPermission()) {
                    touristsTextView.isChecked();
                }
            }
        }
    }

    /**
     * Closes the progress dialog and shows the server message; the screen stays open so the user
     * can try again.
     */
    @Override
    public void updateRoomInfoFail(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    /**
     * A successful full room-info update closes the settings screen.
     */
    @Override
    public void updateRoomInfoSuccess(CoreRoomInfo coreRoomInfo) {
        getDialogManager().dismissDialog();
        finish();
    }
}
