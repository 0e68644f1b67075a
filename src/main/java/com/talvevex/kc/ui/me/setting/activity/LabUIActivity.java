package com.talvevex.kc.ui.me.setting.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import app.config.AppEnvironment;
import app.config.DomainConfig;

/**
 * 选择测试环境
 */
public class LabUIActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_lab);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton test = findViewById(R.id.test);
        RadioButton product = findViewById(R.id.product);
        RadioButton product18 = findViewById(R.id.product18);

        // Pre-selects the button whose base URL the current web URL contains. If nothing matches,
        // no button is checked.
        if (UriProvider.getJavaWebUrl().contains("https://test-api.example")){
            test.setChecked(true);
            product.setChecked(false);
            product18.setChecked(false);
        }else if (UriProvider.getJavaWebUrl().contains("https://api.example") || UriProvider.getJavaWebUrl().contains("https://api.example")) {
            test.setChecked(false);
            product.setChecked(true);
            product18.setChecked(false);
        }else if (UriProvider.getJavaWebUrl().contains("https://api.example")) {
            test.setChecked(false);
            product.setChecked(false);
            product18.setChecked(true);
        }

        // Every choice stores its environment's hosts (test: the debug hosts; production: empty,
        // which reads back as the built-in production hosts) and clears the HTTP client, as
        // RoomPresenter.onBestDomain does, then calls initCoreServices, which points the URL tables
        // at them, then logs the user out through the auth core and closes this screen, so the next
        // session starts fresh.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            XChatApplication xChatApplication = (XChatApplication) getApplication();
            DomainConfig domains = DomainConfig.getInstance();
            boolean testHosts = i == R.id.test;
            AppEnvironment.setApiUrl(testHosts ? domains.getDebugUrl() : "");
            AppEnvironment.setWsUrl(testHosts ? domains.getDebugWsUrl() : "");
            AppEnvironment.setH5Url(testHosts ? domains.getDebugH5Url() : "");
            RxNetManager.getInstance().clear();
            if(i == R.id.test){
                xChatApplication.initCoreServices();
            }else if(i == R.id.product){
                xChatApplication.initCoreServices();
            }else{
                xChatApplication.initCoreServices();
            }CoreImplManager.getCore(ICoreAuthCore.class).logout(this);
            finish();
        });
    }
}
