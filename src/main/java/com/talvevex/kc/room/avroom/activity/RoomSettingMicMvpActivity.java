/*
 * Lets the user switch a voice room between a chat mic layout and a birthday mic layout, each with
 * its own choice of mic count. A two-page ViewPager2 hosts one mic grid per mode and stays in sync
 * with a radio group. Picking a mic in either grid selects it there, clears the other grid and
 * recomputes isSameMode. The right title button then sends the chosen bean to the presenter. The
 * presenter's answers arrive through onGetMicNumberData and onUpdateMicCount.
 */
package com.talvevex.kc.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.avroom.adapter.RoomSettingMicAdapter;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingMicPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingMicView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.TitleView;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;

@PresenterBinding(CoreRoomSettingMicPresenter.class)
public class RoomSettingMicMvpActivity extends AbsCommonMvpActivity<ICoreRoomSettingMicView, CoreRoomSettingMicPresenter> implements ICoreRoomSettingMicView, View.OnClickListener {

    private TitleView titleView;
    private RadioGroup mModeRdoGroup;
    private ViewPager2 mViewPager;
    private RoomSettingMicAdapter mChatMicAdapter;
    private RoomSettingMicAdapter mBirthdayMicAdapter;
    /**
     * Starts true, so tapping the right button before any mic is picked only shows the "already in
     * this mode" toast; setRightButtonStatus recomputes it on every pick.
     */
    private boolean isSameMode = true;
    // 1 = chat mode, 2 = birthday mode
    private int mMicMode = 1;


    /**
     * The pick counts as "same" only if the room already has this mode and its current mic count
     * equals bean.getCount(). Example: a chat room that reports 8 mics, with chat mode and a bean
     * of count 8, gives true and the grey colour; a count of 9 gives false and the blue colour. A
     * null bean is never "same".
     */
    private void setRightButtonStatus(int oldModeGame, CoreSettingMicBean bean) {
        if (AvRoomDataManager.get().isSameRoomType(oldModeGame)) {
            if (bean != null && AvRoomDataManager.get().getMicroCount() == bean.getCount()) {
                isSameMode = true;
                titleView.setRightTextColor(Color.parseColor("#ffdcdadc"));
                return;
            }
        }
        isSameMode = false;
        titleView.setRightTextColor(Color.parseColor("#3169ee"));
    }

    private void loadData() {
        // The lists come back through onGetMicNumberData.
        getBaseMvpPresenter().getMicNumberList();
    }

