/*
 * Attached menu opened from the detail page's settings button. It offers editing the info, editing
 * the join conditions and changing the background, and it reads the activity's detail, joinMode
 * and joinMinLevel, which bindActions has set.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;

import com.ayome.sg.R;
import com.lxj.xpopup.core.AttachPopupView;

class FamilySettingPopup extends AttachPopupView {

    final FamilyDetailActivity activity;

    FamilySettingPopup(FamilyDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_family_setting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_modify_info).setOnClickListener(v -> {
            EditFamilyActivity.start(activity, activity.detail);
            dismiss();
        });
        findViewById(R.id.tv_modify_join_condition).setOnClickListener(v -> {
            // Request code 1000 matches the check in FamilyDetailActivity.onActivityResult, which
            // stores the returned mode and level.
            ModifyJoinFamilyConditionActivity.startForResult(activity, activity.joinMode,
                    activity.joinMinLevel, 1000);
            dismiss();
        });
        findViewById(R.id.tv_modify_background).setOnClickListener(v -> {
            // The background change first asks the presenter whether the family may change it. The
            // answer comes back to onCheckResult, which closes the loading dialog.
            dismiss();
            activity.getDialogManager().showLoadingDialog(activity);
            activity.getBaseMvpPresenter().checkFamilyCreated();
        });
    }
}
