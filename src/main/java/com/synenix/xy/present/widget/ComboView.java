/*
 * Shows a combo gift cell that counts up through a shared queue of presents, driven by messages on
 * its own Handler. reset slides the cell in and then posts the cycle message. Each cycle polls one
 * present, increments comboCount and plays a scale animation whose end posts the next cycle. When
 * the queue runs dry, the handler waits 3 s and then hands the present to the callback for
 * removal. refresh resumes counting if presents arrived during the wait, and canCombo shortens the
 * wait to 500 ms. bind must run before reset, since the empty-queue branch calls presentCallback.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.synenix.xy.present.CellView;
import com.synenix.xy.present.PresentManager;
import com.synenix.xy.present.bean.Present;
import com.synenix.chat.util.ImageUtil;
import com.solnovo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 礼物CellView ： 连击礼物
 */
public class ComboView extends CellView {
    /**
     * This is the same list the caller passed to bind. Each cycle polls its head, so presents the
     * caller appends later are counted by later cycles.
     */
    private LinkedList<Present> queue;
    private LinearLayout countLayout;
    /**
     * The same list is handed to each new AnimatorSet and is cleared before every cycle.
     */
    private List<Animator> animators;

    /**
     * 最近一次动画所执行的次数
     */

    private int comboCount = 0;

    private ObjectAnimator scaleDownAnimator;
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator shrinkAnimator;

    public ComboView(Context context) {
        this(context, null);
    }

    /**
     * Called when a cycle's animation ends. The hasMessages check keeps at most one cycle message
     * pending, so a burst never runs two cycles at once.
     */
    private void postNextCycle() {
        if (handler != null) {
            /**
             * hasMessages检查消息队列中是否有这个msg,有则跳过,没有则执行下面代码
             * 作用：防止消息队列中存有多余的msg，导致逻辑错误
             */
            if (!handler.hasMessages(5905)) {
                //这里发送msg循环播放礼物连击动画
                handler.sendEmptyMessage(5905);
            }
        }
    }

