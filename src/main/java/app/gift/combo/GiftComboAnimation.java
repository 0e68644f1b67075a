package app.gift.combo;

import android.animation.AnimatorSet;
import android.view.View;

import com.talvevex.kc.room.gift.anim.GiftComboItemView;

/**
 * 类描述：礼物连击动画
 */
public interface GiftComboAnimation {

    /**
     * 连击数字动画
     * @param view
     */
    AnimatorSet showCombo(GiftComboItemView view, View contentView, boolean isFinishAnimation);

    /**
     * 礼物退场动画
     * @param view
     */
    AnimatorSet slideOut(GiftComboItemView view, View contentView);

    /**
     * 礼物入场动画
     * @param view
     */
    AnimatorSet slideIn(GiftComboItemView view, View contentView);
}
