/*
 * Shows a bottom loading dialog animated by toggling two icons on a repeating 300 ms timer.
 * initView starts the cycle by posting frame 0 to a main-looper handler, and each handled message
 * draws its frame and posts the next one. On dismiss, the optional listener is told first. The
 * handler is then released, which removes pending messages and detaches it from the dialog, so the
 * loop stops.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.ayome.sg.R;
import com.talvevex.kc.adapter.GameMenuDialogAdapter;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;

import java.lang.ref.WeakReference;

public class GameLoadingDialog extends BaseBottomDialogFragment implements GameMenuDialogAdapter.OnGameSelectListener {
    public static GameLoadingDialog newInstance(LoadingDismissListener dismissListener) {
        GameLoadingDialog dialog = new GameLoadingDialog();
        Bundle args = new Bundle();
        dialog.setDismissListener(dismissListener);
        dialog.setArguments(args);
        return dialog;
    }

    private ImageView loadingIcon1;
    private ImageView loadingIcon2;
    private ImageView loadingIcon3;

    public interface LoadingDismissListener {

        void onDismiss();
    }

    private LoadingDismissListener loadingDismissListener;
    /**
     * Created lazily by getFrameHandler and set back to null by releaseHandler, so a later
     * scheduleFrame would build a fresh handler.
     */
    private FrameHandler frameHandler;



    private FrameHandler getFrameHandler() {
        if (frameHandler == null) {
            frameHandler = new FrameHandler(Looper.getMainLooper(), this);
        }
        return frameHandler;
    }

    /**
     * A static class holding only a weak owner reference, so queued messages do not keep a
     * dismissed dialog alive. If the owner is gone or cleared, the message is dropped and no next
     * frame is posted, which ends the loop.
     */
    static class FrameHandler extends Handler {
        private WeakReference<GameLoadingDialog> ownerRef;

        public FrameHandler(Looper looper, GameLoadingDialog owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        public void clearOwner() {
            ownerRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 1) {
                int frame = msg.arg1;
                if (ownerRef != null && ownerRef.get() != null) {
                    // Frames run 0 to 6 and then wrap: a message carrying 7 becomes 0. One full
                    // cycle is therefore seven frames, 2.1 s at 300 ms each.
                    if (frame > 6) {
                        frame = 0;
                    }
                    ownerRef.get().showFrame(frame);
                    ownerRef.get().scheduleFrame(frame + 1);
                }
            }
        }
    }

    /**
     * getFrameHandler is called for its side effect of creating the handler. The message uses what
     * = 1, the only code handleMessage acts on, and arg1 carries the frame index.
     */
    private void scheduleFrame(int frame) {
        getFrameHandler();
        if (frameHandler != null) {
            Message msg = frameHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = frame;
            frameHandler.sendMessageDelayed(msg, 300L);
        }
    }

    /**
     * Passing null removes every queued message and callback. clearOwner also makes handleMessage
     * ignore anything still delivered.
     */
    protected void releaseHandler() {
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
            frameHandler.clearOwner();
            frameHandler = null;
        }
    }

    @Override
    public void onGameSelect(GameMenuBean selected) {
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_game_loading, contentLayout, true);
    }

    /**
     * Frame 0 shows icon 2 only, and frame 1 shows icons 2 and 3. Frame 2 leaves them as frame 1
     * set them, and frames 3 to 6 hide both. Icon 1 is never touched here.
     */
    public void showFrame(int frame) {
        if (frame == 0) {
            loadingIcon2.setVisibility(View.VISIBLE);
            loadingIcon3.setVisibility(View.GONE);
        } else if (frame == 1) {
            loadingIcon2.setVisibility(View.VISIBLE);
            loadingIcon3.setVisibility(View.VISIBLE);
        } else if (frame == 2) {

        } else {
            loadingIcon2.setVisibility(View.GONE);
            loadingIcon3.setVisibility(View.GONE);
        }
    }

    public void setDismissListener(LoadingDismissListener dismissListener) {
        this.loadingDismissListener = dismissListener;
    }

    @Override
    protected float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void initView() {
        super.initView();
        scheduleFrame(0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is notified before the handler is released; with no listener set, only the
        // release happens.
        if (loadingDismissListener != null) {
            loadingDismissListener.onDismiss();
        }
        releaseHandler();
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        if (contentView == null) {
            return;
        }
        loadingIcon1 = (ImageView) contentView.findViewById(R.id.imgv_loading1);
        loadingIcon2 = (ImageView) contentView.findViewById(R.id.imgv_loading2);
        loadingIcon3 = (ImageView) contentView.findViewById(R.id.imgv_loading3);
    }
}
