/*
 * Displays a CP badge built from a level-dependent background, a level number image, and a text
 * view. The background comes from a fixed threshold table. The level image is looked up by name at
 * run time, with a fallback to the level 0 image. setContent must come after construction, since
 * it uses the views found in initView. The text view is selected again whenever the badge becomes
 * visible.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;

/**
 * 用户cp等级（徽章）
 *
 */

public class UserCpBadgeView extends ConstraintLayout {

    protected Context mContext;
    private ImageView imgvCp;
    private ImageView imgvLevel;
    private MarqueeTextViewV3 tvCp;



    public UserCpBadgeView(Context context) {
        super(context);
        initView(context);
    }

    public UserCpBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Picks the background for the highest threshold that does not exceed cpLv. Steps are 10 wide
     * up to 60 and 5 wide from 60 to 80. For example, 57 gives bg_cp_badge_50, 79 gives
     * bg_cp_badge_75, and any negative level gives bg_cp_badge_0.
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
     * Builds the drawable name from the raw level, so 57 looks up ic_cp_badge_lv_57. getIdentifier
     * returns 0 when no drawable has that name, and 0 is also returned when there is no context.
     */
    private int getLevel(int cpLv){
        if(mContext!=null){
            return mContext.getResources().getIdentifier("ic_cp_badge_lv_"+cpLv,"drawable", mContext.getPackageName());
        }
        return 0;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_cp_badge, this);
        imgvCp=findViewById(R.id.imgv_cp);
        imgvLevel=findViewById(R.id.imgv_level);
        tvCp=findViewById(R.id.tv_cp);
    }

    public void setContent(int cpLv,String content) {
        imgvCp.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext,getBackGround(cpLv)));
        int level = getLevel(cpLv);
        // A level without its own image falls back to the level 0 image, so getDrawable is never
        // given 0.
        if (level==0){
            level =R.drawable.ic_cp_badge_lv_0;
        }
        imgvLevel.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, level));
        tvCp.setContent(content);
    }

    public void setSelect( boolean  isSelect) {
        if(tvCp!=null){
            tvCp.setSelected(isSelect);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the visible case selects the text. Hiding the badge leaves the selected state
        // unchanged, and the null check covers calls made before initView has assigned the field.
        if(visibility==VISIBLE){
            if(tvCp!=null){
                tvCp.setSelected(true);
            }
        }
    }
}
