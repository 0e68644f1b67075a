/*
 * Shows and changes the user's message do-not-disturb mode through a presenter bound by the
 * PresenterBinding annotation. onCreate shows a progress dialog and asks the presenter to load the
 * mode. The presenter answers through the StatusListener callbacks; on success these dismiss the
 * dialog, store the mode, enable the row and update its label. Tapping the row opens a popup of
 * the other modes, and picking one shows a progress dialog and asks the presenter to set it, with
 * the result arriving in onModeUpdated or onUpdateError.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;
import presenter.MessageNotDisturbPresenter;
import app.util.ResourceUtils2;
import app.callback2.StatusListener;

@PresenterBinding(MessageNotDisturbPresenter.class)
public class MessageNotDisturbMvpActivity extends AbsCommonMvpActivity<StatusListener, MessageNotDisturbPresenter>
        implements StatusListener, View.OnClickListener {
    private RelativeLayout notDisturbLayout;

    private TextView notDisturbText;

    /**
     * Mode codes are 0 off, 1 all and 2 the below_level_ten option. The field stays 0 until
     * onModeLoaded stores the loaded value.
     */
    private int notDisturbMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_message_not_disturb);

        // Stays disabled until the current mode has been loaded
        notDisturbLayout = (RelativeLayout) findViewById(R.id.rl_private_latter_not_disturb);
        notDisturbLayout.setEnabled(false);
        notDisturbText = (TextView) findViewById(R.id.tv_msg_disturb);

        notDisturbLayout.setOnClickListener(this);

        // Dismissed by whichever load callback the presenter calls.
        getDialogManager().showProgressDialog(this, XChatApplication.appContext.getString(R.string.loading));
        getBaseMvpPresenter().loadNotDisturbMode();
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setOnBackBtnListener(view -> finish());
    }

    private void updateNotDisturbText(int notDisturbMode) {
        // Any code other than 0, 1 or 2 leaves the label unchanged.
        switch (notDisturbMode) {
            case 0:
                notDisturbText.setText(ResourceUtils2.getString(R.string.message_not_disturb_close));
                break;
            case 1:
                notDisturbText.setText(ResourceUtils2.getString(R.string.all));
                break;
            case 2:
                notDisturbText.setText(ResourceUtils2.getString(R.string.below_level_ten));
                break;
        }
    }

    @Override
    public void onLoadError(String message) {
        getDialogManager().dismissDialog();
        AppUtil.showToastText(message);
    }

    @Override
    public void onModeLoaded(int notDisturbMode) {
        getDialogManager().dismissDialog();
        this.notDisturbMode = notDisturbMode;
        notDisturbLayout.setEnabled(true);
        updateNotDisturbText(notDisturbMode);
    }

    @Override
    public void onUpdateError(String message) {
        getDialogManager().dismissDialog();
        AppUtil.showToastText(message);
    }

    @Override
    public void onModeUpdated(int notDisturbMode) {
        getDialogManager().dismissDialog();
        this.notDisturbMode = notDisturbMode;
        notDisturbLayout.setEnabled(true);
        updateNotDisturbText(notDisturbMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_private_latter_not_disturb:
                List<DialogButton> buttons = new ArrayList<>();
                // Each option is added only when it differs from the current mode, so for modes 0
                // to 2 the popup lists two choices; with mode 2, for example, it shows all and
                // off.
                if (notDisturbMode != 1) {
                    buttons.add(new DialogButton(
                            ResourceUtils2.getString(R.string.all),
                            () -> {
                                getDialogManager().showProgressDialog(
                                        MessageNotDisturbMvpActivity.this, ResourceUtils2.getString(R.string.being_modifed));
                                getBaseMvpPresenter().setNotDisturbMode(1);
                            }));
                }
                if (notDisturbMode != 2) {
                    buttons.add(new DialogButton(
                            ResourceUtils2.getString(R.string.below_level_ten),
                            () -> {
                                getDialogManager().showProgressDialog(
                                        MessageNotDisturbMvpActivity.this, ResourceUtils2.getString(R.string.being_modifed));
                                getBaseMvpPresenter().setNotDisturbMode(2);
                            }));
                }
                if (notDisturbMode != 0) {
                    buttons.add(new DialogButton(
                            ResourceUtils2.getString(R.string.message_not_disturb_close),
                            () -> {
                                getDialogManager().showProgressDialog(
                                        MessageNotDisturbMvpActivity.this, ResourceUtils2.getString(R.string.being_modifed));
                                getBaseMvpPresenter().setNotDisturbMode(0);
                            }));
                }
                // The popup adds a cancel entry after the mode options; choosing it calls the
                // presenter for no change.
                getDialogManager().showCommonPopupDialog(buttons, ResourceUtils2.getString(R.string.common_cancel));
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
