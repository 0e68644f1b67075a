/*
 * Form for creating a family: avatar, family name, badge name, introduction, join mode and level
 * requirement. An avatar is picked through a three-way dialog and uploaded to Qiniu; the upload
 * outcome is not handled inline but broadcast to ICoreFileCoreClient listeners, which reach this
 * activity's @CoreClient methods and set avatarUrl. The submit button is enabled only while
 * avatarUrl and all three texts are non-empty, and it is rechecked after each text change and
 * after a successful upload. Submitting calls the presenter, whose replies end in onUidLoaded,
 * onRequestFailed or onError.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractFamilyEditBinding;
import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;
import app.model.CreateFamilyEvent;
import mvp.PresenterBinding;
import org.greenrobot.eventbus.EventBus;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.fragment.JoinModeDialogFragment;
import com.talvevex.kc.ui.family.fragment.LevelRequirementDialogFragment;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(FamilyPresenter.class)
public class CreateFamilyActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter> implements FamilyViewAdapter {

    /**
     * Set in onCreate before initView runs; every view access goes through it.
     */
    protected AbstractFamilyEditBinding binding;
    /**
     * Set to true when the avatar dialog is shown, whatever the user then chooses; onCoreUpload
     * ignores upload results while it is false.
     */
    private boolean mIsNeedUpload = false;//用户是否打开过头像选择

    /**
     * Stays empty until an upload succeeds, and while empty the submit button cannot be enabled.
     */
    protected String avatarUrl = "";

    /**
     * Starts at 1 and is replaced only by the join-mode dialog's callback.
     */
    private int joinMode = 1;

    /**
     * Starts at 0 and is replaced only by the level dialog's callback.
     */
    private int levelRequirement = 0;
    private InputFilter singleLineFilter = (source, start, end, dest, dstart, dend) -> {

        // Works on the inserted text only. E.g. pasting "ab\ncd" is replaced by "abcd"; the
        // newline case returns at once, so the leading-space rule below does not run on that text.
        String inputStr = source.subSequence(start, end).toString();
        if (inputStr.contains("\n")) {
            return inputStr.replace("\n", "");
        }

        //找到输入的空格，并且是第一个输入的的，禁止输入
        if (dstart == 0 && inputStr.startsWith(" ")) {
            // dstart == 0 means the text goes at the very start of the field, so " hi" typed there
            // becomes "hi", while a space inserted later stays.
            return inputStr.replaceFirst("^[\\s]+", "");
        }

        // Text that needs no change is returned as is.
        return inputStr;
    };

    private void showAvatarSourceDialog() {
        //头像选择对话框
        List<DialogButton> buttons = new ArrayList<>();
        // Each button's action only starts a picker; the chosen file reaches uploadAvatar through
        // the matching callback class.
        DialogButton albumButton = new DialogButton(getString(R.string.photo_avatar), () -> {
            //相册
            MediaPickerUtils.selectCroppedImage(CreateFamilyActivity.this, false, 0.0F, 0.0F, 0, 0, 2L, new AlbumPickCallback(this));
        });

        DialogButton takePhotoButton = new DialogButton(getString(R.string.common_web_take_photos), () -> {
            // 拍照
            MediaPickerUtils.takePhotoDefault(CreateFamilyActivity.this, true, new CameraPickCallback(this));
        });

        DialogButton gifAvatarButton = new DialogButton(getString(R.string.gif_avatar), () -> {
            // 动图头像
            if (!VipManagerV2.getInstance().isUploadGif4Head()) {
                toast(StringFormatUtil.format(CreateFamilyActivity.this.getString(R.string.upload_gif_avatar_tips),
                        VipManagerV2.getInstance().canGifHeadImgLevel()));
                return;
            }
            MediaPickerUtils.selectImage(CreateFamilyActivity.this,
                    getString(R.string.upload_gif_avatar_size_tips),
                    new GifAvatarPickCallback(this));
        });
        // Gives the GIF option its own text colors and the icon of the level that unlocks it.
        gifAvatarButton.startTextColor = Color.parseColor("#FFDA910A");
        gifAvatarButton.midTextColor = Color.parseColor("#FFF8D539");
        gifAvatarButton.endTextColor = Color.parseColor("#FFDA910A");
        gifAvatarButton.icon = VipManagerV2.getInstance().getVipDrawable(VipManagerV2.getInstance().canGifHeadImgLevel());
        // Buttons appear in the order added: camera, album, then GIF, not the order they were
        // built in.
        buttons.add(takePhotoButton);
        buttons.add(albumButton);
        buttons.add(gifAvatarButton);
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.common_cancel), false);
        mIsNeedUpload = true;
    }

    /**
     * Package-private so the three pick callbacks can call it. It shows a progress dialog, uploads
     * the file with the current ticket and uid, and reports back only through ICoreFileCoreClient
     * broadcasts.
     */
    final void uploadAvatar(String realPath) {
        getDialogManager().showProgressDialog(this, getString(R.string.loading));//显示加载
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 2, new File(realPath), new QiniuUploader.UploadCallback() {
            @Override
            public void onFailed(String error) {
                // On failure the error text is shown, and the fail broadcast then triggers a
                // second toast and closes the progress dialog in onCoreUploadFail.
                AppUtil.showToastText(error);
                CoreManager.callClient(ICoreFileCoreClient.class, "onCoreUploadFail");
            }

            @Override
            public void onSuccess(String filePath) {
                // If delivering the success broadcast throws, it is reported as a failure so the
                // progress dialog still gets dismissed.
                try {
                    CoreManager.callClient(ICoreFileCoreClient.class, "onCoreUpload", filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    CoreManager.callClient(ICoreFileCoreClient.class, "onCoreUploadFail");
                }
            }
        });
    }

    private void initView() {

        binding.titleBar.setOnBackBtnListener(view -> onLeftClickListener());


        // Starts disabled because nothing has been filled in yet.
        disableSubmitButton();

        binding.ivAddAvatar.setOnClickListener(v -> {
            // 头像选择对话框
            showAvatarSourceDialog();
        });

        binding.ivAvatar.setOnClickListener(v -> {
            // 头像选择对话框
            showAvatarSourceDialog();
        });

        binding.etFamilyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live length against the 15-character cap, e.g. "7/15".
                binding.tvFamilyNameCount.setText(String.format("%s/15", s.length()));
                updateSubmitButton();
            }
        });

        // The length cap runs first, then the single-line filter strips newlines and leading
        // spaces.
        binding.etFamilyName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15), singleLineFilter
        });

        // Shows the level-0 badge background as the preview before any badge name is typed.
        binding.tvBadge.setBackgroundResource(BadgeUtils.getFamilyBadgeDrawable(0));

        binding.etBadgeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.tvBadgeNameCount.setText(String.format("%s/15", s.length()));
                // The badge preview mirrors the typed badge name as it changes.
                binding.tvBadge.setText(s.toString());
                updateSubmitButton();
            }
        });
        binding.etBadgeName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15), singleLineFilter
        });

        binding.etIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.tvIntroductionCount.setText(String.format("%s/200", s.length()));
                updateSubmitButton();
            }
        });
        // The introduction allows up to 200 characters but still goes through the single-line
        // filter, so it can never hold a line break.
        binding.etIntroduction.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200), singleLineFilter
        });

        //加入方式
        binding.llJoinMode.setOnClickListener(view -> {
            //弹窗进行选择
            JoinModeDialogFragment joinModeDialogFragment = JoinModeDialogFragment.newInstance(joinMode);
            // The dialog starts with the current mode, and its callback stores the new mode and
            // shows its description. Join mode does not count toward enabling the submit button.
            joinModeDialogFragment.setCallback((mode, description) -> {
                binding.tvJoinMode.setText(description);
                joinMode = mode;
            });
            joinModeDialogFragment.show(getSupportFragmentManager(), "join_mode");
        });

        //等级要求
        binding.llLevelRequirement.setOnClickListener(view -> {
            //弹窗进行选择
            LevelRequirementDialogFragment levelRequirementDialogFragment = LevelRequirementDialogFragment.newInstance(levelRequirement);
            // Same pattern as join mode: the dialog starts with the current level requirement and
            // writes back both value and label.
            levelRequirementDialogFragment.setCallback((levelReq, description) -> {
                binding.tvLevelRequirement.setText(description);
                levelRequirement = levelReq;
            });
            levelRequirementDialogFragment.show(getSupportFragmentManager(), "level");
        });

        // Shows the coin cost of creating a family; the "" suffix keeps the number from being read
        // as a resource id.
        binding.tvCreateCoins.setText(CoreImplManager.getCore(VersionsCore.class).getClanCreateCoins() + "");

        // Text values are trimmed before being sent, while updateSubmitButton checks the untrimmed
        // text.
        binding.btnCreate.setOnClickListener(view -> {

            // 创建家族
            getBaseMvpPresenter().createFamily(
                    binding.etFamilyName.getText().toString().trim(),
                    avatarUrl,
                    binding.etBadgeName.getText().toString().trim(),
                    binding.etIntroduction.getText().toString().trim(),
                    joinMode,
                    levelRequirement
            );

            // The loading dialog is closed by onUidLoaded, onRequestFailed or onError.
            getDialogManager().showLoadingDialog(CreateFamilyActivity.this.getContext());
        });
    }

    /**
     * Checks avatar, name, badge name and introduction in that order and disables on the first
     * empty one; only when all four pass is the button enabled and its texts turned white.
     */
    protected void updateSubmitButton() {
        if (TextUtils.isEmpty(avatarUrl)) {
            disableSubmitButton();
            return;
        }

        if (TextUtils.isEmpty(binding.etFamilyName.getText().toString())) {
            disableSubmitButton();
            return;

        }

        if (TextUtils.isEmpty(binding.etBadgeName.getText().toString())) {
            disableSubmitButton();
            return;

        }

        if (TextUtils.isEmpty(binding.etIntroduction.getText().toString())) {
            disableSubmitButton();
            return;

        }

        binding.btnCreate.setEnabled(true);
        binding.tvCreate.setTextColor(getResources().getColor(R.color.white));
        binding.tvCreateCoins.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onRequestFailed(int code, String massage) {
        getDialogManager().dismissDialog();
        // Code 201001 is treated as insufficient balance and offers the recharge page; any other
        // code just shows the server message.
        if (code == 201001) {
            DialogManager dialogManager = new DialogManager(this);
            // Confirming opens the recharge page; cancelling only closes the dialog.
            dialogManager.showOkCancelWithTitleDialog(getString(R.string.insufficient_balance), null, getString(R.string.common_confirm), getString(R.string.common_cancel),
                    this::openRechargePage);
        } else {
            AppUtil.showToastText(massage);
        }
    }

    protected void disableSubmitButton() {
        binding.btnCreate.setEnabled(false);
        // Greyed texts mark the disabled state; updateSubmitButton restores white.
        binding.tvCreate.setTextColor(Color.parseColor("#A9A9A9"));
        binding.tvCreateCoins.setTextColor(Color.parseColor("#A9A9A9"));
    }

    public void openRechargePage() {
        startActivity(new Intent(this, PayMainMvpActivity.class));
    }

    /**
     * Reached through the ICoreFileCoreClient broadcast sent by uploadAvatar, carrying the
     * uploaded file's path.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUpload(String filePath) {
        if (mIsNeedUpload) {//如果用户有上传了图片才更新，其他都不更新

            avatarUrl = filePath;

            // Swaps the add-avatar placeholder for the avatar view showing the uploaded image.
            binding.ivAddAvatar.setVisibility(View.GONE);
            binding.avatarLayout.setVisibility(View.VISIBLE);

            // Loads the uploaded avatar, with ic_home_tab_default as the placeholder and a 24dp
            // value.
            binding.ivAvatar.loadImage(avatarUrl, R.drawable.ic_home_tab_default, DensityUtil.dpToPx(this, 24.0F));

            // The avatar may be the last missing field, so the button is rechecked here.
            updateSubmitButton();
            // The progress dialog is dismissed only inside the mIsNeedUpload branch.
            getDialogManager().dismissDialog();
        }

    }

    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadFail() {
        // Shows a generic failure message and closes the progress dialog from uploadAvatar.
        toast(R.string.upload_failure);
        getDialogManager().dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initView, which reaches every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_family);

        initView();

    }

    @Override
    public void onError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }

    /**
     * Called by the presenter after a successful create, with the uid passed on to the detail
     * screen.
     */
    @Override
    public void onUidLoaded(long uid) {

        getDialogManager().dismissDialog();

        // 家族创建后，打开家族
        FamilyDetailActivity.start(CreateFamilyActivity.this, uid);
        // Posts CreateFamilyEvent on EventBus so other subscribers learn a family was created.
        EventBus.getDefault().post(new CreateFamilyEvent());

        // Finishes after starting the detail screen, so going back does not return to this form.
        finish();
    }
}
