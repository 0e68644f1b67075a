/*
 * Drives the bottom bar of the voice room screen and the function menu opened from it.
 * BottomMenuListener turns bottom-bar taps into actions: the function menu, the game menu, mic
 * toggling, the emoji sheet, gifts and view switches. MenuItemClickListener then dispatches the
 * chosen menu entry by menu level and type to lucky bags, calculation, game PK, team battle,
 * sendDiceMsg calls, chat switches, mute toggles and the effect popups. Room state is read from
 * the AvRoomDataManager and RtcEngineManager singletons. bottomView and roomSettingModel exist
 * only after lazyInitView has run, so the methods that use them depend on that order.
 */
package com.talvevex.kc.room.chatroom.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.talvevex.kc.room.avroom.other.RoomBottomListener;
import com.talvevex.kc.room.avroom.widget.BottomViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.MicModeSettingDialog;
import com.talvevex.kc.room.widget.dialog.CenterWebViewDialogFragment;
import com.talvevex.kc.room.widget.dialog.GameMenuDialog;
import com.talvevex.kc.room.widget.dialog.LuckyBagDialog;
import com.talvevex.kc.room.widget.dialog.MemberGatheringDialog;
import com.talvevex.kc.room.widget.dialog.MemberGatheringInputDialog;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCore;
import com.xiaofeng.xchat_core.im.message.IIMMessageCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingModel;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CalculateResultBean;
import com.xiaofeng.xchat_core.utils.LuckyGameUtils;
import com.xiaofeng.xchat_core.utils.MuteMicPlayMusicUtils;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.dialog.CalculateTimeDialog;
import app.dialog.GiftInfoDialog;
import app.popup.PopupDefaults;
import app.room.api.MemberRequest;
import app.room.game.AvRoomPresenter;
import emoticon.EmotionBottomSheetDialog;

import org.json.JSONObject;

public class RoomMenu extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {

    /**
     * Created once in lazyInitView and used only by the all-users chat clear.
     */
    private CoreRoomSettingModel roomSettingModel;
    /**
     * Looked up in lazyInitView. refreshUnreadMsg, refreshMicVisibility, hideBottomBar,
     * refreshMicButtons and toggleRemoteMute use it without a null check, so they require
     * lazyInitView to have run first.
     */
    private BottomViewLayout bottomView;
    /**
     * Created on the first face tap and reused for every later tap.
     */
    private EmotionBottomSheetDialog expressionPopup = null;

    /**
     * Created the first time showGameMenu runs and kept for the life of the module. The effect
     * popups, which are reached only from this menu, call refreshThirdGroup on it.
     */
    RoomFunctionDialog gameMenuDialog = null;
    /**
     * Created lazily in summonFamily, then released and cleared in onDestroy.
     */
    private RoomFamilySummonsHelper familySummonsHelper;

