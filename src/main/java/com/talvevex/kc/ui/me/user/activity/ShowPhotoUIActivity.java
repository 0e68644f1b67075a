/*
 * Full-screen photo viewer that pages through a list of user photos and can save the current one
 * to local storage. onCreate binds the views, then initData reads the photo list stored as JSON
 * under the "sp_trans_data" shared-preferences key and hands it to a PhotoBrowser pager, opening
 * at the intent's "position". Page changes keep the position field and the "n/total" counter in
 * step. The save button downloads the current photo's URL with Glide, writes it as a PNG and
 * passes the file to the media scanner. The order initView, initData, initListeners matters: views
 * must exist before data binds, and the tap-to-close listener is attached only if initData created
 * the adapter.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.talvevex.kc.utils.MediaScanUtil;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.util.file.BitmapFileSaver;
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs;

import java.io.File;
import java.util.ArrayList;

import photo.PhotoBrowser;

/**
 * 查看大图
 */

public class ShowPhotoUIActivity extends AbsBaseActivity {

    /**
     * Stays null when no photo list could be read, which is why the listeners check it before use.
     */
    private PhotoBrowser photoPagerAdapter;
    private TextView saveText;
    private TextView countText;
    private ViewPager viewPager;

    private ArrayList<UserPhoto> photos;
    /**
     * Index of the page on screen: it starts from the intent extra, onPageSelected updates it, and
     * onClick uses it to pick which photo to save.
     */
    private int position;
    /**
     * Set in onCreate before initData, which passes it to the PhotoBrowser constructor.
     */
    private ShowPhotoUIActivity activity;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initData() {
        // Falls back to the first photo when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        String userInfo = SharedPrefs.getString("sp_trans_data");
        // With an empty or absent value, photos stays null, so the pager gets no adapter and the
        // counter keeps its layout text.
        if (!TextUtils.isEmpty(userInfo)) {
            photos = JsonUtils.fromJson(userInfo,
                    new TypeToken<ArrayList<UserPhoto>>() {
                    });
        }
        if (photos != null) {
            photoPagerAdapter = new PhotoBrowser(activity, photos);
            viewPager.setAdapter(photoPagerAdapter);
            // The counter is 1-based: opening at position 2 of 5 photos shows "3/5".
            viewPager.setCurrentItem(position);
            countText.setText(position + 1 + "/" + photoPagerAdapter.getCount());
        }
    }

    private void savePhoto(String urlString) {
        // Saving goes ahead only if the "image" directory already exists or can be created;
        // otherwise the tap does nothing.
        final File photoFile = StorageDirs.getFilesDirectory(this, "image");
        if (photoFile.exists() || photoFile.mkdirs()) {
            // Naming the file by the current time in milliseconds keeps repeated saves from
            // overwriting one another.
            final String photoFilePath =  photoFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
            // The progress dialog is shown before the asynchronous load, and each Glide callback
            // below dismisses it.
            getDialogManager().showProgressDialog(this, getString(R.string.saving_picture));
            Glide.with(this)
                    .asBitmap()
                    .load(urlString)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // If writing fails, the stack trace is printed and no success toast
                            // appears, but the finally block still closes the dialog.
                            try {
                                BitmapFileSaver.saveBitmapAsPng(resource, photoFilePath);
                                // Registers the new file with the media scanner so it appears in
                                // gallery apps.
                                MediaScanUtil.scanFile(ShowPhotoUIActivity.this, photoFilePath, 0L);
                                toast(R.string.picture_saved_succesfully);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                getDialogManager().dismissDialog();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            toast(R.string.picture_saved_failure);
                            getDialogManager().dismissDialog();
                        }
                    });
        }

    }

    private void initListeners() {
        // The activity is the click listener itself; onClick picks out the save view by id.
        saveText.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the class name because the callback parameter shadows the field.
                ShowPhotoUIActivity.this.position = position;
                // The listener is registered even when no adapter was built, so the total falls
                // back to 0.
                countText.setText((position + 1) + "/" + (photoPagerAdapter == null ? 0 : photoPagerAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tap on a photo closes the viewer; this is wired only when initData found photos.
        if (photoPagerAdapter != null) {
            photoPagerAdapter.setOnPhotoTapListener(new PhotoBrowser.OnPhotoTapListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
    }


    private void initView() {
        saveText = (TextView) findViewById(R.id.tv_save);
        countText = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_save) {
            // The size check keeps the index inside the list before the photo's URL is read.
            if (photos != null && photos.size() > position) {
                savePhoto(photos.get(position).getPhotoUrl());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_show_photo);
        activity = this;
        initView();
        initData();
        initListeners();
    }

}
