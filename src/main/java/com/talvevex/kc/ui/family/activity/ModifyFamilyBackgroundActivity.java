/*
 * Lets the user pick a family background image by camera or album, choose a days-and-coins option
 * and pay for it after a balance check. Picked paths come back through the listeners into
 * setImagePath, which validates the file and refreshes the icons and the submit button. The option
 * grid selects its first item once loadBackgroundConfig answers. Submitting uploads the file, then
 * calls the presenter's joinFamily with the returned URL and the option's days. The gold balance
 * is shown from the cached user first, then replaced by wallet updates, and hasEnoughGold reads
 * that field.
 */
package com.talvevex.kc.ui.family.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FamilyUploadBinding;
import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;
import app.model.FamilyMemberChangedEvent;

import mvp.PresenterBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.bean.FamilyBackgroundConfigBean;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(FamilyPresenter.class)
public class ModifyFamilyBackgroundActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {

    private FamilyUploadBinding binding;
    /**
     * Set before an upload starts and cleared in both upload callbacks, so a second confirm while
     * a file is in flight is ignored.
     */
    private boolean uploading;
    private FamilyDetailBean familyDetail;
    /**
     * URL returned by the upload and passed to joinFamily; it stays empty until an upload
     * succeeds.
     */
    private String uploadedUrl = "";
    private String localImagePath = "";

    /**
     * When set, it is always one of dayCoinItems, since it is only assigned from that list; the
     * adapter compares it by reference.
     */
    private FamilyBackgroundConfigBean.DayCoinBean selectedDayCoin;
    private DayCoinAdapter dayCoinAdapter;
    /**
     * Gold from the cached user or the latest wallet callback; it is zero until one of them
     * supplies a value.
     */
    private long goldBalance;
    private final List<FamilyBackgroundConfigBean.DayCoinBean> dayCoinItems = new ArrayList<>();
    /**
     * Starts true and is recomputed by validateImageFile for each picked path; false blocks
     * submitting.
     */
    private boolean imageValid = true;

    /**
     * The family detail travels as a serializable extra under "data", the same key that onCreate
     * and onSaveInstanceState use.
     */
    public static void launch(Context context, FamilyDetailBean familyDetailBean) {
        Intent intent = new Intent(context, ModifyFamilyBackgroundActivity.class);
        intent.putExtra("data", familyDetailBean);
        context.startActivity(intent);
    }

