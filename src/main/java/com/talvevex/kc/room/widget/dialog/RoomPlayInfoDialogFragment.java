/*
 * Dialog for editing a room's play info: a text of at most 150 characters plus an optional image.
 * initView preloads the text, image URL and size from the current room info in AvRoomDataManager.
 * Image state is held in two fields: imagePath for a newly picked local file and remoteImageUrl
 * for an uploaded one. On confirm, a picked file that has no uploaded URL yet is uploaded first,
 * and then the text, URL and size are sent to the server. A successful reply replaces the stored
 * room info, reports the text through callbacks, posts a RoomInfoHolder event and closes the
 * dialog.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.databinding.DialogModifyRoomAnnouncementBinding;

import com.ayome.sg.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.utils.ImageViewerHelper;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.bean.RoomInfoHolder;
import org.greenrobot.eventbus.EventBus;

public class RoomPlayInfoDialogFragment extends BaseDialogFragment2 {
    private DialogModifyRoomAnnouncementBinding binding;

    private DialogManager dialogManager;
    /**
     * Local file chosen in the picker; when non-empty it takes priority over remoteImageUrl for
     * preview and viewing.
     */
    private String imagePath = "";
    /**
     * Server URL of the image; emptied whenever a new local file is picked, which is how
     * submitPlayInfo knows an upload is still needed.
     */
    private String remoteImageUrl = "";
    /**
     * Size sent with the update: the crop size of a picked image or the stored size from room
     * info, and 0 after clearImage.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Example: after picking a photo, imagePath is set and remoteImageUrl is empty, so the upload
     * path runs. With no new photo, the stored URL, or an empty one after clearImage, is sent
     * directly.
     */
    private void submitPlayInfo() {
        String text = binding.etAnnouncement.getText().toString();
        if (!TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(remoteImageUrl)) {
            uploadImageThenUpdate(text);
            return;
        }
        updatePlayInfo(text, remoteImageUrl);
    }

    public static RoomPlayInfoDialogFragment newInstance() {
        RoomPlayInfoDialogFragment dialogFragment = new RoomPlayInfoDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogModifyRoomAnnouncementBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Lazily builds the progress/popup manager; outside touches do not cancel it.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivityExp());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }

    /**
     * Shows the progress dialog only if it is not already open, since the upload path has opened
     * it already.
     */
    private void updatePlayInfo(final String playInfo, String playIntoImg) {
        if (!getDialogManager().isDialogShowing()) {
            getDialogManager().showProgressDialog(getActivity(), getString(R.string.common_web_please_wait));
        }
        FunctionUtils.updatePayInfo(
                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                playInfo,
                playIntoImg,
                imageWidth,
                imageHeight,
                new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        // The progress dialog is closed before the result is checked, so it never
                        // stays up after a reply.
                        getDialogManager().dismissDialog();
                        if (response == null || !response.isSuccess()) {
                            AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                            return;
                        }

                        // Falls back to the locally held room info when the reply carries no data;
                        // either way the entered text is written into it before it is stored and
                        // broadcast.
                        CoreRoomInfo roomInfo = response.getData() != null ? response.getData() : AvRoomDataManager.get().getRoomInfo();
                        if (roomInfo != null) {
                            roomInfo.setPlayInfo(playInfo);
                            AvRoomDataManager.get().setCoreRoomInfo(roomInfo);
                            if (callbacks != null) {
                                callbacks.onResult(true, roomInfo.getPlayInfo());
                            }
                            EventBus.getDefault().post(new RoomInfoHolder(roomInfo));
                        }
                        // Runs even when no room info is available, so any successful reply closes
                        // the dialog.
                        dismiss();
                    }
                }
        );
    }

    @Override
    protected void initView() {
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(v -> submitPlayInfo());
        binding.flImageContainer.setOnClickListener(v -> onImageClicked());
        // Only the room owner may remove the image; others get a toast and the image stays.
        binding.ivDelete.setOnClickListener(v -> {
            if (!AvRoomDataManager.get().isRoomOwner()) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.room_play_tip_only_owner_can_upload));
                return;
            }
            clearImage();
        });

        binding.etAnnouncement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 160 characters keeps the first 150 and puts the cursor at the end. The
                // setText call re-enters this watcher, but at length 150 nothing more is cut, and
                // the counter then shows "150/150".
                if (editable.length() > 150) {
                    binding.etAnnouncement.setText(editable.subSequence(0, 150));
                    binding.etAnnouncement.setSelection(150);
                }
                // Reads the field's current text rather than editable, so the count matches after
                // a cut.
                binding.tvCount.setText(binding.etAnnouncement.getText().length() + "/150");
            }
        });

        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null) {
            if (!TextUtils.isEmpty(roomInfo.getPlayInfo())) {
                binding.etAnnouncement.setText(roomInfo.getPlayInfo());
                binding.etAnnouncement.setSelection(binding.etAnnouncement.getText().length());
            }
            // Only the remote URL is preloaded; imagePath stays empty until the user picks a new
            // file.
            remoteImageUrl = roomInfo.getPlayInfoImg();
            imageWidth = roomInfo.getPlayInfoImgWidth();
            imageHeight = roomInfo.getPlayInfoImgHeight();
        }
        refreshImagePreview();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes any progress dialog left open by a pending request and hides the keyboard.
        super.onDismiss(dialog);
        if (this.dialogManager != null) {
            this.dialogManager.dismissDialog();
        }
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivityExp());
    }

    private void showImageSourceMenu() {
        List<DialogButton> buttons = new ArrayList<>();
        // The gallery option uses the first picked item only; an empty or null result changes
        // nothing.
        DialogButton gallery = new DialogButton(getString(R.string.photo_avatar), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                MediaPickerUtils.selectCroppedImage(
                        getActivityExp(),
                        false,
                        0.0f,
                        0.0f,
                        0,
                        0,
                        4L,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result == null || result.isEmpty()) {
                                    return;
                                }
                                applySelectedMedia(result.get(0));
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            }
        });

        // The camera option works like the gallery option: only the first item is used.
        DialogButton camera = new DialogButton(getString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                MediaPickerUtils.takePhotoDefault(
                        getActivityExp(),
                        true,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result == null || result.isEmpty()) {
                                    return;
                                }
                                applySelectedMedia(result.get(0));
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            }
        });
        // The camera option is listed before the gallery option.
        buttons.add(camera);
        buttons.add(gallery);
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.common_cancel), false);
    }

    /**
     * Returns early while the view is not yet inflated. When there is an image, the preview and
     * delete icon are shown; otherwise the add icon and tip are shown and the image view is
     * cleared.
     */
    private void refreshImagePreview() {
        if (binding == null) {
            return;
        }
        boolean hasImage = !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(remoteImageUrl);
        binding.ivAnnouncementImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.ivDelete.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.ivAddIcon.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        binding.tvAddTip.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        if (!hasImage) {
            binding.ivAnnouncementImage.setImageDrawable(null);
            return;
        }
        String imageSource = !TextUtils.isEmpty(imagePath) ? imagePath : remoteImageUrl;
        // A source beginning with "http" is loaded as a URL and anything else as a local file,
        // both with the same placeholder.
        if (imageSource.startsWith("http")) {
            ImageLoader2.loadUrlSimple(
                    getActivityExp(),
                    imageSource,
                    binding.ivAnnouncementImage,
                    com.ayome.sg.R.drawable.ic_home_tab_default
            );
            return;
        }
        ImageLoader2.loadFile(
                getActivityExp(),
                new File(imageSource),
                binding.ivAnnouncementImage,
                com.ayome.sg.R.drawable.ic_home_tab_default
        );
    }

    /**
     * On success the returned URL is stored before the update, so confirming again after a failed
     * update does not upload the file again. The progress dialog stays open into updatePlayInfo.
     * On failure it is closed and the uploader's message, or a generic one, is shown.
     */
    private void uploadImageThenUpdate(String playInfo) {
        getDialogManager().showProgressDialog(getActivity(), getString(R.string.common_web_please_wait));
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                currentUid,
                1,
                new File(imagePath),
                new QiniuUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String picUrl) {
                        remoteImageUrl = picUrl;
                        updatePlayInfo(playInfo, picUrl);
                    }

                    @Override
                    public void onFailed(String eMsg) {
                        getDialogManager().dismissDialog();
                        AppUtil.showToastText(TextUtils.isEmpty(eMsg)
                                ? AppUtil.getAppString(R.string.common_something_wrong)
                                : eMsg);
                    }
                }
        );
    }

    /**
     * Resets all four image fields, so the next submit sends an empty URL with 0×0 size.
     */
    private void clearImage() {
        imagePath = "";
        remoteImageUrl = "";
        imageWidth = 0;
        imageHeight = 0;
        refreshImagePreview();
    }

    private String currentImageSource() {
        if (!TextUtils.isEmpty(imagePath)) {
            return imagePath;
        }
        return remoteImageUrl;
    }

    /**
     * Returns 0 when no logged-in user info is cached, which then fails any non-zero level check
     * in onImageClicked.
     */
    private int getNobleId() {
        UserInfo cacheLoginUserInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        return cacheLoginUserInfo == null ? 0 : cacheLoginUserInfo.getNobleId();
    }

    /**
     * Ignores a null item. Emptying remoteImageUrl marks the new file as not yet uploaded.
     */
    private void applySelectedMedia(LocalMedia localMedia) {
        if (localMedia == null) {
            return;
        }
        imagePath = localMedia.getAvailablePath();
        remoteImageUrl = "";
        imageWidth = localMedia.getCropImageWidth();
        imageHeight = localMedia.getCropImageHeight();
        refreshImagePreview();
    }

    /**
     * Any user may open an existing image in the viewer. Adding one needs both room ownership and
     * a noble id of at least the required level. Example: a required level of 3 with a user at 2
     * shows the limit toast formatted with 3.
     */
    private void onImageClicked() {
        if (!TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(remoteImageUrl)) {
            ImageViewerHelper.show((FragmentActivity) getActivityExp(), null, currentImageSource());
            return;
        }

        if (!AvRoomDataManager.get().isRoomOwner()) {
            AppUtil.showToastText(AppUtil.getAppString(R.string.room_play_tip_only_owner_can_upload));
            return;
        }
        int imgUploadNobleId = VipManagerV2.getInstance().canRoomAnnouncementImgLevel();
        int currentNobleId = getNobleId();
        if (currentNobleId < imgUploadNobleId) {
            AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.room_play_img_vip_limit_tip, imgUploadNobleId + ""));
            return;
        }
        showImageSourceMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to screen width minus 75dp. For example, a 1080px screen at density 3.0
        // loses 225px, leaving 855px, with wrap-content height on a transparent background.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int margin = AppUtil.dpToPx(75.0f);
            getDialog().getWindow().setLayout(screenWidth - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
