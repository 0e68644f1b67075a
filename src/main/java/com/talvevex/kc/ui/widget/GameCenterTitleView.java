/*
 * Builds the game-center header: today's reward gold as text, a progress bar filled by where that
 * gold sits among the point thresholds, and four box item views. setData drives everything. It
 * stores the BoxProgressBean, writes the gold text and progress, then hands each BoxUserStatusBean
 * to the box view at the same index. Clicks on a box view go through onClick to the registered
 * OnBoxClickListener, carrying that view's bean.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvevex.kc.bean.BoxProgressBean;
import com.talvevex.kc.bean.BoxUserStatusBean;
import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

import java.util.List;

public class GameCenterTitleView extends ConstraintLayout implements View.OnClickListener{
    protected Context context;

    private TextView goldText;
    private ProgressBar progressBar;
    /**
     * Fixed at four slots, matching the four box views looked up in initView. Boxes after the
     * fourth are never shown.
     */
    private GameCenterTitleItemView[] boxViews = new GameCenterTitleItemView[4];
    private Drawable drawable;
    private long goldValue;
    private BoxProgressBean data;
    private OnBoxClickListener listener;

    public interface OnBoxClickListener{
        void onBoxClick(BoxUserStatusBean box);
    }

    public GameCenterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public GameCenterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.game_center_view);
        drawable = typedArray.getDrawable(R.styleable.game_center_view_drawable);
        typedArray.recycle();
    }

    /**
     * Splits 0..100 evenly among the intervals between consecutive thresholds, however wide each
     * interval is, then interpolates inside the matching one. Example: conds {0, 100, 300, 600}
     * with value 200 lands in interval 1 (100..300). Each interval is worth 100/3 ≈ 33.33, so the
     * result is round(0.5 × 33.33 + 33.33) = 50. Null conds or fewer than two thresholds gives 0.
     */
    public int calcProgressPercent(long value, long[] conds) {
        if (conds == null || conds.length <= 1) {
            return 0;
        }
        // 以黄金值区间计算百分比
        if (value <= conds[0]) {
            return 0;
        } else if (value >= conds[conds.length - 1]) {
            return 100;
        } else {
            for (int i = 0, end = conds.length - 1; i < end; i++) {
                final long min = conds[i];
                final long max = conds[i + 1];
                if (value >= min && value < max) {
                    int minPercent = 0, maxPercent = 100;
                    float percentUnit = (maxPercent - minPercent) / (float) (conds.length - 1);
                    return Math.round((value - min) / (float) (max - min) * percentUnit + i * percentUnit);
                }
            }
        }
        // Reached only when no interval matched, which can happen only when conds is not in
        // ascending order.
        return 100;
    }


    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(com.ayome.sg.R.layout.view_game_center_title, this);
        goldText = (TextView) findViewById(com.ayome.sg.R.id.tv_reward_gold);
        progressBar = (ProgressBar) findViewById(com.ayome.sg.R.id.pb_gold);
        progressBar.setProgress(0);

        boxViews[0] = (GameCenterTitleItemView) findViewById(com.ayome.sg.R.id.gcv_box1);
        boxViews[0].setOnClickListener(this);
        boxViews[1] = (GameCenterTitleItemView) findViewById(com.ayome.sg.R.id.gcv_box2);
        boxViews[1].setOnClickListener(this);
        boxViews[2] = (GameCenterTitleItemView) findViewById(com.ayome.sg.R.id.gcv_box3);
        boxViews[2].setOnClickListener(this);
        boxViews[3] = (GameCenterTitleItemView) findViewById(com.ayome.sg.R.id.gcv_box4);
        boxViews[3].setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the four box views register this listener in initView. Anything else reaching here
        // is ignored.
        if(view == null || !(view instanceof GameCenterTitleItemView)){
            return;
        }
        GameCenterTitleItemView tView = (GameCenterTitleItemView) view;
        if(this.listener != null ){
            // The bean is null if setData has not yet given this box one, and the listener
            // receives it as is.
            this.listener.onBoxClick(tView.getBoxItemBean());
        }
    }

    public void setData(BoxProgressBean data) {
        this.data = data;
        // A null bean is stored, but the gold text, progress and boxes keep showing their previous
        // values.
        if (this.data == null) {
            return;
        }
        // 设置黄金值
        goldValue = this.data.getTodayRewardGold();
        goldText.setText(NumberUtils.formatCount(goldValue));
        progressBar.setProgress(calcProgressPercent(goldValue, this.data.getPointSums()));

        List<BoxUserStatusBean> boxes = this.data.getBoxes();
        int boxCount = boxes != null ? boxes.size() : 0;
        int boxViewLen = boxViews != null ? boxViews.length : 0;
        // Only the first min(box count, 4) views are updated and made visible. Views past that
        // keep their earlier data and visibility, so a shorter list does not hide them.
        int end = Math.min(boxCount, boxViewLen);

        for (int i = 0; i < end; i++) {
            GameCenterTitleItemView tView = boxViews[i];
            if (tView == null) {
                continue;
            }
            tView.setData(boxes.get(i));
            tView.setVisibility(View.VISIBLE);
        }
    }

    public void setGameCenterListener(OnBoxClickListener listener){
        this.listener = listener ;
    }

}