    /**
     * Configures the function menu for a role group. With no room info loaded it falls back to
     * group -1, the same value a plain member gets in showGameMenu.
     */
    private void refreshGameMenuState(int type) {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null) {
            gameMenuDialog.setMenuGroup(type);
            // The room's public-chat switch is passed through setUserRole and its gift-effect
            // switch through setUserLevel, and the menu reads them under those names.
            gameMenuDialog.setUserRole(roomInfo.getPublicChatSwitch());
            gameMenuDialog.setUserLevel(roomInfo.getGiftEffectSwitch());
            // The uid is turned into a String because this isRoomAdmin overload is called with the
            // string form of the id.
            String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            gameMenuDialog.setGuestMode(AvRoomDataManager.get().isRoomAdmin(uid));
        } else {
            gameMenuDialog.setMenuGroup(-1);
        }
    }

    public RoomMenu(AVRoomMvpActivityV2 context, AvRoomPresenter presenter, View contentView) {
        super(context, context, presenter, contentView);
    }

    /**
     * Opens the bottom sheet that picks a calculation type. It does nothing when the function is
     * not available, and when a calculation is already running it reveals the running panel
     * instead of opening the picker.
     */
    private void showCalculateChoosePop() {
        if (!ClientUtils.isRoomFunctionAvailable(4)) {
            return;
        }
        //当前已开启计算中
        if (AvRoomDataManager.get().isOpenCalculate()) {
            setCalculateVisible();
            return;
        }
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.layout_calculate_choose_pop) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // One listener serves all four buttons and switches on the view id. The buttons
                // map to type codes for startCalculate: limited time is 1, single is 2 and
                // everyone is 3.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_calculate_choose_pop_close:
                                dialog.dismiss();
                                break;
                            case R.id.ib_calculate_choose_pop_limited_time:
                                startCalculate(dialog, 1);
                                break;
                            case R.id.ib_calculate_choose_pop_single:
                                startCalculate(dialog, 2);
                                break;
                            case R.id.ib_calculate_choose_pop_everyone:
                                startCalculate(dialog, 3);
                                break;
                        }
                    }
                };
                v.findViewById(R.id.iv_calculate_choose_pop_close).setOnClickListener(onClickListener);
                v.findViewById(R.id.ib_calculate_choose_pop_limited_time).setOnClickListener(onClickListener);
                v.findViewById(R.id.ib_calculate_choose_pop_single).setOnClickListener(onClickListener);
                v.findViewById(R.id.ib_calculate_choose_pop_everyone).setOnClickListener(onClickListener);
            }
        }, CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Opens CalculateTimeDialog for the chosen type. On success the type picker parentPopup is
     * closed too, and on failure the error is toasted and the picker stays open so another type
     * can be chosen.
     */
    private void startCalculate(CustomDialog parentPopup, int type) {
        CustomDialog.show(new CalculateTimeDialog(type, new callback.ResultCallback<CalculateResultBean>() {
                    @Override
                    public void onSuccess(CalculateResultBean calculateTimePop) {
                        if(parentPopup != null) {
                            parentPopup.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        AppUtil.showToastText(error);
                    }
                }), CustomDialog.ALIGN.BOTTOM).setDialogLifecycleCallback(
             new DialogLifecycleCallback<CustomDialog>() {
                @Override
                public void onShow(final CustomDialog dialog) {
                    // For every type other than 1 (limited time), the keyboard is opened on the
                    // score field after a 100 ms delay, once the dialog reports it is shown.
                    if (type != 1) {
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(dialog.getCustomView().findViewById(R.id.et_calculate_time_pop_score));
                            }
                        }, 100L);
                    }
                    super.onShow(dialog);
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    // The keyboard is hidden with the same delay and the same type test, so for
                    // type 1 it is neither shown nor hidden.
                    if (type != 1) {
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.hideSoftInput((Activity) mRootActivity);
                            }
                        }, 100L);
                    }
                    super.onDismiss(dialog);
                }
            }
        );
    }

    /**
     * Shows an attached popup with two switches, floating entry and car entry, built at an x
     * offset of -25 dp and a minimum height of 180 dp. Keyboard auto-open is turned off because
     * the popup has no text input.
     */
    private void showEntryEffectPop(View v) {
        new PopupDefaults.PopupBuilder(mRootActivity)
                .setAutoOpenSoftInput(false)
                .setCustomView(v)
                .setPopupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .setPopupX(-ScreenUtils.dpToPx(25.0F))
                .setMinHeight(ScreenUtils.dpToPx(180.0F))
                .applyTo(new AttachPopupView(mRootActivity) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_entry_effect_pop;
                    }

                    @Override
                    protected void onCreate() {
                        AppCompatCheckBox cbFloating = findViewById(R.id.cb_layout_entry_effect_pop_floating);
                        AppCompatCheckBox cbCar = findViewById(R.id.cb_layout_entry_effect_pop_car);

                        TextView tvFloating = findViewById(R.id.tv_layout_entry_effect_pop_floating);
                        TextView tvCar = findViewById(R.id.tv_layout_entry_effect_pop_car);

                        // Tapping a label toggles its check box, so the change goes through the
                        // same listener as a tap on the box itself.
                        tvFloating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbFloating.setChecked(!cbFloating.isChecked());
                            }
                        });
                        tvCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbCar.setChecked(!cbCar.isChecked());
                            }
                        });

                        // The initial states are set before the change listeners are attached, so
                        // loading them does not write the switches back or refresh the menu.
                        cbFloating.setChecked(UserAnimSwitchManager.get().isEntryFloatingSwitch());
                        cbCar.setChecked(UserAnimSwitchManager.get().isEntryCarSwitch());

                        cbFloating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Each change stores the switch as 1 or 0 and refreshes the menu's
                                // third group to match. It then lets the manager check whether
                                // every entry effect is now off.
                                UserAnimSwitchManager.get().setEntryFloatingSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllEntryClose();
                            }
                        });

                        cbCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                UserAnimSwitchManager.get().setEntryCarSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllEntryClose();
                            }
                        });
                    }
                }).show();


    }

    /**
     * Returns quietly when there is no presenter, no room info or the activity is destroyed.
     * Otherwise it closes the function menu and asks the helper, created once and reused, to
     * summon for the current room id.
     */
    private void summonFamily() {
        if (mPresenter == null || mPresenter.getRoomInfo() == null
                || ActivityCompatHelper.isDestroy(this.mRootActivity)) {
            return;
        }
        CoreRoomInfo roomInfo = mPresenter.getRoomInfo();
        if (gameMenuDialog != null) {
            gameMenuDialog.dismiss();
        }
        if (familySummonsHelper == null) {
            familySummonsHelper = new RoomFamilySummonsHelper(this.mRootActivity);
        }
        familySummonsHelper.requestSummons(roomInfo.getRoomId());
    }

    /**
     * Uses the same gate as the calculation flow with its own function code. A running game PK has
     * its panel shown, and otherwise the picker sheet opens.
     */
    private void showGamePkPop() {
        if (!ClientUtils.isRoomFunctionAvailable(1)) {
            return;
        }
        //当前已开启游戏PK
        if (AvRoomDataManager.get().isOpenGamePk()) {
            setGamePkVisible();
            return;
        }
        CustomDialog.show(new GamePkDialog(this, R.layout.layout_game_pk_select_pop), CustomDialog.ALIGN.BOTTOM);
    }

    private void showMemberGatheringDialog(int seconds) {
        // This stored flag chooses which dialog opens. When it is set, the input dialog opens
        // directly.
        final boolean isSelect = PreferenceUtils.getBoolean("member_gathering_select");
        Activity activity = this.mRootActivity;
        if (isSelect) {
            if (activity != null) {
                MemberGatheringInputDialog dialog = MemberGatheringInputDialog.newInstance();
                AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), dialog, "MemberGatheringInputDialogFragment");
            }

        } else if (activity != null) {
            // When the flag is not set, the gathering dialog opens with the cooldown seconds from
            // the server, and a long press inside it opens the input dialog as well.
            MemberGatheringDialog dialog = MemberGatheringDialog.newInstance(seconds,
                    new BaseDialogFragment2.DialogCallbacks() {
                        @Override
                        public void onViewLongClicked(View view) {
                            MemberGatheringInputDialog dialog = MemberGatheringInputDialog.newInstance();
                            AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), dialog, "MemberGatheringInputDialogFragment");
                        }
                    }
            );
            // Both paths cast the activity to AbsCommonMvpActivity to reach its fragment manager,
            // so the host activity must be of that type.
            AppUtil.showDialog(((AbsCommonMvpActivity) activity)
                    .getSupportFragmentManager(), dialog, "MemberGatherDialogFragment");
        }
    }



    /**
     * Shows the gift version of the effect popup, with four switches for floating, combo,
     * animation and sound. It has a 320 dp minimum height and fixed offsets of 80 and 120, and it
     * hands bottomView to the builder.
     */
    private void showGiftEffectPop(View v) {
        int popHeight = ScreenUtils.dpToPx(320.0F);
        new PopupDefaults.PopupBuilder(mRootActivity)
                .setAutoOpenSoftInput(false)
                .setCustomView(bottomView)
                .setPopupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .setMinHeight(popHeight)
                .setPopupX(80)
                .setPopupY(120)
                .applyTo(new AttachPopupView(mRootActivity) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_gift_effect_pop;
                    }

                    @Override
                    protected void onCreate() {
                        AppCompatCheckBox cbFloating = findViewById(R.id.cb_layout_gift_effect_pop_floating);
                        AppCompatCheckBox cbCombo = findViewById(R.id.cb_layout_gift_effect_pop_combo);
                        AppCompatCheckBox cbAnimation = findViewById(R.id.cb_layout_gift_effect_pop_animation);
                        AppCompatCheckBox cbSound = findViewById(R.id.cb_layout_gift_effect_pop_sound);

                        TextView tvFloating = findViewById(R.id.tv_layout_gift_effect_pop_floating);
                        TextView tvCombo = findViewById(R.id.tv_layout_gift_effect_pop_combo);
                        TextView tvAnimation = findViewById(R.id.tv_layout_gift_effect_pop_animation);
                        TextView tvSound = findViewById(R.id.tv_layout_gift_effect_pop_sound);

                        tvFloating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbFloating.setChecked(!cbFloating.isChecked());
                            }
                        });
                        tvCombo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbCombo.setChecked(!cbCombo.isChecked());
                            }
                        });
                        tvAnimation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbAnimation.setChecked(!cbAnimation.isChecked());
                            }
                        });
                        tvSound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbSound.setChecked(!cbSound.isChecked());
                            }
                        });

                        // As in the entry popup, the states are loaded before the listeners are
                        // attached, so opening the popup changes nothing.
                        cbFloating.setChecked(UserAnimSwitchManager.get().isGiftFloatingSwitch());
                        cbCombo.setChecked(UserAnimSwitchManager.get().isGiftComboSwitch());
                        cbAnimation.setChecked(UserAnimSwitchManager.get().isGiftAnimationSwitch());
                        cbSound.setChecked(UserAnimSwitchManager.get().isGiftSoundSwitch());

                        cbFloating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Every switch persists its value as 1 or 0 and refreshes the
                                // menu, and then the manager checks whether all gift effects are
                                // now off.
                                UserAnimSwitchManager.get().setGiftFloatingSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllGiftClose();
                            }
                        });

                        cbCombo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                UserAnimSwitchManager.get().setGiftComboSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllGiftClose();
                            }
                        });

                        cbAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                UserAnimSwitchManager.get().setGiftAnimationSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllGiftClose();
                            }
                        });

                        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                UserAnimSwitchManager.get().setGiftSoundSwitch(isChecked ? 1 : 0, true);
                                gameMenuDialog.refreshThirdGroup();
                                UserAnimSwitchManager.get().checkIfAllGiftClose();
                            }
                        });
                    }
                }).show();
    }


    /**
     * The room id comes from the presenter's room info. When either is missing, a parameter-error
     * toast is shown instead of the dialog.
     */
    private void showLuckyBagDialog() {
        if (mPresenter != null && mPresenter.getRoomInfo() != null) {
            LuckyBagDialog dialog = LuckyBagDialog.newInstance(mPresenter.getRoomInfo().getRoomId());
            AppUtil.showDialog(mRootActivity.getSupportFragmentManager(), dialog, "LuckyBagDialogFragment2");
        } else {
            AppUtil.showToastRes(R.string.common_param_error);
        }
    }

    /**
     * Returns early while the menu is already showing, so a repeated tap does not stack a second
     * copy.
     */
    private void showGameMenu() {
        if (gameMenuDialog != null
                && gameMenuDialog.getDialog() != null
                && gameMenuDialog.getDialog().isShowing()) {
            return;
        }
        if (gameMenuDialog == null) {
            gameMenuDialog = RoomFunctionDialog.newInstance();
        }

        // The first matching role wins, so a user who matches several roles gets the earliest
        // group: owner or agency owner gets 0, admin-plus gets 2, admin gets 1 and anyone else
        // gets -1.
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
            this.refreshGameMenuState(0);
        } else if (AvRoomDataManager.get().isRoomAdminPlus()) { // 房管+
            this.refreshGameMenuState(2);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            this.refreshGameMenuState(1);
        } else {
            gameMenuDialog.setMenuGroup(-1);
        }

        CoreIMChatRoomMember ownerMember = AvRoomDataManager.get().getmOwnerMember();
        // Owner mode is on only when the owner member exists and its getCanClanConvene value is
        // exactly 1.
        gameMenuDialog.setOwnerMode(ownerMember != null && ownerMember.getCanClanConvene() == 1);
        // A new listener is attached on every open before the fragment is shown.
        gameMenuDialog.setFunctionClickListener(new MenuItemClickListener());
        gameMenuDialog.show(mRootActivity.getSupportFragmentManager(), "GameMenuDialogFragment");
    }

    private void showBackgroundDialog() {
        CustomDialog.show(new MicModeSettingDialog(), CustomDialog.ALIGN.BOTTOM).setMaskColor(Color.parseColor("#4D000000"));
    }

    /**
     * Uses the same gate pattern again. An unavailable function returns, a running battle has its
     * panel shown, and otherwise TeamBattleDialog opens.
     */
    private void showTeamBattlePop() {
        if (!ClientUtils.isRoomFunctionAvailable(3)) {
            return;
        }
        //当前已开启团战中
        if (AvRoomDataManager.get().isOpenTeamBattle()) {
            setTeamBattleVisible();
            return;
        }
        CustomDialog.show(new TeamBattleDialog(this, R.layout.layout_team_battle_choose_pop), CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Dispatches a chosen function by menu level (1, 2 or 3) and then by type within that level. A
     * null entry, an unknown level or an unknown type does nothing.
     */
    class MenuItemClickListener implements RoomFunctionDialog.OnFunctionSelectListener {

        @Override
        public void onFunctionSelected(View v, CoreRoomFunctionBean info) {
            if (info == null) {
                return;
            }
            if (info.getMenuLevel() == 1) {
                switch (info.getType()) {
                    case 1: // 福袋
                        // When the lucky bag config is not cached it is fetched first. The dialog
                        // opens only after a response arrives, and errors are dropped with no
                        // message.
                        if (ShareConfigManager.getInstance().getLuckyBagConfigBean() == null) {
                            ShareConfigManager.getInstance().getLuckyBagConfig(new RxNetClient.ResponseCallback<JSONObject>() {

                                @Override
                                public void onError(Exception error) {
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    showLuckyBagDialog();
                                }
                            });
                        } else {
                            showLuckyBagDialog();
                        }
                        break;
                    case 2: // 计算
                        showCalculateChoosePop();
                        break;
                    case 3:
                        // Types 3, 4 and 5 each send a message with their own code (2, 1 and 3)
                        // and open no UI.
                        LuckyGameUtils.INSTANCE.sendDiceMsg(2);
                        break;
                    case 4:
                        LuckyGameUtils.INSTANCE.sendDiceMsg(1);
                        break;
                    case 5:
                        LuckyGameUtils.INSTANCE.sendDiceMsg(3);
                        break;
                    case 6: // 游戏PK
                        showGamePkPop();
                        break;
                    case 7: // 团战
                        showTeamBattlePop();
                        break;
                }
            } else if (info.getMenuLevel() == 2) {
                if (info.getType() == 1) {// 房间礼物
                    // Types 1 and 5 open the same gift info dialog, with arguments 1 and 2.
                    GiftInfoDialog.Companion.newInstance(1).show(mRootActivity.getSupportFragmentManager(), "dialog");
                } else if (info.getType() == 2) { //聊天室开关
                    ICoreAuthCore authCore = CoreManager.getCore(ICoreAuthCore.class);
                    // Without an auth core the chat switch is left unchanged.
                    if (null == authCore) return;
                    String ticket = authCore.getTicket();
                    long currentUid = authCore.getCurrentUid();
                    // The value sent is the inverse of the entry's current public-chat switch. For
                    // example, 0 becomes 1, and 1 (or any other value) becomes 0.
                    CoreImplManager.getCore(ICoreAVRoomCore.class).changeRoomMsgFilter(
                            AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()
                            , info.getPublicChatSwitch() == 0 ? 1 : 0
                            , ticket
                            , currentUid);
                } else if (info.getType() == 3) { //背景设置
                    showBackgroundDialog();
                } else if (info.getType() == 4) { //主播减负h5
                    // The address of the page comes from the version configuration core, not from
                    // the menu entry.
                    CenterWebViewDialogFragment fragment = CenterWebViewDialogFragment.newInstance(CoreImplManager.getCore(VersionsCore.class).getAnchorReduceUrl());
                    AppUtil.showDialog(mRootActivity.getSupportFragmentManager(), fragment, "CenterWebViewDialogFragment");
                } else if (info.getType() == 5) {
                    GiftInfoDialog.Companion.newInstance(2).show(mRootActivity.getSupportFragmentManager(), "dialog");
                } else if (info.getType() == 6) { //成员聚集
                    // Recall authority is checked on the server first. A network error shows a
                    // generic toast, and a null response shows a different one.
                    new MemberRequest().checkRecallAuthority(new RxNetClient.ResponseCallback<JSONObject>() {

                        @Override
                        public void onError(Exception error) {
                            AppUtil.showToastRes(R.string.network_something_wrong);
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                int code = response.optInt("code");
                                // Only code 200 closes the menu. When data is present, the
                                // gathering dialog then opens with its recallCooling seconds, for
                                // example data {recallCooling: 30} gives
                                // showMemberGatheringDialog(30).
                                if (code == 200) {
                                    if (gameMenuDialog != null) {
                                        gameMenuDialog.dismiss();
                                    }
                                    if (response.optJSONObject("data") != null) {
                                        int seconds = response.optJSONObject("data").optInt("recallCooling");
                                        showMemberGatheringDialog(seconds);
                                    }
                                } else {
                                    // Any other code shows the server's own message text.
                                    AppUtil.showToastText(response.optString("message"));
                                }

                            } else {
                                AppUtil.showToastRes(R.string.common_something_wrong);
                            }
                        }
                    });

                }
            } else if (info.getMenuLevel() == 3) {
                if (info.getType() == 1) { // 清空聊天记录
                    // Subtype 0 means clearing only the user's own view, and any other subtype
                    // means clearing for all users. The confirm text follows that choice.
                    new DialogManager(mRootActivity).showOkCancelDialog(AppUtil.getAppString(info.getSubType() == 0
                                    ? R.string.room_function_chat_room_only_me
                                    : R.string.room_function_chat_room_all_user), AppUtil.getAppString(R.string.common_ok),
                            AppUtil.getAppString(R.string.common_cancel), () -> {
                                // The success toast appears as soon as the user confirms, ahead of
                                // the local refresh or the server request.
                                AppUtil.showToastRes(R.string.common_operation_success);
                                // These cases end in refreshRoomChatList with no server call. Only an
                                // all-users clear outside a guess room reaches clearChat, and its
                                // result is ignored.
                                if (AvRoomDataManager.get().isGuess() || info.getSubType() == 0) {
                                    //如果是猜友的房间，直接关闭房间 或者 只是清空自己
                                    mRootActivity.refreshRoomChatList();
                                    return;
                                }
                                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                                // Without room info there is no room id to send, so the clear
                                // stops here after the toast.
                                if (roomInfo == null) return;
                                roomSettingModel.clearChat(roomInfo.getRoomId(), new RxNetClient.ResponseCallback<Object>() {

                                    @Override
                                    public void onError(Exception error) {
                                    }

                                    @Override
                                    public void onResponse(Object response) {
                                    }
                                });
                            });
                } else if (info.getType() == 2) {
                    // Flips the remote mute. When it was on and is being turned off, the list of
                    // locally muted uids is reset as well.
                    boolean remoteMute = RtcEngineManager.get().isRemoteMute();
                    RtcEngineManager.get().setRemoteMute(!remoteMute);
                    if (remoteMute) {
                        AvRoomDataManager.get().resetLocalMuteUid();
                    }
                } else if (info.getType() == 3) {
                    mRootActivity.setRoomTipVisible(true);
                } else if (info.getType() == 4) {
                    //礼物特效
                    showGiftEffectPop(v);
                } else if (info.getType() == 5) {
                    //进场特效
                    showEntryEffectPop(v);
                } else if (info.getType() == 6) {
                    summonFamily();
                }
            }

        }
    }

    /**
     * Pushes the unread message count into the bottom bar, which needs bottomView from
     * lazyInitView.
     */
    public void refreshUnreadMsg() {
        int unreadMsgCount = CoreImplManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        bottomView.setMsgCount(unreadMsgCount);
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setBottomBgTransparent() {
        if (bottomView != null) {
            bottomView.setBackgroundColor(ContextCompat.getColor(this.mRootActivity, R.color.common_transparent));
        }
    }

    public void setBottomBgBlack() {
        if (bottomView != null) {
            bottomView.setBackgroundColor(ContextCompat.getColor(this.mRootActivity, R.color.black_transparent_80));
        }
    }

    /**
     * Restores the same transparent colour that setBottomBgTransparent applies.
     */
    public void resetBottomBg() {
        if (bottomView != null) {
            bottomView.setBackgroundColor(ContextCompat.getColor(this.mRootActivity, R.color.common_transparent));
        }
    }

    public void refreshMicVisibility() {
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        // The mic and face buttons are shown only while the current user holds a mic seat.
        if (AvRoomDataManager.get().isOnMic(currentUid)) {
            bottomView.showMicAndFaceBtns();
        } else {
            bottomView.hideMicAndFaceViews();
        }
    }

    /**
     * This method, setGamePkVisible and setTeamBattleVisible reveal the panel of a running feature
     * through a helper on the activity. Each is skipped when its helper has not been created yet.
     */
    public void setCalculateVisible() {
        if(mRootActivity.getRoomMicHelper() != null) {
            mRootActivity.getRoomMicHelper().setVisible(2);
        }
    }

    public void setGamePkVisible() {
        if(mRootActivity.getRoomAnimHelper() != null) {
            mRootActivity.getRoomAnimHelper().setVisible(2);
        }
    }

    public void setTeamBattleVisible() {
        if(mRootActivity.getRoomTaskHelper() != null) {
            mRootActivity.getRoomTaskHelper().setVisible(2);
        }
    }

    public void hideBottomView() {
        if (bottomView != null) {
            bottomView.refreshInputMsgBtn();
        }
    }

    /**
     * Unlike hideBottomView, this has no null guard, so it needs bottomView to be set.
     */
    public void hideBottomBar() {
        bottomView.refreshInputMsgBtn();
    }


    public void showBottomBar() {
        if (bottomView != null) {
            bottomView.hideMicAndFaceBtns();
        }
    }

    /**
     * Sets the mic button state. With no room info or in the audience role the button is disabled
     * and closed, and when unmuted it is enabled and open.
     */
    public void refreshMicButtons() {
        if (AvRoomDataManager.get().getRoomInfo() == null) {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        } else {
            if (RtcEngineManager.get().isAudienceRole()) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                // Either the mute flag or the mute-record flag counts as closed.
                boolean close = RtcEngineManager.get().isMute() || RtcEngineManager.get().isMuteRecord();
                if (!close) {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(true);
                } else {
                    //先判断点击的这人是不是禁麦用户
                    if (AvRoomDataManager.get().isOwnerOnMic()) {
                        // This relies on getRoomQueueMemberInfoMyself returning a seat with a
                        // member whenever isOwnerOnMic is true.
                        CoreRoomQueueInfo roomQueueMemberInfoMyself = AvRoomDataManager.get().getRoomQueueMemberInfoMyself();
                        boolean isBanVoice
                                = roomQueueMemberInfoMyself.mChatRoomMember.isBanVoice();
                        bottomView.setMicBtnEnable(!isBanVoice);
                    } else {
                        bottomView.setMicBtnEnable(true);
                    }
                    bottomView.setMicBtnOpen(false);
                }
            }
        }
    }

    /**
     * Ignores an empty account and an account with no seat member. Otherwise it tells the activity
     * the mic position for that account.
     */
    public void scrollToMic(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        CoreRoomQueueInfo targetRoomQueue = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);
        if (targetRoomQueue == null || targetRoomQueue.mChatRoomMember == null) {
            return;
        }

        mRootActivity.refreshMicPosition(AvRoomDataManager.get().getMicPosition(targetRoomQueue.mChatRoomMember.getAccount()));
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        // Finds bottomView, attaches the bottom listener and creates the settings model only once.
        // Everything that touches bottomView must run after this.
        if (this.mRootActivity != null) {
            bottomView = this.mRootActivity.findViewById(R.id.bottom_view);
            bottomView.setBottomViewListener(new BottomMenuListener());
            if (roomSettingModel == null) {
                roomSettingModel = new CoreRoomSettingModel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();

    }

    @Override
    public void setVisible(int visible) {
        super.setVisible(visible);
    }

    /**
     * Bottom bar callbacks. getRoomMenu returns the outer instance so the lambdas can reach
     * mRootActivity.
     */
    private class BottomMenuListener extends RoomBottomListener {
        @Override
        public void onGameClick() {

            GameMenuDialog dialog = GameMenuDialog.newInstance();
            dialog.setMenuListener(bean -> {
                // Only game type 1 is handled, and a null bean or any other type is ignored.
                if (bean != null && bean.getGameType() == 1) {
                    // Sub types 3, 4 and 7 go through the presenter's openGameMenu, skipped when
                    // there is no presenter. Any other sub type is shown by the activity directly.
                    if (bean.getSubGameType() == 3
                            || bean.getSubGameType() == 4
                            || bean.getSubGameType() == 7) {
                        if (mPresenter != null) {
                            mPresenter.openGameMenu(bean);
                        }
                    } else {
                        getRoomMenu().mRootActivity.showGameMenu(bean);
                    }
                }
            });
            dialog.show(getRoomMenu().mRootActivity.getSupportFragmentManager(), "GameMenuDialogFragment");
        }

        @Override
        public void onMenuClick() {
            showGameMenu();
        }

        @Override
        public void onRoomViewClick() {
            getRoomMenu().mRootActivity.refreshRoomView();
        }

        /**
         * The toggle runs in a fixed order. It checks the socket and then the seat, ban and
         * audience state, flips the local mute record and redraws the buttons, scrolls to the
         * user's own seat and finally reports the new state to the server.
         */
        @Override
        public void onMicClick() {
            // 先判断网络是否有问题
            if (!ReUsedSocketManager.get().isConnect()) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.common_network_is_unstable));
                return;
            }
            CoreRoomQueueInfo roomQueueMemberInfoMyself = AvRoomDataManager.get().getRoomQueueMemberInfoMyself();
            // A missing seat, a voice ban or the audience role ends the tap silently, with no
            // toast.
            if (roomQueueMemberInfoMyself == null || roomQueueMemberInfoMyself.mChatRoomMember == null ||
                    roomQueueMemberInfoMyself.mChatRoomMember.isBanVoice() || RtcEngineManager.get().isAudienceRole()) {
                return;
            }

            boolean muteRecord = RtcEngineManager.get().isMuteRecord();
            // 切换麦状态
            MuteMicPlayMusicUtils.setMuteRecord(!muteRecord);
            // Runs after setMuteRecord so the buttons reflect the flipped state.
            refreshMicButtons();

            long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            scrollToMic(String.valueOf(currentUid));
            // 当前状态需要禁麦 = !muteRecord
            ReUsedSocketManager.get().createSetMemberCloseMicState(!muteRecord ? 1 : 0, new IMCallBack() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }

        @Override
        public void onFaceClick() {
            // 禁言自己，不能说
            if (AvRoomDataManager.get().getmOwnerMember() != null && AvRoomDataManager.get().getmOwnerMember().isMsgMute()) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.mute_time_tips, StringFormatUtil.formatTime(AvRoomDataManager.get().getmOwnerMember().getMute_exe_time())));
                return;
            }
            // 房间公屏已关闭
            if (AvRoomDataManager.get().getRoomInfo().getPublicChatSwitch() == 1) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.shut_down_room_chat, AvRoomDataManager.get().getRoomNick()));
                return;
            }
            // 判断是否在麦上
            if (AvRoomDataManager.get().isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid())
                    || AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                if (expressionPopup == null) {
                    expressionPopup = new EmotionBottomSheetDialog((Context) mRootActivity);
                }
                // The sheet may already exist before this check, but it is shown only when the
                // activity is neither finishing nor destroyed.
                if (((Activity) mRootActivity) == null
                        || ((Activity) mRootActivity).isFinishing()
                        || ((Activity) mRootActivity).isDestroyed()) {
                    return;
                }

                // This avoids calling show on a sheet that is already visible.
                if (!expressionPopup.isShowing()) {
                    expressionPopup.show();
                }
            } else {
                toast(R.string.audio_room_expression_input_tips);
            }
        }

        @Override
        public void onGiftClick() {
            getRoomMenu().mRootActivity.updateGiftPanel();
        }

        @Override
        public void onMicViewClick() {
            getRoomMenu().mRootActivity.refreshMicView();
        }

        private RoomMenu getRoomMenu() {
            return RoomMenu.this;
        }
    }

    @Override
    public void onDestroy() {
        // The summons helper is released before the base teardown, and the field is cleared so a
        // later summon would build a new one.
        if(familySummonsHelper != null) {
            familySummonsHelper.release();
            familySummonsHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Only updates the bar, setting the remote-mute button to the inverse of the current RTC
     * remote-mute flag. Without room info it returns early.
     */
    public void toggleRemoteMute() {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        boolean remoteMute = RtcEngineManager.get().isRemoteMute();
        bottomView.setRemoteMuteOpen(!remoteMute);
    }
}
