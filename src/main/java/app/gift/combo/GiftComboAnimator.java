/*
 * Implements the gift combo animations on a GiftComboItemView and its content view. showCombo
 * either shows the final combo labels at once or pops one label, and in both cases ends by calling
 * item.onComboFinished. slideIn and slideOut move the item horizontally and start at once. slideIn
 * reports its start and end to the item. Every method starts its animation before returning.
 */
package app.gift.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.talvevex.kc.room.gift.anim.GiftComboItemView;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.util.ResourceUtils2;

/**
 * 类描述：礼物连击动画实现
 */
public class GiftComboAnimator implements GiftComboAnimation {

    @Override
    public AnimatorSet showCombo(GiftComboItemView item, View contentView, boolean isFinishAnimation) {
        // All three views are looked up in contentView on each call, not in item.
        ViewGroup groupLayout = contentView.findViewById(R.id.fl_item_gift_group_combo);
        TextView singleComboNum = contentView.findViewById(R.id.animation_single_combo_num);
        TextView groupComboNum = contentView.findViewById(R.id.animation_group_combo_num);
        // The finishing path runs without any animation and calls onComboFinished immediately.
        if(isFinishAnimation) {
            if(item.getGiftModel() != null && item.getGiftModel().isGroupCombo()) {
                groupLayout.setVisibility(View.VISIBLE);
                groupComboNum.setVisibility(View.VISIBLE);
                singleComboNum.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_anim_combo_x), item.getGiftModel().getComboCount()));
            }
            singleComboNum.setVisibility(View.VISIBLE);
            item.onComboFinished();
        } else {
            ObjectAnimator animator;
            // Group combos pop the group label and all others pop the single label.
            if(item.getGiftModel().isGroupCombo()) {
                animator = AnimatorUtils.createComboPopAnimator(groupComboNum);
            } else
                animator = AnimatorUtils.createComboPopAnimator(singleComboNum);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This fires after the 400 ms pop, and Android also calls it if the animator
                    // is cancelled.
                    item.onComboFinished();
                }
            });
            animator.start();
        }
        // null is returned in both branches, so callers get no AnimatorSet for the combo pop.
        return null;
    }

    @Override
    public AnimatorSet slideOut(GiftComboItemView item, View contentView) {
        // With a width of 600 px the item moves from 0 to -600 over 560 ms, first drifting
        // slightly right because of the anticipate curve. If the item has not been laid out, its
        // width is 0 and it does not move.
        ObjectAnimator objectAnimator = AnimatorUtils.createTranslationXAnimator(item, 0,
                -item.getWidth(),560, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public AnimatorSet slideIn(GiftComboItemView item, View contentView) {
        // Starts at the screen width and ends at 0 over 480 ms. OvershootInterpolator
        // passes 0 briefly before settling.
        ObjectAnimator objectAnimator = AnimatorUtils.createTranslationXAnimator(item, ScreenUtils.getScreenWidth(), 0,
                480, new OvershootInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Runs when the animator starts, before the first frame.
                item.onSlideInStart();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Always reports true, the same as after a normal end, whether the animation
                // finishes or is cancelled.
                item.onSlideInEnd(true);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
        return animatorSet;
    }
}
