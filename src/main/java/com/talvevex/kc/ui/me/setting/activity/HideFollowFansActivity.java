/*
 * Manages five privacy switches: fans list visibility, follow list visibility, new-fan contact,
 * invisible visiting and the mysterious visitor option. Switch taps go to ShowSettingPresenter,
 * and results come back through the GameListener callbacks, which this screen uses to carry
 * setting states and codes. onCreate binds the views, wires each switch to a presenter call, and
 * then asks the presenter for the current values. onGameState applies all values at once, while
 * onGameScore and onGameRound refresh a single switch.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import app.gift.GameListener;
import app.presenter.user.ShowSettingPresenter;
import app.setting.SettingBindingsKt;
import com.ayome.sg.R;
import com.gyf.immersionbar.ImmersionBar;
import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.base.BaseMvpActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import mvp.PresenterBinding;

/**
 * 粉丝列表、关注列表可见性
 * 新粉丝联系
 * 隐身访问与神秘访客
 */
@PresenterBinding(ShowSettingPresenter.class)
public class HideFollowFansActivity extends BaseMvpActivity<GameListener, ShowSettingPresenter> implements GameListener {
    SettingSwitchView mysteriousVisitorSwitch;
    AppToolBar toolbar;
    SettingSwitchView followListSwitch;

    SettingSwitchView fansListSwitch;

    SettingSwitchView fansContactSwitch;

    SettingSwitchView invisibleSwitch;

    /**
     * Applies a full set of states, where 1 means on and any other value means off. The mapping is
     * tab1Score to the fans list, tab2Score to the follow list, tab3Score to fans contact, type1
     * to invisible visiting and type2 to the mysterious visitor. For example, (1, 0, 1, 0, 0)
     * shows the fans list and fan contact as on and the rest as off.
     */
    @Override
    public void onGameState(int tab1Score, int tab2Score, int tab3Score, int type1, int type2) {
        if (fansListSwitch != null) {
            fansListSwitch.setChecked(tab1Score == 1);
            fansListSwitch.setDesc(tab1Score == 1 ? R.string.other_can_see_fans : R.string.other_can_not_see_fans);
        }

        if (followListSwitch != null) {
            followListSwitch.setChecked(tab2Score == 1);
            followListSwitch.setDesc(tab2Score == 1 ? R.string.other_can_see_following : R.string.other_can_not_see_following);
        }

        if (fansContactSwitch != null) {
            fansContactSwitch.setChecked(tab3Score == 1);
            fansContactSwitch.setDesc(tab3Score == 1 ? R.string.new_fans_contact : R.string.new_fans_not_contact);
        }

        if (invisibleSwitch != null) {
            invisibleSwitch.setChecked(type1 == 1);
            invisibleSwitch.setDesc(type1 == 1 ? R.string.invisible_on_tips : R.string.invisible_off_tips);
        }

        if (mysteriousVisitorSwitch != null) {
            mysteriousVisitorSwitch.setChecked(type2 == 1);
            mysteriousVisitorSwitch.setDesc(type2 == 1 ? R.string.mysterious_visitor_on_tips : R.string.mysterious_visitor_off_tips);
        }
    }

    @Override
    public void onGameName(String gameName) {
        AppUtil.showToast(gameName);
    }

    /**
     * Takes the code of a visibility setting, the same 1, 2 or 3 passed to setFansVisibility. It
     * rewrites only that switch's description from its current checked state and does not change
     * the checked state. Any other code does nothing.
     */
    @Override
    public void onGameScore(int myScore) {
        if (myScore == 1) {
            if (fansListSwitch != null) {
                fansListSwitch.setDesc(fansListSwitch.isChecked() ?
                        R.string.other_can_see_fans : R.string.other_can_not_see_fans);
                return;
            }
        }

        if (myScore == 2) {
            if (followListSwitch != null) {
                followListSwitch.setDesc(followListSwitch.isChecked() ?
                        R.string.other_can_see_following : R.string.other_can_not_see_following);
                return;
            }
        }

        if (myScore == 3) {
            if (fansContactSwitch != null) {
                fansContactSwitch.setDesc(fansContactSwitch.isChecked() ?
                        R.string.new_fans_contact : R.string.new_fans_not_contact);
            }
        }
    }

