package com.talvevex.kc.room.gift.anim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.gift.combo.GiftComboAnimation;
import app.params.ParamsBuilder;
import app.util.ResourceUtils2;

/**
 * One combo banner of received gifts: the sender's avatar, the gift, the receiver's avatar and
 * the combo count ("xN", or the number of gifts of a group send). It slides in, pops its count on
 * every further combo, and leaves a while after the last one.
 */
public class GiftComboItemView extends LinearLayout {

    /** How long a banner stays after its last combo. */
    static final long STAY_MS = 3000;

    /** The banner's gift data as the combo animations read it. */
    public static class GiftModel {
        private final ParamsBuilder params;
        private int comboCount;

        GiftModel(ParamsBuilder params) {
            this.params = params;
            this.comboCount = Math.max(1, params.getCode());
        }

        public ParamsBuilder getParams() {
            return params;
        }

        /** A send of several gifts at once (shown with the group count). */
        public boolean isGroupCombo() {
            return params.isChecked();
        }

        public int getComboCount() {
            return comboCount;
        }

        void setComboCount(int comboCount) {
            this.comboCount = comboCount;
        }

        /** Sender, gift and combo: banners with the same key are one combo. */
        String key() {
            return params.getCover() + "_" + params.getName() + "_" + params.getMessage();
        }
    }

    private final GiftAnimController controller;
    private final ImageView senderAvatar;
    private final ImageView giftImage;
    private final ImageView targetAvatar;
    private final TextView singleComboNum;
    private final TextView groupComboNum;
    private GiftModel giftModel;
    private final Runnable leaveTask = this::leave;

    GiftComboItemView(Context context, GiftAnimController controller) {
        super(context);
        this.controller = controller;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = AppUtil.dpToPx(4f);
        setPadding(pad, pad, AppUtil.dpToPx(8f), pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(AppUtil.dpToPx(22f));
        setBackground(background);

        int avatarSize = AppUtil.dpToPx(36f);
        senderAvatar = new ImageView(context);
        addView(senderAvatar, new LayoutParams(avatarSize, avatarSize));

        targetAvatar = new ImageView(context);
        LayoutParams targetParams = new LayoutParams(AppUtil.dpToPx(24f), AppUtil.dpToPx(24f));
        targetParams.setMarginStart(AppUtil.dpToPx(6f));
        addView(targetAvatar, targetParams);

        giftImage = new ImageView(context);
        LayoutParams giftParams = new LayoutParams(AppUtil.dpToPx(40f), AppUtil.dpToPx(40f));
        giftParams.setMarginStart(AppUtil.dpToPx(6f));
        addView(giftImage, giftParams);

        FrameLayout groupLayout = new FrameLayout(context);
        groupLayout.setId(R.id.fl_item_gift_group_combo);
        groupLayout.setVisibility(GONE);
        groupComboNum = comboText(context, 16f);
        groupComboNum.setId(R.id.animation_group_combo_num);
        groupLayout.addView(groupComboNum);
        LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParams.setMarginStart(AppUtil.dpToPx(4f));
        addView(groupLayout, groupParams);

        singleComboNum = comboText(context, 22f);
        singleComboNum.setId(R.id.animation_single_combo_num);
        LayoutParams singleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        singleParams.setMarginStart(AppUtil.dpToPx(4f));
        addView(singleComboNum, singleParams);
    }

    private static TextView comboText(Context context, float sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor("#FFE36C"));
        text.setVisibility(INVISIBLE);
        return text;
    }

    public GiftModel getGiftModel() {
        return giftModel;
    }

    void bind(GiftModel model) {
        this.giftModel = model;
        ParamsBuilder params = model.getParams();
        ImageLoader2.loadCircleUrl(getContext(), params.getUrl(), senderAvatar, R.drawable.ic_default_empty_avatar);
        ImageLoader2.loadCircleUrl(getContext(), params.getAvatar(), targetAvatar, R.drawable.ic_default_empty_avatar);
        ImageLoader2.loadUrlSimple(getContext(), params.getContent(), giftImage, 0);
        updateCountText();
    }

    private void updateCountText() {
        if (giftModel == null) {
            return;
        }
        String combo = StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_anim_combo_x), giftModel.getComboCount());
        singleComboNum.setText(combo);
        groupComboNum.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_anim_combo_x), giftModel.getParams().getType()));
    }

    /** A further combo of the same gift: the count pops again and the stay starts over. */
    void combo(int comboCount, GiftComboAnimation animator) {
        if (giftModel == null) {
            return;
        }
        giftModel.setComboCount(Math.max(giftModel.getComboCount(), comboCount));
        updateCountText();
        removeCallbacks(leaveTask);
        if (animator != null) {
            animator.showCombo(this, this, false);
        } else {
            onComboFinished();
        }
    }

    /** The slide-in started: the banner shows. */
    public void onSlideInStart() {
        setVisibility(VISIBLE);
    }

    /** The slide-in ended: the count pops. */
    public void onSlideInEnd(boolean animated) {
        GiftComboAnimation animator = controller.getAnimator();
        if (animator != null) {
            animator.showCombo(this, this, !animated);
        } else {
            onComboFinished();
        }
    }

    /** The count's animation ended: the banner leaves after its stay, unless a combo comes. */
    public void onComboFinished() {
        if (giftModel != null && giftModel.isGroupCombo()) {
            findViewById(R.id.fl_item_gift_group_combo).setVisibility(VISIBLE);
            groupComboNum.setVisibility(VISIBLE);
        }
        singleComboNum.setVisibility(VISIBLE);
        removeCallbacks(leaveTask);
        postDelayed(leaveTask, STAY_MS);
    }

    private void leave() {
        controller.onItemLeaving(this);
    }

    /** Stops the pending leave (the banner is being removed). */
    void cancel() {
        removeCallbacks(leaveTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    /** The banner's content view, as the animations look up the count views in it. */
    public View getContentView() {
        return this;
    }
}
