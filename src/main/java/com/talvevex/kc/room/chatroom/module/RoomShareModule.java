/*
 * Room-sharing module for the room activity. A share popup's buttons, or the friend search dialog,
 * call shareRoom. shareRoom posts the room, user and optional friend and banner ids to the share
 * endpoint. On success it acts by mode: update a friend row's cooldown, open a Facebook link
 * share, send to WhatsApp with or without an image, or copy the message. setVisible opens and
 * closes the popup, setShareOptions sets the mode that decides which popup buttons show and the
 * banner id sent with requests, and forwardActivityResult passes activity results to the Facebook
 * callback manager.
 */
package com.talvevex.kc.room.chatroom.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.ayome.sg.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.bean.ShareRoomBean;
import com.talvevex.kc.room.avroom.adapter.RoomFriendAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.Map;

import app.room.game.AvRoomPresenter;

public class RoomShareModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {
    /**
     * Created lazily by shareToFacebook and reused afterwards.
     */
    private ShareDialog facebookShareDialog;
    /**
     * Created on the first Facebook share; until then forwardActivityResult does nothing.
     */
    private CallbackManager callbackManager;
    /**
     * Popup opened by setVisible(2); isOnShowing reads its state.
     */
    private CustomDialog popupDialog;
    /**
     * Set by setShareOptions; SharePopupBinder hides the friend and WhatsApp buttons when it is 1.
     */
    int shareMode;
    /**
     * Sent as bannerId with every share request, but only when positive.
     */
    private long bannerId;

    public RoomShareModule(AVRoomMvpActivityV2 mRootActivity, AvRoomPresenter mPresenter, View root) {
        super(mRootActivity, mRootActivity, mPresenter, root);
    }