    /**
     * Acts only while the cell is waiting to be removed (the 3 s timeout or the 500 ms quick
     * removal is pending) and no cycle is pending. It drops the removal and posts a cycle, so
     * presents queued during the wait keep the count going instead of the cell leaving.
     */
    private void restartCycle() {
        if (handler != null && !handler.hasMessages(5905)) {
            if (handler.hasMessages(5911) || handler.hasMessages(5912)) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(5905);
            }
        }
    }

    /**
     * While more presents are queued, only the 200 ms shrink from 1.8 to 0.8 plays, so fast combos
     * step every 200 ms. On the last present, the pulse to 1.3 and the settle to 0.9 follow, 600
     * ms in all.
     */
    private void playComboAnimation() {
        countView.setText(comboCount + "");
        animators.clear();
        /*
          这里是调用三个动画后添加到动画集并调用动画方法开始动画
          因为av.playSequentially(animators);是按顺序添加进去的所以三个动画会按顺序执行
        */
        animators.add(getScaleDownAnimator());
        //当还有礼物并且礼物队列不空时，连胜数字跳动动画不需要加入
        if (!hasQueued()) {
            // The pulse and shrink animators give only end values, so each starts from the scale
            // the previous step left, here 0.8 and then 1.3.
            animators.add(getPulseAnimator());
            animators.add(getShrinkAnimator());
        }

        // AnimatorSet：按播放次序播放动画集中动画的类。
        AnimatorSet av = new AnimatorSet();
        // A new set gets this listener each cycle, so each set's end posts one next cycle, and the
        // shown listener hears once per counted present.
        av.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postNextCycle();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (shownListener != null) {
                    shownListener.onPresentShown(present);
                }
            }
        });
        av.playSequentially(animators);
        av.start();
    }

    // ObjectAnimator 是 ValueAnimator 的子类
    private ObjectAnimator getScaleDownAnimator() {
        // Built once and cached, so the same animator object goes into every new set.
        if (scaleDownAnimator == null) {
            //方法参数：第一个参数是动画的属性名，第二个参数是可变参数，第一个值是动画属性的初始值，第二个值是动画属性的目标值
            //这里的scaleX表示x轴缩放，scaleY表示y轴缩放。这里表示从1.8倍缩小至0.8倍
            PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1.8f, 0.8f);
            PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1.8f, 0.8f);
            scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(countLayout, pvhx, pvhy);
            //动画播放的时长
            scaleDownAnimator.setDuration(200);
            //指定动画变换速率，正常，开始快，中间慢。这里为开始最快，然后减速
            scaleDownAnimator.setInterpolator(new DecelerateInterpolator(2f));
        }
        return scaleDownAnimator;
    }
    //动画同上
    private ObjectAnimator getPulseAnimator() {
        if (pulseAnimator == null) {
            PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1.3f);
            PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1.3f);

            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(countLayout, pvhx, pvhy);
            pulseAnimator.setDuration(160);
            pulseAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        }
        return pulseAnimator;
    }
    //动画同上
    private ObjectAnimator getShrinkAnimator() {
        if (shrinkAnimator == null) {
            PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 0.9f);
            PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 0.9f);
            shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(countLayout, pvhx, pvhy);
            shrinkAnimator.setDuration(240);
            shrinkAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        }
        return shrinkAnimator;
    }

    private boolean hasQueued() {
        return queue != null && !queue.isEmpty();
    }

    /**
     * Only Light changes the background; any other mode keeps the background the layout sets.
     */
    public void applyTheme(PresentPanel.ThemeMode mode) {
        if (mode == PresentPanel.ThemeMode.Light) {
            findViewById(R.id.layout_container)
                    .setBackgroundResource(R.drawable.cell_light_bg);
        }
    }

    public void setUserName(String userName) {
        nameView.setText(userName);
    }

    /**
     * 列表中有连击礼物信息的时候
     */
    @Override
    public void refresh() {
        if (queue != null) {
            restartCycle();
        }
    }

    @Override
    public boolean canCombo() {
        // True only when the queue is empty and no cycle is pending, meaning nothing is left to
        // count. It then cancels the 3 s timeout and schedules removal in 500 ms, leaving an
        // already pending 500 ms removal untouched.
        if (queue != null && queue.isEmpty() && handler != null && !handler.hasMessages(5905)) {
            if (!handler.hasMessages(5912)) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(5912, 500L);
            }
            Log.d("ComboView", "notifyQuickRemove: ");
            return true;
        }
        return false;
    }

    // 播放入场动画
    @Override
    public void reset() {
        Animation animation;
        // The slide-in direction follows the default locale: right_in for right-to-left layouts,
        // left_in otherwise.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // enabled is set when the slide-in starts and cleared here. The first cycle is
                // posted only after the slide-in, so counting never overlaps the entry animation.
                enabled = false;

                if (handler != null) {
                    handler.sendEmptyMessage(5905);
                }
                if (presentCallback != null) {
                    presentCallback.onComboStarted();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                enabled = true;
            }
        });
        startAnimation(animation);
    }

    /**
     * @param presents 连击礼物队列，首个为当前展示的礼物
     * @param callback
     * @param listener
     */
    public void bind(LinkedList<Present> presents, PresentManager.PresentCallback callback, PresentManager.OnPresentShownListener listener) {
        // A null or empty list returns early and leaves the previous binding in place.
        if (presents == null || presents.isEmpty()) {
            return;
        }

        // The head becomes the displayed present, and the first cycle polls this same head. So a
        // list of 3 shows the counts 1, 2 and 3.
        present = presents.getFirst();
        queue = presents;
        presentCallback = callback;
        shownListener = listener;

        messageView.setText(Html.fromHtml(getResources().getString(R.string.text_present_name, present.getName())));
        ImageUtil.displayImage(present.getImg(), iconView, R.drawable.ic_present_placehold);
    }

    public ComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_combo, this, true);
        nameView = (TextView) findViewById(R.id.tv_userName);
        messageView = (TextView) findViewById(R.id.tv_presentName);
        countView = (TextView) findViewById(R.id.tv_count);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        countLayout = (LinearLayout) findViewById(R.id.layout_count);
        // The handler runs on the thread that builds the view and holds the view only weakly, so
        // pending delayed messages do not keep a detached cell alive.
        handler = new ComboViewHandler(this);
        animators = new ArrayList<>();
    }

    private static class ComboViewHandler extends Handler {
        private WeakReference<ComboView> comboRef;

        ComboViewHandler(ComboView comboView) {
            comboRef = new WeakReference<>(comboView);
        }

        @Override
        public void handleMessage(Message msg) {
            ComboView comboView = comboRef.get();
            if (comboView == null) {
                return;
            }

            switch (msg.what) {
                // 播放下一次连击，或开始等待结束
                case 5905:
                    // 礼物队列存有礼物
                    if (comboView.hasQueued()) {
                        // The poll comes before the count, so comboCount equals the number of
                        // presents taken from the queue since this view was created.
                        comboView.queue.poll();
                        comboView.comboCount++;
                        //播放提示数字跳动动画
                        comboView.playComboAnimation();

                    // 礼物队列为空
                    } else {
                        // Starts the 3 s idle timeout, which refresh or canCombo may replace
                        // before it fires, and then tells the callback that the queue has changed.
                        Log.d("ComboView", "handleMessage: SEND_MSG_WAITING_ENDING");
                        // 连击超时(倒计时)发送消息
                        comboView.handler.sendEmptyMessageDelayed(5911, 3000L);
                        comboView.presentCallback.onQueueChanged();
                    }
                    break;
                case 5912:
                    Log.d("ComboView", "handleMessage: delay=500");
                    //这里因为没有break所以走下面代码
                case 5911:
                    Log.d("ComboView", "handleMessage: delay=3000");
                    Log.d("ComboView", "handleMessage: GET_MSG_WAITING_ENDING");
                    // 连击超时主动移除
                    if (comboView.handler != null) {
                        // Both removal messages share this teardown: every pending message is
                        // dropped, the view animation stops, and the present goes back to the
                        // callback for removal.
                        comboView.handler.removeCallbacksAndMessages(null);
                        comboView.clearAnimation();

                        comboView.presentCallback.onPresentRemoved(comboView.present);
                    }
                    break;
            }
        }
    }
}
