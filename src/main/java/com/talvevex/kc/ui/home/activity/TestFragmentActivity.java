/*
 * A test screen that loads a layout with an image, an animated image and a text view, and builds
 * eight gradient color sets when it is created. On demand, it renders a sample styled chat line
 * into the text view. onTest1 joins a space, a VIP-styled clickable nickname painted with the
 * eight-color gradient, another space and a fixed content string into one spannable text, so it
 * relies on onCreate having run first. Clicks routed to onClick only show a toast.
 */
package com.talvevex.kc.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.vip.VipSpanUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;

public class TestFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are bound in onCreate from the layout, and they stay null until setContentView and the
     * lookups have run.
     */
    private SimpleDraweeView draweeImage;
    private ImageView animImage;
    private TextView tvTest;


    /**
     * Gradient color sets resolved from color resources in onCreate, holding two, two, three,
     * three, four, four, five and eight colors in that order; onTest1 reads only the eight-color
     * set.
     */
    private int[] gradientColors1, gradientColors2, gradientColors3, gradientColors4;
    private int[] gradientColors5, gradientColors6, gradientColors7, gradientColors8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_fragment);
        draweeImage = findViewById(R.id.imgv_test);
        animImage = findViewById(R.id.imgv_anim);
        tvTest = (TextView) findViewById(R.id.tv_test);
        // Colors are resolved through the application instance, so each array holds ready ARGB
        // ints rather than resource ids, in the form the span helpers take.
        this.gradientColors1 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cfffad962),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff9d69),
        };
        this.gradientColors2 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff5ee2ff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2176f5),
        };
        this.gradientColors3 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff3183ff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffda16),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff3183ff),
        };
        this.gradientColors4 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff0d90ef),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffb74c),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff43d6),
        };
        this.gradientColors5 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff03eded),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cfffb2fff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffd94100),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cfff5cc1a),
        };
        this.gradientColors6 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff2f2f),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffbe3f),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffbf37ff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2fffff),
        };
        this.gradientColors7 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffde3d32),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cfffeb702),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff80ff00),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff00bfcb),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff00d6),
        };
        this.gradientColors8 = new int[]{
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff0073),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffdc7bff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff82e2ff),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cff97ffb1),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffe817),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffe100),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff8f1f),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.cffe90000),
        };


    }

    @Override
    public void onClick(View view) {
        // Any view that registers this activity as its listener gets the same toast, whatever its
        // id.
        AppUtil.showToastText("HELLO");
    }

    /**
     * The method is public and takes a single View, which is the form a layout's onClick attribute
     * requires. It replaces the text view's content on every call.
     */
    public void onTest1(View view) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(null)) {
            List<UserTagItemBean> tabList = BadgeUtils.getTabList(0L, null, false, null);

            if (EmptyUtils.isNotEmpty(tabList)) {
                for (int i = 0; i < tabList.size(); i++) {
                    UserTagItemBean userTagItemBean = tabList.get(i);
                    if (userTagItemBean != null) {
                        CharSequence placeholder = SpannableUtils.getImageUrlSpan(userTagItemBean.getUrl(), userTagItemBean.getWidth(), userTagItemBean.getHeight(), null);
                        builder.append(placeholder);
                    }
                }
            }
        }
        // Leading separator before the nickname, so the finished text reads space, nickname,
        // space, content.
        builder.append(" ");
        String nick = "你好";
        // Builds the nickname span with the eight-color gradient, clickable and tied to the given
        // uid string, with the fixed color as the last argument. gradientColors8 must already be
        // set, which onCreate guarantees.
        SpannableString nickBuilder = VipSpanUtils.getVipNameClick2(gradientColors8, nick, true, TestFragmentActivity.this, "uid_1002", Color.parseColor("#9B59B6"));
        // Applied to tvTest, the view that will display the clickable name, before the text is set
        // on it.
        VipSpanUtils.enableClickableSpan(tvTest);
        builder.append(nickBuilder);
        builder.append(" ");
        String content = "تحميل...";
        builder.append(content);
        // The builder is created fresh on each call, so repeated calls show one line rather than
        // accumulating text.
        tvTest.setText(builder);


    }

    public void onTest(View view) {

    }
}
