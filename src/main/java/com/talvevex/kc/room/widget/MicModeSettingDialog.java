/*
 * Dialog content that lets the user pick a mic-seat count in one of two room modes: mode 1 on the
 * chat page and mode 2 on the birthday page of a two-page ViewPager2. The constructor attaches
 * this object as the presenter's view, so the list load and the count update both call back into
 * this class. Each page holds a two-column grid adapter built from the presenter's list. A pick on
 * one page clears the other page's pick, records the mode and restyles the confirm button. Confirm
 * sends the pick unless the room already has that mode and count. The radio group and the pager
 * follow each other in both directions.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.room.avroom.adapter.RoomSettingMicAdapter;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingMicPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingMicView;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;


/**
 * 麦位数设置
 */
public class MicModeSettingDialog extends OnBindView<CustomDialog> implements ICoreRoomSettingMicView {

    private DialogManager dialogManager;

    private CoreRoomSettingMicPresenter presenter;
    private ShapeTextView confirmButton;
    private RoomSettingMicAdapter chatMicAdapter;
    private RoomSettingMicAdapter birthdayMicAdapter;
    private RadioGroup modeRadioGroup;
    private ViewPager2 pager;
    private CustomDialog dialog;

    /**
     * Mode of the latest pick: 1 when it came from the chat page, 2 when it came from the birthday
     * page. The click handlers set it, and confirm sends it with the chosen item.
     */
    private int selectedMode = 1;
    /**
     * Starts true, so pressing confirm before any pick only shows the "already in this mode" toast
     * and sends nothing.
     */
    private boolean sameModeSelected = true;

    public MicModeSettingDialog() {
        super(R.layout.layout_mic_mode_setting_pop);
        presenter = new CoreRoomSettingMicPresenter();
        presenter.attachMvpView(this);
    }

    /**
     * Marks the choice as unchanged only when all three checks pass: the room type matches, an
     * item is picked and the room's mic count equals the picked count. A null pick always counts
     * as a change. For example, a mode-1 room with 8 mics and a pick of 8 on the chat page gets
     * the flat colour and a blocked confirm, while a pick of 9 gets the gradient.
     */
    private void updateConfirmStyle(int selectedMode, CoreSettingMicBean selectedMic) {
        if (AvRoomDataManager.get().isSameRoomType(selectedMode)
                && selectedMic != null
                && AvRoomDataManager.get().getMicroCount() == selectedMic.getCount()) {
            sameModeSelected = true;
            confirmButton.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#ffdcdadc"))
                    .intoBackground();
        } else {
            sameModeSelected = false;
            confirmButton.getShapeDrawableBuilder()
                    .setSolidGradientColors(Color.parseColor("#FF54ACF0"), Color.parseColor("#FF29E9E1"))
                    .intoBackground();
        }
    }

    @Override
    public Context getContext() {
        // Relies on the bound custom view, so it only works after onBind has run.
        return getCustomView().getContext();
    }

