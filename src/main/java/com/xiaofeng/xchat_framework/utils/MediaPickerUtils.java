/*
 * Wraps the PictureSelector library to pick media from the system gallery or the camera, filter
 * picks by type and size, optionally crop them with UCrop and compress them with Luban, and hand
 * the result to a caller's listener. The select presets all end in selectMedia with fixed
 * arguments, while takePhoto builds its own camera flow; both take their crop settings from
 * buildCropOptions. Each call builds a fresh selection model, attaches the crop and compress
 * engines according to its flags, and then starts it, so results arrive later through callbacks.
 * selectMedia also writes the screen orientation into the selector library's shared config before
 * it starts.
 */
package com.xiaofeng.xchat_framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionSystemModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：相册、拍照、预览、裁剪工具类 (支持通过比例裁剪)
 */
public class MediaPickerUtils {

    /**
     * Builds the UCrop options used by both gallery and camera crops. A positive aspect x and y
     * fix the frame to that ratio, so 3 and 4 give a 3:4 frame; if either value is zero or
     * negative, free-style cropping is enabled instead. The maximum result size is set only when
     * both pixel limits are positive, so the presets that pass 0 and 0 leave the output size
     * uncapped here.
     */
    private static UCrop.Options buildCropOptions(
            float crop_frame_aspect_x,
            float crop_frame_aspect_y,
            int crop_frame_width_px,
            int crop_frame_height_px) {

        UCrop.Options options = new UCrop.Options();
        // UI配置 (Customize UI)
        options.setHideBottomControls(true); // 隐藏 底部操作控件
        options.setShowCropFrame(true); // 是否显示 裁剪框

        options.setShowCropGrid(true); // 是否显示 裁剪边框网格
        options.setCompressionQuality(50); // 设置裁剪后图片的压缩质量 0-100

        // 使用源图片比例
        options.useSourceImageAspectRatio();

        // 处理比例参数：
        // 1. 宽高比例都大于0，使用指定的固定比例 (如 3:4)。
        // 2. 否则开启自由裁剪，选择框可随意拖动。
        if (crop_frame_aspect_x > 0 && crop_frame_aspect_y > 0) {
            // 有指定比例，使用该比例
            options.withAspectRatio(crop_frame_aspect_x, crop_frame_aspect_y);
        } else {
            // 没有指定比例，开启自由裁剪
            options.setFreeStyleCropEnabled(true);
        }

        // 限制最大结果尺寸
        if (crop_frame_width_px > 0 && crop_frame_height_px > 0) {
            options.withMaxResultSize(crop_frame_width_px, crop_frame_height_px);
        }

        // 图片拖动离开边界是否自动弹回
        options.isCropDragSmoothToCenter(false);
        // gif webp 跳过裁剪
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
        options.isForbidCropGifWebp(false); // 是否禁止裁剪gif 和 webp 动图
        options.isForbidSkipMultipleCrop(false); // 是否禁止多图裁剪跳过
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * 调用系统相册选择媒体
     *
     * @param compressFlag       是否压缩发送图片 true 是，false 否
     * @param cropImageFlag      是否裁剪 true 是，false 否
     * @param callbackListener   选择结果回调 返回空则未选择
     * @param showGif            是否支持选择 gif
     * @param isDisplayCamera    保留参数，当前未使用
     * @param gifErrMsg          gif 超出大小限制时的提示，为空则使用默认提示
     * @param crop_frame_aspect_x 裁剪框的比例 (宽)
     * @param crop_frame_aspect_y 裁剪框的比例 (高)
     * @param crop_frame_width_px 裁剪结果的最大宽度 (px)
     * @param crop_frame_height_px 裁剪结果的最大高度 (px)
     * @param limitSize          图片大小上限 (M)，为 0 时使用 2M
     */
    public static void selectMedia(Context context, int mimeType, int maxSelectNum, int minSelectNum,
                                   boolean compressFlag, boolean cropImageFlag,
                                   OnResultCallbackListener<LocalMedia> callbackListener,
                                   boolean showGif, boolean isDisplayCamera,
                                   String gifErrMsg,
                                   float crop_frame_aspect_x, float crop_frame_aspect_y,
                                   int crop_frame_width_px, int crop_frame_height_px,
                                   long limitSize,
                                   OnSelectFilterListener localMediaFilterListener) {
        // limitSize 为 0 时，默认限制为 2M
        if (limitSize == 0) {
            // Only exactly 0 falls back to 2 MB. A negative limit is kept, and because any size is
            // then at least the negative product, every image that is not a GIF or a video is
            // rejected by the check further down.
            limitSize = 2;
        }

        // The parameter is reassigned above, so it is not effectively final and cannot be captured
        // by the anonymous filter; this final copy is captured instead.
        final long finalLimitSize = limitSize;
        PictureSelectionSystemModel selectionSystemModel = PictureSelector.create(context)
                .openSystemGallery(mimeType);
        // The preset methods in this class all pass 1 here.
        selectionSystemModel.setSelectionMode(maxSelectNum) // 单选 还是 多选模式 SelectModeConfig.SINGLE or MULTIPLE
                .setSelectFilterListener(new OnSelectFilterListener() {
                    @Override
                    public boolean onSelectFilter(LocalMedia media) {
                        if (media != null) {
                            // A size of 0 is treated as unknown, so the content is read in full to
                            // measure it and the count is stored on the media for the checks below
                            // and the caller's filter. If the stream cannot be read, streamLength
                            // gives 0 again and the file passes every size limit.
                            if (media.getSize() == 0) {
                                long inputStreamLength = streamLength(context, Uri.parse(media.getPath()));
                                media.setSize(inputStreamLength);
                            }
                            // 文件大小
                            long size = media.getSize();
                            // When a caller filter is supplied, its answer is final and none of
                            // the WebP, GIF or size rules below run; selectVideo is the only
                            // preset that can pass one.
                            if (localMediaFilterListener != null) {
                                return localMediaFilterListener.onSelectFilter(media);
                            }
                            // 禁止上传 webp 图片
                            if ((PictureMimeType.isHasWebp(media.getMimeType()) || PictureMimeType.isUrlHasWebp(media.getAvailablePath()))) {
                                AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.can_not_upload_webp);
                                return true;
                            }
                            // 视频和图片分开判断尺寸
                            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and the test
                                // is >=, so a file of exactly that size is already rejected.
                                if (size >= (10 * 1024 * 1024)) {
                                    AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.inbox_feedback_video_limit); // 视频文件需小于10M
                                    return true;
                                }
                            } else if ((PictureMimeType.isHasGif(media.getMimeType()) || PictureMimeType.isUrlHasGif(media.getAvailablePath()))) {
                                // GIFs are refused outright unless showGif is set; an allowed GIF
                                // gets a fixed 2 MB cap that does not depend on limitSize.
                                if (!showGif) {
                                    AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.can_not_upload_gif);
                                    return true;
                                } else {
                                    if (size >= (2 * 1024 * 1024)) {
                                        // A non-empty gifErrMsg replaces the default GIF message;
                                        // selectImage passes its msg argument through here.
                                        if (!TextUtils.isEmpty(gifErrMsg)) {
                                            AppUtil.showToastText(gifErrMsg);
                                        } else {
                                            AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.inbox_feedback_gif_limit); // gif 文件需小于2M
                                        }
                                        return true;
                                    }
                                }
                            } else {
                                // finalLimitSize is a long, so the product is computed in long
                                // arithmetic; with selectAvatar's 5 the cap is 5 * 1024 * 1024 =
                                // 5,242,880 bytes.
                                if (size >= (finalLimitSize * 1024 * 1024)) {
                                    // The limit is inserted into the string resource in megabytes,
                                    // not bytes.
                                    AppUtil.showToastText(StringFormatUtil.format(AppUtil.getAppString(com.xiaofeng.xchat_framework.R.string.inbox_feedback_photo_limit), finalLimitSize)); // 图片文件超出大小限制
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                }).setSelectLimitTipsListener(new OnSelectLimitTipsListener() {
                    @Override
                    public boolean onSelectLimitTips(Context context, LocalMedia media, SelectorConfig config, int limitTipsMaxCount) {
                        // Returning true takes over the library's limit tip, and since nothing is
                        // shown here, reaching the selection limit gives the user no message.
                        return true; // return true 代表此提示由您自行处理，false 为使用内部默认的提示进行显示
                    }
                }).setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()) // 跳过不裁剪的类型
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        // Answering false means no permission is treated as already granted, so
                        // the library falls through to requestPermission below.
                        return false;
                    }

                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                        // The array is copied into a mutable list so the media read permissions
                        // can be removed before asking.
                        List<String> permissions = new ArrayList<>(Arrays.asList(permissionArray));
                        permissions.remove(Manifest.permission.READ_MEDIA_VIDEO);
                        permissions.remove(Manifest.permission.READ_MEDIA_IMAGES);

                        if (permissions.isEmpty()) {
                            // When only media read permissions were requested, success is reported
                            // at once with an empty array and no prompt is shown.
                            call.onCall(new String[0], true);
                        } else {
                            // Only the permissions that remain are requested through
                            // PermissionUtils.
                            PermissionUtils
                                    .permission(permissions.toArray(new String[permissions.size()])).callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                // A grant is posted to the main looper and reported
                                                // with the original full array, including the media
                                                // permissions that were removed from the request.
                                                call.onCall(permissionArray, true);
                                            });
                                        }

                                        @Override
                                        public void onDenied() {
                                            // A denial is reported directly on the thread
                                            // PermissionUtils calls back on, again with the
                                            // original array.
                                            call.onCall(permissionArray, false);
                                        }
                                    }).request();
                        }
                    }
                }).setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // The source is copied into the app sandbox by SandboxTransformUtils,
                            // and the copy's path is returned keyed by the source path.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                });

        // The crop engine is attached only when cropping is asked for; GIF and WebP are listed
        // above as types that skip the crop.
        if (cropImageFlag) {
            selectionSystemModel.setCropEngine(new CropFileEngine() { // 裁剪 ucrop
                @Override
                public void onStartCrop(Fragment fragment, Uri currentLocalMediaPath, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                    // 配置UCrop
                    UCrop uCrop = UCrop.of(currentLocalMediaPath, destinationUri, dataSource);
                    // UCrop loads its images through this engine, here backed by Glide.
                    uCrop.setImageEngine(new UCropImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView) {
                            Glide.with(context).load(url).into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final OnCallbackListener<Bitmap> call) {
                            // The bitmap is decoded no larger than maxWidth by maxHeight; a
                            // cleared load passes null to the callback instead of a bitmap.
                            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }
                            });
                        }
                    });

                    // 调用封装好的参数构建
                    UCrop.Options options = buildCropOptions(crop_frame_aspect_x, crop_frame_aspect_y, crop_frame_width_px, crop_frame_height_px);

                    uCrop.withOptions(options); // 配置具体参数
                    try {
                        // The fragment and request code come from the selector, so the crop result
                        // returns to that fragment. requireActivity throws IllegalStateException
                        // when the fragment is not attached; that and any other exception is
                        // printed and swallowed, and the crop is not started.
                        uCrop.start(fragment.requireActivity(), fragment, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (compressFlag) {
            selectionSystemModel.setCompressEngine(new CompressFileEngine() { // 自定义图片压缩 luban
                @Override
                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                    // ignoreBy(0) sets no minimum size for compression. Each result goes back to
                    // the library keyed by its source path: null on error, or the compressed
                    // file's absolute path on success.
                    top.zibin.luban.Luban.with(context).load(source).ignoreBy(0).setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                        @Override
                        public void onError(String source, Throwable e) {
                            // 压缩失败，返回 null
                            if (call != null) {
                                call.onCallback(source, null);
                            }
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call != null) {
                                // The compressed file's absolute path replaces the original for
                                // this source.
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
                }
            });
        }
        // 固定屏幕方向，不随传感器旋转
        SelectorProviders.getInstance().getSelectorConfig().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

        // 使用回调结果，效果与onActivityResult()一样
        selectionSystemModel.forSystemResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first item is checked, and every preset in this class selects a single
                // item. If it is WebP, or a GIF while showGif is false, a toast is shown and the
                // caller's listener gets neither onResult nor onCancel.
                LocalMedia localMedia = result.get(0);
                if ((PictureMimeType.isHasWebp(localMedia.getMimeType()) || PictureMimeType.isUrlHasWebp(localMedia.getAvailablePath()))) {
                    AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.can_not_upload_webp);
                    return;
                } else if ((PictureMimeType.isHasGif(localMedia.getMimeType()) || PictureMimeType.isUrlHasGif(localMedia.getAvailablePath()))) {
                    if (!showGif) {
                        AppUtil.showToastRes(com.xiaofeng.xchat_framework.R.string.can_not_upload_gif);
                        return;
                    }
                }

                if (callbackListener != null) {
                    // The list is forwarded unchanged, including compressed or cropped paths the
                    // selector has set.
                    callbackListener.onResult(result);
                }
            }

            @Override
            public void onCancel() {
                if (callbackListener != null) {
                    // Cancellation reaches the caller only when a listener was supplied.
                    callbackListener.onCancel();
                }
            }
        });
    }

    /**
     * Opens the selector's preview of data starting at position, loads images through Glide and
     * auto-plays videos; externalPreviewType and the event listener are passed through. Any
     * exception while starting is printed and swallowed, so no preview appears and the caller is
     * not told.
     */
    public static void previewMedia(Context context, int position, boolean externalPreviewType, ArrayList<LocalMedia> data, OnExternalPreviewEventListener externalPreviewEventListener) {
        try {
            PictureSelector.create(context)
                    .openPreview() // 查看预览列表
                    .isAutoVideoPlay(true) // 是否自动播放视频
                    .setImageEngine(GlideImageEngine.create()) // 加载引擎
                    .setExternalPreviewEventListener(externalPreviewEventListener)
                    .startActivityPreview(position, externalPreviewType, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统相册选择多媒体 (压缩，不裁剪)
     *
     * @param callbackListener 选择结果回调 返回空则未选择
     */
    public static void selectAllMedia(Context context, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Any mime type, one item, compressed, not cropped, GIFs refused; 0 as the limit gives 2
        // MB for images, and videos keep the 10 MB limit.
        selectMedia(context, SelectMimeType.ofAll(), 1, 1, true, false, callbackListener,
                false, true, "", 0, 0, 0, 0,
                0, null);
    }

    /**
     * 选择图片 - 支持 GIF
     *
     * @param msg              gif 超出大小限制时的提示
     * @param callbackListener 选择结果回调 返回空则未选择
     */
    public static void selectImage(Context context, String msg, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Images only, one item, no compression and no crop; GIFs are allowed up to 2 MB with msg
        // as the error text, and other images are capped at 2 MB.
        selectMedia(context, SelectMimeType.ofImage(), 1, 1, false, false, callbackListener,
                true, false, msg, 0, 0, 0, 0, 2, null);
    }

    /**
     * 选择图片 (压缩，不裁剪)
     *
     * @param aspectX           裁剪框的比例 (宽)
     * @param aspectY           裁剪框的比例 (高)
     * @param cropFrameWidthPx  裁剪结果的最大宽度 (px)，小于等于0则不限制
     * @param cropFrameHeightPx 裁剪结果的最大高度 (px)，小于等于0则不限制
     * @param limitSize         图片大小上限 (M)
     * @param callbackListener  选择结果回调 返回空则未选择
     */
    public static void selectImageWithSize(Context context, float aspectX, float aspectY, int cropFrameWidthPx, int cropFrameHeightPx, long limitSize, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Images only, one item, compressed, GIFs refused; limitSize caps the other images, and 0
        // falls back to 2 MB.
        selectMedia(context, SelectMimeType.ofImage(), 1, 1, true, false, callbackListener,
                false, true, "", aspectX, aspectY, cropFrameWidthPx, cropFrameHeightPx,
                limitSize, null);
    }

    public static void selectImageDefault(Context context, OnResultCallbackListener<LocalMedia> callbackListener) {
        // All zeros, so the image limit falls back to 2 MB.
        selectImageWithSize(context, 0, 0, 0, 0, 0, callbackListener);
    }

    /**
     * 选择图片并裁剪
     *
     * @param showGif           是否支持选择 gif
     * @param aspectX           裁剪框的比例 (宽)，没有比例则自由裁剪
     * @param aspectY           裁剪框的比例 (高)，没有比例则自由裁剪
     * @param cropFrameWidthPx  裁剪结果的最大宽度 (px)，小于等于0则不限制
     * @param cropFrameHeightPx 裁剪结果的最大高度 (px)，小于等于0则不限制
     * @param limitSize         图片大小上限 (M)
     * @param callbackListener  选择结果回调 返回空则未选择
     */
    public static void selectCroppedImage(Context context, boolean showGif,
                                          float aspectX, float aspectY,
                                          int cropFrameWidthPx, int cropFrameHeightPx,
                                          long limitSize,
                                          OnResultCallbackListener<LocalMedia> callbackListener) {
        // Images only, one item, compressed and cropped; the aspect and pixel arguments reach
        // buildCropOptions, and limitSize caps images that are not GIFs.
        selectMedia(context, SelectMimeType.ofImage(), 1, 1, true, true, callbackListener,
                showGif, true, "",
                aspectX, aspectY, cropFrameWidthPx, cropFrameHeightPx, limitSize, null);
    }

    public static void selectAvatar(Context context, boolean showGif, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Free-style crop with no result size cap, and a 5 MB limit for images that are not GIFs.
        selectCroppedImage(context, showGif, 0, 0, 0, 0, 5, callbackListener);
    }

    /**
     * 选择视频
     *
     * @param callbackListener 选择结果回调 返回空则未选择
     */
    public static void selectVideo(Context context, OnResultCallbackListener<LocalMedia> callbackListener, OnSelectFilterListener onSelectFilterListener) {
        // Videos only, one item. When onSelectFilterListener is non-null it decides alone, and the
        // built-in 10 MB video limit does not run.
        selectMedia(context, SelectMimeType.ofVideo(), 1, 1, true, false, callbackListener,
                false, false, "", 0, 0, 0, 0,
                0, onSelectFilterListener);
    }

    /**
     * 调用系统相机拍照
     *
     * @param cropImageFlag     是否裁剪 true 是，false 否
     * @param aspectRatioX      裁剪框的比例 (宽)，没有比例则自由裁剪
     * @param aspectRatioY      裁剪框的比例 (高)，没有比例则自由裁剪
     * @param cropFrameWidthPx  裁剪结果的最大宽度 (px)，小于等于0则不限制
     * @param cropFrameHeightPx 裁剪结果的最大高度 (px)，小于等于0则不限制
     * @param callbackListener  选择结果回调 返回空则未选择
     */
    public static void takePhoto(Context context, boolean cropImageFlag, float aspectRatioX, float aspectRatioY, int cropFrameWidthPx, int cropFrameHeightPx, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Opens the camera for images only.
        PictureSelectionCameraModel cameraModel = PictureSelector.create(context).openCamera(SelectMimeType.ofImage());
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir != null) {
            // Photos go to the app's external Pictures directory when it exists; otherwise the
            // library's default folder is used.
            cameraModel.setOutputCameraDir(externalFilesDir.getAbsolutePath());
        }

        // Orientation is set on this camera model itself, while selectMedia writes it into the
        // library's shared config.
        cameraModel.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setCompressEngine(new CompressFileEngine() { // 自定义图片压缩 luban
                    // Unlike the gallery flow, compression is attached to every photo with no
                    // flag; failures return null and successes return the compressed file's
                    // absolute path, keyed by source.
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        top.zibin.luban.Luban.with(context).load(source).ignoreBy(0).setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                            @Override
                            public void onError(String source, Throwable e) {
                                // 压缩失败，返回 null
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onStart() {

                            }
                        }).launch();
                    }
                });
        // Cropping is optional here; with zero ratios and zero sizes, buildCropOptions gives a
        // free-style crop with no size cap.
        if (cropImageFlag) {
            cameraModel.setCropEngine(new CropFileEngine() {
                @Override
                public void onStartCrop(Fragment fragment, Uri currentLocalMediaPath, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                    // 配置UCrop
                    UCrop uCrop = UCrop.of(currentLocalMediaPath, destinationUri, dataSource);
                    uCrop.setImageEngine(new UCropImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView) {
                            Glide.with(context).load(url).into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final OnCallbackListener<Bitmap> call) {
                            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }
                            });
                        }
                    });

                    // 调用封装好的参数构建
                    UCrop.Options options = buildCropOptions(aspectRatioX, aspectRatioY, cropFrameWidthPx, cropFrameHeightPx);

                    uCrop.withOptions(options);
                    try {
                        // The crop result returns to the selector's fragment through its request
                        // code; when it cannot start, the exception is printed and swallowed.
                        uCrop.start(fragment.requireActivity(), fragment, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Results are forwarded without the WebP, GIF or size checks used for gallery picks.
        cameraModel.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {
                if (callbackListener != null) {
                    callbackListener.onCancel();
                }
            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (callbackListener != null) {
                    callbackListener.onResult(result);
                }
            }
        });
    }

    public static void takePhotoDefault(Context context, boolean cropImageFlag, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Zero ratios and sizes give a free-style crop with no size cap when cropImageFlag is set.
        takePhoto(context, cropImageFlag, 0, 0, 0, 0, callbackListener);
    }


    /** Bytes readable from the content at this uri (0 when it can't be opened). */
    private static long streamLength(Context context, Uri uri) {
        // The whole stream is read in 8 KB chunks and the bytes are counted, so the cost grows
        // with file size; try-with-resources closes the stream on every path, and any exception
        // gives 0.
        try (java.io.InputStream in = PictureContentResolver.openInputStream(context, uri)) {
            if (in == null) {
                return 0;
            }
            long total = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
            }
            return total;
        } catch (Exception e) {
            return 0;
        }
    }
}
