/*
 * Presenter for the local music list. loadData starts a device scan through RoomMusicManager
 * unless one is already running. onLocalMusicLoaded replaces the shared list with the scanned
 * tracks and hands it to the PageListener. It also tracks the track marked as playing, checks the
 * READ_MEDIA_AUDIO permission and offers the system settings when that permission is denied. The
 * microphone mute state read in onCreate can be restored later with applyMuteState, and onResume
 * skips the base resume work while the permission is missing.
 */
package com.talvevex.kc.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ayome.sg.R;
import app.gift.PageListener;
import app.ui.dialog.CommonTipDialog;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.utils.MuteMicPlayMusicUtils;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.SettingsNavigator;

import java.util.List;

public class LocalMusicPresenter extends BaseListPresenter<LocalMusicInfo, PageListener> {

    /**
     * Snapshot of the local audio mute state taken in onCreate; applyMuteState writes it back.
     */
    private boolean muteMic;
    /**
     * Set only through setPlayingMusic; resetPlayStatus and hasPlayingMusic read it.
     */
    private LocalMusicInfo playingMusic;

    public void checkMediaPermission() {
        // The request is posted to run 500 ms later, so the view and its context are checked again
        // when it runs and it returns quietly if either is gone.
        getHolder().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMvpView() == null) {
                    return;
                }
                Context ctx = getMvpView().getContext();
                if (ctx == null) {
                    return;
                }
                PermissionChecker.requestPermissions(ctx, new PermissionChecker.PermissionCallback() {
                    @Override
                    protected void onResult(Context context, boolean isAllGranted, List<String> grantedList, List<String> deniedList, List<String> rationaleList) {
                        super.onResult(context, isAllGranted, grantedList, deniedList, rationaleList);
                        // Runs only when some permission was not granted and a view is still
                        // attached; the activity must be an AppCompatActivity to supply a support
                        // fragment manager.
                        if (!isAllGranted && getMvpView() != null) {
                            if (getMvpView().getActivity() != null && getMvpView().getActivity() instanceof AppCompatActivity) {
                                // Denied: offer a way to the system settings
                                CommonTipDialog commonTipDialog = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                                    // The settings page is opened from the dialog's long-click
                                    // callback, after checking again that a view is attached.
                                    @Override
                                    public void onViewLongClicked(View view) {
                                        super.onViewLongClicked(view);
                                        if (getMvpView() != null) {
                                            SettingsNavigator.openSettings(getMvpView().getActivity());
                                        }
                                    }
                                });

                                commonTipDialog.setContent(AppUtil.getAppString(R.string.audio_room_music_permission_tip));
                                commonTipDialog.setShadow(true);
                                // Shown with the fragment tag "NormalTipDialogFragment".
                                AppUtil.showDialog(((AppCompatActivity) getMvpView().getActivity()).getSupportFragmentManager(),
                                        commonTipDialog, "NormalTipDialogFragment");
                            }
                        }
                    }

                    @Override
                    public void onGrated(Context context, List<String> grantedList) {
                        super.onGrated(context, grantedList);
                    }
                }, Manifest.permission.READ_MEDIA_AUDIO);
            }
        }, 500);
    }

    public void onLocalMusicLoaded(List<LocalMusicInfo> datas) {
        // A null or empty result picks the "no song" toast; any track picks the plain completion
        // toast.
        showToast(AppUtil.getAppString(ListUtils.isEmpty(datas) ? R.string.scan_completed_no_song : R.string.scan_completed));
        // The list is replaced only when the scan found tracks, so an empty result leaves the
        // previous list; null entries are skipped, e.g. [a, null, b] gives two items.
        if (EmptyUtils.isNotEmpty(datas)) {
            getDatas().clear();
            LocalMusicInfo localMusicInfo;
            for (int i = 0; i < datas.size(); i++) {
                localMusicInfo = datas.get(i);
                if (localMusicInfo != null) {
                    getDatas().add(localMusicInfo);
                }
            }
        }
        // The whole list goes to the view in one call, with both flags true and 0.
        getMvpView().onLoadDataFinish(true, getDatas(), true, 0);
    }


    public void resetPlayStatus(LocalMusicInfo localMusicInfo) {
        // Nothing happens when no track is marked as playing or the argument is null.
        if (playingMusic == null || localMusicInfo == null) {
            return;
        }

        // A different track resets the playing track's status to 0; passing the playing track
        // itself changes nothing, and playingMusic keeps its value.
        if (localMusicInfo.getLocalId() != playingMusic.getLocalId()) {
            playingMusic.setPlayStatus(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        muteMic = MuteMicPlayMusicUtils.isMuteLocalAudioStream();
    }

    public void applyMuteState() {
        MuteMicPlayMusicUtils.muteLocalAudioStream(muteMic);
    }

    public void setPlayingMusic(LocalMusicInfo playingMusic) {
        this.playingMusic = playingMusic;
    }

    @Override
    protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        // isRefresh() being true means a scan is already running, so only the wait toast is shown
        // and no second scan starts.
        if (!RoomMusicManager.getInstance().isRefresh()) {
            showToast(AppUtil.getAppString(R.string.start_scanning));
            RoomMusicManager.getInstance().refreshLocalMusic(null);
        } else {
            showToast(AppUtil.getAppString(R.string.scanning_please_wait));
        }
    }

    @Override
    public void onResume() {
        // Without the audio permission the base resume is skipped entirely.
        if (!PermissionChecker.hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
            return;
        }
        super.onResume();
    }

    public boolean hasPlayingMusic() {
        return null != playingMusic;
    }
}
