/*
 * Lets the user create a custom car: they enter a name, pick an icon image and a video effect,
 * then pay a price that launch passes in. initView binds the views and routes clicks to onClick,
 * and initContent builds the labels and the price line. onClick sends each click to the pickers,
 * the preview player or the purchase flow. Picking a video runs size, duration and aspect checks
 * inside the picker's filter callback and keeps the result in validFormat. Purchase checks the
 * form, then uploadAndSubmit uploads the icon and then the effect, and submitCar posts the
 * returned URLs with the name. The screen finishes on success, and EventBus delivers pay events
 * that refresh the gold balance.
 */
package com.talvevex.kc.ui.me.shopping.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.utils.PageNavigator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.qgame.animplayer.AnimView;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.events.CustomCarEvent;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.pay.bean.PayUserPurseBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.FileBytesUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.util.SecretCodec;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.tencent.qgame.animplayer.file.FileContainer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomCarUploadActivity extends AbsBaseActivity {
    private AppToolBar toolbar;
    private TextView carNameLabel;
    private EditText carNameInput;
    private TextView carNameErrorText;
    private TextView iconLabel;
    private ImageView iconPreview;
    private TextView effectLabel;
    private FrameLayout effectAddLayout;
    private ImageView effectPreview;
    private TextView effectAddText;
    private TextView effectReuploadText;
    private View effectShadow;
    private TextView effectPreviewText;
    private TextView effectScaleText;
    private TextView effectSizeText;
    private TextView effectDurationText;
    private TextView goldText;
    private TextView purchaseText;
    private ShapeTextView durationDayText;
    private LinearLayout purchaseLayout;
    private CarAnimLayout carAnimLayout;

    // Reads the animation config of the effect file; null when it can't be parsed
    private com.tencent.qgame.animplayer.AnimConfig loadEffectAnimation(String filePath) {
        try {
            // A return code of 0 counts as a successful parse. Any other code, or a thrown
            // exception, gives null, and the caller then uses the picker's own dimensions.
            int code = this.animPlayer.parseConfig(new FileContainer(new File(filePath)), false, 1, 0);
            return (code == 0) ? this.animPlayer.getConfig() : null;
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
    }
    /**
     * Last picked icon and effect. Each is null until the user picks one, and the purchase flow
     * stops with a toast while either is null.
     */
    private LocalMedia iconMedia;
    private LocalMedia effectMedia;
    /**
     * URLs returned by the uploads. Each is reset to empty whenever new media is picked, so
     * uploadAndSubmit skips uploading only when both are non-empty.
     */
    private String iconUrl;
    private String effectUrl;
    /**
     * Created in initContent around an AnimView that is never added to the layout. It is used only
     * to parse the configs of picked effect files.
     */
    private com.tencent.qgame.animplayer.AnimConfigManager animPlayer;
    /**
     * Price read from the launching intent, 0 when the extra is absent. It is shown in the
     * purchase line.
     */
    private long uploadCost;
    /**
     * validFormat holds the result of the last effect check. uploadCancelled is set when the
     * progress dialog is dismissed, and the uploads' cancellation signal reads it.
     */
    private boolean validFormat, uploadCancelled;

    /**
     * Must run after setContentView because it looks up views. Every clickable view here routes to
     * this activity's onClick.
     */
    private void initView() {
        this.toolbar = findViewById(R.id.toolbar);
        this.carNameLabel = findViewById(R.id.tv_ac_custom_car_upload_car_name);
        this.carNameInput = findViewById(R.id.et_ac_custom_car_upload_car_name);
        this.carNameErrorText = findViewById(R.id.tv_ac_custom_car_upload_car_name_error);
        this.iconLabel = findViewById(R.id.tv_ac_custom_car_upload_icon);
        this.iconPreview = findViewById(R.id.iv_ac_custom_car_upload_icon);
        this.effectLabel = findViewById(R.id.tv_ac_custom_car_upload_effect);
        this.effectPreview = findViewById(R.id.iv_ac_custom_car_upload_effect_preview);
        this.effectAddText = findViewById(R.id.tv_ac_custom_car_upload_effect_add);
        this.effectReuploadText = findViewById(R.id.tv_ac_custom_car_upload_effect_reupload);
        this.effectShadow = findViewById(R.id.iv_ac_custom_car_upload_effect_shadow);
        this.effectPreviewText = findViewById(R.id.tv_ac_custom_car_upload_effect_preview);
        this.effectAddLayout = findViewById(R.id.fl_ac_custom_car_upload_effect_add);
        this.effectScaleText = findViewById(R.id.tv_ac_custom_car_upload_effect_scale);
        this.effectSizeText = findViewById(R.id.tv_ac_custom_car_upload_effect_size);
        this.effectDurationText = findViewById(R.id.tv_ac_custom_car_upload_effect_duration);
        this.goldText = findViewById(R.id.tv_ac_custom_car_upload_gold);
        this.purchaseText = findViewById(R.id.tv_ac_custom_car_upload_purchase);
        this.durationDayText = findViewById(R.id.tv_ac_custom_car_upload_duration_day);
        this.purchaseLayout = findViewById(R.id.ll_ac_custom_car_upload_purchase);
        this.carAnimLayout = findViewById(R.id.car_view);

        back(this.toolbar);
        this.iconPreview.setOnClickListener(this);
        this.effectAddText.setOnClickListener(this);
        this.effectReuploadText.setOnClickListener(this);
        this.effectPreviewText.setOnClickListener(this);
        this.goldText.setOnClickListener(this);
        this.purchaseLayout.setOnClickListener(this);
        this.purchaseText.setOnClickListener(this);
        this.carNameInput.setOnEditorActionListener((v, actionId, event) -> {
            // Consuming Enter stops it from acting on the single-line name field.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                return true;
            return false;
        });
    }

    /**
     * Runs after initView because it writes into the views that initView binds.
     */
    private void initContent() {
        this.animPlayer = new com.tencent.qgame.animplayer.AnimConfigManager(new com.tencent.qgame.animplayer.AnimPlayer(new AnimView(this)));
        String carNameText = getString(R.string.custom_car_upload_car_name);
        SpannableString carNameSpanStr = new SpannableString(carNameText);
        // Only the first character of the label is tinted.
        carNameSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.carNameLabel.setText((CharSequence)carNameSpanStr);

        // The icon and effect labels get the same red first-character tint as the name label; 33
        // is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String iconText = getString(R.string.custom_car_upload_icon);
        SpannableString iconSpanStr = new SpannableString(iconText);
        iconSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, 33);
        this.iconLabel.setText((CharSequence)iconSpanStr);
        String effectText = getString(R.string.custom_car_upload_effect);
        SpannableString effectSpanStr = new SpannableString(effectText);
        effectSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, 33);
        this.effectLabel.setText((CharSequence)effectSpanStr);

        // For Arabic the corner radii are mirrored, so the badge's square corner moves to the
        // other bottom corner from the left-to-right layout.
        if (LocaleUtils.isArabic()) {
            this.durationDayText.getShapeDrawableBuilder()
                    .setRadius(
                            AppUtil.dpToPx(8.0F), AppUtil.dpToPx(10.0F),
                            0.0F, AppUtil.dpToPx(10.0F)
                    ).intoBackground();
        } else {
            this.durationDayText.getShapeDrawableBuilder()
                    .setRadius(
                            AppUtil.dpToPx(10.0F), AppUtil.dpToPx(8.0F),
                            AppUtil.dpToPx(10.0F), 0.0F
                    ).intoBackground();
        }
        // The validity period shown in this text is fixed at 30 days.
        this.durationDayText.setText(StringFormatUtil.format(getString(R.string.custom_car_validity_period), Integer.valueOf(30)));
        // Names are capped at 30 characters, whether typed or pasted.
        this.carNameInput.setFilters(new InputFilter[] {(InputFilter)new InputFilter.LengthFilter(30)});
        this.carNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the name error left by a failed purchase attempt.
                CustomCarUploadActivity.this.carNameErrorText.setVisibility(View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading space. The watcher is detached during the delete so the edit
                // does not re-enter afterTextChanged. Only one character goes per change, so
                // pasting two leading spaces leaves one.
                if (s.length() > 0) {
                    char c = s.charAt(0);
                    if (c == ' ') {
                        CustomCarUploadActivity.this.carNameInput.removeTextChangedListener(this);
                        s.delete(0, 1);
                        CustomCarUploadActivity.this.carNameInput.addTextChangedListener(this);
                    }
                }
            }
        });
        // uploadCost stays 0 when the intent has no such extra.
        if (getIntent() != null) {
            this.uploadCost = getIntent().getLongExtra("uploadCost", 0L);
        }
        // Without a cached user, the gold and purchase texts stay as the layout defines them.
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            String gold = String.valueOf(userInfo.getGoldNum());
            this.goldText.setText(gold);

            String purchaseContent = getString(R.string.custom_car_upload_purchase);
            // This is the placeholder's position in the unformatted template; the formatted price
            // starts at the same index when it is the first specifier. Example: uploadCost 1500
            // has 4 digits, so the characters from index to index+4 get a 22dp size.
            int indexStartPrice = purchaseContent.indexOf("%d");
            int pricePlaceHolderSize = Long.toString(this.uploadCost).length();
            SpannableStringBuilder spanStr = new SpannableStringBuilder(StringFormatUtil.format(purchaseContent, Long.valueOf(this.uploadCost)));
            spanStr.setSpan(new AbsoluteSizeSpan(22, true), indexStartPrice, indexStartPrice + pricePlaceHolderSize, 33);
            this.purchaseText.setText((CharSequence)spanStr);
        }
    }

    /**
     * All checks run in the filter callback on the picked item, so the result callback does
     * nothing. The filter updates the three requirement rows, the preview and validFormat.
     */
    private void selectEffectMedia() {
        MediaPickerUtils.selectVideo(this, new OnResultCallbackListener<LocalMedia>() {
                    public void onResult(ArrayList<LocalMedia> result) {
                    }
                    public void onCancel() {
                    }
                },
                new OnSelectFilterListener() {
                    public boolean onSelectFilter(LocalMedia media) {
                        // Resets the size, duration and scale rows to neutral grey before checking
                        // again. It also swaps the add button for re-upload and hides the preview
                        // link.
                        CustomCarUploadActivity.this.effectSizeText.setTextColor(ColorResUtils.getColor(R.color.ca4a4a4));
                        CustomCarUploadActivity.this.effectSizeText.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                        CustomCarUploadActivity.this.effectDurationText.setTextColor(ColorResUtils.getColor(R.color.ca4a4a4));
                        CustomCarUploadActivity.this.effectDurationText.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                        CustomCarUploadActivity.this.effectScaleText.setTextColor(ColorResUtils.getColor(R.color.ca4a4a4));
                        CustomCarUploadActivity.this.effectScaleText.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                        CustomCarUploadActivity.this.effectAddText.setVisibility(View.GONE);
                        CustomCarUploadActivity.this.effectReuploadText.setVisibility(View.VISIBLE);
                        CustomCarUploadActivity.this.effectShadow.setVisibility(View.VISIBLE);
                        CustomCarUploadActivity.this.effectPreviewText.setVisibility(View.GONE);
                        String path = media.getRealPath();

                        // A non-video path marks the effect invalid and returns true without
                        // replacing effectMedia. An earlier effect stays stored, but purchase now
                        // reports an invalid format.
                        if (!PictureMimeType.isUrlHasVideo(path)) {
                            AppUtil.showToastRes(R.string.custom_car_upload_format_mp4_error);
                            CustomCarUploadActivity.this.validFormat = false;
                            return true;
                        }
                        // Clearing effectUrl makes the next purchase upload this effect again.
                        CustomCarUploadActivity.this.effectMedia = media;
                        CustomCarUploadActivity.this.effectUrl = "";
                        // Plain paths, and media that was cut or compressed, load as strings. An
                        // uncut, uncompressed content path loads as a parsed Uri.
                        Glide.with(CustomCarUploadActivity.this)
                                .load((Object)((!PictureMimeType.isContent(path) || media.isCut() || media.isCompressed())
                                        ? path : Uri.parse(path)))
                                .centerCrop()
                                .placeholder(R.color.cf6f7fb)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(CustomCarUploadActivity.this.effectPreview);
                        // The error and tick icons get bounds at their minimum size because
                        // setCompoundDrawables draws nothing for a drawable without bounds.
                        Drawable errorDrawable = ContextCompat.getDrawable(CustomCarUploadActivity.this, R.drawable.ic_inbox_feedback_error);
                        errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());

                        Drawable rigthDrawable = ContextCompat.getDrawable(CustomCarUploadActivity.this, R.drawable.ic_custom_car_upload_right);
                        rigthDrawable.setBounds(0, 0, rigthDrawable.getMinimumWidth(), rigthDrawable.getMinimumHeight());
                        // Starts true and any failing check clears it. Every check still runs, so
                        // all three rows are updated even after an early failure.
                        boolean matchAnimEffect = true;

                        // 4194304 bytes is 4 MiB, and a file of exactly that size already fails.
                        if (media.getSize() >= 4194304L) {
                            CustomCarUploadActivity.this.effectSizeText.setTextColor(ColorResUtils.getColor(R.color.cff4a4a));
                            CustomCarUploadActivity.this.effectSizeText.setCompoundDrawables(errorDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                            matchAnimEffect = false;
                        } else {
                            CustomCarUploadActivity.this.effectSizeText.setTextColor(Color.parseColor("#FF70C050"));
                            CustomCarUploadActivity.this.effectSizeText.setCompoundDrawables(rigthDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                        }

                        // The duration in milliseconds must lie between 2000 and 6000 inclusive,
                        // so 1999 or 6001 fails.
                        if (media.getDuration() < 2000L || media.getDuration() > 6000L) {
                            CustomCarUploadActivity.this.effectDurationText.setTextColor(ColorResUtils.getColor(R.color.cff4a4a));
                            CustomCarUploadActivity.this.effectDurationText.setCompoundDrawables(errorDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                            matchAnimEffect = false;
                        } else {
                            CustomCarUploadActivity.this.effectDurationText.setTextColor(Color.parseColor("#FF70C050"));
                            CustomCarUploadActivity.this.effectDurationText.setCompoundDrawables(rigthDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                        }

                        // Dimensions from the effect's animation config take precedence. When
                        // parsing yields null, the picker's width and height are used.
                        com.tencent.qgame.animplayer.AnimConfig animConfig = CustomCarUploadActivity.this.loadEffectAnimation(path);
                        int width = media.getWidth();
                        int height = media.getHeight();

                        if (animConfig != null) {
                            width = animConfig.getWidth();
                            height = animConfig.getHeight();
                        }

                        // This is a float division. A height of 0 gives Infinity, or NaN when the
                        // width is also 0, and both cases fail the check below.
                        float rate = (float) width / height;

                        // Passes only when width/height lies between 0.45 and 0.57 and width is at
                        // least 562. Examples: 750x1334 gives 0.562 and passes; 720x1280 passes;
                        // 540x960 has a valid ratio but fails on width; 1080x1080 gives 1.0 and
                        // fails.
                        if (0.45F > rate || 0.57F < rate || 562 > width) {
                            CustomCarUploadActivity.this.effectScaleText.setTextColor(ColorResUtils.getColor(R.color.cff4a4a));
                            CustomCarUploadActivity.this.effectScaleText.setCompoundDrawables(errorDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                            matchAnimEffect = false;
                        } else {
                            CustomCarUploadActivity.this.effectScaleText.setTextColor(Color.parseColor("#FF70C050"));
                            CustomCarUploadActivity.this.effectScaleText.setCompoundDrawables(rigthDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                        }
                        // The preview link is shown only for an effect that passed every check.
                        CustomCarUploadActivity.this.validFormat = matchAnimEffect;

                        if (CustomCarUploadActivity.this.validFormat)
                            CustomCarUploadActivity.this.effectPreviewText.setVisibility(View.VISIBLE);
                        else
                            CustomCarUploadActivity.this.effectPreviewText.setVisibility(View.GONE);
                        return false;
                    }
                });
    }

    /**
     * Offers taking a photo or picking a cropped image. Both paths store the first result, clear
     * iconUrl so the next purchase uploads it, and show it in iconPreview.
     */
    private void showIconPicker() {
        List<DialogButton> btnList = new ArrayList<>();
        DialogButton avatarButton = new DialogButton(AppUtil.getAppString(R.string.photo_avatar), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                MediaPickerUtils.selectCroppedImage(CustomCarUploadActivity.this,
                        false,
                        0.0F,
                        0.0F,
                        0,
                        0, 2L,
                        new OnResultCallbackListener<LocalMedia>() {
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Takes the first entry, so the picker must return at least one
                                // item.
                                CustomCarUploadActivity.this.iconMedia = result.get(0);
                                CustomCarUploadActivity.this.iconUrl = "";
                                String path = CustomCarUploadActivity.this.iconMedia.getAvailablePath();

                                Glide.with(CustomCarUploadActivity.this)
                                        .load((Object)((!PictureMimeType.isContent(path) ||
                                                CustomCarUploadActivity.this.iconMedia.isCut() ||
                                                CustomCarUploadActivity.this.iconMedia.isCompressed()) ?
                                                path : Uri.parse(path)))
                                        .centerCrop()
                                        .placeholder(R.color.cf6f7fb)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(CustomCarUploadActivity.this.iconPreview);
                            }
                            public void onCancel() {}
                        });
            }
        });
        // The camera button is added before the gallery button, so it comes first in the list even
        // though avatarButton was built earlier.
        btnList.add(new DialogButton(AppUtil.getAppString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                MediaPickerUtils.takePhotoDefault(CustomCarUploadActivity.this, true, new OnResultCallbackListener<LocalMedia>() {
                    public void onResult(ArrayList<LocalMedia> result) {
                        CustomCarUploadActivity.this.iconMedia = result.get(0);
                        CustomCarUploadActivity.this.iconUrl = "";
                        String path = CustomCarUploadActivity.this.iconMedia.getAvailablePath();
                        Glide.with(CustomCarUploadActivity.this)
                                .load((Object)((!PictureMimeType.isContent(path) ||
                                        CustomCarUploadActivity.this.iconMedia.isCut() ||
                                        CustomCarUploadActivity.this.iconMedia.isCompressed()) ?
                                        path : Uri.parse(path)))
                                .centerCrop()
                                .placeholder(R.color.cf6f7fb)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(CustomCarUploadActivity.this.iconPreview);
                    }
                    public void onCancel() {}
                });
            }
        }));
        btnList.add(avatarButton);
        getDialogManager().showCommonPopupDialog(btnList, AppUtil.getAppString(R.string.common_cancel), false);
    }

    /**
     * Entry point. The cost becomes uploadCost, the price shown in the purchase line.
     */
    public static void launch(Context context, long cost) {
        Intent intent = new Intent(context, CustomCarUploadActivity.class);
        intent.putExtra("uploadCost", cost);
        context.startActivity(intent);
    }

    /**
     * Runs on PayEvent. It reads the wallet from the pay core and does nothing when either the
     * wallet or the gold view is missing.
     */
    private void refreshWallet() {
        CoreWalletInfo wallet = CoreImplManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (wallet != null && this.goldText != null) {
            this.goldText.setText("" + wallet.getGoldNum());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs once per gesture, and the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (AppUtil.isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Handles every click listener registered in initView.
        switch (view.getId()) {
            case R.id.tv_ac_custom_car_upload_gold:
                PageNavigator.openPayMain(this);
                break;
            case R.id.iv_ac_custom_car_upload_icon:
                showIconPicker();
                break;
            case R.id.tv_ac_custom_car_upload_effect_add:
            case R.id.tv_ac_custom_car_upload_effect_reupload:
                selectEffectMedia();
                break;
            case R.id.tv_ac_custom_car_upload_effect_preview:
                // Plays the picked effect in the on-screen car layout as animation type 2. stopAll
                // runs first so only this preview plays, and any exception, such as no effect
                // picked, is caught and printed.
                try {
                    CarBean carBean = new CarBean(null);
                    carBean.setFilePath(this.effectMedia.getRealPath());
                    carBean.setAnimationType(2);
                    this.carAnimLayout.stopAll();
                    this.carAnimLayout.enqueue(carBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_ac_custom_car_upload_purchase:
            case R.id.tv_ac_custom_car_upload_purchase:
                // The name must have content besides spaces, tabs and newlines; otherwise the
                // inline error appears and no toast is shown. After that come icon, effect and
                // format checks in that order, and each stops at its first failure.
                if (TextUtils.isEmpty(SecretCodec.removeTabsAndNewlines(this.carNameInput.getText().toString().trim()))) {
                    this.carNameErrorText.setText(R.string.custom_car_upload_car_name_input_tips);
                    this.carNameErrorText.setVisibility(View.VISIBLE);
                } else {
                    if (this.iconMedia == null) {
                        AppUtil.showToastRes(R.string.custom_car_upload_icon_error);
                        return;
                    }
                    if (this.effectMedia == null) {
                        AppUtil.showToastRes(R.string.custom_car_upload_effect_error);
                        return;
                    }
                    if (this.validFormat) {
                        uploadAndSubmit();
                    } else {
                        AppUtil.showToastRes(R.string.custom_car_upload_invalid_format);
                    }
                }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed EventBus registration is swallowed so the screen still opens; pay events then
        // won't refresh the gold.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        setContentView(R.layout.ac_custom_car_upload);
        initView();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters only when registered, then frees the animation layout's resources.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }
        this.carAnimLayout.release();
    }

    /**
     * Delivered on the main thread, so refreshWallet can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        refreshWallet();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any preview animation when the screen is no longer visible.
        this.carAnimLayout.stopAll();
    }

    private void uploadAndSubmit() {
        // When both URLs are cached from an earlier attempt, this submits directly. Otherwise it
        // uploads the icon, then the effect from the icon's success callback, and only then calls
        // submitCar. A cached icon URL alone does not skip the icon upload.
        if (!TextUtils.isEmpty(this.iconUrl) && !TextUtils.isEmpty(this.effectUrl)) {
            submitCar(this.carNameInput.getText().toString().trim(), this.iconUrl, this.effectUrl);
            return;
        }
        if (this.iconMedia != null) {
            // Reset before each attempt, because dismissing an earlier progress dialog left it
            // true.
            this.uploadCancelled = false;
            final long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            final String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
            // Dismissing the dialog, by the user or by any failure path, sets uploadCancelled. The
            // cancellation signal below then reports this to both uploads.
            getDialogManager().showProgressDialog(this, getString(R.string.loading), true, new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    CustomCarUploadActivity.this.uploadCancelled = true;
                }
            });
            // One options object, with its shared cancellation signal, serves both the icon upload
            // and the effect upload.
            final UploadOptions options = new UploadOptions(new HashMap(), "", false, null, new UpCancellationSignal() {
                public boolean isCancelled() {
                    return CustomCarUploadActivity.this.uploadCancelled;
                }
            });
            // The icon is uploaded with type 14 and the effect later with type 15.
            QiniuUploader.getInstance().upload(ticket, uid, 14, new File(this.iconMedia.getAvailablePath()), new QiniuUploader.UploadCallback() {
                public void onSuccess(String url) {
                    try {
                        CustomCarUploadActivity.this.iconUrl = url;

                        if (CustomCarUploadActivity.this.effectMedia != null) {
                            // The effect is uploaded from a temporary copy with a string embedded
                            // in its bytes, not from the picked file. The copy is deleted once
                            // that upload succeeds.
                            File tempVideo = FileBytesUtils.writeTempVideo(
                                    FileBytesUtils.embedStringInFile(new File(
                                        CustomCarUploadActivity.this.effectMedia.getAvailablePath()), "FILE_KEY_PLACEHOLDER"));

                            QiniuUploader.getInstance().uploadFile(false, ticket, uid, 15, tempVideo, new QiniuUploader.UploadCallback() {
                                public void onSuccess(String url) {
                                    try {
                                        CustomCarUploadActivity.this.effectUrl = url;
                                        tempVideo.delete();
                                        String itemName = CustomCarUploadActivity.this.carNameInput.getText().toString().trim();
                                        // The name is read again here, so edits made during the
                                        // upload are what gets submitted. The dialog stays up
                                        // until submitCar's response dismisses it.
                                        CustomCarUploadActivity.this.submitCar(itemName, CustomCarUploadActivity.this.iconUrl, CustomCarUploadActivity.this.effectUrl);
                                    } catch (Exception e) {
                                        CustomCarUploadActivity.this.getDialogManager().dismissDialog();
                                        e.printStackTrace();
                                    }
                                }

                                public void onFailed(String error) {
                                    // uploadAndSubmit skips uploading only when both URLs are set,
                                    // so a retry after this failure uploads the icon again too.
                                    CustomCarUploadActivity.this.effectUrl = "";
                                    CustomCarUploadActivity.this.getDialogManager().dismissDialog();
                                    AppUtil.showToastText(error);
                                }
                            }, null, options);
                        }
                    } catch (Exception e) {
                        CustomCarUploadActivity.this.getDialogManager().dismissDialog();
                        e.printStackTrace();
                    }
                }

                public void onFailed(String error) {
                    // Clearing the URL and dismissing the dialog let the next purchase tap start
                    // the whole upload again.
                    CustomCarUploadActivity.this.iconUrl = "";
                    CustomCarUploadActivity.this.getDialogManager().dismissDialog();
                    AppUtil.showToastText(error);
                }
            }, options);
        }
    }

    /**
     * Builds the default params plus uid, ticket, name, icon URL and effect URL, with hasRandom
     * fixed to 1, and posts them to the custom car endpoint. Any non-empty response has its
     * message toasted. Only code 200 updates the cached gold, posts CustomCarEvent(0) and closes
     * the screen.
     */
    public void submitCar(String carName, String iconUrl, String effectUrl) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", (new StringBuilder()).append(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()).toString());
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("itemName", carName);
        params.put("hasRandom", "1");
        params.put("picUrl", iconUrl);
        params.put("vggUrl", effectUrl);

        RxNetClient.getInstance()
                .request(UriProvider.uploadCustomCar(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    public void onResponse(SafeJsonObject response) {
                        // The progress dialog opened by uploadAndSubmit is dismissed on every
                        // outcome, response or error.
                        CustomCarUploadActivity.this.getDialogManager().dismissDialog();

                        if (EmptyUtils.isNotEmpty(response)) {
                            AppUtil.showToastTextLong(response.optString("message"));
                            if (response.optInt("code") == 200) {
                                // The returned purse data supplies the new gold balance, narrowed
                                // to int for the cached user info.
                                PayUserPurseBean userPurseBean = new PayUserPurseBean(response.optJSONObject("data"));
                                CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().setGoldNum((int)userPurseBean.getGoldNum());
                                // Posts the event before finishing so other screens can react to
                                // the new car.
                                EventBus.getDefault().post(new CustomCarEvent(0));
                                CustomCarUploadActivity.this.finish();
                            }
                        } else {
                            AppUtil.showToastTextLong(AppUtil.getAppString(R.string.common_something_wrong));
                        }
                    }

                    // Network or parsing errors are shown as the exception text, and the screen
                    // stays open so the user can try again.
                    public void onError(Exception error) {
                        CustomCarUploadActivity.this.getDialogManager().dismissDialog();
                        AppUtil.showToastTextLong(error.toString());
                    }
                });
    }
}