    public static void launch(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomSettingMicMvpActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        titleView = findViewById(R.id.toolbar);
        mModeRdoGroup = findViewById(R.id.rg_layout_mic_mode_setting);
        mViewPager = findViewById(R.id.vp_layout_mic_mode_setting);
        final List<String> data = new ArrayList<>();
        data.add(getString(R.string.audio_room_msg_chat));
        data.add(getString(R.string.user_info_modify_birthday));
        // With only two pages, a limit of 1 also lays out the page that is not shown, so both mic
        // adapters get created without the user swiping to them.
        mViewPager.setOffscreenPageLimit(1);
        // Each of the two strings yields one page. convert picks what to build from the page
        // position, not from the string.
        mViewPager.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_room_gift_list, data) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String getInfoBean) {
                if (baseViewHolder.getLayoutPosition() == 0) {
                    RecyclerView mRecyclerView = baseViewHolder.getView(R.id.recycler_view);
                    // The adapter is built from the presenter's chat list at bind time;
                    // onGetMicNumberData later only calls notifyDataSetChanged on it.
                    mChatMicAdapter = new RoomSettingMicAdapter(getBaseMvpPresenter().getChatMicList());
                    mChatMicAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // A pick in one grid clears the selection in the other
                            // (selectMic(-1)), so at most one mic is selected across both pages.
                            // mMicMode records which page it came from.
                            mMicMode = 1;
                            mChatMicAdapter.selectMic(position);
                            mChatMicAdapter.notifyDataSetChanged();
                            mBirthdayMicAdapter.selectMic(-1);
                            mBirthdayMicAdapter.notifyDataSetChanged();
                            setRightButtonStatus(mMicMode, mChatMicAdapter.getSelectedMic());
                        }
                    });
                    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            final int position = parent.getChildLayoutPosition(view);
                            // In the two-column grid, positions 0 and 1 form the first row, so
                            // only that row gets 20dp of space below it.
                            if (position == 0 || position == 1) {
                                outRect.bottom = AppUtil.dpToPx(20.0F);
                            }
                        }
                    });
                    mRecyclerView.setLayoutManager(new GridLayoutManager(RoomSettingMicMvpActivity.this.getContext(), 2));
                    mRecyclerView.setAdapter(mChatMicAdapter);
                } else if (baseViewHolder.getLayoutPosition() == 1) {
                    RecyclerView mRecyclerView = baseViewHolder.getView(R.id.recycler_view);
                    mBirthdayMicAdapter = new RoomSettingMicAdapter(getBaseMvpPresenter().getBirthdayMicList());
                    // Only the birthday page shows an empty-data view when its list is empty.
                    mBirthdayMicAdapter.setEmptyView(new EmptyDataView(mContext));
                    mBirthdayMicAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            mMicMode = 2;
                            mBirthdayMicAdapter.selectMic(position);
                            mBirthdayMicAdapter.notifyDataSetChanged();
                            mChatMicAdapter.selectMic(-1);
                            mChatMicAdapter.notifyDataSetChanged();
                            setRightButtonStatus(mMicMode, mBirthdayMicAdapter.getSelectedMic());
                        }
                    });
                    mRecyclerView.setLayoutManager(new GridLayoutManager(RoomSettingMicMvpActivity.this.getContext(), 2));
                    mRecyclerView.setAdapter(mBirthdayMicAdapter);
                }
            }
        });
        mModeRdoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the chat button, including -1 after a clearCheck, shows the
                // birthday page.
                if (checkedId == R.id.rb_layout_mic_mode_setting_chat) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // This mirrors a swipe back onto the radio group. RadioGroup.check on the button
                // that is already checked does nothing, so the two listeners do not call each
                // other in a loop.
                if (position == 0) {
                    mModeRdoGroup.check(R.id.rb_layout_mic_mode_setting_chat);
                } else {
                    mModeRdoGroup.check(R.id.rb_layout_mic_mode_setting_birthday);
                }
            }
        });

        titleView.setOnBackBtnListener(view -> finish());

        // The request is taken from the page of the last click, whose mode mMicMode holds.
        titleView.setOnRightBtnListener(view -> {
            // The color set by setRightButtonStatus and this flag always change together, so a
            // grey button means the toast path.
            if (isSameMode) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.already_in_this_mode));
            } else {
                // If the mode is reported as unavailable, the tap does nothing here.
                if (ClientUtils.checkGameTypeAvailable(mMicMode)) {
                    if (mMicMode == 1) {
                        // Nothing is sent if no mic is selected on the page that mMicMode points
                        // to.
                        if (mChatMicAdapter != null && mChatMicAdapter.getSelectedMic() != null) {
                            getBaseMvpPresenter().updateMicPosCount(mChatMicAdapter.getSelectedMic(), mMicMode);
                        }
                    } else if (mMicMode == 2) {
                        if (mBirthdayMicAdapter != null && mBirthdayMicAdapter.getSelectedMic() != null) {
                            getBaseMvpPresenter().updateMicPosCount(mBirthdayMicAdapter.getSelectedMic(), mMicMode);
                        }
                    }
                }
            }
        });
        // This runs after both listeners are registered, so the check also moves the pager to the
        // page for the room's current mode.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            mModeRdoGroup.check(R.id.rb_layout_mic_mode_setting_birthday);
        } else {
            mModeRdoGroup.check(R.id.rb_layout_mic_mode_setting_chat);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views, so it must follow setContentView. The mic list request goes out
        // last.
        setContentView(R.layout.ac_kk_room_setting_mic);
        initView();
        showLoading();
        loadData();
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public void onPreLoadFromNet() {
        // Both onUpdateMicCount and onGetMicNumberData dismiss this dialog.
        getDialogManager().showProgressDialog(this, getString(R.string.common_web_please_wait));
    }

    @Override
    public void onUpdateMicCount(int mode, CoreSettingMicBean bean) {
        getDialogManager().dismissDialog();
        AppUtil.showToastText(AppUtil.getAppString(R.string.common_operation_success));
        // Only a mode-1 update closes the screen, 300 ms after the success toast. After a mode-2
        // update the screen stays open.
        if (mode == 1) {
            getHandler().postDelayed(this::finish, 300);
        }
    }

    @Override
    public void onGetMicNumberData(int mode, List<CoreSettingMicBean> data, CoreSettingMicBean selected) {
        getDialogManager().dismissDialog();
        // Only the adapter for the reported mode is redrawn. If that page has not been bound yet,
        // its adapter is still null and the page reads the presenter's list when it is first
        // bound.
        if (mode == 1 && mChatMicAdapter != null) {
            mChatMicAdapter.notifyDataSetChanged();
        } else if (mode == 2 && mBirthdayMicAdapter != null) {
            mBirthdayMicAdapter.notifyDataSetChanged();
        }
    }
}