    private void setupRecyclerView() {
        dayCoinAdapter = new DayCoinAdapter();
        // Two columns, so position % 2 below tells the column: even is the start column, odd the
        // end column.
        binding.dayList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.dayList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int spacing = AppUtil.dpToPx(13.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Views being removed, or not yet bound to an adapter position, get no offsets.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Puts half the spacing on the inner edge of each column, so the gap between them
                // totals one spacing. When LocaleUtils reports Arabic, the start column sits on
                // the right, so left and right swap. For example, with a spacing of 39 px each
                // inner edge gets 19 px, because integer division drops the remainder.
                if (LocaleUtils.isArabicLanguage()) {
                    if (position % 2 == 0) {
                        outRect.left = spacing / 2;
                    } else {
                        outRect.right = spacing / 2;
                    }
                } else {
                    if (position % 2 == 0) {
                        outRect.right = spacing / 2;
                    } else {
                        outRect.left = spacing / 2;
                    }
                }
            }
        });
        binding.dayList.setAdapter(dayCoinAdapter);
    }

    /**
     * Requires a picked path, a chosen option and a file that passed the size check. The balance
     * is checked separately on click, so the button can stay enabled when there is too little
     * gold.
     */
    private boolean canSubmit() {
        return !TextUtils.isEmpty(localImagePath) && selectedDayCoin != null && imageValid;
    }

    private boolean hasEnoughGold() {
        if (selectedDayCoin == null) {
            return false;
        }
        // For example, a balance of 100 against an option costing 150 returns false, and the click
        // shows the recharge prompt instead of the confirm dialog.
        return goldBalance >= selectedDayCoin.getCoins();
    }

    /**
     * Package-visible so the picker listeners can call it. An empty path is ignored, so an empty
     * result cannot clear a chosen image.
     */
    final void setImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        localImagePath = imagePath;
        // Validation runs first because the status icons and the submit button both read
        // imageValid.
        validateImageFile(imagePath);
        ImageLoader2.loadObjectDefault(binding.backgroundImage, imagePath);
        updateStatusIcons();
        updateImageViews();
        updateSubmitButton();
    }

    private void validateImageFile(String imagePath) {
        File file = new File(imagePath);
        // The limit is 4 * 1024 * 1024 = 4,194,304 bytes. A 5 MB file, or a path with no file
        // behind it, sets imageValid to false and shows the error icon.
        imageValid = file.exists() && file.length() <= 4 * 1024 * 1024;
    }

    private void showPickImageDialog() {
        List<DialogButton> items = new ArrayList<>();
        items.add(new DialogButton(getString(R.string.common_web_take_photos), () -> {
            // Both entries open a picker with the same 750 and 512 arguments and route the picked
            // item back through setImagePath via a listener.
            MediaPickerUtils.takePhoto(this, true, 750.0F, 512.0F, 0, 0, new CameraResultListener(this));
        }));
        items.add(new DialogButton(getString(R.string.photo_avatar), () -> {
            MediaPickerUtils.selectCroppedImage(this, false, 750.0F, 512.0F, 0, 0, 4L, new AlbumResultListener(this));
        }));
        getDialogManager().showCommonPopupDialog(items, getString(R.string.common_cancel), false);
    }

    private void updateImageViews() {
        // Switches between the empty placeholder and the image with its info rows, based only on
        // whether a path is set.
        boolean hasImage = !TextUtils.isEmpty(localImagePath);
        binding.emptyLayout.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        binding.imageLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.imageInfoLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        updateStatusIcons();
    }

    private void updateStatusIcons() {
        if (TextUtils.isEmpty(localImagePath)) {
            binding.imageStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            binding.sizeStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            return;
        }

        // The first status row always shows OK once any image is set; only the size row depends on
        // imageValid.
        Drawable okIcon = ContextCompat.getDrawable(this, R.drawable.ic_img_status_ok);
        binding.imageStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(okIcon, null, null, null);

        Drawable imageStatusIcon = ContextCompat.getDrawable(this,
                imageValid ? R.drawable.ic_img_status_ok : R.drawable.ic_img_status_error);
        binding.sizeStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(imageStatusIcon, null, null, null);
    }

    private void updateSubmitButton() {
        boolean enabled = canSubmit();
        binding.submit.setEnabled(enabled);
        // Disabled text is drawn grey so the state is visible as well as unclickable.
        binding.submit.setTextColor(enabled ? getResources().getColor(R.color.white) : Color.parseColor("#A9A9A9"));
    }

    private void selectDayCoin(FamilyBackgroundConfigBean.DayCoinBean dayCoin) {
        selectedDayCoin = dayCoin;
        // Redraws every row so the previous selection loses its highlight.
        refreshDayCoinList();
        updateSubmitButton();
    }

    private void loadGoldBalance() {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        // Shows the cached value at once. getWalletInfo then asks for a fresh balance, which the
        // @CoreClient handlers below apply to both the field and the label when wallet info is
        // delivered.
        if (userCore.getCacheLoginUserInfo() != null) {
            goldBalance = userCore.getCacheLoginUserInfo().getGoldNum();
            binding.goldText.setText(goldBalance + "");
        } else {
            // goldBalance keeps its previous value here; only the label reads 0.
            binding.goldText.setText("0");
        }
        CoreImplManager.getCore(IPayCore.class).getWalletInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }

    private void refreshDayCoinList() {
        dayCoinAdapter.notifyDataSetChanged();
    }

    private void showInsufficientBalanceDialog() {
        // The confirm action opens the recharge screen.
        new DialogManager(this).showOkCancelWithTitleDialog(
                getString(R.string.insufficient_balance),
                null,
                getString(R.string.common_confirm),
                getString(R.string.common_cancel),
                this::openPayPage
        );
    }

    private void openPayPage() {
        startActivity(new Intent(this, PayMainMvpActivity.class));
    }

    private void uploadImageAndSubmit() {
        // Stops a second upload, and stops any upload started without an image or an option.
        if (uploading || TextUtils.isEmpty(localImagePath) || selectedDayCoin == null) {
            return;
        }
        // The loading dialog stays up through the upload and the joinFamily request. It is
        // dismissed by onFailed here, or by onLoading, onError or onWarning.
        getDialogManager().showLoadingDialog(this);
        uploading = true;
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid,
                16, new File(localImagePath), new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                uploading = false;
                uploadedUrl = result;
                // selectedDayCoin is read when the upload finishes, so the days sent are those of
                // the option selected at that moment.
                getBaseMvpPresenter().joinFamily(uploadedUrl, selectedDayCoin.getDays());
            }

            @Override
            public void onFailed(String msg) {
                uploading = false;
                getDialogManager().dismissDialog();
                // Falls back to a generic message when the uploader gives none.
                if (TextUtils.isEmpty(msg)) {
                    toast(R.string.upload_failure);
                } else {
                    AppUtil.showToastText(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_modify_family_background);

        // On first launch the detail comes from the launch intent; after recreation it comes from
        // the state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            familyDetail = (FamilyDetailBean) getIntent().getSerializableExtra("data");
        } else {
            familyDetail = (FamilyDetailBean) savedInstanceState.getSerializable("data");
        }

        // Without a family detail the preview cannot be opened, so the screen closes at once.
        if (familyDetail == null) {
            finish();
            return;
        }

        binding.toolbar.setOnBackBtnListener(view -> finish());

        binding.addImage.setOnClickListener(view -> showPickImageDialog());
        binding.changeImage.setOnClickListener(view -> showPickImageDialog());

        // The grid must exist before the config arrives, because onBackgroundConfigLoaded reaches
        // dayCoinAdapter.notifyDataSetChanged through selectDayCoin.
        setupRecyclerView();

        binding.preview.setOnClickListener(view -> {
            String imagePath = localImagePath;
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            FamilyBackgroundPreviewActivity.start(this, familyDetail, imagePath);
        });

        binding.submit.setOnClickListener(view -> {
            // Order matters: the form must be complete, then the balance must cover the option,
            // and only then is the cost confirmed before uploadImageAndSubmit runs.
            if (!canSubmit()) {
                return;
            }
            if (!hasEnoughGold()) {
                showInsufficientBalanceDialog();
                return;
            }
            getDialogManager().showOkCancelDialog(
                    getString(R.string.family_background_confirm_tips, selectedDayCoin.getCoins() + ""),
                    getString(R.string.common_confirm),
                    getString(R.string.cancel),
                    false,
                    this::uploadImageAndSubmit
            );
        });

        // Appends to whatever text the layout gives the label.
        binding.goldLabel.append(":");

        binding.recharge.setOnClickListener(view -> openPayPage());

        loadGoldBalance();


        // The loading dialog is dismissed by onBackgroundConfigLoaded or by the error callbacks.
        getDialogManager().showLoadingDialog(this);
        getBaseMvpPresenter().loadBackgroundConfig();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", familyDetail);
    }

    /**
     * Treated as the end of a successful submit: it closes the dialog, posts
     * FamilyMemberChangedEvent for other listeners and finishes.
     */
    @Override
    public void onLoading() {
        getDialogManager().dismissDialog();
        toast(R.string.upload_success_wait_review);
        EventBus.getDefault().post(new FamilyMemberChangedEvent());
        finish();
    }

    @Override
    public void onError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void onBackgroundConfigLoaded(FamilyBackgroundConfigBean configBean) {
        getDialogManager().dismissDialog();
        // A missing or empty option list leaves the grid empty and the submit button disabled,
        // since no option can be chosen.
        if (configBean == null || configBean.getStaticImageItems() == null
                || configBean.getStaticImageItems().isEmpty()) {
            toast(R.string.common_something_wrong);
            return;
        }

        List<FamilyBackgroundConfigBean.DayCoinBean> items = configBean.getStaticImageItems();
        dayCoinItems.clear();
        dayCoinItems.addAll(items);
        if (!dayCoinItems.isEmpty()) {
            // The first option is preselected, so the form only needs an image to become
            // submittable.
            selectDayCoin(dayCoinItems.get(0));
        }
    }

    @Override
    public void onWarning(int code, String msg) {
        getDialogManager().dismissDialog();
        // This warning code is handled like a local balance shortfall and opens the recharge
        // prompt; any other code shows its message.
        if (code == 201001) {
            showInsufficientBalanceDialog();
            return;
        }
        toast(msg);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreGetWalletInfo(CoreWalletInfo coreWalletInfo) {
        // Also writes the fresh balance into the cached user, so the next loadGoldBalance starts
        // from it.
        if (coreWalletInfo != null) {
            goldBalance = coreWalletInfo.getGoldNum();
            binding.goldText.setText(coreWalletInfo.getGoldNum() + "");
            UserInfo cacheLoginUserInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                cacheLoginUserInfo.setGoldNum((int) coreWalletInfo.getGoldNum());
            }
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo coreWalletInfo) {
        // Same update as above, but the cached user is left unchanged.
        if (coreWalletInfo != null) {
            goldBalance = coreWalletInfo.getGoldNum();
            binding.goldText.setText(coreWalletInfo.getGoldNum() + "");
        }
    }

    /**
     * Rows read dayCoinItems and selectedDayCoin from the activity directly, so changes there only
     * show after notifyDataSetChanged.
     */
    private class DayCoinAdapter extends RecyclerView.Adapter<DayCoinAdapter.DayCoinViewHolder> {
        @NonNull
        @Override
        public DayCoinViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
            android.view.View view = android.view.LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_background_days, parent, false);
            return new DayCoinViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DayCoinViewHolder holder, int position) {
            FamilyBackgroundConfigBean.DayCoinBean dayCoin = dayCoinItems.get(position);
            holder.dayText.setText(dayCoin.getDays() + " " + getString(R.string.common_time_day));
            holder.coinText.setText(dayCoin.getCoins() + " " + getString(R.string.golds));
            // Reference comparison: a reloaded list of new but equal-looking objects shows nothing
            // selected until selectDayCoin is called with one of them.
            boolean selected = dayCoin == selectedDayCoin;
            holder.itemView.setSelected(selected);
            holder.dayText.setSelected(selected);
            holder.coinText.setSelected(selected);
            // The listener is replaced on each bind, so a recycled row selects its current item.
            holder.itemView.setOnClickListener(view -> selectDayCoin(dayCoin));
        }

        @Override
        public int getItemCount() {
            return dayCoinItems.size();
        }

        class DayCoinViewHolder extends RecyclerView.ViewHolder {
            final TextView dayText;
            final TextView coinText;

            DayCoinViewHolder(@NonNull android.view.View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.tv_day);
                coinText = itemView.findViewById(R.id.tv_coin);
            }
        }
    }
}
