/*
 * Abstract base for one cell on the gift wall. It is a FrameLayout whose protected fields (text
 * and icon views, the shown Present, a Handler and the two PresentManager callbacks) are for
 * subclasses to fill in. PresentManager casts the children of its layout to this type and calls
 * refresh, canCombo and isAvailable on them.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.present.bean.Present;

/**
 * <p>
 * 礼物墙显示视图抽象类.
 */
public abstract class CellView extends FrameLayout {

    protected TextView nameView;
    protected TextView messageView;
    protected ImageView iconView;
    protected TextView countView;
    protected Present present;
    protected Handler handler;
    protected PresentManager.OnPresentShownListener shownListener;
    protected PresentManager.PresentCallback presentCallback;
    /**
     * Starts true, so a newly built cell reports itself as available until a subclass clears the
     * flag.
     */
    protected boolean enabled = true;

    /**
     * 刷新播放次数显示信息.
     */
    public abstract void refresh();

    /**
     * 此视图是否可进入连击流程.
     *
     * @return 真, 若允许连击
     */
    public abstract boolean canCombo();

    public CellView(Context context) {
        super(context);
    }

    /**
     * 重置连击超时计时.
     */
    public abstract void reset();

    /**
     * 获取当前视图的视图可见性.
     *
     * @return
     * {@link #enabled}=<code>true</code> 视图可用，
     * {@link #enabled}=<code>false</code> 视图不可见不可用
     */
    public boolean isAvailable() {
        // PresentManager.hasPlayingView reads this value, and a new gift is held back while any
        // tracked cell returns true.
        return enabled;
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
