/*
 * Shows the device's local songs so the user can preview them, search them and pick some for the
 * room's music list. If no room is joined (room id 0), the activity closes at once. The presenter
 * owns the full song list and the playback state, while the adapter shows either that list or a
 * filtered copy built from search text. Core events deliver scan results, record the track being
 * played and close the page on IM kick-out. Tapping the delete view hands the checked songs to
 * RoomMusicManager, and every exit through finish stops any preview that is still playing.
 */
package com.talvevex.kc.room.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.LocalMusicPresenter;
import com.talvevex.kc.ui.home.adpater.LocalMusicAdapter;
import com.netease.nimlib.sdk.StatusCode;
import com.xiaofeng.xchat_core.im.login.IIMLoginClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.player.ICorePlayerCoreClient;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.utils.MuteMicPlayMusicUtils;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.view.TitleView;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;
import app.gift.PageListener;
import statusbar.StatusBarHelper;

/**
 * The bound presenter is reached through getBaseMvpPresenter(); this activity acts as its page
 * listener and as the title bar's click listener.
 */
@PresenterBinding(LocalMusicPresenter.class)
public class LocalMusicListActivity extends BaseMvpListActivity<LocalMusicInfo,
        PageListener, LocalMusicPresenter>
        implements PageListener<LocalMusicInfo>, TitleView.OnTitleClickListener {

    private TitleView titleView;
    private ConstraintLayout frameLayout;
    private TextView deleteView;
    private EditText searchEdit;
    /**
     * Shows either the presenter's list or a filtered list holding the same LocalMusicInfo
     * objects, so select and play flags set in one view still show after the search text changes.
     */
    private LocalMusicAdapter adapter;

    /**
     * Holds the window's android.R.id.content; it must be set before addView, which inflates into
     * it.
     */
    private FrameLayout contentFrame;
    private boolean systemBarAdded;

    /**
     * Matching ignores case and looks for substrings: song-name matches come first, then
     * artist-only matches, with duplicates removed by localId. Example: query "ab" matches a song
     * named "Abc" by artist "Xab" in the first pass, and the second pass skips it.
     */
    private void filterMusic(String name) {
        if (TextUtils.isEmpty(name)) {
            // An empty query returns before updateRightText, so the "all" button keeps whatever
            // visibility it had.
            adapter.setNewData(getBaseMvpPresenter().getDatas());
            return;
        }

        List<LocalMusicInfo> filterList = new ArrayList<>();
        for (int i = 0; i < getBaseMvpPresenter().getDatas().size(); i++) {
            LocalMusicInfo musicInfo = getBaseMvpPresenter().getDatas().get(i);
            if (musicInfo == null || TextUtils.isEmpty(musicInfo.getSongName())) {
                continue;
            }
            if (musicInfo.getSongName().toLowerCase().contains(name.toLowerCase())) {
                filterList.add(musicInfo);
            }
        }

        // Add artist matches that were not already matched by song name
        for (int i = 0; i < getBaseMvpPresenter().getDatas().size(); i++) {
            LocalMusicInfo musicInfo = getBaseMvpPresenter().getDatas().get(i);
            if (musicInfo == null || TextUtils.isEmpty(musicInfo.getArtistNamesJson())) {
                continue;
            }
            // The artist field is matched as one raw string, not split into separate names.
            if (musicInfo.getArtistNamesJson().toLowerCase().contains(name.toLowerCase())) {
                boolean isExist = false;
                for (int j = 0; j < filterList.size(); j++) {
                    if (filterList.get(j).getLocalId() == musicInfo.getLocalId()) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    filterList.add(musicInfo);
                }
            }
        }

        adapter.setNewData(filterList);
        // Shows the "all" button only when the filter found something.
        updateRightText(!ListUtils.isEmpty(filterList));
    }

    /**
     * Row taps and the check icon both come here; the bounds are checked again against the
     * adapter's current, possibly filtered, data.
     */
    private void toggleSelect(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || view == null || position < 0) {
            return;
        }

        List<LocalMusicInfo> datas = adapter.getData();
        if (!EmptyUtils.isNotEmpty(datas) || datas.size() <= position || position < 0) {
            return;
        }

        LocalMusicInfo info = datas.get(position);
        if (info == null) {
            return;
        }
        // The select flag is an int: 0 means unchecked, so this flips 0 to 1 and 1 to 0.
        info.setSelect(info.getSelect() == 0 ? 1 : 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * When visible, the right text becomes the "all" action handled in onRightClick.
     */
    private void updateRightText(boolean shouldShow) {
        if (shouldShow) {
            titleView.setRightText(AppUtil.getAppString(R.string.audio_room_msg_all));
            titleView.setRightTextVisibility(View.VISIBLE);
        } else {
            titleView.setRightTextVisibility(View.GONE);
        }
    }

    public static void launch(Context context, String bgUrl) {
        Intent intent = new Intent(context, LocalMusicListActivity.class);
        // Passes the background URL under the "imgBgUrl" extra key.
        intent.putExtra("imgBgUrl", bgUrl);
        context.startActivity(intent);
    }

    /**
     * Stops the room player first, then has the presenter apply the mute state again and clear its
     * playing track, in that order.
     */
    private void stopPlayback() {
        RoomMusicManager.getInstance().tryPlayStop();
        getBaseMvpPresenter().applyMuteState();
        getBaseMvpPresenter().setPlayingMusic(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any view or presenter setup when no room id is set.
        if (AvRoomDataManager.get().getRoomInfo().getRoomId() == 0) {
            finish();
            return;
        }

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        contentFrame = decorView.findViewById(android.R.id.content);
        StatusBarHelper.initStatusBar(this);
        // addView only acts when the status bar height comes back as 0.
        addView(StatusBarHelper.getStatusBarHeight(this));

        init();

        // isNotAutoLoadData returns true, so the base class does not load by itself; the media
        // permission check runs last, once the list is set up.
        getBaseMvpPresenter().checkMediaPermission();
    }

    private void init() {
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));

        // The adapter starts out backed directly by the presenter's list.
        adapter = new LocalMusicAdapter(getBaseMvpPresenter().getDatas());
        adapter.setEmptyView(new EmptyDataView(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleSelect(adapter, view, position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }

                if (view.getId() == R.id.imgv_status) {
                    List<LocalMusicInfo> datas = adapter.getData();
                    if (!EmptyUtils.isNotEmpty(datas) || datas.size() <= position || position < 0) {
                        return;
                    }

                    LocalMusicInfo info = datas.get(position);
                    if (info == null) {
                        return;
                    }
                    // The old status is read before the presenter resets play state, and the
                    // tapped item is then set to the opposite. Example: status 0 becomes 1 and
                    // playback starts, while 1 becomes 0 and playback stops.
                    int playStatus = info.getPlayStatus();
                    getBaseMvpPresenter().resetPlayStatus(info);
                    info.setPlayStatus(playStatus == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();

                    if (playStatus == 0) {
                        // Pauses any current playback before starting the tapped track, then mutes
                        // the local audio stream during the preview.
                        if (RoomMusicManager.getInstance().isPlaying()) {
                            RoomMusicManager.getInstance().pause();
                        }
                        RoomMusicManager.getInstance().tryPlay(info);
                        MuteMicPlayMusicUtils.muteLocalAudioStream(true);
                    } else {
                        stopPlayback();
                    }
                } else if (view.getId() == R.id.imgv_select) {
                    // The check icon behaves the same as tapping the row.
                    toggleSelect(adapter, view, position);
                }
            }
        });
        getRecyclerView().setAdapter(setBaseAdapter(adapter));

        // The whole list comes in at once, so only pull-to-refresh is turned on.
        getSmartRefreshLayout().setEnableLoadMore(false);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    @Override
    public void addView(int height) {
        // Adds the system bar placeholder only once
        if (height == 0 && !systemBarAdded) {
            systemBarAdded = true;
            View view = LayoutInflater.from(this).inflate(R.layout.layout_system_bar, contentFrame, false);
            contentFrame.addView(view);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Stops the preview only when the presenter still holds a playing track; this covers every
        // exit, including kick-out and the delete button.
        if (getBaseMvpPresenter().hasPlayingMusic()) {
            stopPlayback();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Views are looked up only after this layout is set.
        setContentView(R.layout.activity_local_music_list);

        titleView = (TitleView) findView(R.id.tv_title_bar);
        titleView.setTitle(AppUtil.getAppString(R.string.music_add_music));
        titleView.setListener(this);

        frameLayout = (ConstraintLayout) findView(R.id.clyt_frame);
        frameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.common_white));

        deleteView = (TextView) findView(R.id.tv_delete);
        // Clicks go to onClick below, where the checked songs are added to the room list.
        deleteView.setOnClickListener(this);

        searchEdit = (EditText) findView(R.id.et_activity_local_music_list_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again from the presenter's full list, not from the last
                // result.
                filterMusic(s.toString());
            }
        });

        // The base class's empty view is turned off because the adapter sets its own
        // EmptyDataView.
        setEnableEmptyView(false);
    }

    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onCoreKickedOut(StatusCode code) {
        finish();
    }

    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreRefreshLocalMusic(List<LocalMusicInfo> list) {
        // The toast text depends on whether the scan found any song; the list is then stored in
        // the presenter, and the "all" button shows only if it is non-empty.
        showToast(AppUtil.getAppString(ListUtils.isEmpty(list) ? R.string.scan_completed_no_song :
                R.string.scan_completed));
        getBaseMvpPresenter().onLocalMusicLoaded(list);
        updateRightText(!ListUtils.isEmpty(list));
    }

    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicTryPlaying(final LocalMusicInfo music, boolean isDeleted) {
        // Records the track the player is trying to play, which finish and stopPlayback rely on.
        getBaseMvpPresenter().setPlayingMusic(music);
    }

    @Override
    public void onRightClick(View v) {
        // Only the title's right text triggers select-all.
        if (v == null || v.getId() != R.id.tv_title_right) {
            return;
        }

        if (adapter == null) {
            return;
        }
        adapter.toggleSelectAll();
    }

    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() != R.id.tv_delete) {
            return;
        }

        // With no adapter there is nothing to add, so the page just closes.
        if (adapter == null) {
            finish();
            return;
        }

        // Only the adapter's current data is scanned, so checked songs that the search text hides
        // are not added.
        List<LocalMusicInfo> datas = adapter.getData();
        if (EmptyUtils.isNotEmpty(datas)) {
            List<LocalMusicInfo> selectMusicList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                LocalMusicInfo musicInfo = datas.get(i);
                if (musicInfo == null || !musicInfo.isSelect()) {
                    continue;
                }
                selectMusicList.add(musicInfo);
            }

            // Checked songs are passed in on-screen order.
            RoomMusicManager.getInstance().addMusicToPlayerList(selectMusicList);
        }

        // Always closes afterwards, which also stops any preview.
        finish();
    }
}
