/*
 * Shows the outcome of a lucky game tied to a chat message, for type 1, 2 or 3. setNum stores the
 * result. The first time a message id is missing from LuckyGameUtils' played history, setNum loads
 * an animation into ivPlaying with Glide and marks the id as played. A runnable posted on
 * ivPlaying then swaps in the result, after timeAnima ms on first play or at once otherwise. Type
 * 3 shows three digit images in box777, types 1 and 2 one image in ivPlaying, and both runnables
 * read the num and type fields when they run.
 */
package com.xiaofeng.xchat_core.widget;

import static com.xiaofeng.msgChat.utils.CommonKt.hide;
import static com.xiaofeng.msgChat.utils.CommonKt.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.utils.LuckyGameUtils;

public class LuckyGameView extends ConstraintLayout {

    private ImageView ivPlaying;
    private ImageView[] imageViews = new ImageView[3];

    private String msgId;
    private int num;
    private int type;

    public LuckyGameView(Context context) {
        super(context);
        init(context, null);
    }

    public LuckyGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LuckyGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Picks the animation resource shown before the result; any type other than 2 or 3 gets the
     * type-1 resource.
     */
    private int getAnimUrl() {
        if (type == 1) {
            return R.drawable.webp_mora;
        } else if (type == 2) {
            return R.drawable.webp_dice;
        } else if (type == 3) {
            return R.drawable.webp_777;
        }
        return R.drawable.webp_mora;
    }

    /**
     * Milliseconds between starting the animation and posting the result runnable on first play.
     */
    int timeAnima = 2800;
    int timeKeep = 1000;

    ViewGroup box777;

    private void init(Context context, AttributeSet attrs) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lucky_game, this, true);

        imageViews[0] = findViewById(R.id.ivA);
        imageViews[1] = findViewById(R.id.ivB);
        imageViews[2] = findViewById(R.id.ivC);

        box777 = findViewById(R.id.box777);
        ivPlaying = findViewById(R.id.ivPlaying);
    }

    /**
     * Cancels only a pending callBack777 on ivPlaying.
     */
    public void clear() {
        ivPlaying.removeCallbacks(callBack777);
    }

    Runnable callBack777 = new Runnable() {
        @Override
        public void run() {
            hide(ivPlaying);
            show(box777);
            // Digits come from the last three places of num: for num 537, (537 % 1000) / 100 = 5,
            // (537 % 100) / 10 = 3 and 537 % 10 = 7; num 1537 gives the same three digits.
            if (imageViews[0].getTag().equals(num + "," + 3)) {
                imageViews[0].setImageDrawable(LuckyGameUtils.INSTANCE.getGameDrawable(getContext(), 3, (num % 1000) / 100));
                imageViews[1].setImageDrawable(LuckyGameUtils.INSTANCE.getGameDrawable(getContext(), 3, ((num % 100)) / 10));
                imageViews[2].setImageDrawable(LuckyGameUtils.INSTANCE.getGameDrawable(getContext(), 3, (num % 10)));
            }
        }

    };

    Runnable callBackDefault = new Runnable() {
        @Override
        public void run() {
            show(ivPlaying);
            hide(box777);
            // On a matching tag the whole num and type go to getGameDrawable; otherwise ivPlaying
            // is hidden.
            if (ivPlaying.getTag().equals(num + "," + type)) {
                ivPlaying.setImageDrawable(LuckyGameUtils.INSTANCE.getGameDrawable(ivPlaying.getContext(), type, num));
            } else {
                hide(ivPlaying);
            }
        }

    };

    public int getNum() {
        return num;
    }

    private boolean shouldDismiss;

    public void setNum(int num, String msgId, int type, boolean isDismiss) {
        shouldDismiss = isDismiss;
        // The delayed hide rereads shouldDismiss, so a later setNum with isDismiss false keeps the
        // view visible; 4200 ms is 1400 ms after a first-play result appears.
        if (isDismiss) {
            final LuckyGameView view = this;
            postDelayed(() -> {
                if (shouldDismiss) hide(view);
            }, 4200L);
        }

        this.ivPlaying.setTag(num + "," + type);
        // Dropping both pending runnables first stops a result queued by an earlier call from
        // running after the new one.
        this.ivPlaying.removeCallbacks(callBack777);
        this.ivPlaying.removeCallbacks(callBackDefault);

        imageViews[0].setTag(num + "," + type);
        imageViews[1].setTag(num + "," + type);
        imageViews[2].setTag(num + "," + type);
        show(this);

        this.type = type;
        this.num = num;
        this.msgId = msgId;
        // hasPlayed is checked before the id is put into the history, so only the first bind of a
        // message plays the animation.
        boolean isPlayed = LuckyGameUtils.INSTANCE.hasPlayed(msgId);
        if (!isPlayed) {
            Glide.with(ivPlaying).load(getAnimUrl()).into(ivPlaying);
            LuckyGameUtils.INSTANCE.getMapPlayedHistory().put(msgId, true);
            show(ivPlaying);
            hide(box777);
        }

        // A type outside 1 to 3 posts no result runnable.
        if (type == 1 || type == 2) {
            if (!isPlayed) ivPlaying.postDelayed(callBackDefault, timeAnima);
            else ivPlaying.post(callBackDefault);
        } else if (type == 3) {
            if (!isPlayed) ivPlaying.postDelayed(callBack777, timeAnima);
            else ivPlaying.post(callBack777);
        }
    }
}
