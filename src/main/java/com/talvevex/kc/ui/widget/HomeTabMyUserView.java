/*
 * Shows a room's mic summary on the home tab: up to five mic user avatars in a row, with a number
 * beside them. For a non-null mic, setData shows one avatar slot per head URL and loads each
 * avatar. It also moves the number text right so it sits after the last visible avatar. The number
 * comes from getMicCount and does not depend on how many avatars are shown.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.home.CoreHomeRoomMic;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

public class HomeTabMyUserView  extends RelativeLayout implements View.OnClickListener {

    private UserHeaderLayout headers[] = new UserHeaderLayout[5];

    private TextView countText;

    public HomeTabMyUserView(Context context) {
        this(context, null);
    }

    public HomeTabMyUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabMyUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr){
        inflate(context, R.layout.view_home_tab_my_user, this);

        if (headers == null) {
            headers = new UserHeaderLayout[5];
        }
        headers[0] = findViewById(R.id.imgv_head1);
        headers[1] = findViewById(R.id.imgv_head2);
        headers[2] = findViewById(R.id.imgv_head3);
        headers[3] = findViewById(R.id.imgv_head4);
        headers[4] = findViewById(R.id.imgv_head5);
        countText = findViewById(R.id.tv_num);
    }

    /**
     * Shows slots 0..count-1, and slot 0 when count is 0. count must not exceed 5 or the margin
     * goes past the five slots.
     */
    private void updateVisibility(int count) {
        // 总是至少显示一个头像
        for (int i = 0; i < headers.length; i++) {
            headers[i].setVisibility(i < count ? VISIBLE : GONE);
        }
        // 更新数字文本位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countText.getLayoutParams();
        if (params != null) {
            // Each visible avatar pushes the number 14dp further right, so three avatars give
            // 42dp. Zero avatars still use 14dp, because slot 0 is shown then.
            params.setMarginStart(AppUtil.dpToPx(14.0F) * (count == 0 ? 1 : count));
            countText.setLayoutParams(params);
        }
        if (count == 0) {
            headers[0].setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setData(CoreHomeRoomMic mic) {
        // Hides the whole view. A later non-null call makes it visible again.
        if (mic == null || headers == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int num = mic.getMicCount();
        List<String> photoes = mic.getMicUserHead();
        // A null head list counts as empty.
        int count = photoes != null ? photoes.size() : 0;

        updateVisibility(count);
        countText.setText(String.valueOf(num));
        countText.setVisibility(View.VISIBLE);

        int i = 0;
        for (; i < count; i++) {
            headers[i].loadImage(photoes.get(i));
        }
        // With no heads, the slot that updateVisibility keeps visible is loaded with a fixed
        // string instead of a user head.
        if (count == 0) {
            headers[0].loadImage("default");
        }
    }

}
