/*
 * Edits a family's join conditions, the join mode and the minimum level, and returns them to the
 * caller once the presenter confirms. Values start from the launch extras and change through two
 * picker dialogs, whose callbacks update both the field and its label. On submit they are sent
 * with refreshFamilyList, and onRefreshDone puts them back in the result intent under the same
 * keys.
 */
package com.talvevex.kc.ui.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;

import mvp.PresenterBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.fragment.JoinModeDialogFragment;
import com.talvevex.kc.ui.family.fragment.LevelRequirementDialogFragment;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

@PresenterBinding(FamilyPresenter.class)
public class ModifyJoinFamilyConditionActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {

    /**
     * 1 is shown as the needs-review mode and any other value as no review; these defaults apply
     * when the extras are missing.
     */
    private int joinMode = 1;
    private int level = 0;
    private TextView modeText;
    private TextView levelText;

    /**
     * The caller receives the chosen values in onActivityResult under "join_mode" and "level".
     */
    public static void startForResult(Activity activity, int joinMode, int level, int requestCode) {
        Intent intent = new Intent(activity, ModifyJoinFamilyConditionActivity.class);
        intent.putExtra("join_mode", joinMode);
        intent.putExtra("level", level);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_join_family_contidion);
        joinMode = getIntent().getIntExtra("join_mode", 1);
        level = getIntent().getIntExtra("level", 0);

        modeText = findViewById(R.id.tv_join_mode);
        modeText.setText(getString(joinMode == 1 ? R.string.join_mode_need_review : R.string.join_mode_no_review));

        levelText = findViewById(R.id.tv_level_requirement);
        levelText.setText("Lv." + level);

        ((AppToolBar) findViewById(R.id.toolbar)).setOnBackBtnListener(view -> finish());

        findViewById(R.id.ll_join_mode).setOnClickListener(view -> {
            JoinModeDialogFragment fragment = JoinModeDialogFragment.newInstance(joinMode);
            // The dialog supplies both the value and its display label, so the label is not
            // rebuilt from the value here.
            fragment.setCallback((mode, label) -> {
                modeText.setText(label);
                joinMode = mode;
            });
            fragment.show(getSupportFragmentManager(), "join_mode");
        });

        findViewById(R.id.ll_level_requirements).setOnClickListener(view -> {
            LevelRequirementDialogFragment fragment = LevelRequirementDialogFragment.newInstance(level);
            fragment.setCallback((selectedLevel, label) -> {
                levelText.setText(label);
                level = selectedLevel;
            });
            fragment.show(getSupportFragmentManager(), "level");
        });

        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // Sends the current values; the loading dialog is closed by onRefreshDone or onError.
            getBaseMvpPresenter().refreshFamilyList(joinMode, level);
            getDialogManager().showLoadingDialog(this);
        });
    }

    /**
     * Returns the values that were submitted, since the fields only change through the dialogs.
     */
    @Override
    public void onRefreshDone() {
        getDialogManager().dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("join_mode", joinMode);
        intent.putExtra("level", level);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * On failure the screen stays open and keeps the user's choices, so they can retry.
     */
    @Override
    public void onError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
