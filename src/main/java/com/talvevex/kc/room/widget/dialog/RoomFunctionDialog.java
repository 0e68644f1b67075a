/*
 * Bottom sheet that lists room functions in three rows, each backed by a RoomFunctionQuickAdapter.
 * RoomFunctionMenu builds the items from the menu group, role, level, guest and owner flags set by
 * the caller, plus live room state. initView creates the adapters and every onResume rebuilds all
 * three rows. Taps go to OnFunctionSelectListener; some items keep the sheet open and are
 * refreshed in place, and one row-three item first opens a popup to pick the scope of a
 * clear-message action. Room events subscribed in onCreate refresh the chat item and row one until
 * onDestroy disposes the container.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.room.avroom.widget.dialog.RoomFunctionQuickAdapter;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import app.room.menu.RoomFunctionMenu;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import popup.CustomPopupWindow;
import disposable.DisposableHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内更多功能
 */
public class RoomFunctionDialog extends BaseBottomDialogFragment implements BaseQuickAdapter.OnItemClickListener, DisposableHost {
    /**
     * Created in onCreate and disposed then nulled in onDestroy; addBaseDisposable drops anything
     * offered outside that window.
     */
    protected CompositeDisposable disposables;
    private RecyclerView functionRecycler1;
    private RoomFunctionQuickAdapter functionAdapter1;
    private RecyclerView functionRecycler2;
    private RoomFunctionQuickAdapter functionAdapter2;
    private RecyclerView functionRecycler3;
    private RoomFunctionQuickAdapter functionAdapter3;
    private View separator;
    private RoomFunctionMenu functionConfig;

    private int userRole;
    private int userLevel;
    /**
     * Stays -1 unless setMenuGroup is called, and is passed unchanged to every RoomFunctionMenu
     * lookup.
     */
    private int menuGroup = -1;
    private boolean guestMode;
    private boolean ownerMode;
    /**
     * Set by every item tap and cleared by refreshTextChatItem, so the public-chat toast shows
     * only if a tap happened since the last refresh.
     */
    private boolean showChatToast;
    private OnFunctionSelectListener functionClickListener;

    /**
     * Created lazily and reused; its two options are re-tagged with the tapped item each time it
     * is shown.
     */
    private CustomPopupWindow popupMenu;

