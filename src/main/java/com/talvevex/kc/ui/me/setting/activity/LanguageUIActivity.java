/*
 * Lets the user pick Arabic, English or Turkish. The current locale preselects a radio button, and
 * changing the selection stores the choice and applies the new locale.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.ayome.sg.R;
import com.blankj.utilcode.util.LanguageUtils;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.FlashManager;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.Locale;

/**
 * 语言设置
 */
public class LanguageUIActivity extends AbsBaseActivity {
    AppToolBar toolbar;
    RadioGroup languageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_language);
        toolbar = findViewById(R.id.toolbar);
        back(toolbar);
        languageGroup = findView(R.id.rg_ac_kk_language);

        // Turkish is the fallback when the locale is neither Arabic nor English. Checking here,
        // before the listener is attached, keeps the preselection from triggering a language
        // switch.
        if(LocaleUtils.isArabic()){
            languageGroup.check(R.id.rb_ac_kk_language_arab);
        }else if(LocaleUtils.isEnglish()){
            languageGroup.check(R.id.rb_ac_kk_language_english);
        }else {
            languageGroup.check(R.id.rb_ac_kk_language_turkey);
        }

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The FlashManager flag is raised before any locale is applied. The stored indexes
                // are 0 for English, 1 for Arabic and 2 for Turkish, and each choice is applied
                // through LanguageUtils with its second argument set to true.
                FlashManager.INSTANCE.setJustSwitchLanguage(true);
                if (i == R.id.rb_ac_kk_language_arab) {
                    LocaleUtils.setLanguageIndex(1);
                    LanguageUtils.applyLanguage(new Locale("ar"), true);
                } else if (i == R.id.rb_ac_kk_language_english) {
                    LocaleUtils.setLanguageIndex(0);
                    LanguageUtils.applyLanguage(new Locale("en"), true);
                } else if (i == R.id.rb_ac_kk_language_turkey) {
                    LocaleUtils.setLanguageIndex(2);
                    LanguageUtils.applyLanguage(new Locale("tr"), true);
                }
            }
        });
    }
}
