// Stand-in for the VAP player (com.tencent.qgame.animplayer): a FrameLayout that takes the input and reports through
// IAnimListener on the main Handler (onVideoConfigReady, onVideoStart, onVideoComplete; onFailed when the input can't
// be read, then onVideoComplete, as the library reports the end of a failed play too); renders nothing.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.IScaleType;

import java.io.File;
import java.io.InputStream;

public class AnimView extends FrameLayout {

    static final int ERROR_FILE = 10007;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private IScaleType scaleType;
    private int loop = 1;
    private boolean mute;
    private boolean autoTxtColorFill;
    private boolean running;
    private Runnable pending;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setScaleType(IScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    // Whether the mix plugin fills text slots with their colour; the app switches it off before playing. Kept, it
    // changes nothing here.
    public void enableAutoTxtColorFill(boolean enable) {
        this.autoTxtColorFill = enable;
    }

    public void startPlay(File file) {
        play(file != null && file.canRead());
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        boolean readable;
        try (InputStream in = assetManager.open(assetsPath)) {
            readable = true;
        } catch (Exception e) {
            readable = false;
        }
        play(readable);
    }

    public void startPlay(IFileContainer fileContainer) {
        play(fileContainer != null);
    }

    public void stopPlay() {
        if (pending != null) {
            MAIN.removeCallbacks(pending);
            pending = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    // Each play takes no time here, so all loops end at once.
    private void play(boolean readable) {
        stopPlay();
        running = readable;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pending != this) {
                    return;
                }
                pending = null;
                IAnimListener listener = animListener;
                if (!readable) {
                    if (listener != null) {
                        listener.onFailed(ERROR_FILE, "the input can't be read");
                        listener.onVideoComplete();
                    }
                    return;
                }
                if (listener != null && !listener.onVideoConfigReady(new AnimConfig())) {
                    running = false;
                    return;
                }
                if (listener != null) {
                    listener.onVideoStart();
                }
                running = false;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        };
        pending = task;
        MAIN.post(task);
    }
}