    @Override
    public void onGameTip(String score) {
        AppUtil.showToast(score);
    }

    /**
     * Takes the hide code used by setHideState: 1 for invisible visiting, 2 for the mysterious
     * visitor. It flips that switch's checked state before rewriting the description, so the new
     * text matches the new state.
     */
    @Override
    public void onGameRound(int type) {
        if (type == 1) {
            if (invisibleSwitch != null) {
                invisibleSwitch.setChecked(!invisibleSwitch.isChecked());
                invisibleSwitch.setDesc(invisibleSwitch
                        .isChecked() ? R.string.invisible_on_tips : R.string.invisible_off_tips);
                return;
            }
        }

        if (type == 2) {
            if (mysteriousVisitorSwitch != null) {
                mysteriousVisitorSwitch.setChecked(!mysteriousVisitorSwitch.isChecked());
                mysteriousVisitorSwitch.setDesc(mysteriousVisitorSwitch
                        .isChecked() ? R.string.mysterious_visitor_on_tips : R.string.mysterious_visitor_off_tips);
            }
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_hide);

        // Any exception from the status bar setup is swallowed, so the screen still opens.
        try {
            ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        } catch (Exception e) {
        }

        fansListSwitch = findViewById(R.id.svFansList);

        followListSwitch = findViewById(R.id.svFollowList);

        fansContactSwitch = findViewById(R.id.svFansContact);

        invisibleSwitch = findViewById(R.id.sv_invisible_visit);
        mysteriousVisitorSwitch = findViewById(R.id.sv_mysterious_visitor);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setOnLeftImgBtnClickListener(this::finish);
        }

        // Each of the three visibility switches sends its code (1, 2 or 3) and the new state as 1
        // or 0. The null check skips the request when no presenter is attached.
        SettingBindingsKt.bindSwitchToggle(fansListSwitch, item -> {
            if (getBaseMvpPresenter() != null) {
                getBaseMvpPresenter().setFansVisibility(1, item ? 1 : 0);
            }
            return null;
        });

        SettingBindingsKt.bindSwitchToggle(followListSwitch, item -> {
            if (getBaseMvpPresenter() != null) {
                getBaseMvpPresenter().setFansVisibility(2, item ? 1 : 0);
            }
            return null;
        });
        SettingBindingsKt.bindSwitchToggle(fansContactSwitch, item -> {
            if (getBaseMvpPresenter() != null) {
                getBaseMvpPresenter().setFansVisibility(3, item ? 1 : 0);
            }
            return null;
        });
        // Invisible visiting and the mysterious visitor both require the invisible mode reported
        // by VipManagerV2. Without it, a tip is shown and no request is sent.
        invisibleSwitch.setSwitchClickListener(new SettingSwitchView.SettingSwitchToggleListener() {
            @Override
            public void onToggleClick(View view) {
                if (!VipManagerV2.getInstance().isInvisibleMode()) {
                    AppUtil.showToastRes(R.string.invisible_mode_tips);
                    return;
                }
                // Sends the opposite of the current checked state as the requested value, for
                // example 0 when the switch is on, because in this file the switch is flipped only
                // in onGameRound.
                getBaseMvpPresenter().setHideState(1, invisibleSwitch.isChecked() ? 0 : 1);
            }
        });
        mysteriousVisitorSwitch.setSwitchClickListener(new SettingSwitchView.SettingSwitchToggleListener() {
            @Override
            public void onToggleClick(View view) {
                if (!VipManagerV2.getInstance().isInvisibleMode()) {
                    AppUtil.showToastRes(R.string.invisible_mode_tips);
                    return;
                }
                getBaseMvpPresenter().setHideState(2, mysteriousVisitorSwitch.isChecked() ? 0 : 1);
            }
        });
        // Requests current values after every switch has been found, so onGameState can fill all
        // of them.
        if (getBaseMvpPresenter() != null) {
            getBaseMvpPresenter().loadVisibility();
        }

    }


}
