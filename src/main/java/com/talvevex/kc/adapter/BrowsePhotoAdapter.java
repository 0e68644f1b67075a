/*
 * Shows a user's photos as zoomable PhotoView pages, loading each URL through ImageLoader2. Each
 * bound page gets its own double-tap handler. Single taps are forwarded to an optional
 * PhotoBrowser tap listener set through setTapListener. Double taps toggle between minimum and
 * maximum zoom. getPhotoCount reports the list size, or 0 when there is no list.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;

import java.util.List;

import photo.PhotoBrowser;

public class BrowsePhotoAdapter extends BaseQuickAdapter<UserPhoto, BaseViewHolder> {
    private Context context;
    private PhotoBrowser.OnPhotoTapListener tapListener;

    public BrowsePhotoAdapter(Context context, List<UserPhoto> data) {
        super(R.layout.item_browse_photo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        if(item!=null){
            PhotoView photoView=helper.getView(R.id.imgv_photo);
            ImageLoader2.loadUrlDefault(context,photoView,item.getPhotoUrl());

            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {


                // Time of the last double tap on this page, used to drop a single-tap confirmation
                // that arrives shortly after it.
                private long lastTapTime;

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    long currentTime = System.currentTimeMillis();
                    // 双击后短时间内的单击不处理
                    if (currentTime - lastTapTime < 500) {
                        return true;
                    }
                    if(tapListener!=null){
                        tapListener.onClick();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    lastTapTime = System.currentTimeMillis();
                    float minScale = photoView.getMinimumScale();
                    float maxScale = photoView.getMaximumScale();

                    // 判断 当前的放缩值
                    if (photoView.getScale() < (minScale + maxScale) / 2) {
                        photoView.setScale(maxScale, e.getX(), e.getY(), true);
                    } else {
                        photoView.setScale(minScale, e.getX(), e.getY(), true);
                    }
                    return true;
                }
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Reports the intermediate events of a double-tap gesture as not consumed.
                    return false;
                }
            });
        }
    }

    public int getPhotoCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setTapListener(PhotoBrowser.OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
