/*
 * Core-layer helpers for four jobs: app signature fingerprints and a debug summary, block and
 * report requests, looping animated WebP playback in an ImageView (through Glide) or a
 * SimpleDraweeView (through Fresco), and per-uid local audio muting. Block requests pass through
 * block and then feedbackBlock, which adds to the CoreParamUtil default map and posts it to
 * UriProvider.reportBlock(). After a successful user block, blockUser(uid, erbanNo, listener)
 * records the uid in the local block list and the IM blacklist, then mutes it through
 * muteLocalUid. Glide playback calls modifyDuration before starting, so every frame longer than 30
 * plays 10 shorter. Both players report to PlayWebpListener: onPlayStart with the gift count, and
 * onPlayEnd with 0 when nothing played and 1 when playback finished.
 */
package com.xiaofeng.xchat_core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.interfaces.IBlockListener;
import com.xiaofeng.xchat_core.interfaces.PlayWebpListener;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.config.BasicConfig;
import com.xiaofeng.xchat_framework.utils.util.AppVersionUtil;

import app.config.AppEnvironment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;

import com.bumptech.glide.load.Option;

import com.facebook.imagepipeline.image.ImageInfo;

import org.greenrobot.eventbus.EventBus;

import sdkconfig.AgoraConfig;

import device.DeviceIdHelper;

import com.facebook.drawee.controller.BaseControllerListener;


/**
 * 核心层工具类
 */
public class CoreUtils {

    /**
     * Writes one byte as two uppercase hex digits into buf, high nibble first.
     */
    private static void byte2hex(byte b, StringBuffer buf) {
        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking before the shift drops the sign bits of the widened byte. For b = -1 (0xFF),
        // high = 0xF0 >> 4 = 15 and low = 15, giving "FF".
        int high = (b & 0xf0) >> 4;
        int low = b & 0x0f;
        buf.append(hexChars[high]);
        buf.append(hexChars[low]);
    }

