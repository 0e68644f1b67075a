/*
 * Profile card for a CP pairing, showing both avatars, a love icon chosen by level, the days
 * together, level labels, experience progress and a pending-request entry. bindInfo fills the
 * widgets from a UserHomePageInfo and caches the fields that onClick needs later: helpUrl and uid
 * for the help page, and the record id and sender details for the invite popup. The requested flag
 * outlives rebinding, so after the request popup has been opened, a later bindInfo shows the
 * request icon instead of the text. Construction runs readAttributes, then initView, which finds
 * every child and wires the click listeners.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BasePopupView;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.PopupCallback;
import app.util.ResourceUtils2;

public class UserInfoCpBannerView extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    private TextView titleView;
    private ImageView helpIcon;
    private ImageView bannerView;
    private ImageView loveIcon;
    private ImageView meIcon;
    private ImageView otherIcon;
    private UserHeadView meHeadView;
    private UserHeadView otherHeadView;
    private TextView dayText;
    private TextView levelText;

    private TextView curLevelText;
    private TextView nextLevelText;
    private ProgressBar progressBar;
    private TextView expText;

    private TextView requestText;
    private ImageView requestIcon;

    /**
     * From the last bindInfo; opened by the help icon with the displayed uid appended.
     */
    private String helpUrl;
    private long uid;
    /**
     * These sender and record fields are cached by bindInfo only to be passed to the invite popup
     * on a request tap.
     */
    private long cpRecordId;
    private String senderAvatar;
    private String senderNick;
    private long senderErbanNo;
    private long senderUniqueId;
    private String receiverAvatar;
    /**
     * Set to true on the first request tap; the code here never sets it back to false.
     */
    private boolean requested;

    public UserInfoCpBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    public UserInfoCpBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Non-CP users always get the normal icon. For a CP the thresholds are checked from the top:
     * level 65 gives the 60 icon, and level 19 gives the 0 icon.
     */
    private int getLoveIconRes(boolean isCp, int cpLevel) {
        if (isCp) {
            if (cpLevel >= 80) {
                return R.drawable.ic_user_info_cp_love_80;
            } else if (cpLevel >= 70) {
                return R.drawable.ic_user_info_cp_love_70;
            } else if (cpLevel >= 60) {
                return R.drawable.ic_user_info_cp_love_60;
            } else if (cpLevel >= 40) {
                return R.drawable.ic_user_info_cp_love_40;
            } else if (cpLevel >= 20) {
                return R.drawable.ic_user_info_cp_love_20;
            } else {
                return R.drawable.ic_user_info_cp_love_0;
            }
        } else {
            return R.drawable.ic_user_info_cp_love_normal;
        }
    }

    //取经验的百分比，最少是5%
    private int calcProgress(long cur, long endExp) {
        // Zero values return the 5 % floor instead of dividing.
        if (cur == 0 || endExp == 0) {
            return 5;
        }
        if (cur >= endExp) {
            return 100;
        }
        // Example: cur 1500 of 2000 gives 75, and cur 3 of 200 gives 1, which is raised to 5; any
        // negative cur also ends at 5.
        int progress = (int) (cur / (double) endExp * 100);
        if (progress < 5) {
            progress = 5;
        }
        return progress;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.setting_item);

        ta.recycle();
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_info_cp_banner, this);
        titleView = findViewById(R.id.tv_title);
        helpIcon = findViewById(R.id.imgv_help);
        bannerView = findViewById(R.id.imgv_banner);
        requestText = findViewById(R.id.tv_request);
        requestIcon = findViewById(R.id.iv_request);
        loveIcon = findViewById(R.id.imgv_love);

        levelText = findViewById(R.id.tv_level);

        meIcon = findViewById(R.id.imgv_me);
        otherIcon = findViewById(R.id.imgv_other);
        meHeadView = findViewById(R.id.uv_me);
        otherHeadView = findViewById(R.id.uv_other);
        dayText = findViewById(R.id.tv_day);

        progressBar = findViewById(R.id.pb_exp);

        curLevelText = findViewById(R.id.tv_cur_level);
        nextLevelText = findViewById(R.id.tv_next_level);
        expText = findViewById(R.id.tv_exp);

        // The card background is set in code rather than taken from XML.
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_setting_item));

        helpIcon.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        requestText.setOnClickListener(this);
        requestIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_help) {
            if (!TextUtils.isEmpty(helpUrl)) {
                // The displayed user's uid goes to the help page as nowUid.
                WebViewActivity.startWebView(context, WebAppUtils.appendParams(helpUrl, "nowUid=" + uid));
            } else {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }
        } else if (v.getId() == R.id.tv_request || v.getId() == R.id.iv_request) {
            // The unique id is preferred when positive; otherwise the sender's erban number is
            // passed.
            long unique = senderUniqueId > 0 ? senderUniqueId : senderErbanNo;
            if (context != null) {
                // The text is hidden and the flag set before the popup opens. When the popup is
                // dismissed, the icon appears, and bindInfo keeps the icon through the flag.
                requested = true;
                requestText.setVisibility(GONE);
                ClientUtils.showCpInviteWithListener(context, cpRecordId, senderAvatar, senderNick, unique, receiverAvatar, new PopupCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        requestIcon.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }


    /**
     * The title is always set. With empty info, nothing else changes and the widgets keep their
     * previous state.
     */
    public void bindInfo(CharSequence title, UserHomePageInfo userInfo) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (EmptyUtils.isNotEmpty(userInfo)) {
            // A non-zero headwear id draws through UserHeadView with its animation entity;
            // otherwise meIcon loads the plain avatar with a 3 dp white border.
            if (userInfo.getHeadWearId() != 0) {
                meHeadView.setHeadWear(userInfo.getHeadWearId(), userInfo.getAvatar(), userInfo.getSvgakvEntity());
            } else {
                ImageLoader2.applyBorderAndLoad(meIcon, userInfo.getAvatar(), AppUtil.dpToPx(3f),
                        R.color.white, R.drawable.ic_user_cp_empty_head);
            }

            loveIcon.setBackground(ContextCompat.getDrawable(context, getLoveIconRes(userInfo.isCp(), userInfo.getCpLevel())));
            helpUrl = userInfo.getCpExplainUrl();
            cpRecordId = userInfo.getCpRecordId();
            senderAvatar = userInfo.getSenderAvatar();
            senderNick = userInfo.getSenderNick();
            senderErbanNo = userInfo.getSenderErbanNo();
            senderUniqueId = userInfo.getSenderUniqueId();
            receiverAvatar = userInfo.getReceiverAvatar();
            uid = userInfo.getUid();


            // A pending request shows the text until the user has opened it once, then only the
            // icon.
            if (userInfo.isHasCpRequest()) {
                if (requested) {
                    requestIcon.setVisibility(VISIBLE);
                } else {
                    requestText.setVisibility(VISIBLE);
                }
            } else {
                requestText.setVisibility(GONE);
                requestIcon.setVisibility(GONE);
            }

            if (userInfo.isCp()) {
                Glide.with(bannerView).load(R.drawable.ic_user_info_cp_dynamic_bg).into(bannerView);

                if (userInfo.getCpHeadWearId() != 0) {
                    otherHeadView.setHeadWear(userInfo.getCpHeadWearId(), userInfo.getCpAvatar(), userInfo.getCpSvgakvEntity());
                } else {
                    ImageLoader2.applyBorderAndLoad(otherIcon, userInfo.getCpAvatar(), AppUtil.dpToPx(3f),
                            R.color.white, R.drawable.ic_user_cp_empty_head);
                }

                // Days above 1 take the plural string; 0 and 1 take the singular.
                dayText.setText(userInfo.getCpDays() + " " + AppUtil.getAppString(userInfo.getCpDays() > 1 ? R.string.user_info_days :
                        R.string.user_info_day));
                dayText.setVisibility(VISIBLE);
                curLevelText.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), userInfo.getCpLevel()));
                curLevelText.setVisibility(VISIBLE);
                nextLevelText.setText(userInfo.getNextLevel());
                nextLevelText.setVisibility(VISIBLE);

                // The semibold font is loaded from resources on every bind.
                Typeface typeface = TypefaceCompat.createFromResourcesFontFile(context, getResources(), R.font.poppins_semibold, "", 0);
                levelText.setTypeface(typeface);
                levelText.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), userInfo.getCpLevel()));
                levelText.setVisibility(VISIBLE);

                // Example: needMin 1000, needMax 3000 and nextLevelNeedExp 500 give totalExp 2000
                // and curExp 1500, so the bar shows 75.
                long totalExp = userInfo.getNeedMax() - userInfo.getNeedMin();
                long curExp = (totalExp - userInfo.getNextLevelNeedExp());
                // At the maximum level the bar is full, whatever the experience values are.
                boolean isFullExp = userInfo.getCpLevel() == userInfo.getCpLevelMax();
                // True when the viewer is the profile owner or the owner's CP partner; only then
                // is the experience text shown.
                boolean isMyFriend = (userInfo.getUid() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()
                        || (CoreImplManager.getCore(ICoreAuthCore.class).getCurrentAccount() != null &&
                        CoreImplManager.getCore(ICoreAuthCore.class).getCurrentAccount().getUid() == userInfo.getCpUid()));

                progressBar.setProgress(isFullExp ? 100 : calcProgress(curExp, totalExp));
                progressBar.setVisibility(VISIBLE);

                if (isMyFriend) {
                    String nextLevelNeedExp = String.valueOf(userInfo.getNextLevelNeedExp());
                    String exp = AppUtil.getAppStringFormatted(R.string.user_info_exp_next_level, nextLevelNeedExp);

                    // The loop keeps the bounds of the last run of digits in the formatted text,
                    // so that run is highlighted. It is the needed experience only if the template
                    // has no digits after it. With no digits, start and end stay 0 and the spans
                    // cover nothing.
                    Matcher matcher = Pattern.compile("\\d+").matcher(exp);
                    int start = 0;
                    int end = 0;
                    while (matcher.find()) {
                        start = matcher.start();
                        end = matcher.end();
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // At the top level a fixed string is shown without spans.
                    if (isFullExp) {
                        builder.append(AppUtil.getAppString(R.string.user_info_exp_top_level));
                    } else {
                        builder.append(exp);

                        // The number gets its own color and bold, and the text after it a second
                        // color.
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cffffdf35)),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cfffaf4)),
                                end, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    expText.setText(builder);
                    expText.setVisibility(VISIBLE);
                } else {
                    expText.setText("");
                    expText.setVisibility(GONE);
                }
            } else {
                // Without a CP the banner still loads, the partner avatar falls back to the
                // empty-head placeholder, and all level and progress views are hidden.
                Glide.with(bannerView).load(R.drawable.ic_user_info_cp_dynamic_bg).into(bannerView);
                ImageLoader2.applyBorderAndLoad(otherIcon, "", AppUtil.dpToPx(3f),
                        R.color.white, R.drawable.ic_user_cp_empty_head);
                dayText.setVisibility(GONE);
                curLevelText.setVisibility(GONE);
                nextLevelText.setVisibility(GONE);
                expText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                levelText.setVisibility(GONE);
            }
        }
    }
}