    private void showClearMessagePopup(CoreRoomFunctionBean coreRoomFunctionBean) {
        if (popupMenu == null) {
            popupMenu = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_kk_select_clear_message)
                    .setFocusable(true)
                    .apply();
        }
        TextView tvAllUser = popupMenu.findViewById(R.id.tv_all_user);
        TextView tvOnlyMe = popupMenu.findViewById(R.id.tv_only_me);
        // The item rides on both option views as a tag; onClick reads it back, sets its sub type
        // and reports it.
        tvAllUser.setTag(coreRoomFunctionBean);
        tvOnlyMe.setTag(coreRoomFunctionBean);
        tvAllUser.setOnClickListener(this);
        tvOnlyMe.setOnClickListener(this);
        if (popupMenu != null) {
            //阿语适配
            if (LocaleUtils.isArabic()) {
                // The Arabic branch mirrors the horizontal offset (-5 dp instead of +5 dp) and
                // passes a different alignment value; both branches use a -10 dp vertical offset.
                popupMenu.showAtAnchorView(functionRecycler3, 1, 4, -AppUtil.dpToPx(5.0F), -AppUtil.dpToPx(10.0F));
            } else {
                popupMenu.showAtAnchorView(functionRecycler3, 1, 3, AppUtil.dpToPx(5.0F), -AppUtil.dpToPx(10.0F));
            }
            popupMenu.setOnDismissListener(() -> {
            });
        }
    }

    /**
     * The refresh methods call this first and then use functionConfig directly, relying on this
     * call having set it.
     */
    private RoomFunctionMenu getFunctionConfig() {
        if (functionConfig == null) {
            functionConfig = new RoomFunctionMenu();
        }
        return functionConfig;
    }


    /**
     * Syncs the first row-three item of type 2 with the RTC manager's current remote-mute flag,
     * swaps its icon, toasts the new state and redraws the row; any later type-2 items are left
     * unchanged.
     */
    private void refreshMuteItem() {
        if (functionAdapter3 == null || functionAdapter3.getData() == null) {
            return;
        }
        List<CoreRoomFunctionBean> coreRoomFunctionBeans = functionAdapter3.getData();
        if (!EmptyUtils.isNotEmpty(coreRoomFunctionBeans)) {
            return;
        }
        for (int index = 0; index < coreRoomFunctionBeans.size(); index++) {
            CoreRoomFunctionBean vo = coreRoomFunctionBeans.get(index);
            if (vo == null) {
                continue;
            }
            if (vo.getType() == 2) {
                boolean isMute = RtcEngineManager.get().isRemoteMute();
                coreRoomFunctionBeans.get(index).setMute(isMute);
                coreRoomFunctionBeans.get(index).setImgRes(isMute ? R.drawable.ic_room_function_menu_mute_on_selector :
                        R.drawable.ic_room_function_menu_mute_off_selector);

                AppUtil.showToastRes(isMute ? R.string.room_function_mute_open :
                        R.string.room_function_mute_close);

                functionAdapter3.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Updates the first row-two item of type 2 from the room's public chat switch: 1 selects the
     * on icon, any other value the off icon. With no room info it returns before clearing
     * showChatToast, so a pending toast can still appear on a later update.
     */
    private void refreshTextChatItem() {
        if (functionAdapter2 == null || functionAdapter2.getData() == null) {
            return;
        }
        List<CoreRoomFunctionBean> coreRoomFunctionBeans = functionAdapter2.getData();
        if (!EmptyUtils.isNotEmpty(coreRoomFunctionBeans)) {
            return;
        }
        for (int index = 0; index < coreRoomFunctionBeans.size(); index++) {
            CoreRoomFunctionBean vo = coreRoomFunctionBeans.get(index);
            if (vo == null) {
                continue;
            }
            if (vo.getType() == 2) {
                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                if (roomInfo == null) {
                    return;
                }
                int publicChatSwitch = roomInfo.getPublicChatSwitch();
                int imgRes = publicChatSwitch == 1 ? R.drawable.ic_room_function_menu_text_chat_on_selector :
                        R.drawable.ic_room_function_menu_text_chat_selector;
                coreRoomFunctionBeans.get(index).setImgRes(imgRes);
                coreRoomFunctionBeans.get(index).setPublicChatSwitch(publicChatSwitch);
                if (showChatToast) {
                    AppUtil.showToastRes(publicChatSwitch == 1 ? R.string.room_function_text_chat_open :
                            R.string.room_function_text_chat_close);
                }
                showChatToast = false;
                functionAdapter2.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        // All three adapters report taps to this dialog's onItemClick; a refresh that finds its
        // adapter still null hides that row instead of filling it.
        functionAdapter1 = new RoomFunctionQuickAdapter();
        functionRecycler1.setAdapter(functionAdapter1);
        functionAdapter1.setOnItemClickListener(this);

        functionAdapter2 = new RoomFunctionQuickAdapter();
        functionRecycler2.setAdapter(functionAdapter2);
        functionAdapter2.setOnItemClickListener(this);

        functionAdapter3 = new RoomFunctionQuickAdapter();
        functionRecycler3.setAdapter(functionAdapter3);
        functionAdapter3.setOnItemClickListener(this);
    }

    /**
     * Arguments are empty; configuration goes through the setters, and their values are read when
     * onResume rebuilds the rows.
     */
    public static RoomFunctionDialog newInstance() {
        RoomFunctionDialog dialog = new RoomFunctionDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setMenuGroup(int menuGroup) {
        this.menuGroup = menuGroup;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }

    public void setFunctionClickListener(OnFunctionSelectListener functionClickListener) {
        this.functionClickListener = functionClickListener;
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_room_function, null);
        contentLayout.addView(contentView);
        separator = contentView.findViewById(R.id.v_sep1);
        functionRecycler1 = contentView.findViewById(R.id.rv_bottom_function1);
        functionRecycler2 = contentView.findViewById(R.id.rv_bottom_function2);
        functionRecycler3 = contentView.findViewById(R.id.rv_bottom_function3);
    }

    /**
     * A dim amount of 0 leaves the content behind the sheet undimmed.
     */
    @Override
    protected float getDimAmount() {
        return 0;
    }

    /**
     * Builds row one with one level-one item per type from getMenuTypes(menuGroup). With no types,
     * the row and the separator are hidden; the separator's visibility is set only here, so it
     * tracks this row. Example: two types give two items, and both the row and the separator are
     * shown.
     */
    public void refreshFirstGroup() {
        int[] types = getFunctionConfig().getMenuTypes(menuGroup);
        if (types == null || types.length == 0 || functionAdapter1 == null || functionRecycler1 == null) {
            functionRecycler1.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            return;
        }
        List<CoreRoomFunctionBean> coreRoomFunctionBeans = new ArrayList<>();
        for (int type : types) {
            coreRoomFunctionBeans.add(functionConfig.createLevelOneItem(type, userRole, userLevel));
        }
        // The list holds one entry per type, so it is non-empty whenever types was.
        if (EmptyUtils.isNotEmpty(coreRoomFunctionBeans)) {
            functionRecycler1.setVisibility(View.VISIBLE);
            functionAdapter1.setNewData(coreRoomFunctionBeans);
            separator.setVisibility(View.VISIBLE);
        }
    }

    public void refreshSecondGroup() {
        // Row two also depends on guestMode; otherwise it follows the same build-or-hide steps as
        // row one, without a separator.
        int[] types = getFunctionConfig().getUserMenuTypes(menuGroup, guestMode);
        if (types == null || types.length == 0 || functionAdapter2 == null || functionRecycler2 == null) {
            functionRecycler2.setVisibility(View.GONE);
            return;
        }
        List<CoreRoomFunctionBean> coreRoomFunctionBeans = new ArrayList<>();
        for (int type : types) {
            coreRoomFunctionBeans.add(functionConfig.createLevelTwoItem(type, userRole, userLevel));
        }
        if (EmptyUtils.isNotEmpty(coreRoomFunctionBeans)) {
            functionRecycler2.setVisibility(View.VISIBLE);
            functionAdapter2.setNewData(coreRoomFunctionBeans);
        }
    }

    @Override
    public void addBaseDisposable(Disposable disposable) {
        // Additions are ignored while disposables is null, which is before onCreate and after
        // onDestroy.
        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    public void refreshThirdGroup() {
        // Row three depends on whether the current user is on the mic and on ownerMode, and every
        // item gets the same remote-mute snapshot taken before the loop.
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        boolean onMicList = AvRoomDataManager.get().isOnMic(currentUid);
        int[] types = getFunctionConfig().getRoomMenuTypes(menuGroup, onMicList, ownerMode);
        if (types == null || types.length == 0 || functionAdapter3 == null || functionRecycler3 == null) {
            functionRecycler3.setVisibility(View.GONE);
            return;
        }
        List<CoreRoomFunctionBean> coreRoomFunctionBeans = new ArrayList<>();
        boolean remoteMute = RtcEngineManager.get().isRemoteMute();
        for (int type : types) {
            coreRoomFunctionBeans.add(functionConfig.createLevelThreeItem(type, userRole, userLevel, remoteMute));
        }
        if (EmptyUtils.isNotEmpty(coreRoomFunctionBeans)) {
            functionRecycler3.setVisibility(View.VISIBLE);
            functionAdapter3.setNewData(coreRoomFunctionBeans);
        }
    }

    /**
     * Called from every onResume, so setter changes take effect on the next resume and live room
     * state is re-read each time.
     */
    public void initData() {
        refreshFirstGroup();
        refreshSecondGroup();
        refreshThirdGroup();
    }

    @Override
    public void initView() {
        super.initView();
        initAdapters();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the clear-message popup: "all users" sets sub type 1 and "only me" sets 0. Both
        // close the popup and then the sheet, even when the tag or listener is missing and nothing
        // is reported.
        if (v.getId() == R.id.tv_all_user) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            if (v.getTag() != null && v.getTag() instanceof CoreRoomFunctionBean && functionClickListener != null) {
                CoreRoomFunctionBean coreRoomFunctionBean = (CoreRoomFunctionBean) v.getTag();
                coreRoomFunctionBean.setSubType(1);
                functionClickListener.onFunctionSelected(v, coreRoomFunctionBean);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_only_me) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            if (v.getTag() != null && v.getTag() instanceof CoreRoomFunctionBean && functionClickListener != null) {
                CoreRoomFunctionBean coreRoomFunctionBean = (CoreRoomFunctionBean) v.getTag();
                coreRoomFunctionBean.setSubType(0);
                functionClickListener.onFunctionSelected(v, coreRoomFunctionBean);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subscription below, which receives this dialog as its DisposableHost.
        disposables = new CompositeDisposable();

        IMNetEaseManager.get().subscribeChatRoomEventObservable(chatRoomEvent -> {
            if (chatRoomEvent == null) {
                return;
            }
            // A room-info update refreshes only the public-chat item in row two; a calculate-info
            // event rebuilds row one.
            int event = chatRoomEvent.getEvent();
            if (event == RoomEvent.BASE_ROOM_INFO_UPDATE) {
                refreshTextChatItem();
            } else if (event == RoomEvent.BASE_ROOM_CALCULATE_INFO) {
                refreshFirstGroup();
            }
        }, this);

        // Requests calculate info for the current room and user with callbacks that do nothing.
        // Row one changes only through the BASE_ROOM_CALCULATE_INFO handler or onResume. Current
        // room info must be set, because getRoomId is called on it directly.
        ReUsedSocketManager.get().getCalculateInfo(AvRoomDataManager.get().getRoomInfo().getRoomId() + "", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), 0, new IMCallBack() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes everything added through addBaseDisposable; nulling the field turns later
        // additions into no-ops.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (functionClickListener == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        // Recorded before the listener runs, so a room-info update that follows this tap may
        // toast.
        showChatToast = true;
        // position indexes the tapped adapter's data directly.
        CoreRoomFunctionBean removable = (CoreRoomFunctionBean) adapter.getData().get(position);
        String currentUidString = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        // Agency owners count as owners. Owners and admins who tap the level-3 type-1 item get the
        // scope popup; everyone else reports it straight to the listener.
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner(currentUidString) || AvRoomDataManager.get().isRoomAgencyOwner(currentUidString);
        boolean isRoomAdmin = AvRoomDataManager.get().isRoomAdmin(currentUidString);
        if (removable.getMenuLevel() == 3 && removable.getType() == 1 && (isRoomOwner || isRoomAdmin)) {
            showClearMessagePopup(removable);
        } else {
            functionClickListener.onFunctionSelected(view, removable);
        }
        // Runs after the listener call, so it reads the mute state the RTC manager reports once
        // the listener has returned.
        if (removable.getMenuLevel() == 3 && removable.getType() == 2) {
            refreshMuteItem();
        }
        // These taps leave the sheet open: level 2 types 2 and 6, level 3 types 2, 4 and 5, and
        // level 3 type 1 when the popup was shown (onClick closes the sheet later). Example: a
        // plain member tapping level 3 type 1 matches none, so the listener is called and the
        // sheet dismisses.
        if (((removable.getMenuLevel() == 2 && removable.getType() == 2)
                || (removable.getMenuLevel() == 2 && removable.getType() == 6)
                || (removable.getMenuLevel() == 3 && removable.getType() == 4)
                || (removable.getMenuLevel() == 3 && removable.getType() == 5)
                || (removable.getMenuLevel() == 3 && removable.getType() == 2))
                || (removable.getMenuLevel() == 3 && removable.getType() == 1 && (isRoomOwner || isRoomAdmin))) {
            //勾选不关闭
        } else {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 房间功能选项的点击事件
     */
    public interface OnFunctionSelectListener {
        void onFunctionSelected(View view, CoreRoomFunctionBean functionBean);
    }
}
