/*
 * Shows one supporter row for a room event: a rank badge, an avatar with headwear, a nickname and,
 * optionally, a gold amount. initView inflates the row layout and caches its child views.
 * bindSupporter then fills those views from a SupporterUserBean.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.bean.SupporterUserBean;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class RoomEventDetailsSupportView extends ConstraintLayout {

    protected Context context;
    private TextView rankText;
    private UserHeadView headView;
    private MarqueeTextView nameText;
    private TextView goldText;

    public RoomEventDetailsSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomEventDetailsSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null bean leaves the row unchanged. Rank is zero-based: 0, 1 and 2 get the first, second
     * and third badge. Any other rank keeps whatever background the badge already has, which
     * matters when a row is reused.
     */
    public void bindSupporter(int rank,SupporterUserBean supporterUserBean) {
        if(supporterUserBean != null){
            if(rank == 0){
                rankText.setBackgroundResource(R.drawable.ic_room_event_supporter_no_1);
            }else if(rank == 1){
                rankText.setBackgroundResource(R.drawable.ic_room_event_supporter_no_2);
            }else if(rank == 2){
                rankText.setBackgroundResource(R.drawable.ic_room_event_supporter_no_3);
            }
            headView.setHeadWear(supporterUserBean.getHeadwearId(), supporterUserBean.getAvatar(), supporterUserBean.getSvgaEntity());
            if(!TextUtils.isEmpty(supporterUserBean.getNick())){
                // VipManagerV2 builds the display name from the nick and the noble id, using a
                // base colour and a width of 60 dp; the result goes to setNickAuto together with
                // the colour name id.
                nameText.setNickAuto(supporterUserBean.getColorNameId(),supporterUserBean.getNick(),VipManagerV2.getInstance().getVipName(supporterUserBean.getNick(),supporterUserBean.getNobleId(),R.color.c3f4247, AppUtil.dpToPx(60.0F)));
            }else{
                // An empty or null nick shows "--" instead.
                nameText.setContent("--");
            }
            // The gold amount is shown only for rank type 1. Any other type hides it with GONE, so
            // it takes no space.
            if(supporterUserBean.getRankType() == 1){
                goldText.setText(supporterUserBean.getFormattedNumber());
                goldText.setVisibility(VISIBLE);
            }else{
                goldText.setVisibility(GONE);
            }
        }
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_room_event_details_supporter_item, this);
        rankText = findViewById(R.id.tv_supporter_rank);
        headView = findViewById(R.id.uv_supporter_details);
        nameText = findViewById(R.id.tv_supporter_name);
        goldText = findViewById(R.id.tv_gold);
    }

}
