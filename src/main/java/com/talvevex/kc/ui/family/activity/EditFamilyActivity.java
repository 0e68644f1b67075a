/*
 * Reuses the family-creation screen to edit an existing family's avatar, name, badge and
 * introduction. onCreate takes a FamilyDetailBean from the intent or from saved state, fills the
 * inherited form with it, hides the creation-only sections and relabels the submit button with the
 * edit cost in coins. updateSubmitButton enables submission only when all four fields are filled
 * and at least one differs from that bean. A confirmation dialog sends the trimmed values through
 * the presenter's updateFamilyInfo. onComplete posts the new values on EventBus, and a separate
 * disband path ends in onDismissed posting FamilyDisbandEvent.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.model.FamilyDisbandEvent;
import app.model.TextInfo;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;

import org.greenrobot.eventbus.EventBus;

public class EditFamilyActivity extends CreateFamilyActivity {

    /**
     * Snapshot of the family being edited, used both to prefill the form and as the baseline that
     * decides whether anything changed; saved under "data" so it survives recreation.
     */
    private FamilyDetailBean detail;

    /**
     * The bean travels as a Serializable extra under "data", the same key onCreate and
     * onSaveInstanceState read and write.
     */
    public static void start(Context context, FamilyDetailBean familyDetailBean) {
        Intent intent = new Intent(context, EditFamilyActivity.class);
        intent.putExtra("data", familyDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void updateSubmitButton() {
        // Checks run in a fixed order (avatar, name, badge, intro), and the first empty one
        // disables the button and stops; only when all four are non-empty does the change
        // comparison below run.
        if (TextUtils.isEmpty(avatarUrl)) {
            disableSubmitButton();
            return;
        }
        String name = binding.etFamilyName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            disableSubmitButton();
            return;
        }
        String badge = binding.etBadgeName.getText().toString();
        if (TextUtils.isEmpty(badge)) {
            disableSubmitButton();
            return;
        }
        String intro = binding.etIntroduction.getText().toString();
        if (TextUtils.isEmpty(intro)) {
            disableSubmitButton();
            return;
        }
        // Nothing changed compared to the current family info
        if (avatarUrl.equals(detail.getAvatar()) && name.equals(detail.getName()) && badge.equals(detail.getBadge()) && intro.equals(detail.getIntro())) {
            disableSubmitButton();
            return;
        }
        // Reached only when every field is filled and at least one differs from detail, for
        // example the same avatar, badge and intro with a new name.
        binding.btnCreate.setEnabled(true);
        binding.tvCreate.setTextColor(getResources().getColor(R.color.white));
        binding.tvCreateCoins.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDismissed() {
        // Closes whatever dialog the dialog manager is showing, such as the loading dialog opened
        // when disbanding was confirmed, before announcing the disband and leaving.
        getDialogManager().dismissDialog();
        EventBus.getDefault().post(new FamilyDisbandEvent());
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a fresh launch, so the bean comes from the start intent; otherwise
        // it comes from the copy written in onSaveInstanceState.
        if (bundle == null) {
            detail = (FamilyDetailBean) getIntent().getSerializableExtra("data");
        } else {
            detail = (FamilyDetailBean) bundle.getSerializable("data");
        }
        // Without a family there is nothing to edit or compare against, so the screen closes
        // before any view code reads detail.
        if (detail == null) {
            finish();
            return;
        }
        binding.titleBar.getTvTitle().setTextSize(15);
        binding.titleBar.setTitle(R.string.modify_family_info);
        binding.titleBar.setTitleSize(14);

        // Disbanding is offered only when isCanSetting is true; confirming calls the presenter's
        // unsubscribeFamily and shows a loading dialog.
        if (detail.isCanSetting()) {
            binding.tvDisband.setVisibility(View.VISIBLE);
            binding.tvDisband.setOnClickListener(view -> {
                getDialogManager().showOkCancelDialog(getString(R.string.disband_family_tip), getString(R.string.common_confirm),
                        getString(R.string.cancel), false, () -> {
                            getBaseMvpPresenter().unsubscribeFamily();
                            getDialogManager().showLoadingDialog(this);
                        });

            });
        }

        // Seeding avatarUrl with the existing avatar makes updateSubmitButton see it as filled and
        // unchanged; with no existing avatar the user must pick one before submitting.
        if (!TextUtils.isEmpty(detail.getAvatar())) {
            avatarUrl = detail.getAvatar();
            binding.ivAvatar.loadImage(avatarUrl);
            binding.ivAddAvatar.setVisibility(View.GONE);
            binding.avatarLayout.setVisibility(View.VISIBLE);
        }
        binding.etFamilyName.setText(detail.getName());
        binding.etBadgeName.setText(detail.getBadge());
        // Badge background is chosen from the family level through BadgeUtils.
        binding.tvBadge.setBackgroundResource(BadgeUtils.getFamilyBadgeDrawable(detail.getLevel()));
        binding.etIntroduction.setText(detail.getIntro());
        // Creation-only info and note sections are hidden because they do not apply to an edit.
        binding.createInfoView.setVisibility(View.GONE);
        binding.createInfoLayout.setVisibility(View.GONE);
        binding.createNoteView.setVisibility(View.GONE);
        binding.createNoteLayout.setVisibility(View.GONE);

        binding.tvCreate.setText(R.string.submit);
        // The "" + prefix turns the coin count into a string, so the CharSequence overload of
        // setText is used instead of the int overload, which expects a resource id.
        binding.tvCreateCoins.setText("" + CoreImplManager.getCore(VersionsCore.class).getClanEditInfoCoins());

        binding.btnCreate.setOnClickListener(v ->
                getDialogManager().showOkCancelDialog(getString(R.string.modify_family_info_tip), getString(R.string.common_confirm),
                        getString(R.string.cancel), false, () -> {
                            getDialogManager().showLoadingDialog(this);
                            // Loading dialog goes up first, then the presenter receives trimmed
                            // name, badge and intro together with the current avatarUrl.
                            getBaseMvpPresenter().updateFamilyInfo(binding.etFamilyName.getText().toString().trim(), avatarUrl, binding.etBadgeName.getText().toString().trim(),
                                    binding.etIntroduction.getText().toString().trim());
                        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keeps detail across recreation, matching the restore branch in onCreate.
        bundle.putSerializable("data", detail);
    }

    @Override
    public void onComplete() {
        // Posts the current field text and avatar as a TextInfo event, then closes the editor.
        EventBus.getDefault().post(new TextInfo(binding.etFamilyName.getText().toString(), avatarUrl,
                binding.etBadgeName.getText().toString(), binding.etIntroduction.getText().toString()));
        finish();
    }
}
