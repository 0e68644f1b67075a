/*
 * Presents the on-device music list along with mute and audio-permission handling. loadData only
 * starts RoomMusicManager's asynchronous local query and adds nothing itself. Rows enter the list
 * through setLocalMusicList, replaceMusicList or handleMessage with what 1; each of these skips
 * null entries and then reports the whole list to the view as a finished load. The presenter also
 * tracks which item is playing and caches the mute state read at creation. On request, it asks for
 * READ_MEDIA_AUDIO after a delay and shows a settings tip when the user refuses.
 */
package com.talvevex.kc.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.utils.MuteMicPlayMusicUtils;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.SettingsNavigator;
import app.ui.dialog.CommonTipDialog;
import app.gift.ItemListener;

import java.util.List;

public class LocalMusicPresenter2 extends BaseListPresenter<LocalMusicInfo, ItemListener> {

    /**
     * Last list passed to setLocalMusicList; handleMessage re-reads it, so it is null until that
     * setter runs.
     */
    private List<LocalMusicInfo> localMusicList;
    /**
     * Row matched to RoomMusicManager's current track by local id; resetPlayStatus acts on this
     * object only.
     */
    private LocalMusicInfo playingMusic;
    /**
     * muted is a snapshot taken in onCreate; permissionGranted only changes through its setter,
     * never through the permission callback here.
     */
    private boolean muted, permissionGranted;

    public void muteLocalAudio(boolean mute) {
        MuteMicPlayMusicUtils.muteLocalAudioStream(mute);
    }

    @Override
    protected void loadData(boolean onRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder) {
        RoomMusicManager.getInstance().asyncQueryLocalMusicList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // Message 1 appends the stored list's non-null entries to the current rows without
        // clearing them first.
        if (msg.what == 1) {
            if (EmptyUtils.isNotEmpty(localMusicList)) {
                for (int i = 0; i < localMusicList.size(); i++) {
                    LocalMusicInfo localMusicInfo = localMusicList.get(i);
                    if (localMusicInfo != null) {
                        getDatas().add(localMusicInfo);
                    }
                }
            }
            getMvpView().onLoadDataFinish(true, getDatas(), true, 0);
            return true;
        }
        return false;
    }

    @Override
    public String getEmptyTip() {
        return AppUtil.getAppString(R.string.music_not_found);
    }

    @Override
    public int getRefreshType() {
        return R.drawable.ic_room_music_empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Reads the stream's mute state once; applyMuteState later re-applies this snapshot, not
        // any value passed to muteLocalAudio in between.
        muted = MuteMicPlayMusicUtils.isMuteLocalAudioStream();
    }

    public void requestAudioPermission() {
        // The request runs 500 ms later on the holder's handler, and is dropped if the view or its
        // Context is gone by then.
        getHolder().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMvpView() == null || getMvpView().getContext() == null) {
                    return;
                }
                PermissionChecker.request(getMvpView().getContext(), new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onGrated(Context context, List<String> grantedPermission) {
                        super.onGrated(context, grantedPermission);
                    }

                    @Override
                    protected void onResult(Context context, boolean doNext, List<String> granedPermission,
                                            List<String> rejectedOnceAdmin, List<String> rejectedAlwaysAdmin) {
                        super.onResult(context, doNext, granedPermission, rejectedOnceAdmin, rejectedAlwaysAdmin);
                        // Only doNext false leads to the settings tip dialog; a positive result
                        // changes nothing here.
                        if (!doNext) {
                            showPermissionTip();
                        }
                    }
                }, "android.permission.READ_MEDIA_AUDIO");
            }
        }, 500);
    }

    public void applyMuteState() {
        muteLocalAudio(muted);
    }

    public void setPlayingMusic(LocalMusicInfo playingMusic) {
        this.playingMusic = playingMusic;
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public void showPermissionTip() {
        if (getMvpView() == null) {
            return;
        }
        if (getMvpView().getActivity() == null) {
            return;
        }
        // The tip needs a support FragmentManager, so it is skipped unless the view's activity is
        // an AppCompatActivity.
        if (!(getMvpView().getActivity() instanceof AppCompatActivity)) {
            return;
        }
        CommonTipDialog mDialog = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
            @Override
            public void onViewLongClicked(View view) {
                super.onViewLongClicked(view);
                // A long click on the dialog opens the app settings screen, and only while the
                // view is still attached.
                if (getMvpView() == null) {
                    return;
                }
                SettingsNavigator.openSettings(getMvpView().getActivity());
            }
        });
        mDialog.setContent(AppUtil.getAppString(R.string.audio_room_music_permission_tip));
        mDialog.setShadow(true);
        AppUtil.showDialog(((AppCompatActivity) getMvpView().getActivity()).getSupportFragmentManager(), mDialog,
                "NormalTipDialogFragment");
    }

    public void setLocalMusicList(List<LocalMusicInfo> localMusicList) {
        this.localMusicList = localMusicList;
        // Appends to the existing rows rather than replacing them; replaceMusicList is the variant
        // that clears first.
        if (EmptyUtils.isNotEmpty(localMusicList)) {
            for (int i = 0; i < this.localMusicList.size(); i++) {
                LocalMusicInfo localMusicInfo = this.localMusicList.get(i);
                if (localMusicInfo != null) {
                    getDatas().add(localMusicInfo);
                    // Matching is by local id, so a track reloaded as a new object is still marked
                    // playing; if several rows share the id, the last one wins.
                    if (RoomMusicManager.getInstance().getPlayMusicInfo() != null &&
                            RoomMusicManager.getInstance().getPlayMusicInfo().getLocalId() == localMusicInfo.getLocalId()) {
                        setPlayingMusic(localMusicInfo);
                    }
                }
            }
        }
        getMvpView().onLoadDataFinish(true, getDatas(), true, 0);
    }

    public void resetPlayStatus() {
        // Does nothing until a playing item has been matched or set.
        if (playingMusic == null) {
            return;
        }
        playingMusic.setPlayStatus(0);
    }

    public void replaceMusicList(List<LocalMusicInfo> musicList) {
        // Clears first, so an empty or null list leaves the view with no rows.
        getDatas().clear();
        if (EmptyUtils.isNotEmpty(musicList)) {
            for (int i = 0; i < musicList.size(); i++) {
                LocalMusicInfo localMusicInfo = musicList.get(i);
                if (localMusicInfo != null) {
                    getDatas().add(localMusicInfo);
                }
            }
        }
        getMvpView().onLoadDataFinish(true, getDatas(), true, 0);
    }
}
