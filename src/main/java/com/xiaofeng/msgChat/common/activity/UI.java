package com.xiaofeng.msgChat.common.activity;

import androidx.appcompat.app.AppCompatActivity;

import statusbar.StatusBarHelper;

/**
 * The chat module's base activity, which AbsBaseActivity extends: the AppCompatActivity API plus
 * the immersive status bar that AbsBaseActivity applies on create (when needSteepStateBar()).
 */
public abstract class UI extends AppCompatActivity {

    protected void setStatusBar() {
        StatusBarHelper.applyStatusBar(this);
    }
}
