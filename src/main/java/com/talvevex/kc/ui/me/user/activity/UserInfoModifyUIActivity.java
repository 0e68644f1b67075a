/*
 * Shows the signed-in user's profile (avatar, birth date, nickname, signature, gender, inviter
 * code) and lets them edit it. Each edit builds a new UserInfo that carries only the uid and the
 * one changed field, and sends it through IUserCore.requestUpdateUserInfo. The screen reacts to
 * outcomes in the @CoreClient methods at the bottom, which rebind the views or close dialogs. A
 * new avatar takes a longer path: pick or shoot an image, upload it with QiniuUploader, broadcast
 * onCoreUpload, then send the returned URL as a profile update. userId comes from the launching
 * Intent, and userInfo holds the latest matching profile.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DateUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoModifyUIActivity extends TakePhotoActivity implements View.OnClickListener {
    private ImageView changeGenderView;
    private TextView birthView;
    private TextView birthTipView;
    private TextView nickView;
    private TextView descView;
    private LinearLayout invalidPeopleLayout;
    private TextView invalidPeopleView;
    private ImageView avatarView;
    private TextView genderView;

    /**
     * Latest profile whose uid equals userId, taken from the cache in onCreate or from a callback;
     * while it is null the birth and gender pickers do nothing.
     */
    private UserInfo userInfo;
    /**
     * Read from the "userId" Intent extra in onCreate, defaulting to 0; every callback compares
     * incoming uids against it.
     */
    private long userId;
    private AppToolBar toolBar;

    private String birthStr;
    /**
     * Mirrors the gender of the last bound profile; 1 is shown as male and any other value as
     * female.
     */
    private int gender = 0;
    /**
     * Holds the URL of the last avatar upload accepted by onCoreUpload, and is sent as the new
     * avatar.
     */
    private String avatarPath;
    private int pickerIndex = 0;
    /**
     * Set only after the avatar menu is shown, so onCoreUpload ignores upload broadcasts unless
     * this screen offered the avatar choice.
     */
    private boolean avatarPickRequested = false;

    /**
     * Copies a profile into the views and does nothing on null; findViews must have run first or
     * the view fields are still null.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            ImageLoader2.loadUrlSimple(this, userInfo.getAvatar(), avatarView, R.drawable.ic_default_empty_avatar);
            // Birth is stored as epoch millis and shown as yyyy-MM-dd.
            String birth = DateUtils.formatMillis(userInfo.getBirth(), "yyyy-MM-dd");
            birthStr = birth;
            birthView.setText(birth);
            // A locked birth date is greyed out; nothing here turns the colours back if it later
            // becomes editable.
            if (!userInfo.couldModifyBirth()) {
                birthView.setTextColor(Color.parseColor("#9c9c9c"));
                birthTipView.setTextColor(Color.parseColor("#8c8c8c"));
            }
            nickView.setText(userInfo.getNick());
            // An empty signature shows a placeholder prompt in muted grey (0xff9fa1b0); a real one
            // is shown in opaque white.
            if (StringUtils.isEmpty(userInfo.getUserDesc())) {
                descView.setTextColor(0xff9fa1b0);
                descView.setText(R.string.edit_personal_signature);
            } else {
                descView.setTextColor(0xffffffff);
                descView.setText(userInfo.getUserDesc());
            }
            gender = userInfo.getGender();
            genderView.setText(gender == 1 ? R.string.common_male : R.string.common_female);
            // With no inviter code the row is hidden, and no code in this class makes it visible
            // again.
            if (!TextUtils.isEmpty(userInfo.getBeInvitationCode())) {
                invalidPeopleView.setText(userInfo.getBeInvitationCode());
            } else {
                invalidPeopleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the toolbar found in findViews to the inherited back helper, so findViews must run
     * before this call.
     */
    private void setupToolBar() {
        back(toolBar);
    }

    /**
     * Sends a possibly partial UserInfo; success or failure is handled by the IUserClient
     * callbacks below.
     */
    private void requestUpdateUserInfo(UserInfo userInfo) {
        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
    }

    /**
     * Opens a date wheel preselected on the stored birth date. DateFormatUtil's month is treated
     * as 1-based, so March arrives as 3 and becomes Calendar month 2. The range runs from 1 Jan
     * 1971 to the current moment.
     */
    private void showBirthPicker() {
        int year = DateFormatUtil.getYear(userInfo.getBirth());
        int month = DateFormatUtil.getMonth(userInfo.getBirth());
        int day = DateFormatUtil.getDay(userInfo.getBirth());

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month - 1, day);


        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1971, 0, 1);
        Calendar.getInstance();

        // On confirm the chosen date is formatted as yyyy-MM-dd and goes to a second confirmation,
        // so nothing is sent from the wheel itself.
        new TimePickerBuilder(this, (date, v) -> {
            String birth = DateUtils.formatDate(date, "yyyy-MM-dd");
            UserInfo newUserInfo = new UserInfo();
            // The uid is set only when the auth core exists; otherwise the update is sent without
            // one.
            if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                newUserInfo.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());

            }
            newUserInfo.setBirthStr(birth);
            confirmBirthUpdate(newUserInfo);
        })
                .setContentTextSize(15)
                .setTitleColor(ColorUtils.string2Int("#333333")) //标题文字颜色
                .setSubCalSize(21)//确定 取消按钮大小
                .setTitleBgColor(ColorUtils.string2Int("#ffffff"))//标题背景颜色 Night mode
                .setBgColor(ColorUtils.string2Int("#ffffff"))//滚轮背景颜色 Night mode
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setCancelColor(ColorUtils.string2Int("#7550FF"))
                .setSubmitColor(ColorUtils.string2Int("#7550FF"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build()
                .show();

    }

    /**
     * Final yes/no step of the birth flow (click, tips dialog, date wheel, this dialog); only the
     * confirm action sends the update.
     */
    private void confirmBirthUpdate(UserInfo newUserInfo) {
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.showOkCancelWithTitleDialog(AppUtil.getResString(R.string.sure_submit_birth), null,
                getString(R.string.common_confirm),
                getString(R.string.common_cancel), () -> {
                    requestUpdateUserInfo(newUserInfo);
                });
    }

    /**
     * First step of the birth flow: warns the user before editing, and only the confirm action
     * opens the date wheel.
     */
    private void showModifyBirthTips() {
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.showOkCancelWithTitleDialog(AppUtil.getResString(R.string.modify_birth_tips), null,
                getString(R.string.common_confirm),
                getString(R.string.common_cancel), () -> {
                    showBirthPicker();
                });
    }

    /**
     * Builds a one-column option wheel. Type 0 gives heights 150 to 200 cm, type 1 gives weights
     * 30 to 90 kg, type 2 gives female then male, and any other type gives an empty list. Only
     * type 2 is requested by onClick.
     */
    private void showPickerDialog(final int type) {
        if (userInfo == null) {
            return;
        }
        final List<String> options = new ArrayList<>();
        int index = 0;
        String unit = "";
        if (type == 0) {
            for (int i = 150; i <= 200; i++) {
                options.add(i + "");
            }
            // Preselects a height position: 30 lands on "180" when the stored gender is 1 and 20
            // lands on "170" otherwise; weight and gender start at position 0.
            index = userInfo.getGender() == 1 ? 30 : 20;
            unit = "cm";
        } else if (type == 1) {
            for (int i = 30; i <= 90; i++) {
                options.add(i + "");
            }
            unit = "kg";
        } else if (type == 2) {
            options.add(getString(R.string.common_female));
            options.add(getString(R.string.common_male));
        }

        OptionsPickerView genderPick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // option1 indexes the same list that feeds the wheel, so the text picked is the
                // text shown.
                String content = options.get(option1);
                UserInfo userInfo = new UserInfo();
                if (CoreImplManager.getCore(ICoreAuthCore.class) != null)
                    userInfo.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                if (type == 0) {
                    userInfo.setHeight(content);
                    if (CoreImplManager.getCore(IUserCore.class) != null) {
                        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
                    }
                } else if (type == 1) {
                    userInfo.setWeight(content);
                    if (CoreImplManager.getCore(IUserCore.class) != null) {
                        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
                    }
                } else if (type == 2) {
                    // The wheel lists female first, so position 0 maps to gender 2 and position 1
                    // to gender 1, matching bindUserInfo where 1 means male.
                    userInfo.setGender(option1 == 0 ? 2 : 1);
                    if (CoreImplManager.getCore(IUserCore.class) != null) {
                        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
                    }
                }
            }
        })
                .setTitleBgColor(ColorUtils.string2Int("#ffffff"))//标题背景颜色 Night mode
                .setBgColor(ColorUtils.string2Int("#ffffff"))//滚轮背景颜色 Night mode
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setTitleColor(ColorUtils.string2Int("#333333")) //标题文字颜色
                .setSubCalSize(21)//确定 取消按钮大小
                .setCancelColor(ColorUtils.string2Int("#7550FF"))
                .setSubmitColor(ColorUtils.string2Int("#7550FF"))
                .setLabels(unit, null, null)
                .setSelectOptions(index)
                .build();
        // Options are set after build, and the unit label is set by setLabels, so the rows hold
        // bare numbers such as "175".
        genderPick.setPicker(options);
        genderPick.show();
    }

    /**
     * Shows a progress dialog and uploads the file under the current uid and ticket with type code
     * 2. Success broadcasts onCoreUpload to every ICoreFileCoreClient listener, this activity
     * included; failure toasts the error and broadcasts onCoreUploadFail. The dialog stays open
     * until an update callback or a failure callback dismisses it.
     */
    private void uploadAvatar(String file) {
        getDialogManager().showProgressDialog(UserInfoModifyUIActivity.this, getString(R.string.loading));
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 2, new File(file), new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // If delivering the success broadcast throws, the upload is reported as failed, so
                // the progress dialog still gets dismissed.
                try {
                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUpload", url);
                } catch (Exception e) {
                    e.printStackTrace();
                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
                }
            }

            @Override
            public void onFailed(String error) {
                AppUtil.showToast(error);
                CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
            }
        });
    }

    /**
     * Looks up every view and wires the row click listeners; it must run after setContentView and
     * before any bindUserInfo call.
     */
    private void findViews() {
        invalidPeopleLayout = findViewById(R.id.llt_invalid_people);
        invalidPeopleView = findViewById(R.id.tv_invalid_people);
        avatarView = findViewById(R.id.imgv_head);
        birthView = findViewById(R.id.tv_birth);
        birthTipView = findViewById(R.id.tvTipBirth);
        nickView = findViewById(R.id.tv_nick);
        // The nickname view's text direction is switched to right-to-left.
        LocaleUtils.setViewTextDirectionRtl(nickView);
        genderView = findViewById(R.id.tv_sex);
        changeGenderView = findViewById(R.id.iv_change_gender);
        descView = findViewById(R.id.tv_desc);
        // The gender arrow is always shown here, since gender can be edited from ll_gender.
        changeGenderView.setVisibility(View.VISIBLE);

        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_birth).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_desc).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);

        toolBar = findViewById(R.id.toolbar);
    }

    private void init() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is dropped before the request code is examined.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            // Request code 5 returns a hobby string in the "data" extra, which is sent as a
            // partial update holding only uid and hobby.
            case 5:
                String modifyedHobby = data.getStringExtra("data");
                UserInfo newUserInfo = new UserInfo();
                if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                    newUserInfo.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());

                }
                newUserInfo.setHobby(modifyedHobby);
                if (CoreImplManager.getCore(IUserCore.class) != null) {
                    CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(newUserInfo);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_avatar) {
            // The avatar menu has three entries: camera, cropped album pick, and a VIP-gated GIF
            // pick. Each handler uses only the first returned item.
            List<DialogButton> commonButtons = new ArrayList<>();
            DialogButton photoDialog = new DialogButton(getString(R.string.common_web_take_photos),
                    new DialogButton.ClickListener() {
                        @Override
                        public void onItemClick() {
                            MediaPickerUtils.takePhotoDefault(UserInfoModifyUIActivity.this, true, new OnResultCallbackListener<LocalMedia>() {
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
            DialogButton alumDialog = new DialogButton(getString(R.string.photo_avatar),
                    new DialogButton.ClickListener() {
                        @Override
                        public void onItemClick() {
                            MediaPickerUtils.selectCroppedImage(UserInfoModifyUIActivity.this, false, 0, 0, 0, 0, 2, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // A GIF from the plain album option, detected by MIME type or
                                    // by path, is refused with a toast that names the VIP level
                                    // needed for GIF avatars.
                                    if (PictureMimeType.isHasGif(result.get(0).getMimeType()) || PictureMimeType.isUrlHasGif(result.get(0).getAvailablePath())) {
                                        toast(StringFormatUtil.format(getString(R.string.upload_gif_avatar_tips), VipManagerV2.getInstance().canGifHeadImgLevel()));
                                    } else {
                                        uploadAvatar(result.get(0).getAvailablePath());
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
            DialogButton gifDialog = new DialogButton(getString(R.string.gif_avatar),
                    new DialogButton.ClickListener() {
                        @Override
                        public void onItemClick() {
                            // Users whose VIP status doesn't allow GIF avatars get the same toast,
                            // and the picker is never opened.
                            if (!VipManagerV2.getInstance().isUploadGif4Head()) {
                                toast(StringFormatUtil.format(getString(R.string.upload_gif_avatar_tips), VipManagerV2.getInstance().canGifHeadImgLevel()));
                                return;
                            }
                            MediaPickerUtils.selectImage(UserInfoModifyUIActivity.this, getString(R.string.upload_gif_avatar_size_tips), new OnResultCallbackListener<LocalMedia>() {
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
            // The GIF entry is drawn with a gold gradient and the badge of the VIP level that
            // unlocks it.
            gifDialog.startTextColor = Color.parseColor("#FFDA910A");
            gifDialog.midTextColor = Color.parseColor("#FFF8D539");
            gifDialog.endTextColor = Color.parseColor("#FFDA910A");
            int vipLevel = VipManagerV2.getInstance().canGifHeadImgLevel();
            // 添加VIP标识
            gifDialog.icon = VipManagerV2.getInstance().getVipDrawable(vipLevel);
            commonButtons.add(photoDialog);
            commonButtons.add(alumDialog);
            commonButtons.add(gifDialog);
            getDialogManager().showCommonPopupDialog(commonButtons, getString(R.string.common_cancel), false);
            // Set once the menu is shown, so the next upload broadcast is accepted as an avatar
            // change.
            avatarPickRequested = true;
        } else if (i == R.id.layout_birth) {
            if (userInfo == null) {
                return;
            }
            // Birth can be edited only when the profile allows it; otherwise a toast explains it
            // is locked.
            if (userInfo.couldModifyBirth()) {
                showModifyBirthTips();
            } else {
                AppUtil.showToastRes(R.string.cant_modify_birth);
            }

        } else if (i == R.id.layout_desc) {
            // The signature, nickname and invite-code rows all open the same edit page and differ
            // only in the title string passed.
            PageNavigator.openModifyInfo(UserInfoModifyUIActivity.this, getString(R.string.set_friendsip_declaration));
        } else if (i == R.id.layout_nick) {
            PageNavigator.openModifyInfo(UserInfoModifyUIActivity.this, getString(R.string.modify_nickname));
        } else if (i == R.id.ll_gender) {
            // Type 2 selects the gender wheel in showPickerDialog.
            showPickerDialog(2);
        } else if (i == R.id.llt_invalid_people) {
            PageNavigator.openModifyInfo(this, getString(R.string.set_inviation_code));
        }
    }

    /**
     * Profiles for other users are ignored; a match replaces the cached copy and rebinds the
     * views.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            bindUserInfo(userInfo);
        }
    }

    /**
     * Same uid filter as onCoreRequestUserInfo, and it also closes the progress dialog opened for
     * an avatar upload.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            bindUserInfo(userInfo);
            getDialogManager().dismissDialog();
        }
    }

    /**
     * Turns an uploaded image URL into an avatar update, but only after this screen has shown the
     * avatar menu.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUpload(String url) {
        if(avatarPickRequested){
            UserInfo userInfo = new UserInfo();
            avatarPath = url;
            if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                userInfo.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());

            }
            userInfo.setAvatar(avatarPath);
            if (CoreImplManager.getCore(IUserCore.class) != null) {
                CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
            }
        }

    }

    /**
     * Closes the upload progress dialog and tells the user the upload failed.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadFail() {
        toast(R.string.upload_failure);
        getDialogManager().dismissDialog();
    }

    /**
     * Closes any progress dialog and shows the error text from the user core as a toast.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    /**
     * The passed profile is not bound here; instead the screen asks IUserCore again for userId's
     * profile with the true flag and ignores the return value.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoUpdate(UserInfo userInfo) {
        if (CoreImplManager.getCore(IUserCore.class) != null) {
            CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
        }
    }

    /**
     * Order matters: layout, then views, then toolbar, then the uid, then a cache lookup. A cache
     * miss leaves the views empty until a callback delivers the profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_user_info_modify);
        setStatusBar();
        findViews();
        init();
        setupToolBar();
        // A missing extra gives 0, and every uid check in the callbacks is made against that
        // value.
        userId = getIntent().getLongExtra("userId", 0);
        if (CoreImplManager.getCore(IUserCore.class) != null) {
            userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId);
        }
        if (userInfo != null) {
            bindUserInfo(userInfo);
        }
    }

    /**
     * Called by the TakePhoto base class with a captured image; the compressed file follows the
     * same upload and broadcast path as uploadAvatar.
     */
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(UserInfoModifyUIActivity.this, getString(R.string.loading));
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 2, new File(result.getImage().getCompressPath()), new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                try {
                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUpload", url);
                } catch (Exception e) {
                    e.printStackTrace();
                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
                }
            }

            @Override
            public void onFailed(String error) {
                AppUtil.showToast(error);
                CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadFail");
            }
        });
    }

    /**
     * A capture failure only shows the library's message; no upload starts and no progress dialog
     * was opened.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }
}
