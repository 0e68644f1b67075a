/*
 * Shows the current voice room's music playlist, with a search filter, an edit mode for selecting
 * and deleting songs, and tap-to-play on each row. The presenter holds the full song list. Core
 * player callbacks refill it through setLocalMusicList and replaceMusicList, and filterMusicList
 * copies either the whole list or a filtered one into the adapter. The presenter flag read through
 * isPermissionGranted is the shared edit-mode state: setEditMode writes it, and the row click
 * handling, the back handling, the add button and stopTryPlayback all branch on it. onCreate must
 * find a room id other than 0, then sets up the status bar and builds the adapter before asking
 * the presenter for audio permission.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.LocalMusicPresenter2;
import com.talvevex.kc.ui.home.adpater.MyMusicAdapter;
import com.talvevex.kc.ui.me.user.view.UserInfoBottomItemView;
import com.netease.nimlib.sdk.StatusCode;
import com.xiaofeng.xchat_core.im.login.IIMLoginClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.player.ICorePlayerCoreClient;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.view.TitleView;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;
import app.voice.VoiceSeekDialog;
import mvp.PresenterBinding;
import app.gift.ItemListener;
import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(LocalMusicPresenter2.class)
public class MyMusicListActivity extends BaseMvpListActivity<LocalMusicInfo, ItemListener, LocalMusicPresenter2>
        implements ItemListener<LocalMusicInfo>, TitleView.OnTitleClickListener {

    /**
     * Built in init on the presenter's data list; filterMusicList later swaps its data for a
     * filtered copy or back to that list.
     */
    private MyMusicAdapter musicAdapter;
    private FrameLayout rootContainer;
    /**
     * Guards addView so the system bar layout is added to rootContainer at most once.
     */
    private boolean systemBarAdded;

    private TitleView titleView;
    private ConstraintLayout contentLayout;
    private EditText searchEditText;
    private UserInfoBottomItemView addMusicButton;
    private TextView testButton;
    private TextView emptyTextView;

    private void clearSearchText() {
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }

    /**
     * Walks the adapter's current data, not the presenter's full list, so only selected rows that
     * the filter shows are deleted. A selected song whose localId matches the manager's current
     * one is removed from playback first, then from the player list.
     */
    private void deleteSelectedMusic() {
        if (musicAdapter != null) {
            List<LocalMusicInfo> musicList = musicAdapter.getData();

            if (EmptyUtils.isNotEmpty(musicList)) {
                for (int index = 0; index < musicList.size(); index++) {
                    LocalMusicInfo musicInfo = musicList.get(index);
                    if (null != musicInfo && musicInfo.isSelect()) {
                        if (musicInfo.getLocalId() == RoomMusicManager.getInstance().getLocalId()) {
                            RoomMusicManager.getInstance().deletePlayMusic();
                        }

                        RoomMusicManager.getInstance().deleteMusicFromPlayerList(musicList.get(index));
                    }
                }

                musicAdapter.setSelectMode(false);
                musicAdapter.deselectAll();

                // This runs while the edit flag is still true, because stopTryPlayback only acts
                // when the flag is set; the flag is cleared further down.
                if (RoomMusicManager.getInstance().isTryPlaying()) {
                    getBaseMvpPresenter().resetPlayStatus();
                    stopTryPlayback();
                }

                getBaseMvpPresenter().applyMuteState();
                RoomMusicManager.getInstance().refreshPlayerList();
            }

            // Puts the title and add button back into their non-edit look, the same as the
            // non-edit branch of setEditMode.
            titleView.setRightText(AppUtil.getAppString(R.string.user_photo_modify_edit));
            addMusicButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_music_confirm));
            addMusicButton.setImageVisibility(true);
            addMusicButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
            addMusicButton.setText(AppUtil.getAppString(R.string.music_add_music));
            getBaseMvpPresenter().setPermissionGranted(false);
            // An empty query puts the presenter's full list back in the adapter and hides the
            // select-all title, since the flag is now false.
            filterMusicList("");
        }
    }

    // 根据是否有频素材升级布局
    private void updateAddButtonLayout(boolean hasMusic) {
        // A value of -1 (ConstraintLayout's unset value) drops the constraint that places the
        // button below the search field when songs exist; with no songs the button is anchored
        // just under the search box.
        if (addMusicButton != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) addMusicButton.getLayoutParams();
            if (hasMusic) {
                layoutParams.topToBottom = -1;
            } else {
                layoutParams.topToBottom = R.id.et_activity_my_music_list_search;
            }
            addMusicButton.setLayoutParams(layoutParams);
        }
    }

    private void pausePlayback() {
        RoomMusicManager.getInstance().pause();
    }

    //过滤器
    private void filterMusicList(String query) {
        //过滤音乐
        if (TextUtils.isEmpty(query)) {
            musicAdapter.setNewData(getBaseMvpPresenter().getDatas());
        } else {
            List<LocalMusicInfo> musicList = new ArrayList();

            int index;
            for (index = 0; index < (getBaseMvpPresenter().getDatas()).size(); ++index) {
                LocalMusicInfo localMusicInfo = (getBaseMvpPresenter().getDatas()).get(index);
                if (localMusicInfo != null && !TextUtils.isEmpty(localMusicInfo.getSongName()) && localMusicInfo.getSongName().toLowerCase().contains(query.toLowerCase())) {
                    musicList.add(localMusicInfo);
                }
            }

            for (index = 0; index < (getBaseMvpPresenter().getDatas()).size(); ++index) {
                LocalMusicInfo localMusicInfo = (getBaseMvpPresenter().getDatas()).get(index);
                if (localMusicInfo != null && !TextUtils.isEmpty(localMusicInfo.getArtistNamesJson()) && localMusicInfo.getArtistNamesJson().toLowerCase().contains(query.toLowerCase())) {
                    boolean isContained = false;

                    int x;
                    for (x = 0; x < musicList.size(); ++x) {
                        if (musicList.get(x).getLocalId() == localMusicInfo.getLocalId()) {
                            isContained = true;
                            break;
                        }
                    }

                    if (!isContained) {
                        musicList.add(localMusicInfo);
                    }
                }
            }

            musicAdapter.setNewData(musicList);
        }

        // The select-all title shows only in edit mode and only when the shown list is not empty;
        // outside edit mode it is always hidden.
        if (getBaseMvpPresenter().isPermissionGranted()) {
            if (musicAdapter.getData() != null) {
                titleView.setRightTitle1Visibility(musicAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            titleView.setRightTitle1Visibility(View.GONE);
        }
    }

    //状态改变setSelect
    private void toggleItemSelection(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Flips the row's select value between 0 and 1, then redraws the whole list. The position
        // is bounds-checked against the adapter's data, and the cast assumes that data holds
        // LocalMusicInfo items.
        if (adapter != null && view != null && position >= 0) {
            List<?> data = adapter.getData();
            if (EmptyUtils.isNotEmpty(data) && data.size() > position && position >= 0) {
                LocalMusicInfo musicInfo = (LocalMusicInfo) data.get(position);

                if (null != musicInfo) {
                    musicInfo.setSelect(musicInfo.getSelect() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 编辑模式
    private void setEditMode(boolean editMode) {
        // Entering edit mode turns the right title into cancel, turns the add button into a delete
        // button and shows select-all when rows exist. Leaving edit mode restores the add look and
        // stops any preview while the flag is still true. Both directions store the flag, switch
        // the adapter's select mode and clear every selection.
        if (musicAdapter != null) {
            if (editMode) {
                titleView.setRightText(AppUtil.getAppString(R.string.common_cancel));
                addMusicButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_room_music_delete));
                addMusicButton.setImageVisibility(false);
                addMusicButton.setTextColor(ContextCompat.getColor(this, R.color.c29d2cb));
                addMusicButton.setText(AppUtil.getAppString(R.string.music_delete));
                titleView.setRightTitle1(AppUtil.getAppString(R.string.audio_room_msg_all));
                if (musicAdapter.getData() != null) {
                    titleView.setRightTitle1Visibility(musicAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                titleView.setRightText(AppUtil.getAppString(R.string.user_photo_modify_edit));
                addMusicButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_music_confirm));
                addMusicButton.setImageVisibility(true);
                addMusicButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                addMusicButton.setText(AppUtil.getAppString(R.string.music_add_music));

                // Must come before the flag is written at the end; stopTryPlayback would do
                // nothing once the flag is false.
                if (RoomMusicManager.getInstance().isTryPlaying()) {
                    getBaseMvpPresenter().resetPlayStatus();
                    stopTryPlayback();
                }

                getBaseMvpPresenter().applyMuteState();
                titleView.setRightTitle1Visibility(View.GONE);
            }

            getBaseMvpPresenter().setPermissionGranted(editMode);
            musicAdapter.setSelectMode(editMode);
            musicAdapter.deselectAll();
            musicAdapter.notifyDataSetChanged();
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyMusicListActivity.class);
        context.startActivity(intent);
    }

    // 播放
    private void togglePlayItem(LocalMusicInfo musicInfo, BaseQuickAdapter<?, ?> adapter) {
        if (musicInfo != null && adapter != null) {
            // The old status is read before resetPlayStatus so that the tapped item's own prior
            // state decides the toggle. A 0 becomes 1 and starts a preview, with local audio
            // muted; a non-zero status becomes 0 and the preview stops.
            int playStatus = musicInfo.getPlayStatus();
            getBaseMvpPresenter().resetPlayStatus();
            musicInfo.setPlayStatus(playStatus == 0 ? 1 : 0);
            adapter.notifyDataSetChanged();

            if (playStatus == 0) {
                getBaseMvpPresenter().setPlayingMusic(musicInfo);
                RoomMusicManager.getInstance().tryPlay(musicInfo);
                getBaseMvpPresenter().muteLocalAudio(true);
            } else {
                stopTryPlayback();
            }
        }
    }

    private void stopTryPlayback() {
        // Stops a preview only in edit mode and only while the manager reports a preview playing,
        // then reapplies the presenter's mute state.
        if (getBaseMvpPresenter().isPermissionGranted() && RoomMusicManager.getInstance().isTryPlaying()) {
            RoomMusicManager.getInstance().tryPlayStop();
            getBaseMvpPresenter().applyMuteState();
        }
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        // The adapter starts on the presenter's list object, so changes made to that list through
        // the presenter show here until filterMusicList replaces the data.
        musicAdapter = new MyMusicAdapter(getBaseMvpPresenter().getDatas());
        EmptyDataView emptyView = new EmptyDataView(this);
        emptyView.setEmptyTip(R.string.music_not_found);
        emptyTextView = emptyView.findViewById(R.id.tv_empty);
        musicAdapter.setEmptyView(emptyView);

        // A tap on a row always toggles its selection, in or out of edit mode.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelection(adapter, view, position);
            }
        });

        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }
                if (view.getId() == R.id.imgv_status) {
                    List<LocalMusicInfo> data = adapter.getData();
                    if (EmptyUtils.isNotEmpty(data) && data.size() > position && position >= 0) {
                        LocalMusicInfo item = data.get(position);
                        if (item != null) {
                            // In edit mode, with nothing playing, the tapped song is previewed or
                            // stopped. If something is playing, it is paused, and the tapped song
                            // starts only when its localId differs from the playing song's.
                            // Tapping the playing song therefore just pauses it, and a null
                            // playing info also leads only to the pause.
                            if (getBaseMvpPresenter().isPermissionGranted()) {
                                if (!RoomMusicManager.getInstance().isPlaying()) {
                                    //未播放
                                    togglePlayItem(item, adapter);
                                } else {
                                    //已播放
                                    RoomMusicManager.getInstance().pause();
                                    LocalMusicInfo playingMusicInfo = RoomMusicManager.getInstance().getPlayMusicInfo();
                                    if (playingMusicInfo != null) {
                                        if (item.getLocalId() != playingMusicInfo.getLocalId()) {
                                            togglePlayItem(item, adapter);
                                        }
                                    }
                                }
                            } else {
                                // Outside edit mode a non-zero play status pauses the room player;
                                // otherwise the song is played, and a result of -7 makes the
                                // presenter show its permission tip.
                                if (item.getPlayStatus() != 0) {
                                    pausePlayback();
                                } else {
                                    int trySuccess = RoomMusicManager.getInstance().play(item);
                                    if (trySuccess == -7) {
                                        getBaseMvpPresenter().showPermissionTip();
                                    }
                                }
                            }
                        }
                    }
                } else if (view.getId() == R.id.imgv_select) {
                    toggleItemSelection(adapter, view, position);
                }
            }
        });

        getRecyclerView().setAdapter(setBaseAdapter(musicAdapter));
        // Pull-to-refresh and load-more are both off, because the list comes only from the player
        // callbacks below.
        getSmartRefreshLayout().setEnableLoadMore(false);
        getSmartRefreshLayout().setEnableRefresh(false);
    }

    //这个方法是显示系统状态栏的
    @Override
    public void addView(int systemBarHeight) {
        // Adds the system bar layout only when the reported status bar height is 0. It is inflated
        // without attaching to the root and then added by hand.
        if (systemBarHeight == 0 && !this.systemBarAdded) {
            this.systemBarAdded = true;
            View systemBarLayout = LayoutInflater.from(this).inflate(R.layout.layout_system_bar, this.rootContainer, false);
            this.rootContainer.addView(systemBarLayout);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so a preview started in edit mode is stopped when the screen
        // closes.
        stopTryPlayback();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_my_music_list);
        titleView = findViewById(R.id.tv_title_bar);
        titleView.setListener(this);
        titleView.setOnBackBtnListener(this);

        // For Arabic locales the select-all text is set up here and hidden; setEditMode sets it
        // again when edit mode starts.
        if (LocaleUtils.isArabicLanguage()) {
            titleView.setRightTitle1(AppUtil.getAppString(R.string.audio_room_msg_all));
            titleView.setRightTitle1Visibility(View.GONE);
        }

        contentLayout = findViewById(R.id.clyt_frame);
        contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.common_white));
        addMusicButton = findViewById(R.id.bv_add_music);
        // The add button and the test button both go to onClick, which tells them apart by view
        // id.
        addMusicButton.setOnClickListener(this);
        testButton = findViewById(R.id.tv_test);
        testButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.et_activity_my_music_list_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters on every edit, so clearing the box shows the full list again.
                filterMusicList(editable.toString());
            }
        });
        // The base list's empty view is turned off; the adapter's EmptyDataView from init shows
        // the not-found tip instead.
        setEnableEmptyView(false);
    }

    @Override
    protected boolean isNotAutoLoadData() {
        // Returning true stops the base list from loading on its own; the presenter and the player
        // callbacks fill the data.
        return true;
    }

    @Override
    public void onBackClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; the screen closes on a back press outside edit
        // mode.
        if (getBaseMvpPresenter().isPermissionGranted()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.bv_add_music) {
            // The same button deletes the selected songs in edit mode. Otherwise it opens
            // LocalMusicListActivity with an empty string and clears the search box, so the full
            // list shows again.
            if (getBaseMvpPresenter().isPermissionGranted()) {
                deleteSelectedMusic();
            } else {
                LocalMusicListActivity.launch(this, "");
                clearSearchText();
            }
        } else if (v.getId() == R.id.tv_test) {
            VoiceSeekDialog voiceSeekDialog = new VoiceSeekDialog(this);
            voiceSeekDialog.show();
        } else if (v.getId() == R.id.imgv_title_left) {
            if (getBaseMvpPresenter().isPermissionGranted()) {
                setEditMode(false);
            } else {
                finish();
            }
        }
    }

    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreCurrentMusicUpdate(LocalMusicInfo musicInfo) {
        getBaseMvpPresenter().setPlayingMusic(musicInfo);
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onCoreKickedOut(StatusCode kickedCode) {
        finish();
    }

    // 播放状态的回调
    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicPause(LocalMusicInfo musicInfo) {
        // Marks the paused song as not playing but still passes it to the presenter as the playing
        // music; only onCoreMusicStop clears that.
        if (musicInfo != null && musicAdapter != null) {
            musicInfo.setPlayStatus(0);
            musicAdapter.notifyDataSetChanged();
        }

        getBaseMvpPresenter().setPlayingMusic(musicInfo);
    }

    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicPlaying(LocalMusicInfo musicInfo, boolean isPause) {
        if (musicInfo != null && musicAdapter != null) {
            // Clears every status first so that only the reported song shows as playing.
            getBaseMvpPresenter().resetPlayStatus();
            musicInfo.setPlayStatus(1);
            musicAdapter.notifyDataSetChanged();
        }

        getBaseMvpPresenter().setPlayingMusic(musicInfo);
    }

    // 停止播放
    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicStop() {
        getBaseMvpPresenter().setPlayingMusic(null);
    }

    /**
     * 本地歌单查询后，刷新data和布局
     *
     * @param musicList 本地歌单
     */
    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreQueryLocalMusicList(List<LocalMusicInfo> musicList) {
        // Both list callbacks update the presenter, then lay out the add button and show the Edit
        // title only when the list has songs; this one uses setLocalMusicList and
        // onCoreRefreshPlayerList uses replaceMusicList.
        getBaseMvpPresenter().setLocalMusicList(musicList);
        boolean hasMusic = EmptyUtils.isNotEmpty(musicList);

        // 根据是否有频素材升级布局
        updateAddButtonLayout(hasMusic);

        if (titleView != null) {
            titleView.setRightTextVisibility(hasMusic ? View.VISIBLE : View.GONE);
        }
    }

    //刷新播放列表
    @CoreClient(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreRefreshPlayerList(List<LocalMusicInfo> musicList) {
        getBaseMvpPresenter().replaceMusicList(musicList);
        boolean hasMusic = EmptyUtils.isNotEmpty(musicList);

        // 根据是否有频素材升级布局
        updateAddButtonLayout(hasMusic);

        if (titleView != null) {
            titleView.setRightTextVisibility(hasMusic ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With room id 0 the activity closes and returns before init, so musicAdapter stays null.
        if (AvRoomDataManager.get().getRoomInfo().getRoomId() == 0) {
            finish();
            return;
        }
        // rootContainer must be set before addView, which adds the system bar into it.
        rootContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        StatusBarHelper.setTransparentStatusBar(this);
        addView(StatusBarHelper.getStatusBarHeight(this));
        init();
        getBaseMvpPresenter().requestAudioPermission();
    }

    @Override
    public void onRightClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.tv_title_right) {
            // Negates the current flag, so the same title text enters and leaves edit mode.
            setEditMode(!getBaseMvpPresenter().isPermissionGranted());
        } else if (view.getId() == R.id.tv_title_right1) {
            if (musicAdapter != null) {
                musicAdapter.toggleSelectAll();
            }

        }
    }
}
