/*
 * Draws a CP badge from a level-dependent background, a level number image, and a plain text label
 * that is measured and laid out on the spot. The background follows a level threshold table. The
 * level image is looked up by name, with a fallback to the level 0 image. setContent must follow
 * construction because it uses the views found in initView.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * 用户cp等级（徽章）
 *
 */

public class UserStaticCpBadgeView extends ConstraintLayout {

    protected Context mContext;
    private ImageView imgvCp;
    private ImageView imgvLevel;
    private TextView tvTag;



    public UserStaticCpBadgeView(Context context) {
        super(context);
        initView(context);
    }

    public UserStaticCpBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The highest threshold that does not exceed cpLv wins. For example, 64 gives bg_cp_badge_60
     * and 9 gives bg_cp_badge_0.
     */
    private int getBackGround(int cpLv){
        if (cpLv >= 80)
            return R.drawable.bg_cp_badge_80;
        else if (cpLv >= 75)
            return R.drawable.bg_cp_badge_75;
        else if (cpLv >= 70)
            return R.drawable.bg_cp_badge_70;
        else if (cpLv >= 65)
            return R.drawable.bg_cp_badge_65;
        else if (cpLv >= 60)
            return R.drawable.bg_cp_badge_60;
        else if (cpLv >= 50)
            return R.drawable.bg_cp_badge_50;
        else if (cpLv >= 40)
            return R.drawable.bg_cp_badge_40;
        else if (cpLv >= 30)
            return R.drawable.bg_cp_badge_30;
        else if (cpLv >= 20)
            return R.drawable.bg_cp_badge_20;
        else if (cpLv >= 10)
            return R.drawable.bg_cp_badge_10;
        else  {
            return R.drawable.bg_cp_badge_0;
        }
    }

    /**
     * getIdentifier yields 0 for a drawable name that does not exist, such as a level with no
     * image. setContent replaces that 0 with the level 0 image.
     */
    private int getLevel(int cpLv){
        if(mContext!=null){
            return mContext.getResources().getIdentifier("ic_cp_badge_lv_"+cpLv,"drawable", mContext.getPackageName());
        }
        return 0;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_static_cp_badge, this);
        imgvCp=findViewById(R.id.imgv_cp);
        imgvLevel=findViewById(R.id.imgv_level);
        tvTag =findViewById(R.id.tv_tag);
    }

    public void setContent(int cpLv,String content) {
        imgvCp.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext,getBackGround(cpLv)));
        int level = getLevel(cpLv);
        if (level==0){
            level =R.drawable.ic_cp_badge_lv_0;
        }
        imgvLevel.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, level));

        // Dropping font padding keeps the label height close to the glyphs, which matters under
        // the 14 dp height cap applied below.
        tvTag.setIncludeFontPadding(false);

        tvTag.setText(content);

        //按最大宽高测量并布局
        this.tvTag.measure(
                View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(41.0F), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(14.0F), View.MeasureSpec.AT_MOST));

        // Laying out at the measured size right away gives the label real bounds without waiting
        // for the next layout pass. Because the measure specs are AT_MOST, those bounds never
        // exceed 41 by 14 dp.
        this.tvTag.layout(0, 0, this.tvTag.getMeasuredWidth(), this.tvTag.getMeasuredHeight());
    }
}
