/*
 * View contract for the decoded falling-icon bitmaps, which HomeTabPresenter delivers in one list.
 */
package ui;

import android.graphics.Bitmap;

import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * 接收加载完成的下落图标 Bitmap 列表。
 */
public interface FallingIconView extends MvpView {
    void showFallingIcons(List<Bitmap> bitmaps);
}