    /**
     * Created on first use, not in the constructor, because getContext needs the bound view.
     * Outside-click cancelling is turned off so a tap outside cannot close the progress dialog
     * while a request is running.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getContext());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }

    @Override
    public void onGetMicNumberData(int micModel, List<CoreSettingMicBean> _list, CoreSettingMicBean _selectMic) {
        if (micModel == 1 && chatMicAdapter != null) {
            chatMicAdapter.notifyDataSetChanged();
        }

        if (micModel == 2 && birthdayMicAdapter != null) {
            birthdayMicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateMicCount(int micModel, CoreSettingMicBean selectMic) {
        // Runs once the count update succeeds: it hides the progress dialog and shows a success
        // toast. Only a mode-1 update closes this dialog; after a mode-2 update it stays open.
        getDialogManager().dismissDialog();
        AppUtil.showToastText(AppUtil.getAppString(R.string.common_operation_success));
        if (micModel == 1) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBind(CustomDialog dialog, View customView) {
        // Kept so onUpdateMicCount can close the dialog later.
        this.dialog = dialog;

        // 麦位设置
        modeRadioGroup = customView.findViewById(R.id.rg_layout_mic_mode_setting);
        pager = customView.findViewById(R.id.vp_layout_mic_mode_setting);
        confirmButton = customView.findViewById(R.id.tv_layout_mic_mode_setting_pop_confirm);

        // Two entries give two pages. convert picks the content by position (0 is chat, 1 is
        // birthday), not by the title string.
        List<String> nameList = new ArrayList<>();
        nameList.add(AppUtil.getAppString(R.string.audio_room_msg_chat));
        nameList.add(AppUtil.getAppString(R.string.user_info_modify_birthday));
        // With only two pages, this limit keeps both pages bound, so both adapter fields get set.
        // Each click handler needs the other page's adapter.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_room_gift_list, nameList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                if (holder.getLayoutPosition() == 0) {
                    RecyclerView recyclerView = holder.getView(R.id.recycler_view);

                    // The adapter is built when the page binds, so a rebind replaces the field and
                    // the click handlers then use the new instance.
                    chatMicAdapter = new RoomSettingMicAdapter(presenter.getChatMicList());
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int itemPosition = parent.getChildLayoutPosition(view);
                            // Positions 0 and 1 form the first row of the two-column grid, so only
                            // that row gets a 20 dp bottom gap.
                            if (itemPosition != 0 && itemPosition != 1) {
                                return;
                            }

                            outRect.bottom = AppUtil.dpToPx(20);
                        }
                    });
                    chatMicAdapter.setEmptyView(new EmptyDataView(mContext));
                    chatMicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Picking here makes mode 1 current and clears the birthday page with
                            // -1, so only one item is picked across both pages.
                            selectedMode = 1;
                            chatMicAdapter.selectMic(position);
                            chatMicAdapter.notifyDataSetChanged();
                            birthdayMicAdapter.selectMic(-1);
                            birthdayMicAdapter.notifyDataSetChanged();
                            updateConfirmStyle(selectedMode, chatMicAdapter.getSelectedMic());
                        }
                    });
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    recyclerView.setAdapter(chatMicAdapter);
                } else if (holder.getLayoutPosition() == 1) {
                    RecyclerView recyclerView = holder.getView(R.id.recycler_view);

                    birthdayMicAdapter = new RoomSettingMicAdapter(presenter.getBirthdayMicList());
                    birthdayMicAdapter.setEmptyView(new EmptyDataView(mContext));
                    birthdayMicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Same as the chat page, but for mode 2: the chat page's pick is
                            // cleared.
                            selectedMode = 2;
                            birthdayMicAdapter.selectMic(position);
                            birthdayMicAdapter.notifyDataSetChanged();
                            chatMicAdapter.selectMic(-1);
                            chatMicAdapter.notifyDataSetChanged();
                            updateConfirmStyle(selectedMode, birthdayMicAdapter.getSelectedMic());
                        }
                    });
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    recyclerView.setAdapter(birthdayMicAdapter);
                }
            }
        });

        // Radio checks move the pager, and the page callback below checks the matching radio, so a
        // tap on either one keeps the two in step.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_layout_mic_mode_setting_chat) {
                    pager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_layout_mic_mode_setting_birthday) {
                    pager.setCurrentItem(1);
                }
            }
        });

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    modeRadioGroup.check(R.id.rb_layout_mic_mode_setting_chat);
                } else {
                    modeRadioGroup.check(R.id.rb_layout_mic_mode_setting_birthday);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a request that would leave the room unchanged.
                if (sameModeSelected) {
                    AppUtil.showToastText(AppUtil.getAppString(R.string.already_in_this_mode));
                    return;
                }

                // Nothing is sent unless ClientUtils.checkGameTypeAvailable accepts the chosen
                // mode.
                boolean gameRoomAvailable = ClientUtils.checkGameTypeAvailable(selectedMode);
                if (gameRoomAvailable) {
                    getDialogManager().showProgressDialog(getContext(), AppUtil.getAppString(R.string.common_web_please_wait));
                    // The request takes the selection from the adapter of the page the pick came
                    // from, sent with selectedMode.
                    if (selectedMode == 1) {
                        if (chatMicAdapter != null && chatMicAdapter.getSelectedMic() != null) {
                            presenter.updateMicPosCount(chatMicAdapter.getSelectedMic(), selectedMode);
                        }
                    } else if (selectedMode == 2) {
                        if (birthdayMicAdapter != null && birthdayMicAdapter.getSelectedMic() != null) {
                            presenter.updateMicPosCount(birthdayMicAdapter.getSelectedMic(), selectedMode);
                        }
                    }
                }
            }
        });

        // Starts the list load. The result comes back through onGetMicNumberData.
        presenter.getMicNumberList();
        // After 100 ms, checks the radio for the room's current type: a birthday room opens on
        // page 1, any other room on page 0. The radio listener then moves the pager.
        modeRadioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AvRoomDataManager.get().isBirthdayRoom()) {
                    modeRadioGroup.check(R.id.rb_layout_mic_mode_setting_birthday);
                } else {
                    modeRadioGroup.check(R.id.rb_layout_mic_mode_setting_chat);
                }
            }
        }, 100);
    }
}
