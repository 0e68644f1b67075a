/*
 * Card that shows a user's family summary through a view binding inflated by the constructors.
 * bindFamilyInfo either shows an empty state, in which only the arrow opens the family ranking, or
 * fills in the name, avatar, badge, experience text and progress, level and rank. In the filled
 * state both the root and the arrow open the family detail for the clan id. The rank shown is
 * capped at a limit from VersionsCore, with a plus marker and smaller text when the limit is
 * exceeded.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.Intent;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.databinding.FamilyInfoBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.FamilyUserHomePageInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.util.ResourceUtils2;

public class UserInfoFamilyView extends FrameLayout {
    private FamilyInfoBinding binding;

    public UserInfoFamilyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public UserInfoFamilyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    // 绑定家族信息
    public void bindFamilyInfo(CharSequence title, FamilyUserHomePageInfo bean) {
        // A null bean or a clan id of 0 counts as having no family.
        if (bean == null || bean.getClanId() == 0L) {
            binding.emptyText.setVisibility(VISIBLE);
            binding.familyDetailLayout.setVisibility(GONE);
            // Clears any root listener left by an earlier bind that had a family, since the view
            // can be bound again.
            binding.getRoot().setOnClickListener(null); // 没有家族时根布局不可点击
            binding.arrowView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), FamilyRankActivity.class)));
            return;
        }

        binding.emptyText.setVisibility(GONE);
        binding.familyDetailLayout.setVisibility(VISIBLE);
        // Both lambdas capture this bean, so each bind replaces them with listeners for the new
        // clan id.
        binding.getRoot().setOnClickListener(v -> FamilyDetailActivity.start(getContext(), bean.getClanId())); // 有家族时点击根布局跳详情
        binding.arrowView.setOnClickListener(v -> FamilyDetailActivity.start(getContext(), bean.getClanId()));

        binding.familyText.setText(title);

        binding.familyNameText.setContent(bean.getName());
        binding.familyNameText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.racing_sans_one_regular));
        // With no avatar URL, avatarLayout is left untouched.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            binding.avatarLayout.loadImage(bean.getAvatar(), R.drawable.ic_home_tab_default, AppUtil.dpToPx(8.0f));
        }
        binding.badgeView.setFamilyBadgeData(bean.getLevel(), bean.getBadge());

        // At or above the level's maximum, the max-level text is shown and the second label is
        // cleared.
        if (bean.getCurrentLevelExperience() >= bean.getCurrentLevelMaxExperience()) {
            binding.levelExpText.setText(R.string.reach_max_level);
            binding.nextLevelExpText.setText("");
        } else {
            // Numbers are wrapped left-to-right so that the slash keeps its side: Arabic locales
            // show "max /", others show "/ max".
            BidiFormatter formatter = BidiFormatter.getInstance();
            String maxLevelExpTemp = CommonKt.formatNumber(Long.valueOf(bean.getCurrentLevelMaxExperience()));
            binding.levelExpText.setText(CommonKt.formatNumber(Long.valueOf(bean.getCurrentLevelExperience())));
            if (LocaleUtils.isArabicLanguage()) {
                binding.nextLevelExpText.setText(
                        formatter.unicodeWrap(maxLevelExpTemp + " /", TextDirectionHeuristics.LTR));
            } else {
                binding.nextLevelExpText.setText(
                        formatter.unicodeWrap("/ " + maxLevelExpTemp, TextDirectionHeuristics.LTR));
            }
        }

        String levelStr = StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), bean.getLevel());
        binding.levelValueText.setText(levelStr);

        // For example, min 1000, max 3000 and current 1500 give range 2000, ratio 0.25 and
        // progress 25; a range of zero or less gives 0.
        long range = bean.getCurrentLevelMaxExperience() - bean.getCurrentLevelMinExperience();
        double ratio = range > 0 ? (double) (bean.getCurrentLevelExperience() - bean.getCurrentLevelMinExperience()) / range : 0;
        // Clamped to 0–100, so experience below the minimum shows 0 and above the maximum shows
        // 100.
        int progress = (int) Math.max(0.0d, Math.min(ratio * 100., 100d));
        binding.expProgressBar.setProgress(progress);

        int maxRank = CoreImplManager.getCore(VersionsCore.class).getFamilyMaxRankLimit();
        // Text size and the plus marker are reset on each bind, because an earlier bind may have
        // changed them.
        binding.rankText.setTextSize(50.0f);
        binding.rankPlusText.setVisibility(GONE);
        // For example, with maxRank 99 a rank of 150 shows "99" with the plus marker at size 36,
        // and a rank of -1 shows "-".
        if (bean.getRank() > maxRank) {
            binding.rankText.setText(maxRank + "");
            binding.rankPlusText.setVisibility(VISIBLE);
            binding.rankText.setTextSize(36.0f);
        } else if (bean.getRank() == -1) {
            binding.rankText.setText("-");
        } else {
            binding.rankText.setText(bean.getRank() + "");
        }
        // Any rank text of three or more characters also shrinks, for example 100 when maxRank is
        // at least 100.
        if (binding.rankText.getText().length() >= 3) {
            binding.rankText.setTextSize(36.0f);
        }
    }

    protected void initBinding(Context context) {
        // Attaching to this FrameLayout adds the inflated root as its child.
        binding = FamilyInfoBinding.inflate(LayoutInflater.from(context), this, true);
    }

}
