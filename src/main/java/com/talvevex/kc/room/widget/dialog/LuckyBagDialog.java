/*
 * Shows a bottom-sheet dialog for sending a lucky bag into a room. The user picks normal or super
 * mode, a total amount from LuckyAmountView, and a winner count, then sendLuckyBag checks these
 * against the cached gold balance and the configured limits before requestSendBag posts them and
 * dismisses on success. The mode switch sets bagType to 1 or 2, which then drives the amount list,
 * the hint range, the history and rule dialogs, and the request's type field. A layout listener
 * added in onStart and removed in onStop keeps keyboardShown current; back handling, amount
 * selection and hideKeyboard all read it. Super mode plays an SVGA banner whose font-named image
 * slots are filled with generated text bitmaps and the user's avatar.
 */
package com.talvevex.kc.room.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.talvevex.kc.ui.widget.LuckyAmountView;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.LuckyBagConfigBean;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.NumberUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.config.AppEnvironment;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class LuckyBagDialog extends BaseBottomDialogFragment
        implements LuckyAmountView.AmountSelectListener {
    private static final String KEY_ROOM_ID = "lucky_bag_room_id";
    /**
     * Lazily filled by getLuckyBagConfig and then kept for the dialog's lifetime; showNormalMode
     * and sendLuckyBag read ShareConfigManager directly instead of this cache.
     */
    private LuckyBagConfigBean luckyBagConfig;
    private long roomId;
    /**
     * Written only by refreshGoldBalance; while no wallet info has arrived it stays 0, so any
     * nonzero amount takes the insufficient-balance branch in sendLuckyBag.
     */
    private long goldBalance;
    /**
     * 1 for normal and 2 for super, set by the two show methods; any value other than 2 selects
     * the normal limits when the limits are read.
     */
    private int bagType;
    /**
     * Captured once in initView; buildTextBitmaps uses the nick for "sendfont" slots and the
     * avatar for the "sendheadimg" slot.
     */
    private String avatarUrl;
    private String nickName;

    private ConstraintLayout luckyBagLayout;
    private ImageView goldIcon;
    private TextView goldText;
    private TextView historyText;
    private ImageView helpIcon;
    private TextView normalTitle;
    private TextView superTitle;
    private ImageView infoIcon;
    private LuckyAmountView amountView;
    private EditText numberEdit;
    private TextView styleTip;
    private SVGAImageView svgaImage;
    private TextView cancelButton;
    private TextView sendButton;

    /**
     * Assigned in onStart from the dialog window; the layout listener reads it to measure how much
     * of the root view stays visible.
     */
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Only the global layout listener writes this flag, so it reflects the last layout pass rather
     * than the actual IME state at call time.
     */
    private boolean keyboardShown;

    /**
     * Stores the room id in the arguments bundle so onArgumentsReceived can restore it after the
     * fragment is recreated.
     */
    public static LuckyBagDialog newInstance(long roomId) {
        LuckyBagDialog dialog = new LuckyBagDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // With null arguments roomId stays 0, and requestSendBag then sends "0" as the room.
        if (arguments != null) {
            roomId = arguments.getLong(KEY_ROOM_ID);
        }
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        super.initContentLayout(contentLayout);
        // Inflates the layout attached to contentLayout, so the returned binding is not needed and
        // views are looked up later in bindViews.
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()),
                com.ayome.sg.R.layout.dialog_lucky_bag, contentLayout, true);
    }

    @Override
    protected boolean isPreventDismiss() {
        // While the keyboard is up, the first dismiss attempt only closes the keyboard; returning
        // true keeps the dialog open, and a second attempt then dismisses it.
        if (keyboardShown) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    protected boolean isUseEventBus() {
        // Enables event bus registration so onEventPaySuccess receives PayEvent after a top-up.
        return true;
    }

    @Override
    public void initView() {
        // The views are used here without null checks, because showNormalMode dereferences them,
        // so bindViews must already have assigned them.
        super.initView();
        refreshGoldBalance();

        avatarUrl = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getAvatar();
        nickName = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick();
        // Starts every opening in normal mode, which also sets bagType, the amount list and the
        // hint.
        showNormalMode();

        // Clears the hint while the field is being edited and restores the min-max range from
        // updateAmountHint once focus leaves it, for example after hideKeyboard calls clearFocus.
        numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    numberEdit.setHint("");
                } else {
                    updateAmountHint();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back arrow and the cancel button both just dismiss; the gold icon and the gold text
        // both open the pay screen.
        if (v.getId() == com.ayome.sg.R.id.imgv_title_left) {
            dismiss();
        } else if (v.getId() == com.ayome.sg.R.id.imgv_gold
                || v.getId() == com.ayome.sg.R.id.tv_gold) {
            PageNavigator.openPayMain(getActivityExp());
        } else if (v.getId() == com.ayome.sg.R.id.tv_history) {
            Activity activity = getActivityExp();
            // The history and rule dialogs open only when the host activity is an
            // AbsCommonMvpActivity, and they receive the current bagType so they match the
            // selected mode.
            if (activity != null && activity instanceof AbsCommonMvpActivity) {
                LuckyBagHistoryDialog dialog = LuckyBagHistoryDialog.newInstance(bagType);
                AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), dialog, "LuckyBagHistoryDialogFragment");
            }
        } else if (v.getId() == com.ayome.sg.R.id.imgv_help) {
            Activity activity = getActivityExp();
            if (activity != null && activity instanceof AbsCommonMvpActivity) {
                LuckyBagRuleDialog dialog = LuckyBagRuleDialog.newInstance(bagType);
                AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), dialog, "LuckyBagRuleDialogFragment");
            }
        } else if (v.getId() == com.ayome.sg.R.id.tv_title_normal) {
            // The keyboard is hidden before a mode switch because the switch clears the number
            // field and rewrites its hint.
            hideKeyboard();
            showNormalMode();
        } else if (v.getId() == com.ayome.sg.R.id.tv_title_super) {
            hideKeyboard();
            showSuperMode();
        } else if (v.getId() == com.ayome.sg.R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == com.ayome.sg.R.id.tv_send) {
            sendLuckyBag();
        } else if (v.getId() == com.ayome.sg.R.id.clyt_lucky_bag) {
            // Tapping the blank background closes the keyboard and drops focus from the number
            // field.
            hideKeyboard();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here but registered only between onStart and onStop. As an example, with a root
        // height of 2000 and a visible bottom of 1400, the hidden 600 exceeds 300, so the keyboard
        // counts as shown; with a bottom of 1900, the hidden 100 does not.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // The keyboard counts as shown when it hides more than 15% of the root view.
                if (screenHeight - rect.bottom > screenHeight * 0.15) {
                    keyboardShown = true;
                } else {
                    keyboardShown = false;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the banner animation when the dialog goes away; passing true also clears its
        // current frame.
        if (svgaImage != null) {
            svgaImage.stopAnimation(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        refreshGoldBalance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the dialog and its window exist by onStart. The listener is added on every start
        // and removed on every stop, so it is never registered twice.
        decorView = getDialog().getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        // Asks the pay core to fetch the wallet for the current uid; refreshGoldBalance later
        // reads whatever wallet info that core holds.
        CoreImplManager.getCore(IPayCore.class)
                .getWalletInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (decorView != null) {
            decorView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onAmountSelected(int amount) {
        if (keyboardShown) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // With a null root every view field stays null, and the later unchecked uses in
        // showNormalMode would throw.
        if (rootView != null) {
            luckyBagLayout = rootView.findViewById(com.ayome.sg.R.id.clyt_lucky_bag);
            luckyBagLayout.setOnClickListener(this);
            goldIcon = rootView.findViewById(com.ayome.sg.R.id.imgv_gold);
            goldIcon.setOnClickListener(this);
            goldText = rootView.findViewById(com.ayome.sg.R.id.tv_gold);
            goldText.setOnClickListener(this);
            historyText = rootView.findViewById(com.ayome.sg.R.id.tv_history);
            historyText.setOnClickListener(this);
            helpIcon = rootView.findViewById(com.ayome.sg.R.id.imgv_help);
            helpIcon.setOnClickListener(this);
            normalTitle = rootView.findViewById(com.ayome.sg.R.id.tv_title_normal);
            normalTitle.setOnClickListener(this);
            superTitle = rootView.findViewById(com.ayome.sg.R.id.tv_title_super);
            superTitle.setOnClickListener(this);
            cancelButton = rootView.findViewById(com.ayome.sg.R.id.tv_cancel);
            cancelButton.setOnClickListener(this);
            sendButton = rootView.findViewById(com.ayome.sg.R.id.tv_send);
            sendButton.setOnClickListener(this);
            // The info icon, the number field, the tip and the banner get no click listener; their
            // looks change only through the mode methods.
            infoIcon = rootView.findViewById(com.ayome.sg.R.id.imgv_lucky_bag_info);
            amountView = rootView.findViewById(com.ayome.sg.R.id.lav_amount);
            amountView.setListener(this);
            numberEdit = rootView.findViewById(com.ayome.sg.R.id.edtv_num);
            styleTip = rootView.findViewById(com.ayome.sg.R.id.tv_style_tip);
            svgaImage = rootView.findViewById(com.ayome.sg.R.id.svga_style);
        }
    }

    /**
     * Resets the form to normal mode: it sets bagType first so updateAmountHint picks the normal
     * limits, clears any typed count, and hides the super-only tip and banner.
     */
    private void showNormalMode() {
        bagType = 1;
        luckyBagLayout.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_normal);
        normalTitle.setSelected(true);
        superTitle.setSelected(false);
        infoIcon.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_info_normal);
        numberEdit.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_winner_num_normal);
        numberEdit.setTextColor(ContextCompat.getColor(getActivityExp(),
                com.ayome.sg.R.color.cffffd865));
        numberEdit.setText("");
        styleTip.setVisibility(View.GONE);
        svgaImage.clearAnimation();
        svgaImage.setVisibility(View.GONE);
        // If no config is stored yet, the amount view keeps whatever list it showed before.
        LuckyBagConfigBean config = ShareConfigManager.getInstance().getLuckyBagConfigBean();
        if (config != null) {
            amountView.setContent(config.getNormalBlessingBagList());
        }
        updateAmountHint();
        cancelButton.setBackgroundResource(com.ayome.sg.R.drawable.ic_lucky_bag_button_cancel_normal);
    }

    /**
     * Mirrors showNormalMode for super mode and also reloads and starts the banner animation on
     * every switch to super.
     */
    private void showSuperMode() {
        bagType = 2;
        luckyBagLayout.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_super);
        normalTitle.setSelected(false);
        superTitle.setSelected(true);
        infoIcon.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_info_super);
        numberEdit.setBackgroundResource(com.ayome.sg.R.drawable.bg_lucky_bag_winner_num_super);
        numberEdit.setTextColor(ContextCompat.getColor(getActivityExp(),
                com.ayome.sg.R.color.cffffd865));
        numberEdit.setText("");
        styleTip.setVisibility(View.VISIBLE);
        svgaImage.setVisibility(View.VISIBLE);
        // Goes through the lazy cache, unlike showNormalMode, so a config stored after the first
        // read is not seen here.
        LuckyBagConfigBean config = getLuckyBagConfig();
        if (config != null) {
            amountView.setContent(config.getSuperBlessingBagList());
        }
        updateAmountHint();
        cancelButton.setBackgroundResource(com.ayome.sg.R.drawable.ic_lucky_bag_button_cancel_super);
        loadBannerAnimation();
    }

    /**
     * Loads an asset chosen by locale (the "_ar" file for Arabic), either through Glide or
     * directly through the shared SVGAParser, depending on AppEnvironment. Both paths fill the
     * text and avatar slots before starting playback; on error nothing happens and the banner
     * stays empty.
     */
    private void loadBannerAnimation() {
        if (svgaImage == null) {
            return;
        }
        if (AppEnvironment.useGlideForSvga()) {
            GlideHelper.with(svgaImage.getContext()).asSvga()
                    .load("file:///android_asset/" + (LocaleUtils.isArabic()
                    ? "banner/banner_anim_luck_bag_ar.svga"
                    : "banner/banner_anim_luck_bag.svga"))
                    .into(new SvgaCallbackDrawable(svgaImage, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            // A fresh dynamic entity per load, so slot images from an earlier load
                            // are not carried over.
                            SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                            buildTextBitmaps(videoItem, dynamicItem);
                            svgaImage.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                            svgaImage.startAnimation();
                        }

                        @Override
                        public void onError() {
                        }
                    }));
        } else {
            SVGAParser.Companion.shareParser()
                    .decodeFromAssets((LocaleUtils.isArabic())
                                    ? "banner/banner_anim_luck_bag_ar.svga"
                                    : "banner/banner_anim_luck_bag.svga",
                            new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                                    buildTextBitmaps(videoItem, dynamicItem);
                                    svgaImage.setImageDrawable(new SVGADrawable(videoItem, dynamicItem));
                                    svgaImage.startAnimation();
                                }

                                @Override
                                public void onError() {
                                }
                            }, null);
        }
    }

    /**
     * Checks in a fixed order: nonzero amount, then amount against balance, then config present,
     * then count within the mode's range. For example, an amount of 500 with a balance of 300
     * offers the pay screen, while a balance of 1000 with normal limits 1 to 10 and a count of 12
     * shows the range tip with 1 and 10.
     */
    private void sendLuckyBag() {
        int totalAmount = amountView.getSelectAmount();
        if (totalAmount == 0) {
            AppUtil.showToastRes(com.ayome.sg.R.string.common_param_error);
            return;
        }
        if (totalAmount > goldBalance) {
            // The lambda runs after the OK click, so it captures the dialog explicitly to reach
            // its activity from there.
            LuckyBagDialog dialog = this;
            new DialogManager(getActivityExp()).showOkCancelDialog(
                    AppUtil.getAppString(com.ayome.sg.R.string.insufficient_balance),
                    AppUtil.getAppString(com.ayome.sg.R.string.common_ok),
                    AppUtil.getAppString(com.ayome.sg.R.string.common_cancel),
                    true, () -> PageNavigator.openPayMain(dialog.getActivityExp()));
            return;
        }
        LuckyBagConfigBean config = ShareConfigManager.getInstance().getLuckyBagConfigBean();
        if (config == null) {
            AppUtil.showToastRes(com.ayome.sg.R.string.common_param_error);
            return;
        }
        String number = numberEdit.getText().toString();
        // Empty or non-numeric input leaves count at 0, which then fails the range check unless
        // the minimum is 0 or less.
        int count = 0;
        try {
            count = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Limits come from the config read just above, not from the cached field, so they can
        // differ from the hint if the stored config changed.
        int minNum = bagType == 2
                ? config.getSuperBlessingBagLimitMin()
                : config.getNormalBlessingBagLimitMin();
        int maxNum = bagType == 2
                ? config.getSuperBlessingBagLimitMax()
                : config.getNormalBlessingBagLimitMax();
        if (count < minNum || count > maxNum) {
            AppUtil.showToastText(StringFormatUtil.format(AppUtil.getAppString(com.ayome.sg.R.string.room_lucky_bag_input_num_tip),
                    minNum, maxNum));
        } else {
            requestSendBag(totalAmount, count);
        }
    }

    /**
     * Sets the hint to the current mode's range, for example "5-20" when the minimum is 5 and the
     * maximum 20. Without a config the previous hint stays.
     */
    private void updateAmountHint() {
        LuckyBagConfigBean config = getLuckyBagConfig();
        if (config != null) {
            int minNum = bagType == 2
                    ? config.getSuperBlessingBagLimitMin()
                    : config.getNormalBlessingBagLimitMin();
            int maxNum = bagType == 2
                    ? config.getSuperBlessingBagLimitMax()
                    : config.getNormalBlessingBagLimitMax();
            numberEdit.setHint(minNum + "-" + maxNum);
        }
    }

    private void refreshGoldBalance() {
        CoreWalletInfo walletInfo = CoreImplManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // Both the wallet and the bound gold text must be present; otherwise goldBalance keeps its
        // previous value.
        if (walletInfo != null && goldText != null) {
            goldBalance = walletInfo.getGoldNum();
            goldText.setText(NumberUtils.formatNumberString(String.valueOf(goldBalance)));
        }
    }

    /**
     * Reads the shared config only until one is found; after that the same object is returned even
     * if the stored config changes.
     */
    private LuckyBagConfigBean getLuckyBagConfig() {
        if (luckyBagConfig == null) {
            luckyBagConfig = ShareConfigManager.getInstance().getLuckyBagConfigBean();
        }
        return luckyBagConfig;
    }

    private void requestSendBag(int totalAmount, int count) {
        // The request carries the user id, ticket, bag type, total amount, winner count and room
        // id as strings on top of the default parameters.
        Map<String, String> json = CoreParamUtil.getDefaultParam();
        json.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        json.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        json.put("type", String.valueOf(bagType));
        json.put("amount", String.valueOf(totalAmount));
        json.put("number", String.valueOf(count));
        json.put("roomId", String.valueOf(roomId));
        RxNetClient.getInstance()
                .request(
                        UriProvider.LUCKY_BAG.hairBlessingBag(),
                        json,
                        new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onError(Exception error) {
                            }

                            @Override
                            public void onResponse(SafeJsonObject response) {
                                if (response != null) {
                                    // Only code 200 counts as success, which shows a toast and
                                    // closes the dialog; any other code shows the server's
                                    // message, and a null response does nothing.
                                    if (response.getIntSafe("code") == 200) {
                                        AppUtil.showToastRes(com.ayome.sg.R.string.room_lucky_bag_send_success);
                                        dismiss();
                                    } else {
                                        AppUtil.showToastText(response.getStringOrEmpty("message"));
                                    }
                                }
                            }
                        });
    }

    /**
     * Hides the soft input only when the listener saw it open, but always clears focus, which
     * makes the focus listener restore the hint.
     */
    private void hideKeyboard() {
        if (keyboardShown) {
            KeyboardUtils.hideSoftInput(this);
        }
        if (numberEdit != null) {
            numberEdit.clearFocus();
        }
    }

    @SuppressLint("RestrictedApi")
    private void buildTextBitmaps(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        try {
            // Only the first bitmap is used, as the placeholder set before the real avatar loads.
            final Bitmap defaultRidBitmap = ImageUtils.getBitmap(com.ayome.sg.R.drawable.ic_default_empty_avatar);
            Bitmap defaultHeaderBitmap = ImageUtils.getBitmap(com.ayome.sg.R.drawable.ic_game_head_default);
            loadAvatarBitmap(avatarUrl, defaultRidBitmap, defaultHeaderBitmap, dynamicItem);
            MovieEntity movieEntity = videoItem.getMovieItem();
            if (movieEntity != null) {
                Set<String> keys = movieEntity.images.keySet();
                for (String key : keys) {
                    // Each key has its own try, so a key with too few parts or a non-numeric size
                    // skips just that slot and the loop carries on.
                    try {
                        // Any key starting with "fontamo" also starts with "font", so in effect
                        // only the "font" and "sendfont" prefixes pass.
                        if (!key.startsWith("font") && !key.startsWith("sendfont") && !key.startsWith("fontamo")) {
                            continue;
                        }
                        String[] params = key.split("_");
                        String fontColor = "#" + params[1];
                        int fontSize = Integer.parseInt(params[2]);
                        int fontWidth = Integer.parseInt(params[3]);
                        int fontHeight = Integer.parseInt(params[4]);
                        String text = "";
                        Typeface typeface = null;
                        // Text may wrap onto two lines unless a branch below lowers the count.
                        int lines = 2;
                        // Only "fontnumber" slots override it.
                        int gravity = Gravity.CENTER;
                        boolean isAddBorder = false;
                        boolean isTextShadow = false;
                        // "fontnumber" must be tested before "font", since it also matches the
                        // "font" prefix and would otherwise get the mode title.
                        if (key.startsWith("fontnumber")) {
                            typeface = TypefaceCompat.createFromResourcesFontFile(getActivity(),
                                    getActivity().getResources(),
                                    com.ayome.sg.R.font.din_bold, "", 0);
                            isTextShadow = false;
                            // The placeholder text is drawn from the top-left, without shadow,
                            // using the bundled bold font.
                            text = "xxxx";
                            gravity = Gravity.START | Gravity.TOP;
                        } else if (key.startsWith("font")) {
                            typeface = TypefaceCompat.createFromResourcesFontFile(getActivity(),
                                    getActivity().getResources(),
                                    com.ayome.sg.R.font.din_bold, "", 0);
                            isTextShadow = true;
                            // Plain "font" slots show the mode's title string, with a shadow.
                            text = bagType == 2
                                    ? AppUtil.getAppString(com.ayome.sg.R.string.room_lucky_bag_sent_super)
                                    : AppUtil.getAppString(com.ayome.sg.R.string.room_lucky_bag_result_not_get_tip_1);
                        } else if (key.startsWith("sendfont")) {
                            isTextShadow = true;
                            isAddBorder = true;
                            // The sender slot holds the nickname on a single line with shadow and
                            // border, keeps a null typeface, and is drawn 4 pixels shorter than
                            // the size in its key.
                            text = nickName;
                            lines = 1;
                            fontHeight -= 4;
                        }
                        Bitmap bitmap = TextBitmapUtils.createTruncatedTextBitmap(text, fontSize, fontWidth, fontColor,
                                fontHeight, gravity, 0, 0,
                                0, 0, 0, lines, isTextShadow,
                                false, typeface, false, isAddBorder);
                        // A null bitmap leaves the slot showing the image built into the
                        // animation.
                        if (bitmap != null) {
                            dynamicItem.setDynamicImage(bitmap, key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL returns before any placeholder is set, so "sendheadimg" keeps the animation's
     * own image. Otherwise the placeholder is set at once, and the circle-cropped avatar replaces
     * it in the same dynamic entity once it loads, after the drawable has already been built.
     */
    private void loadAvatarBitmap(final String url, final Bitmap defaultRidBitmap
            , final Bitmap defaultHeaderBitmap, final SVGADynamicEntity dynamicItem) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        dynamicItem.setDynamicImage(defaultRidBitmap, "sendheadimg");
        ImageLoader2.loadCircleBitmap(getActivity(), url,
                new ImageLoader2.ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
                        super.onBitmapLoaded(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            dynamicItem.setDynamicImage(loadedImage, "sendheadimg");
                        }
                    }
                }, com.ayome.sg.R.drawable.ic_default_empty_avatar);
    }
}