    /**
     * Joins the bytes as colon-separated uppercase pairs, with no trailing colon. For {0x0A, 0xFF}
     * the result is "0A:FF".
     */
    private static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            byte2hex(b[i], buf);
            if (i < b.length - 1) {
                buf.append(":");
            }
        }
        return buf.toString();
    }

    /**
     * Builds the MD5 fingerprint of the first signing certificate in colon-separated form. Any
     * failure along the way returns "".
     */
    public static String getSignMD5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature c = info.signatures[0];
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(c.toByteArray());
            return toHexString(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a multi-line text summary of the environment, the signature hashes, the device and ad
     * ids, and the session. A null context gives an empty string.
     */
    public static String getDebugInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        if (context == null) {
            return sb.toString();
        }
        sb.append("接口域名: ").append(AppEnvironment.getApiUrl()).append("\n");
        sb.append("socket域名: ").append(AppEnvironment.getWsUrl()).append("\n");
        sb.append("sign MD5: ").append(getSignMD5(context)).append("\n");
        sb.append("version code: ").append(AppVersionUtil.getVersionCode(context)).append("\n");
        sb.append("imei: ").append(DeviceIdHelper.getDeviceId(context)).append("\n");
        sb.append("MD5: ").append(md5(getSignInfo(context))).append("\n");
        sb.append("keyHash: ").append(getKey(context)).append("\n");
        sb.append("google id: ").append(AdjustUtils.getGoogleId()).append("\n");
        sb.append("adjust id: ").append(AdjustUtils.getAdjustId()).append("\n");
        sb.append("deviceId: ").append(DeviceIdHelper.getDeviceId(BasicConfig.INSTANCE.getAppContext())).append("\n");
        sb.append("uid: ").append(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "").append("\n");
        // The user-number line is added only when a cached login user exists, so it is absent
        // before login.
        if (CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
            sb.append("ayomeId: ").append(CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo()).append("\n");
        }
        sb.append("云信 id: ").append(AgoraConfig.APP_KEY).append("\n");
        sb.append("peaceStatus: ").append(CoreImplManager.getCore(VersionsCore.class).getPeaceStatus()).append("\n");
        return sb.toString();
    }

    /**
     * Concatenates the character form of every signing certificate. The result is the input that
     * getDebugInfo hashes with md5.
     */
    public static String getSignInfo(Context context) {
        Signature[] signatures;
        try {
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder builder = new StringBuilder();

            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "sb";
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. The two checked
     * exceptions are rethrown as RuntimeException rather than returned as a value.
     */
    public static String md5(String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString gives a single digit below 16, so a leading 0 is added. The byte
            // 0x05 becomes "05" and not "5".
            if ((b & 0xFF) < 0x10) hex.append("0"); // 0x10:16
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Returns the Base64 SHA digest of a signing certificate. The package name comes from the
     * application's process name, not from context. When several signatures exist, the last one
     * wins; when lookup fails, the result is "".
     */
    public static String getKey(Context context) {
        String Hashkey = "";
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo info = context.getPackageManager().getPackageInfo(BaseApp.getInstance().getApplicationInfo().processName, PackageManager.GET_SIGNATURES);
            // Hashkey is overwritten on each pass, so only the final signature's digest is kept.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Hashkey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("KeyHash:", "error " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e("KeyHash:", "error " + e.toString());
        }
        return Hashkey;
    }

    /**
     * True only when the stored preference flag equals 1 and READ_MEDIA_AUDIO is not currently
     * granted. Granting the permission later makes the result false even though the flag is still
     * set.
     */
    public static boolean isPermissionDenied() {
        boolean userDeniedPermission = PreferenceUtils.getInt("room_music_media_audio_permission", 0) == 1;
        boolean permissionAllowed = PermissionChecker.hasPermission("android.permission.READ_MEDIA_AUDIO");
        return userDeniedPermission && !permissionAllowed;
    }


    /**
     * User blocks send feedbackType 3 with the target erbanNo in the erbanNo slot and a room id of 0,
     * which feedbackBlock drops.
     */
    public static void blockUser(long uid, RxNetClient.ResponseCallback responseCallback) {
        block(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                3,
                uid,
                0,
                responseCallback);
    }

    /**
     * Room blocks send feedbackType 4 with the room uid in the room slot. The erbanNo of 0 is
     * dropped by feedbackBlock.
     */
    public static void blockRoom(long roomUid, RxNetClient.ResponseCallback responseCallback) {
        block(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                4,
                0,
                roomUid,
                responseCallback);
    }

    /**
     * Fixes type to 0 (so the key is left out), the content to "block", and all three urls to
     * empty (so they are left out).
     */
    public static void block(long feedbackUid, int feedbackType, long feedbackErbanNo, long feedbackRoomId, RxNetClient.ResponseCallback responseCallback) {
        feedbackBlock(feedbackUid, 0, feedbackType, feedbackErbanNo, feedbackRoomId, "block", "", "", "", responseCallback);
    }

    /**
     * Starts from CoreParamUtil.getDefaultParam() and adds the report fields. Optional fields are
     * sent only when meaningful; uid, feedbackType and content are always put.
     */
    public static void feedbackBlock(long feedbackUid, int type, int feedbackType, long feedbackErbanNo, long feedbackRoomId, String content, String url1, String url2, String url3, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(feedbackUid));
        // type is left out when it is 0 or negative, which is always the case for requests coming
        // through block.
        if (type > 0) {
            params.put("type", String.valueOf(type));
        }

        params.put("feedbackType", String.valueOf(feedbackType));
        // The erbanNo and the room id are sent only when positive, so a user block carries no room
        // id and a room block carries no erbanNo.
        if (feedbackErbanNo > 0) {
            params.put("feedbackErbanNo", String.valueOf(feedbackErbanNo));
        }
        if (feedbackRoomId > 0) {
            params.put("feedbackRoomId", feedbackRoomId + "");
        }

        params.put("content", content);
        if (!TextUtils.isEmpty(url1)) {
            params.put("url1", url1);
        }
        if (!TextUtils.isEmpty(url2)) {
            params.put("url2", url2);
        }
        if (!TextUtils.isEmpty(url3)) {
            params.put("url3", url3);
        }

        // The response, or the error, goes straight to the caller's callback. Nothing is parsed
        // here.
        RxNetClient.getInstance().post(
                UriProvider.reportBlock(),
                params,
                responseCallback);
    }

    /**
     * Plays a drawable resource id. The empty url and the gift count of 0 select the resource
     * branch of the full method.
     */
    public static void playWebpAnim(final Context context, final ImageView svgaImageView, final int resource, final int times, final PlayWebpListener callBack) {
        playWebpAnim(context, svgaImageView, resource, "", 0, times, callBack);
    }

    /**
     * Plays a remote url. The resource of 0 makes the full method load url; count is passed on as
     * the gift count given to onPlayStart.
     */
    public static void playWebpAnim(final Context context, final ImageView svgaImageView, final String url, final int count, final int times, final PlayWebpListener callBack) {
        playWebpAnim(context, svgaImageView, 0, url, count, times, callBack);
    }

    /**
     * glide play anim
     *
     * @param context    context
     * @param times      播放次数
     * @param callBack   播放进度回调
     */
    public static void playWebpAnim(final Context context, final ImageView svgaImageView,
                                    final int resource,
                                    final String url,
                                    final int sendGiftNum,
                                    final int times,
                                    final PlayWebpListener callBack) {

        // Needs a view, a context and either a non-zero resource or a non-empty url. Otherwise the
        // view is hidden and onPlayEnd(0) is reported at once. Clearing the old drawable keeps the
        // previous animation from showing while the new one loads.
        if (svgaImageView != null && (resource != 0 || !TextUtils.isEmpty(url)) && context != null) {
            svgaImageView.setImageDrawable(null);
        } else {
            if (svgaImageView != null) {
                svgaImageView.setVisibility(View.GONE);
            }

            if (callBack != null) {
                callBack.onPlayEnd(0);
            }

            return;
        }

        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.GONE);
                }

                if (callBack != null) {
                    callBack.onPlayEnd(0);
                }

                // Returning false lets Glide go on with its own handling, here failure handling
                // and in onResourceReady setting the drawable into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only animated WebP gets the loop count, the end callback and the delayed reveal.
                if (resource instanceof WebpDrawable) {
                    WebpDrawable webpDrawable = ((WebpDrawable) resource);

                    // Frames are shortened before playback starts, so the whole first loop already
                    // runs at the faster speed.
                    modifyDuration(webpDrawable);
                    webpDrawable.setLoopCount(times);
                    Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {

                        @Override
                        public void onAnimationStart(Drawable drawable) {
                            super.onAnimationStart(drawable);
                        }

                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            System.out.println("===========================> onAnimationEnd");
                            // 播放结束后复位到首帧并停止
                            try {
                                if (drawable != null && drawable instanceof WebpDrawable) {
                                    WebpDrawable dra = (WebpDrawable) drawable;
                                    if (!dra.isRunning()) {
                                        dra.startFromFirstFrame();
                                        dra.stop();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (svgaImageView != null) {
                                svgaImageView.setVisibility(View.GONE);
                            }

                            if (callBack != null) {
                                callBack.onPlayEnd(1);
                            }
                        }
                    };

                    // Callbacks left over from an earlier play on a reused drawable are removed
                    // first, so onPlayEnd fires once per play.
                    webpDrawable.clearAnimationCallbacks();
                    webpDrawable.registerAnimationCallback(animationCallback);
                    if (svgaImageView != null) {
                        // The view becomes visible 10 after the listener returns, once Glide has
                        // set the drawable. The end callback hides it again.
                        svgaImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                svgaImageView.setVisibility(View.VISIBLE);
                            }
                        }, 10);
                    }

                    if (callBack != null) {
                        callBack.onPlayStart(sendGiftNum);
                    }

                    // Playback always restarts at frame 0. It runs times loops, then reaches
                    // onAnimationEnd, which resets to the first frame, stops, hides the view and
                    // reports onPlayEnd(1).
                    webpDrawable.startFromFirstFrame();
                } else {
                    if (callBack != null) {
                        callBack.onPlayEnd(1);
                    }
                }
                return false;
            }
        };

        // A resource id above 0 takes priority over url. The url is loaded only when no positive
        // resource is given.
        svgaImageView.clearAnimation();
        if (resource > 0) {
            Glide.with(context).load(resource).listener(requestListener).into(svgaImageView);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).listener(requestListener).into(svgaImageView);
        }
    }

    /**
     * Wraps the resource id in a Fresco ImageRequest and passes an empty url, so the request
     * branch is taken.
     */
    public static void playWebpByFresco(SimpleDraweeView simpleDraweeView, int id, int containGiftNum, int count, PlayWebpListener callBack) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(id).build();
        playWebpByFresco(simpleDraweeView, "", imageRequest, containGiftNum, count, callBack);
    }

    public static void playWebpByFresco(SimpleDraweeView simpleDraweeView, String url, int containGiftNum, int count, PlayWebpListener callBack) {
        playWebpByFresco(simpleDraweeView, url, null, containGiftNum, count, callBack);
    }

    /**
     * fresco play anim
     *
     * @param simpleDraweeView   simpleDraweeView
     * @param count              播放次数
     * @param callBack           播放进度回调
     */
    private static void playWebpByFresco(SimpleDraweeView simpleDraweeView,
                                         String url,
                                         ImageRequest request,
                                         final int sendGiftNum, final int count, final PlayWebpListener callBack) {
        // The view is shown before loading, and stays visible if no controller is built or setup
        // throws.
        simpleDraweeView.setVisibility(View.VISIBLE);
        AbstractDraweeController draweeController;
        try {
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Fresco's animated-drawable module is not served; the served animated WebP
                    // drawable (Glide's WebpDrawable) takes its place.
                    if (anim instanceof WebpDrawable) {
                        WebpDrawable animatable = (WebpDrawable) anim;
                        // Loop count and callbacks are set only for multi-frame images. A
                        // single-frame image gets neither onPlayStart nor onPlayEnd, and the view
                        // stays visible.
                        if (animatable.getFrameCount() > 1) {
                            // 这里添加返回我们的动画次数
                            animatable.setLoopCount(count);

                            animatable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationStart(Drawable animatable) {
                                    if (callBack != null) {
                                        callBack.onPlayStart(sendGiftNum);
                                    }
                                    simpleDraweeView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Drawable animatable) {
                                    simpleDraweeView.setVisibility(View.GONE);
                                    if (callBack != null) {
                                        callBack.onPlayEnd(1);
                                    }
                                }
                            });
                        }
                    }
                }
            };

            // A non-empty url wins over request. With neither, the view keeps its current
            // controller.
            if (!TextUtils.isEmpty(url)) {
                draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(url)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(controllerListener)
                        .build();
            } else if (request != null) {
                draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(controllerListener)
                        .build();
            } else {
                draweeController = null;
            }

            // Replacing the controller starts the load. Because auto-play is on, the animation
            // begins once the final image is set.
            if (draweeController != null) {
                simpleDraweeView.setController(draweeController);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改 glide webp播放速度
     */
    public static void modifyDuration(Drawable drawable) {

        // Does nothing unless the drawable is a Glide WebpDrawable. Any reflection failure is
        // printed and the speeds are left unchanged.
        if (drawable != null) {
            if (drawable instanceof WebpDrawable) {
                WebpDrawable webpDrawable = ((WebpDrawable) drawable);
                try {
                    Class<?> webpDrawableClass = webpDrawable.getClass();

                    // Follows the chain drawable state, then frameLoader, then webpDecoder, using
                    // the private field and class names given in these strings, to reach the
                    // decoder's frame duration array.
                    Field webpDrawableStateField = webpDrawableClass.getDeclaredField("state");

                    webpDrawableStateField.setAccessible(true);

                    Class<?> webpStateClass = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable$a");

                    Field frameLoaderField = webpStateClass.getDeclaredField("frameLoader");
                    frameLoaderField.setAccessible(true);

                    Class<?> defaultWebpDecoderClass = WebpFrameLoader.class;

                    Option<WebpFrameCacheStrategy> frameLoaderCacheStrategy = WebpFrameLoader.FRAME_CACHE_STRATEGY;

                    Field webpDecoderField = defaultWebpDecoderClass.getDeclaredField("webpDecoder");
                    webpDecoderField.setAccessible(true);

                    // Each get reads from the object returned by the inner one: the state from the
                    // drawable, the frame loader from the state, the decoder from the loader.
                    WebpDecoder webpDecoder = (WebpDecoder) webpDecoderField
                            .get(frameLoaderField
                                    .get(webpDrawableStateField.get(drawable)));

                    Field WebpDecoderField = webpDecoder.getClass().getDeclaredField("mFrameDurations");
                    WebpDecoderField.setAccessible(true);
                    int[] frameDurations = (int[]) WebpDecoderField.get(webpDecoder);

                    // 每帧修改动画时间
                    if(frameDurations.length > 0) {
                        for (int i = 0; i < frameDurations.length; i++) {
                            if(frameDurations[i] > 30) {
                                int target = frameDurations[i];
                                target -= 10;
                                frameDurations[i] = target;
                            }
                        }
                    }
                    WebpDecoderField.set(webpDecoder, frameDurations);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断uid是否被本地静音或已屏蔽
     */
    public static boolean isMuteUid(long uid) {
        // The room's local mute list is checked first. The block list is consulted only when the
        // uid is not locally muted.
        boolean isBlockUid = AvRoomDataManager.get().isLocalMuteUid(uid);

        if (isBlockUid) {
            return isBlockUid;
        }

        //屏蔽用户id
        return BlockUserAndRoomManager.getInstance().isBlockUid(uid);
    }

    /**
     * 本地静音或恢复指定uid的音频
     *
     * @param uid               用户uid
     * @param roomTockenAudiens 为true时直接静音
     * @return 静音操作结果
     */
    public static int muteLocalUid(long uid, boolean roomTockenAudiens) {
        //指定主播音频单独禁止
        if (roomTockenAudiens) {
            // With roomTockenAudiens true, the uid is muted without checking either list, and the
            // engine's own result is returned.
            return RtcEngineManager.get().muteLocalUid((int) uid, true);
        }

        //判断用户是否是屏蔽uid
        boolean isBlockUid = isMuteUid(uid);
        // A blocked or locally muted uid is muted and 0 is returned whatever the engine reports.
        // Any other uid is unmuted, with the engine result returned.
        if (isBlockUid) {
            RtcEngineManager.get().muteLocalUid((int) uid, true);
            return 0;
        } else {
            return RtcEngineManager.get().muteLocalUid((int) uid, false);
        }
    }

    public static void blockUser(long uid, long erbanNo, IBlockListener blockIMCallback) {
        // Rejects non-positive ids with a toast before any request. The server names the user by
        // erbanNo; the local block list, the IM blacklist and the mute take the uid.
        if (uid <= 0 || erbanNo <= 0) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }

        // erbanNo goes to the server request; every step inside the callback uses uid.
        blockUser(erbanNo, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
            }

            @Override
            public void onResponse(JSONObject response) {
                // Code 200 alone triggers the local steps: add the uid to the block list, add it
                // to the IM blacklist, mute its audio, then notify the listener. The BlockEvent(3,
                // uid, 1) is posted only when the IM call also returns 200.
                if (response != null) {
                    if (response.optInt("code") == 200) {
                        BlockUserAndRoomManager.getInstance().addBlockUid(uid);
                        NIMClient.getService(FriendService.class).addToBlackList("" + uid)
                                .setCallback(new RequestCallbackWrapper<Void>() {
                                    @Override
                                    public void onResult(int code, Void result, Throwable exception) {
                                        if (code == 200) {
                                            EventBus.getDefault().post(
                                                    new BlockEvent(3, uid, 1));
                                        }
                                    }
                                });
                        CoreUtils.muteLocalUid(uid, true);
                        if (blockIMCallback != null) {
                            blockIMCallback.onBlockSuccess(uid);
                        }
                    }
                    // For any non-null response, success or not, the server's message is toasted,
                    // or the generic error text when the message is empty.
                    AppUtil.showToastText(!TextUtils.isEmpty(response.optString("message"))
                            ? response.optString("message")
                            : AppUtil.getAppString(R.string.common_something_wrong));
                } else {
                    AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                }
            }
        });

    }

}
