/*
 * Shows a user's photos as swipeable full-screen pages with a page indicator, and lets the
 * signed-in user add or delete their own photos. start() writes the photo list as JSON into a
 * preference entry and opens the screen only after that save succeeds; initData() reads the list
 * back and takes the page, uid and avatar from intent extras. Adding a photo picks an image,
 * uploads it, broadcasts the URL to ICoreFileCoreClient listeners, and this activity's
 * onCoreUploadPhoto then asks the user core to add it. Core callbacks close the progress dialog,
 * and a user-info update rebuilds the pages from the returned photo list.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.talvevex.kc.adapter.BrowsePhotoAdapter;
import com.talvevex.kc.presenter.feedback.BrowsePhotoPresenter;
import com.talvevex.kc.ui.widget.indicator.PhotoIndicatorView;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import mvp.PresenterBinding;
import photo.PhotoBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(BrowsePhotoPresenter.class)
public class BrowsePhotoActivity extends AbsCommonMvpActivity<MvpView, BrowsePhotoPresenter> implements MvpView, View.OnClickListener {

    private ViewPager2 viewPager;
    private ImageView leftButton;
    private ImageView addButton;
    private ImageView deleteButton;
    private PhotoIndicatorView indicatorView;
    /**
     * Index of the page on screen: it starts from the "position" extra and is then kept in step by
     * onPageSelected.
     */
    private int position;
    private BrowsePhotoAdapter adapter;
    private List<UserPhoto> photos;
    /**
     * Set to this in onCreate and passed to the adapter as its context.
     */
    private BrowsePhotoActivity activity;
    /**
     * Owner of the photos shown; compared with the signed-in uid to decide whether add and delete
     * appear, and also passed to the upload call.
     */
    private long uid;
    /**
     * Avatar URL from the intent, used for the one placeholder page when there are no photos.
     */
    private String avatarUrl;

    /**
     * Builds the single fallback page from the avatar URL, with type 0 and the pid field holding
     * the owner's uid.
     */
    private UserPhoto buildCurrentPhoto() {
        UserPhoto photo = new UserPhoto();
        photo.setPhotoUrl(avatarUrl);
        photo.setType(0);
        photo.setPid(uid);
        return photo;
    }

    /**
     * Encodes the list as one JSON object keyed by index, keeping only pid and photoUrl; two
     * photos give keys "0" and "1". A null list gives an empty object, which parsePhotos then
     * turns into null.
     */
    private static SafeJsonObject photosToJson(List<UserPhoto> list) {
        if (list == null) return new SafeJsonObject();
        SafeJsonObject json = new SafeJsonObject();
        for (int i = 0; i < list.size(); i++) {
            UserPhoto photo = list.get(i);
            SafeJsonObject one = new SafeJsonObject();
            one.putLong("pid", photo.getPid());
            one.putString("photoUrl", photo.getPhotoUrl());
            // Each photo is stored as the string form of its own object rather than as a nested
            // object.
            json.putString("" + i, one.toString());
        }
        return json;
    }

    /**
     * Needs initView() to have run first, because it sets the adapter, current page and indicator
     * on views found there.
     */
    private void initData() {
        Intent intent = getIntent();
        ArrayList<UserPhoto> photoList = null;
        if (intent != null) {
            position = getIntent().getIntExtra("position", 0);
            // The list comes from the preference entry that start() wrote, not from the intent.
            String jsonData = PreferenceUtils.getString("sp_trans_data");
            if (!TextUtils.isEmpty(jsonData)) {
                photoList = parsePhotos(SafeJsonObject.parse(jsonData));
            }
            uid = getIntent().getLongExtra("param_uid", 0);
            avatarUrl = getIntent().getStringExtra("param_avatar");
        }
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // With no stored photos the pager shows a single page built from the avatar.
        if (EmptyUtils.isNotEmpty(photoList)) {
            photos.addAll(photoList);
        } else {
            // 没添加图片默认显示当前传入的图片
            photos.add(buildCurrentPhoto());
        }
        adapter = new BrowsePhotoAdapter(activity, photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        indicatorView.setupIndicator(adapter.getPhotoCount(), position);
        // Only the owner of the photos gets the add and delete buttons.
        if (uid != CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
            // 查看别人的照片
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            // 查看自己的照片
            addButton.setVisibility(View.VISIBLE);
            // Delete stays hidden while only the avatar placeholder is shown, so that page cannot
            // be sent to requestDeletePhoto.
            deleteButton.setVisibility(EmptyUtils.isNotEmpty(photoList) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null for a null or key-less object so initData falls back to the placeholder. List
     * order follows the order getKeyArray returns the keys in, and the OrEmpty and Safe getters
     * stand in for missing fields.
     */
    private ArrayList<UserPhoto> parsePhotos(SafeJsonObject object) {
        if (object == null || object.getKeyArray().length == 0) {
            return null;
        }
        ArrayList<UserPhoto> result = new ArrayList<>();
        String[] keys = object.getKeyArray();
        for (int i = 0; i < keys.length; i++) {
            SafeJsonObject one = object.getJsonObjectOrEmpty(keys[i]);
            result.add(new UserPhoto(one.getLongSafe("pid"), one.getStringOrEmpty("photoUrl")));
        }
        return result;
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BrowsePhotoActivity.this.position = position;
                indicatorView.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tapping a photo closes the screen; this only works if initData has already created the
        // adapter, which is why onCreate calls this method after it.
        if (adapter != null) {
            adapter.setTapListener(new PhotoBrowser.OnPhotoTapListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
    }

    /**
     * The list travels through preferences, and the activity starts only once the async save
     * reports success, so initData can read it back; if the save fails nothing opens. The extra
     * keys must match the ones initData reads.
     */
    public static void start(Context context, long uid, int position, List<UserPhoto> list, String avatar) {
        SafeJsonObject json = photosToJson(list);
        if (json == null) {
            return;
        }
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("param_uid", uid);
        intent.putExtra("param_avatar", avatar);
        PreferenceUtils.saveStringAsync("sp_trans_data", json.toString(), isSave -> {
            if (isSave) {
                context.startActivity(intent);
            }
        });
    }


    private void initView() {
        viewPager = (ViewPager2) findViewById(R.id.viewpager);
        leftButton = (ImageView) findViewById(R.id.imgv_title_left);
        addButton = (ImageView) findViewById(R.id.imgv_add);
        deleteButton = (ImageView) findViewById(R.id.imgv_delete);
        indicatorView = (PhotoIndicatorView) findViewById(R.id.indicator);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Delete acts on the pager's current item by its pid; the progress dialog is closed by
        // onCoreRequestDeletePhoto or its failure callback.
        if (view.getId() == R.id.imgv_title_left) {
            finish();
        } else if (view.getId() == R.id.imgv_delete) {
            getDialogManager().showProgressDialog(this, getString(R.string.loading));
            int currentItem = viewPager.getCurrentItem();
            if (photos != null && currentItem >= 0 && currentItem < photos.size()) {
                UserPhoto userPhoto = photos.get(currentItem);
                CoreImplManager.getCore(IUserCore.class).requestDeletePhoto(userPhoto.getPid());
            }
        } else if (view.getId() == R.id.imgv_add) {
            // Adding is refused once 50 photos are loaded.
            if (photos != null && photos.size() >= 50) {
                toast(R.string.max_number_photos);
                return;
            }
            List<DialogButton> list = new ArrayList<>();
            DialogButton buttongImage = new DialogButton(AppUtil.getAppString(R.string.photo_avatar), new DialogButton.ClickListener() {
                @Override
                public void onItemClick() {
                    // Picks an image from the gallery; the upload path that follows is the same as
                    // the camera path below.
                    MediaPickerUtils.selectAvatar(BrowsePhotoActivity.this, false, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            getDialogManager().showProgressDialog(BrowsePhotoActivity.this, getString(R.string.loading));
                            // Only the first picked item is uploaded, using its available path.
                            File file = new File(result.get(0).getAvailablePath());
                            // Upload passes the login ticket and owner uid. Success is broadcast
                            // as onCoreUploadPhoto rather than handled here, so the add request
                            // goes out from the handler further down; any exception while
                            // notifying is reported as an upload failure instead.
                            QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 3, file, new QiniuUploader.UploadCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    try {
                                        CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhoto", url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhotoFail");
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    AppUtil.showToastText(error);
                                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhotoFail");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
            list.add(new DialogButton(AppUtil.getAppString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
                @Override
                public void onItemClick() {
                    MediaPickerUtils.takePhotoDefault(BrowsePhotoActivity.this, true, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            getDialogManager().showProgressDialog(BrowsePhotoActivity.this, getString(R.string.loading));
                            File file = new File(result.get(0).getAvailablePath());
                            QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 3, file, new QiniuUploader.UploadCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    try {
                                        CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhoto", url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhotoFail");
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    AppUtil.showToastText(error);
                                    CoreManager.notifyClients(ICoreFileCoreClient.class, "onCoreUploadPhotoFail");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }));


            // The gallery button is added after the camera button, so the dialog lists taking a
            // photo first.
            list.add(buttongImage);
            getDialogManager().showCommonPopupDialog(list, AppUtil.getAppString(R.string.common_cancel), false);
        }
    }

    /**
     * Does nothing until initData has built the list and adapter. Otherwise it replaces every page
     * with the user's current photos, or the avatar placeholder if there are none, and goes back
     * to the first page.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo == null || photos == null || adapter == null) {
            return;
        }
        photos.clear();
        if (EmptyUtils.isNotEmpty(userInfo.getPhoto())) {
            photos.addAll(userInfo.getPhoto());
        } else {
            // 没添加图片默认显示当前传入的图片
            photos.add(buildCurrentPhoto());
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        indicatorView.setupIndicator(adapter.getPhotoCount(), 0);
        indicatorView.setVisibility(View.VISIBLE);
        // As in initData, delete is only offered when real photos exist.
        deleteButton.setVisibility(EmptyUtils.isNotEmpty(userInfo.getPhoto()) ? View.VISIBLE : View.GONE);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestAddPhoto() {
        toast(R.string.common_operation_success);
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestAddPhotoFaith(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestDeletePhoto() {
        toast(R.string.common_operation_success);
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestDeletePhotoFaith(String error) {
        toast(R.string.upload_failure);
        getDialogManager().dismissDialog();
    }

    /**
     * Second step of adding a photo: the uploaded URL is sent to the user core, and the progress
     * dialog stays open until the add success or failure callback closes it.
     */
    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadPhoto(String url) {
        CoreImplManager.getCore(IUserCore.class).requestAddPhoto(url);
    }

    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadPhotoFail() {
        toast(R.string.network_exception);
        getDialogManager().dismissDialog();
    }

    /**
     * Order matters: views are looked up, then data and adapter are set up, then listeners are
     * attached, since the tap listener needs the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_browse_photo);
        activity = this;
        initView();
        initData();
        bindListeners();
    }
}