    // 发送房间信息  0发送好友id 1 2是 facebook 和whatsapp 3复制
    final void shareRoom(int shareMode, int sendFriend, long friendId, RoomFriendAdapter friendAdapter, int position) {
        // friendUid is sent only for a positive id, so the popup's calls with 0 leave it out.
        // isShareFriend carries sendFriend: 1 from the friend list and 0 from the popup buttons.
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        if (friendId > 0) {
            param.put("friendUid", friendId + "");
        }
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        param.put("isShareFriend", sendFriend + "");
        param.put("roomUid", mPresenter.getRoomUid() + "");
        if (bannerId > 0) {
            param.put("bannerId", String.valueOf(bannerId));
        }
        // The response branches read the shareMode parameter, which shadows the field of the same
        // name. Each mode returns after acting.
        RxNetClient.getInstance().request(UriProvider.shareRoom(), param, new RxNetClient.ResponseCallback<ServiceResult<ShareRoomBean>>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastText(e.toString());
            }

            @Override
            public void onResponse(ServiceResult<ShareRoomBean> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the friend list uses mode 0, passing its adapter and row position.
                        // The row's cooldown is set from the response and only that row is
                        // redrawn.
                        if (shareMode == 0) {//发送房间
                            RoomFriendBean roomFriendBean = friendAdapter.getItem(position);
                            roomFriendBean.setSendCooling(result.getData().getSendCooling());
                            friendAdapter.notifyItemChanged(position);
                            AppUtil.showToastText(result.getMessage());
                            return;
                        }
                        if (shareMode == 1) {
                            shareToFacebook(result.getData().getShareMessage(), result.getData().getUrl());
                            return;
                        }
                        if (shareMode == 2) {
                            // If the share URL contains avatar=, the substring starting at that
                            // key is loaded as a bitmap; for example, r?avatar=abc yields
                            // avatar=abc.
                            String url = result.getData().getUrl();
                            String key = "avatar=";
                            final int index = url.indexOf(key);
                            if (index > -1) {
                                ImageHelper.loadBitmap((Activity) mRootActivity, url.substring(index), new ImageHelper.ImageLoadingListener() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                                        String text = result.getData().getShareMessage();
                                        Intent shareIntent = new Intent();
                                        shareIntent
                                            .setAction(Intent.ACTION_SEND);
                                        shareIntent
                                            .putExtra(Intent.EXTRA_TEXT, text);
                                        shareIntent.setType("text/plain");
                                        shareIntent.setPackage("com.whatsapp");
                                        mRootActivity.startActivityForResult(shareIntent, 1000);
                                        return super.onLoadFailed(e, model, target, isFirstResource);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // A null bitmap does nothing. Otherwise storage permission
                                        // is requested, and the image is shared only once
                                        // permission is granted.
                                        if (loadedImage != null) {
                                            PermissionUtils.permission("STORAGE").
                                                callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        // insertImage stores the bitmap in the media store
                                                        // and returns its URI as a string. That string is
                                                        // parsed and attached as the stream, next to the
                                                        // share message.
                                                        String path = MediaStore.Images.Media.insertImage(
                                                            mRootActivity != null ?
                                                                mRootActivity.getContentResolver() : null,
                                                            loadedImage, null, null);
                                                        Uri bmpUri = Uri.parse(path);
                                                        Intent shareIntent = new Intent();
                                                        shareIntent.setType("image/png");
                                                        shareIntent
                                                            .setAction(Intent.ACTION_SEND);
                                                        shareIntent
                                                            .putExtra(Intent.EXTRA_STREAM, bmpUri);
                                                        shareIntent.putExtra(Intent.EXTRA_TEXT, result.getData().getShareMessage());
                                                        shareIntent.setPackage("com.whatsapp");
                                                        mRootActivity.startActivityForResult(shareIntent, 1000);
                                                    }

                                                    // Denial ends the flow with no share and no message.
                                                    @Override
                                                    public void onDenied() {

                                                    }
                                                }).request();
                                        }
                                    }
                                });
                                // Returns at once; the share intent is started later from the
                                // image callbacks.
                                return;
                            }
                            // With no avatar= key in the URL, the message is shared as plain text.
                            String text = result.getData().getShareMessage();
                            Intent shareIntent = new Intent();
                            shareIntent
                                .setAction(Intent.ACTION_SEND);
                            shareIntent
                                .putExtra(Intent.EXTRA_TEXT, text);
                            shareIntent.setType("text/plain");
                            shareIntent.setPackage("com.whatsapp");
                            mRootActivity.startActivityForResult(shareIntent, 1000);
                            return;
                        }
                        if (shareMode == 3) {
                            // Copy mode does nothing when the message is empty; otherwise it
                            // replaces the primary clip and confirms with a toast.
                            if (!TextUtils.isEmpty(result.getData().getShareMessage())) {
                                ClipboardManager clipboard = (ClipboardManager) mRootActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                clipboard.setPrimaryClip(ClipData.newPlainText("text", result.getData().getShareMessage()));
                                AppUtil.showToastText(mRootActivity.getString(R.string.room_share_copied_success));
                            }

                        }

                    } else {
                        // A non-success result shows the server message, while a null result is
                        // ignored.
                        AppUtil.showToastText(result.getMessage());
                    }
                }
            }

        });
    }

    /**
     * Opens a new friend search dialog at the bottom each time. It is not stored, so isOnShowing
     * reflects only the share popup.
     */
    final void showFriendPopup() {
        CustomDialog.show(new FriendSearchDialog(this, R.layout.layout_room_share_friend_pop), CustomDialog.ALIGN.BOTTOM);
    }


    /**
     * Activity results have to reach here for the Facebook share callback to run; before the first
     * Facebook share there is no manager and the call is ignored.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The mode and banner id apply to popups shown and share requests sent after this call.
     */
    public void setShareOptions(int shareMode, long bannerId) {
        this.shareMode = shareMode;
        this.bannerId = bannerId;
    }

    /**
     * Creates the callback manager and share dialog once and reuses them. Only success shows a
     * toast; cancel and error are silent.
     */
    public void shareToFacebook(String shareMessage, String url) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        if (facebookShareDialog == null) {
            facebookShareDialog = new ShareDialog(mRootActivity);
            facebookShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    AppUtil.showToastRes(R.string.share_success);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        }


        // Nothing is shown when the device cannot display a link share.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent
                .Builder()
                .setQuote(shareMessage)  // 分享信息
                .setContentUrl(Uri.parse(url)) // 链接
                .build();
            facebookShareDialog.show(content);
        }
    }

    @Override
    public boolean isOnShowing() {
        // True only while a popup created by setVisible(2) exists and reports itself as showing.
        return popupDialog != null && popupDialog.isShow();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 2 显示分享弹窗，3 关闭分享弹窗
    @Override
    public void setVisible(int visible) {
        // Opening a popup that is already showing, or closing one that is not, returns before the
        // base class sees the value.
        if ((visible == 2 && isOnShowing()) || (visible == 3 && !isOnShowing())) {
            return;
        }
        // Values other than 2 and 3 reach the base class and then fall through without changing
        // the popup.
        super.setVisible(visible);
        if (visible == 3) {
            if (popupDialog != null) {
                // The dismissed dialog stays referenced, so isOnShowing then depends on its own
                // isShow state.
                popupDialog.dismiss();
            }
            return;
        }
        if (visible == 2) {
            // Each open builds a fresh popup binder and replaces the stored dialog.
            popupDialog = CustomDialog.show(new SharePopupBinder(this, R.layout.layout_room_share_pop), CustomDialog.ALIGN.BOTTOM);
        }
    }


}
