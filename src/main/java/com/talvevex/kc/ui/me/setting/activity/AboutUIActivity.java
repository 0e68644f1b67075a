/*
 * Shows the about screen: the app version line and one text line in which the user agreement and
 * privacy policy titles are separate tappable links. onCreate must run initView before
 * setupAgreementLinks, since the latter writes into the TextViews that initView looks up.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ayome.sg.R;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.config.BasicConfig;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.Locale;

/**
 * @description:关于页面
 **/
public class AboutUIActivity extends AbsBaseActivity implements View.OnClickListener {

    AppToolBar toolbar;
    TextView versionText;
    TextView policyText;


    private void setupAgreementLinks() {
        // Fills the about_version_name template with the locally installed version name, formatted
        // with the device's default locale.
        versionText.setText(String.format(Locale.getDefault(), getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication())));
        String userAgreement = getString(R.string.forget_pwd_user_agreement);
        String and = getString(R.string.forget_pwd_and);
        String privacyGreement = getString(R.string.forget_pwd_privacy_greement);
        // The link text is the agreement title, the joining word and the policy title, in that
        // order. The span offsets below rely on this order.
        SpannableString spannableString = new SpannableString(userAgreement + and + privacyGreement);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.startWebView(AboutUIActivity.this, WebUrl.getUserAgreement());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in blue with no underline or shadow instead of the default link
                // styling. The second link repeats the same styling.
                ds.setColor(Color.parseColor("#1461d6"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.startWebView(AboutUIActivity.this, WebUrl.getUserPolicy_MH());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1461d6"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, userAgreement.length() + and.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither link would open.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化View
     */
    private void initView() {
        versionText = findViewById(R.id.versions);
        toolbar = findViewById(R.id.toolbar);
        back(toolbar);
        policyText = findViewById(R.id.tv_user_policy);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_about);
        initView();
        setupAgreementLinks();
    }

    @Override
    public void onClick(View view) {

    }
}
