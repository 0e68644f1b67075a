/*
 * Runs a custom dialog where a room user picks an online member for a birthday event, invites
 * them, waits for the reply and then follows the event's gift progress, countdown and rank list.
 * Four sibling layouts (setting, search, wait and data) share one view. Each show*State method
 * makes exactly one of them visible. Responses from the preview, invite, cancel and remove
 * requests, and chat-room events, write shared fields such as canSetBirthday, birthdayUser, the
 * gift scores and remainingMillis, which the state methods then render. onBind must run before
 * anything else, because it creates every view reference the later callbacks use.
 */
package com.talvevex.kc.room.widget;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.shape.view.ShapeTextView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnSafeInsetsChangeListener;
import com.lxj.xpopup.util.KeyboardUtils;
import com.talvevex.kc.adapter.BirthdayRankAdapter;
import com.talvevex.kc.adapter.BirthdaySearchAdapter;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.presenter.CoreHomePartyUserListPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreHomePartyUserListView;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
/**
 * Binds the dialog layout, acts as the view for the online-member presenter so its paged results
 * land here, and serves as the click handler for the buttons and user views registered in the init
 * methods.
 */
public class BirthdayUserDialog extends OnBindView<CustomDialog> implements ICoreHomePartyUserListView, View.OnClickListener {

    /**
     * Set in onBind; removeBirthdayUser dismisses it after a successful removal.
     */
    private CustomDialog dialog;
    /**
     * When set before onBind, the dialog renders this attachment's info directly and skips both
     * the preview request and the room-event subscription.
     */
    private CoreBirthdayChangeAttachment changeAttachment;

    // === 输入法 insets 状态 ===
    private int lastBottomInset = 0;
    /**
     * Marks that a keyboard hide was just handled, so the next insets change resets the flag
     * instead of clearing focus a second time.
     */
    private boolean keyboardHidden = false;

    // ==========================
    // SettingView
    // ==========================
    private View settingLayout;
    private TextView settingView;

    // ==========================
    // SearchView
    // ==========================
    private View searchLayout;
    private Button searchButton;
    private EditText searchInput;
    private SmartRefreshLayout searchRefresh;
    private RecyclerView searchRecycler;
    private TextView inviteView;
    /**
     * Loads online room members for the search list; its page field is reset to 1 before each
     * fresh query, and its results come back through onRequestChatMemberByPageSuccess or
     * onRequestChatMemberByPageFail.
     */
    private CoreHomePartyUserListPresenter presenter;
    private BirthdaySearchAdapter searchAdapter;

    // ==========================
    // WaitView
    // ==========================
    private View waitLayout;
    private UserHeadView waitHeadView;
    private RainbowTextView waitNickView;
    private Chronometer waitTimer;
    private TextView waitCancelView;

    // ==========================
    // DataView
    // ==========================
    private View dataLayout;
    private UserHeadView dataHeadView;
    private RainbowTextView dataNickView;
    private ShapeTextView removeView;
    private UserTagView dataTagView;
    private AppCompatSeekBar progressBar;
    private TextView progressPercentView;
    private Chronometer dataCountdownTimer;
    private SmartRefreshLayout dataRefresh;
    private RecyclerView rankRecycler;
    private BirthdayRankAdapter rankAdapter;

    // === 状态数据 ===
    protected CompositeDisposable disposables;
    /**
     * Next rank page to request; it starts at 1, pull-to-refresh sets it back to 1, and it
     * advances only when a page comes back non-empty.
     */
    private int pageIndex = 1;
    /**
     * Copied from the server's canSettingBirthday flag; it decides whether the setting button, the
     * remove button and the waiting layout are shown, and whether invite events send the user back
     * to search.
     */
    private boolean canSetBirthday;
    /**
     * The invited or current birthday user; invite events with code 3 or 4 set it to null.
     */
    private UserInfo birthdayUser;
    /**
     * Together with targetGiftScore this gives the progress ratio; for example 300 of 1,200 gives
     * 25 %.
     */
    private long currentGiftScore;
    private long targetGiftScore;
    /**
     * Milliseconds left in the active event, taken as the server's end time minus the server's
     * current time, so the device clock plays no part.
     */
    private long remainingMillis;
    /**
     * The member whose select icon is on in the search list, or null; sendInvite refuses to post
     * without it.
     */
    private OnLineMember selectedMember;

    /**
     * The layout id goes to the superclass for binding. The disposable container is created here
     * so the event subscription made in onBind has somewhere to be stored.
     */
    public BirthdayUserDialog() {
        super(R.layout.layout_birthday_user_pop);
        disposables = new CompositeDisposable();
    }

    /**
     * Called when the dialog view is bound. It wires keyboard and back-press handling, sets the
     * height to two thirds of the screen (2,400 px gives 1,600 px) and builds the four layouts. It
     * then either loads the preview and subscribes to room events, or renders the preset change
     * attachment.
     */
    @Override
    public void onBind(CustomDialog customDialog, View v) {
        // 注册键盘状态
        customDialog.getDialogImpl().boxRoot.setOnSafeInsetsChangeListener(new OnSafeInsetsChangeListener() {
            @Override
            public void onChange(Rect inset) {
                // The first insets change only stores the bottom value; each later change checks
                // whether the IME is still on screen.
                if (lastBottomInset != 0) {
                    WindowInsetsCompat rootInsets = WindowInsetsCompat.toWindowInsetsCompat(v.getRootWindowInsets());
                    // A visible keyboard, or the change that follows a handled hide, only resets
                    // the flag.
                    if (rootInsets.isVisible(WindowInsetsCompat.Type.ime()) || keyboardHidden) {
                        keyboardHidden = false;
                    } else {
                        // 如果是键盘隐藏，移除焦点
                        if (customDialog.getDialogImpl() != null && customDialog.getDialogImpl().boxRoot != null) {
                            // Once the keyboard is gone, focus moves from whichever child holds
                            // it, such as the search input, back to the dialog root.
                            if (customDialog.getDialogImpl().boxRoot.findFocus() != null) {
                                customDialog.getDialogImpl().boxRoot.findFocus().clearFocus();
                            }
                            customDialog.getDialogImpl().boxRoot.requestFocusOnResume();
                        }
                        keyboardHidden = true;
                    }
                }
                // Stored after the check, so the next change compares against this one.
                lastBottomInset = inset.bottom;
            }
        });

        customDialog.setDialogLifecycleCallback(new com.kongzue.dialogx.interfaces.DialogLifecycleCallback<CustomDialog>() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                // Disposing ends the room-event subscription when the dialog closes; nulling the
                // field stops the subscribe callback from adding more disposables.
                if (disposables != null) {
                    disposables.dispose();
                    disposables = null;
                }
                super.onDismiss(dialog);
            }
        }).setOnBackPressedListener(new com.kongzue.dialogx.interfaces.OnBackPressedListener<CustomDialog>() {
            @Override
            public boolean onBackPressed(CustomDialog dialog) {
                // While the search layout is visible, back switches to the setting layout, hides
                // the other three and returns false; in any other layout it returns true.
                View searchLayout = dialog.getCustomView().findViewById(R.id.layout_birthday_user_search);
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    dialog.getCustomView().findViewById(R.id.layout_birthday_user_setting).setVisibility(View.VISIBLE);
                    dialog.getCustomView().findViewById(R.id.layout_birthday_user_search).setVisibility(View.GONE);
                    dialog.getCustomView().findViewById(R.id.layout_birthday_user_wait).setVisibility(View.GONE);
                    dialog.getCustomView().findViewById(R.id.layout_birthday_user_data).setVisibility(View.GONE);
                    dialog.getDialogImpl().boxRoot.requestFocusOnResume();
                    return false;
                }

                return true;
            }
        }).setHeight(ScreenUtils.getScreenHeightPx(v.getContext()) * 2 / 3);

        // Stored before the init calls so removeBirthdayUser can dismiss the dialog later.
        this.dialog = customDialog;
        //页面
        initSettingView(v);
        // All four init calls must finish before any data arrives. The preview callback,
        // applyChangeInfo and the state methods use the fields they set, and parseBirthdayInfo
        // writes into the rankAdapter that initDataView creates.
        initSearchView(v);
        initDataView(v);
        initWaitView(v);

        //首次进入加载预览数据
        if (changeAttachment == null) {
            // Both the preview path and the attachment path end in a state method that chooses the
            // visible layout.
            loadBirthdayPreview();
            // Room events are subscribed only on the preview path, so a dialog opened with a
            // preset attachment does not react to later events.
            IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> {
                if (event != null) {
                    if (event.getEvent() == RoomEvent.BASE_ROOM_INVITE_BIRTHDAY) {
                        // Codes 3 and 4 drop the stored birthday user; only users allowed to set a
                        // birthday are sent back to a fresh search list, and others keep the
                        // current layout.
                        int code = event.getBirthdayInviteAttachment().getSecond();
                        if (code == 3 || code == 4) {
                            birthdayUser = null;
                            if (canSetBirthday) {
                                showSearchState();
                            }
                        }
                    } else if (event.getEvent() == RoomEvent.BASE_ROOM_BIRTHDAY_CHANGE) {
                        CoreBirthdayChangeAttachment attachment = event.getBirthdayChangeAttachment();
                        int second = attachment.getSecond();
                        if (second == 1) {
                            // A change event with second 1 refetches the preview only while
                            // customDialog.isShow() is true. Second 2 carries its info inline.
                            if (customDialog.isShow()) {
                                loadBirthdayPreview();
                            }
                        } else if (second == 2) {
                            // Second 2 renders the attached info as applyChangeInfo does, with
                            // rank refresh and load-more turned off.
                            applyChangeInfo(attachment.getInfo());
                        }
                    }
                }
            }, disposable -> {
                // The subscription is kept only while the container exists; after dismiss has
                // nulled it, the disposable is not stored.
                if (disposables != null&&disposable!=null) {
                    disposables.add(disposable);
                }
            });
        } else {
            // A preset attachment is rendered at once from its info string, with no preview
            // request.
            applyChangeInfo(changeAttachment.getInfo());
        }
        // Automatic unsafe-area padding is turned off 800 ms after binding, so it only applies
        // while the dialog first appears.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                customDialog.setAutoUnsafePlacePadding(false);
            }
        }, 800L);
    }
    /**
     * Takes effect only if called before onBind, which reads the field once.
     */
    public void setChangeAttachment(CoreBirthdayChangeAttachment changeAttachment) {
        this.changeAttachment = changeAttachment;
    }
    //==========  View初始化 ==========

    private void initSettingView(View v) {
        // The setting button is the entry into the search layout through onClick.
        settingLayout = v.findViewById(R.id.layout_birthday_user_setting);
        settingView = v.findViewById(R.id.tv_layout_birthday_user_setting);
        settingView.setOnClickListener(this);
    }

    /**
     * Creates the presenter and attaches this dialog as its view before any request is made, so
     * member results reach the callbacks at the end of this class.
     */
    private void initSearchView(View v) {
        searchLayout = v.findViewById(R.id.layout_birthday_user_search);
        searchButton = v.findViewById(R.id.tv_layout_birthday_user_search);
        searchInput = v.findViewById(R.id.et_layout_birthday_user_search);
        searchRefresh = v.findViewById(R.id.srl_layout_birthday_user_search);
        searchRecycler = v.findViewById(R.id.rv_layout_birthday_user_search);
        inviteView = v.findViewById(R.id.tv_layout_birthday_user_search_invite);
        presenter = new CoreHomePartyUserListPresenter();
        presenter.attachMvpView(this);
        inviteView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts the member query at page 1 with the trimmed search
                // text.
                presenter.page = 1;
                String trim = searchInput.getText().toString().trim();
                presenter.requestOnLineUsers(1, trim, 1);
            }
        });
        searchRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the same request arguments as refresh but does not reset
                // presenter.page.
                String trim = searchInput.getText().toString().trim();
                presenter.requestOnLineUsers(1, trim, 1);
            }
        });
        searchAdapter = new BirthdaySearchAdapter();
        // The empty view appears whenever the member list has no rows, including right after
        // showSearchState clears it.
        searchAdapter.setEmptyView(new EmptyDataView(v.getContext()));
        searchAdapter.bindToRecyclerView(searchRecycler);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnLineMember onLineMember = searchAdapter.getItem(position);
                // Taps on positions that have no item are ignored.
                if (onLineMember == null) {
                    return;
                }
                // Both this tap and the search button pass searchInput to
                // KeyboardUtils.hideSoftInput before continuing.
                KeyboardUtils.hideSoftInput(searchInput);
                // Opens the user card with the member's voice-ban, mute and super-admin flags
                // taken from the list item.
                ClientUtils.showUserInfoDialogWithFlags(
                        v.getContext(),
                        onLineMember.getUid(),
                        onLineMember.isBanVoice(),
                        onLineMember.isMute(),
                        onLineMember.isSuperAdmin()
                );
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_birthday_user_search_select) {
                    // Single-choice selection: the tapped row's flag toggles and every other row's
                    // flag is cleared, so at most one row is selected. For example, with row 1
                    // selected, tapping row 1 leaves none selected and tapping row 2 selects only
                    // row 2.
                    for (int i = 0; i < searchAdapter.getItemCount(); i++) {
                        OnLineMember onLineMemberInfo = searchAdapter.getItem(i);
                        if (onLineMemberInfo != null) {
                            if (position == i) {
                                onLineMemberInfo.setSelect(!onLineMemberInfo.isSelect());
                            } else {
                                onLineMemberInfo.setSelect(false);
                            }
                        }
                    }
                    OnLineMember onLineMemberInfo = searchAdapter.getItem(position);
                    if (onLineMemberInfo != null) {
                        // Set to the tapped row when that row is now selected, and to null when
                        // the tap unselected it.
                        selectedMember = onLineMemberInfo.isSelect() ? onLineMemberInfo : null;
                    }
                    // The whole list is redrawn because rows other than the tapped one may have
                    // lost their selection.
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * The wait layout's Chronometer shows a countdown whose text is rewritten by a tick listener
     * in showWaitingState.
     */
    private void initWaitView(View v) {
        waitLayout = v.findViewById(R.id.layout_birthday_user_wait);
        waitHeadView = v.findViewById(R.id.uv_layout_birthday_user_wait);
        waitNickView = v.findViewById(R.id.tv_layout_birthday_wait_nick);
        waitTimer = v.findViewById(R.id.tv_layout_birthday_wait_tips);
        waitCancelView = v.findViewById(R.id.tv_layout_birthday_wait_cancel);
        waitCancelView.setOnClickListener(this);
    }

    /**
     * Binds the data layout, which shows the active birthday user, gift progress, a countdown and
     * a paged rank list.
     */
    private void initDataView(View v) {
        dataLayout = v.findViewById(R.id.layout_birthday_user_data);
        dataHeadView = v.findViewById(R.id.uv_layout_birthday_user_data);
        dataNickView = v.findViewById(R.id.tv_layout_birthday_user_data_nick);
        removeView = v.findViewById(R.id.tv_layout_birthday_user_data_remove);
        dataTagView = v.findViewById(R.id.utv_layout_birthday_user_data);
        progressBar = v.findViewById(R.id.sb_layout_birthday_user_data);
        progressPercentView = v.findViewById(R.id.tv_layout_birthday_user_data_percentage);
        dataCountdownTimer = v.findViewById(R.id.tv_layout_birthday_user_data_countdown);
        dataRefresh = v.findViewById(R.id.srl_layout_birthday_user_data);
        rankRecycler = v.findViewById(R.id.rv_layout_birthday_user_data);
        // The seek bar only displays progress, so dragging is turned off.
        progressBar.setEnabled(false);
        //arabic
        if (LocaleUtils.isArabicLanguage()) {
            removeView.getShapeDrawableBuilder().setRadius(0, AppUtil.dp2px(15), 0, AppUtil.dp2px(15)).intoBackground();
        } else {
            removeView.getShapeDrawableBuilder().setRadius(AppUtil.dp2px(15), 0, AppUtil.dp2px(15), 0).intoBackground();
        }
        removeView.setOnClickListener(this);
        dataHeadView.setOnClickListener(this);
        dataNickView.setOnClickListener(this);
        dataTagView.setOnClickListener(this);

        // Rank rows open the member's user card with the same flags the search list passes.
        rankAdapter = new BirthdayRankAdapter();
        rankAdapter.setEmptyView(new EmptyDataView(v.getContext()));
        rankAdapter.bindToRecyclerView(rankRecycler);
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnLineMember onLineMemberInfo = rankAdapter.getItem(position);
                if (onLineMemberInfo == null) {
                    return;
                }
                ClientUtils.showUserInfoDialogWithFlags(
                        v.getContext(),
                        onLineMemberInfo.getUid(),
                        onLineMemberInfo.isBanVoice(),
                        onLineMemberInfo.isMute(),
                        onLineMemberInfo.isSuperAdmin()
                );
            }
        });
        dataRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging at 1, so loadRankPage replaces the list instead of
                // appending to it.
                pageIndex = 1;
                loadRankPage();
            }
        });
        dataRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests pageIndex as it stands; the last non-empty response has
                // already advanced it.
                loadRankPage();
            }
        });
    }

    //==========  页面数据 ==========

    //加载活动预览数据
    private void loadBirthdayPreview() {
        // Fetches the room's birthday preview for the current user and fills the shared fields
        // through parseBirthdayInfo. The status value then picks the layout: 1 shows setting, 2
        // shows waiting for users who may set a birthday, and 3 shows the active layout with
        // paging on. Other status values leave the layout unchanged.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        RxNetClient.getInstance().getRequest(
                UriProvider.getBirthdayPreview(),
                params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public void onError(Exception ex) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject obj) {
                        if (EmptyUtils.isNotEmpty(obj) && obj.optInt("code") == 200) {
                            JSONObject data = obj.optJSONObject("data");
                            if (data != null) {
                                // Parsing runs before status is read, so the state methods below
                                // see the new canSetBirthday, birthdayUser and timing values.
                                parseBirthdayInfo(data);

                                int status = data.optInt("status");

                                // Passed on as a count of seconds; showWaitingState multiplies it
                                // by 1000 to set the chronometer base.
                                long inviteCountdown = data.optLong("inviteCountdown");
                                if (status == 1) {
                                    showSettingState(canSetBirthday);
                                } else if (status == 2) {
                                    if (canSetBirthday) {
                                        showWaitingState(birthdayUser, inviteCountdown);
                                    } else {
                                        // Users who cannot set a birthday see the setting layout
                                        // without its button while an invite is pending.
                                        showSettingState(false);
                                    }
                                } else if (status == 3) {
                                    showActiveBirthday();
                                    // Live preview data allows rank paging, unlike the pushed
                                    // change-info path, which turns both gestures off.
                                    dataRefresh.setEnableLoadMore(true);
                                    dataRefresh.setEnableRefresh(true);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Requests one page of 10 rank entries at pageIndex. Page 1 replaces the adapter data and
     * later pages append. pageIndex advances only on a non-empty page, so a load-more after an
     * empty page asks for the same page again.
     */
    private void loadRankPage() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        params.put("page", "" + pageIndex);
        params.put("pageSize", "10");

        RxNetClient.getInstance().getRequest(
                UriProvider.getBirthdayRank(),
                params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public void onError(Exception ex) {
                        // Both indicators are closed on error and on response, so neither spinner
                        // keeps running.
                        dataRefresh.finishRefresh();
                        dataRefresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(SafeJsonObject obj) {
                        dataRefresh.finishRefresh();
                        dataRefresh.finishLoadMore();
                        if (EmptyUtils.isNotEmpty(obj) && obj.optInt("code") == 200) {
                            JSONObject data = obj.optJSONObject("data");
                            if (data != null) {
                                List<OnLineMember> items = null;
                                try {
                                    // A failed parse is logged and leaves items null.
                                    items = new Gson().fromJson(data.optString("list"), new TypeToken<List<OnLineMember>>() {
                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: refresh sets pageIndex to 1, page 1 returns 10 items
                                // that replace the list, and pageIndex becomes 2; the next
                                // load-more appends page 2 and moves it to 3.
                                if (pageIndex >= 2) {
                                    rankAdapter.addData(items);
                                } else {
                                    rankAdapter.setNewData(items);
                                }
                                if (items != null && !items.isEmpty()) {
                                    pageIndex++;
                                }
                            }
                        }
                    }
                }
        );
    }
    /**
     * Copies the server's birthday fields into the shared state and, when a first rank page is
     * included, replaces the rank list with it.
     */
    private void parseBirthdayInfo(JSONObject data) {
        if (data != null) {
            canSetBirthday = data.optBoolean("canSettingBirthday");
            // A new UserInfo is built here even when the JSON has no birthdayUser, so after any
            // parse the field is non-null and the show methods go ahead.
            birthdayUser = new UserInfo(data.optJSONObject("birthdayUser"));
            long beginTimestamp = data.optLong("beginTimestamp");
            long endTimestamp = data.optLong("endTimestamp");
            long systemCurrentTimestamp = data.optLong("systemCurrentTimestamp");
            currentGiftScore = data.optLong("currentGiftScore");
            targetGiftScore = data.optLong("targetGiftScore");
            int serverStatus = data.optInt("status");
            if (serverStatus == 3) {
                // Example: end 1,060,000 and server time 1,000,000 give 60,000 ms, which the data
                // countdown shows as 01:00.
                remainingMillis = endTimestamp - systemCurrentTimestamp;
            } else {
                remainingMillis = 0;
            }
            JSONObject leaderboard = data.optJSONObject("leaderboardUsersFirstPage");
            if (leaderboard != null) {
                List<OnLineMember> items = null;
                try {
                    items = new Gson().fromJson(leaderboard.optString("list"), new TypeToken<List<OnLineMember>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Seeds the first rank page without touching pageIndex.
                rankAdapter.setNewData(items);
            }
        }
    }
    //发送邀请
    private void sendInvite(){
        // Posts an invite for selectedMember. On a 200 code it switches to the waiting layout with
        // a countdown of (endTimestamp − currentTimestamp) / 1000 seconds; any other code shows
        // the server's message.
        if (selectedMember == null) {
            AppUtil.showToastRes(R.string.please_select_user);
            return;
        }
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
            params.put("receiverUid", "" + selectedMember.getUid());
            RxNetClient.getInstance().postRequest(
                    UriProvider.getBirthdayInvite(),
                    params,
                    new RxNetClient.ResponseCallback<SafeJsonObject>() {

                        @Override
                        public void onError(Exception ex) {
                        }

                        @Override
                        public void onResponse(SafeJsonObject obj) {
                            if (EmptyUtils.isNotEmpty(obj)) {
                                if (obj.optInt("code") == 200) {
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        // The invited user from the response replaces
                                        // birthdayUser, so the waiting layout shows that user.
                                        birthdayUser = new UserInfo(data.optJSONObject("inviteUser"));
                                        long beginTimestamp = data.optLong("beginTimestamp");
                                        long currentTimestamp = data.optLong("currentTimestamp");
                                        long endTimestamp = data.optLong("endTimestamp");
                                        // The waiting layout and its toast are skipped when
                                        // AvRoomDataManager.isOwner reports true for the invited
                                        // uid.
                                        if (!AvRoomDataManager.get().isOwner(birthdayUser.getUid())) {
                                            // Integer division drops the remainder: 59,999 ms
                                            // gives 59 s, and anything up to 1,999 ms gives 0 or
                                            // 1, which sends showWaitingState straight back to
                                            // search.
                                            showWaitingState(birthdayUser, (endTimestamp - currentTimestamp) / 1000);
                                            AppUtil.showToastRes(R.string.waiting_to_accept_tips);
                                        }
                                    }
                                } else {
                                    AppUtil.showToast(obj.optString("message"));
                                }
                            }
                        }
                    }
            );
    }
    //取消邀请
    private void cancelInvite(){
        // Posts a cancel for the room's pending invite; a 200 code returns to the search layout,
        // which also stops the wait countdown.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        RxNetClient.getInstance().postRequest(
                UriProvider.getBirthdayInviteCancel(),
                params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public void onError(Exception ex) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject obj) {
                        if (EmptyUtils.isNotEmpty(obj)) {
                            if (obj.optInt("code") == 200) {
                                showSearchState();
                                AppUtil.showToastRes(R.string.cancel_success);
                            } else {
                                AppUtil.showToast(obj.optString("message"));
                            }
                        }
                    }
                }
        );
    }
    //移除
    private void removeBirthdayUser() {
        // Asks the server to remove birthdayUser from the room's event. The dialog closes only
        // when the code is 200 and data is true. The server message is shown for every non-empty
        // response, successful or not.
        if (birthdayUser == null) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        params.put("birthdayUid", "" + birthdayUser.getUid());
        RxNetClient.getInstance().postRequest(
                UriProvider.getBirthdayRemove(),
                params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public void onError(Exception ex) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject obj) {
                        if (EmptyUtils.isNotEmpty(obj)) {
                            if (obj.optInt("code") == 200) {
                                if (obj.optBoolean("data")) {//移除成功，直接关闭弹窗
                                    dialog.dismiss();
                                }
                            }
                            AppUtil.showToast(obj.optString("message"));
                        }
                    }
                }
        );
    }

    // 应用变更信息并显示生效状态
    private void applyChangeInfo(String info) {
        // Renders pushed change info: the info JSON, when present, is parsed into the shared
        // fields, and the active layout is shown with both rank paging gestures turned off. Empty
        // info shows the active layout from whatever the fields already hold.
        removeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info)) {
            JSONObject data;
            try {
                data = new JSONObject(info);
            } catch (JSONException e) {
                // A malformed info string is rethrown as a RuntimeException.
                throw new RuntimeException(e);
            }
            parseBirthdayInfo(data);
        }
        showActiveBirthday();
        dataRefresh.setEnableLoadMore(false);
        dataRefresh.setEnableRefresh(false);
    }
    //==========  显示状态 ==========

    private void showSettingState(boolean enableSetting) {
        // Shows only the setting layout; the button inside it that opens search is visible only
        // when enableSetting is true.
        settingLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        if (enableSetting) {
            settingView.setVisibility(View.VISIBLE);
        } else {
            settingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the search layout in a fresh state. The selection and the list are cleared and page 1
     * of online members is requested with an empty query. The wait countdown loses its listener
     * and stops, so it cannot later call checkInviteStatus or switch layouts.
     */
    private void showSearchState() {
        settingLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        selectedMember = null;
        // Clearing the rows first keeps rows from an earlier search from showing until the new
        // page arrives.
        searchAdapter.setNewData(null);
        searchInput.clearFocus();
        presenter.page = 1;
        presenter.requestOnLineUsers(1, "", 1);
        if (waitTimer != null) {
            waitTimer.setOnChronometerTickListener(null);
            waitTimer.stop();
        }
    }

    // 等待接受状态
    private void showWaitingState(UserInfo targetUser, long initialCountdownSeconds) {
        // Shows the waiting layout for targetUser and counts down initialCountdownSeconds. When
        // the time runs out, it triggers an invite check and returns to search.
        settingLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);

        // The text shows 0 until a target user starts the countdown below.
        waitTimer.setText(StringFormatUtil.format(StringUtils.getString(R.string.waiting_to_accept), 0));

        if (targetUser != null) {
            waitHeadView.setHeadWear(targetUser.getHeadwearId(), targetUser.getAvatar(), targetUser.getSvgakvEntity());
            waitNickView.setNickAuto(targetUser.getColorNameId(), targetUser.getNick(), VipManagerV2.getInstance().getVipName(targetUser.getNick(), targetUser.getNobleId()));

            //倒计时
            waitTimer.setOnChronometerTickListener(null);
            // The old listener is removed and the chronometer stopped before setup, so a repeated
            // call does not keep an earlier countdown ticking.
            waitTimer.stop();
            // A countdown of one second or less skips waiting and goes straight to search.
            if (initialCountdownSeconds > 1) {
                waitTimer.setText(StringFormatUtil.format(StringUtils.getString(R.string.waiting_to_accept), initialCountdownSeconds));
                waitTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Remaining time is the base, set in the future, minus the current elapsed
                        // time. For example, with 60 s given, 15.4 s later t is 44,600 ms and the
                        // text shows 44.
                        long t = chronometer.getBase() - SystemClock.elapsedRealtime();
                        if (t > 0) {
                            int remainSeconds = (int) (t / 1000);
                            waitTimer.setText(StringFormatUtil.format(StringUtils.getString(R.string.waiting_to_accept), remainSeconds));
                        } else {
                            //超时
                            checkInviteStatus();
                            chronometer.stop();
                            showSearchState();
                        }
                    }
                });
                // The base uses elapsedRealtime, the clock Chronometer counts against, which keeps
                // counting through sleep and ignores wall-clock changes.
                waitTimer.setBase(SystemClock.elapsedRealtime() + (initialCountdownSeconds * 1000));
                waitTimer.start();
            } else {
                showSearchState();
            }
        }
    }

    // 生日生效状态
    private void showActiveBirthday() {
        // Shows the data layout for birthdayUser: head, nick, badge, gift progress and an mm:ss
        // countdown from remainingMillis. The remove button is visible only for users who can set
        // the birthday.
        removeView.setVisibility(canSetBirthday ? View.VISIBLE : View.GONE);
        settingLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        if (birthdayUser != null) {
            dataHeadView.setHeadWear(birthdayUser.getHeadwearId(), birthdayUser.getAvatar(), birthdayUser.getSvgakvEntity());
            dataNickView.setNickAuto(birthdayUser.getColorNameId(), birthdayUser.getNick(), VipManagerV2.getInstance().getVipName(birthdayUser.getNick(), birthdayUser.getNobleId()));
            // Room-owner and manager roles come from AvRoomDataManager for the user's uid, while
            // levels, noble and super-admin come from the UserInfo.
            UserTagBean userTagBean = BadgeUtils.getUserBadge(
                    0,
                    0,
                    "",
                    birthdayUser.getUserLevel(),
                    birthdayUser.getCharmLevel(),
                    birthdayUser.getNobleId(),
                    AvRoomDataManager.get().isRoomOwner(birthdayUser.getUid()),
                    birthdayUser.isSuperAdmin(),
                    AvRoomDataManager.get().getRoomManagerType(birthdayUser.getUid() + ""),
                    "",
                    false,
                    null,
                    null
            );
            dataTagView.setData(userTagBean);
            // Example: 300 of 1,200 gives 0.25 and progress 25; scores above the target are capped
            // at 100.
            float percent = currentGiftScore * 1.0f / targetGiftScore;
            progressBar.setProgress((int) (Math.min(percent * 100, 100)));
            updateProgressLabel();
            //倒计时
            dataCountdownTimer.setOnChronometerTickListener(null);
            dataCountdownTimer.stop();
            // The countdown runs only when more than one whole second remains; otherwise it reads
            // 00:00 at once.
            if ((remainingMillis / 1000) > 1) {
                dataCountdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        long t = chronometer.getBase() - SystemClock.elapsedRealtime();
                        if (t > 0) {
                            try {
                                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                                // Whole minutes come first and the leftover seconds second, each
                                // padded to two digits. For example, 125,400 ms gives 2 minutes
                                // and 5 seconds, shown as 02:05. Hours are not split off, so 65
                                // minutes shows as 65.
                                long minutes = timeUnit.toMinutes(t);
                                long seconds = timeUnit.toSeconds(t - TimeUnit.MINUTES.toMillis(minutes));
                                String minuteString = (minutes < 10 ? "0" + minutes : minutes + "");
                                String secondString = (seconds < 10 ? "0" + seconds : seconds + "");
                                dataCountdownTimer.setText(StringFormatUtil.format(AppUtil.getString(R.string.team_battle_count_down_mm_ss), minuteString, secondString));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            chronometer.stop();
                            dataCountdownTimer.setText("00:00");
                        }
                    }
                });
                // The base is set remainingMillis ahead of the current elapsed time, and each tick
                // measures the distance to it.
                dataCountdownTimer.setBase(SystemClock.elapsedRealtime() + remainingMillis);
                dataCountdownTimer.start();
            } else {
                dataCountdownTimer.setText("00:00");
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action runs.
        if (ClickUtils.isRepeatedClick()) return;
        switch (v.getId()) {
            case R.id.tv_layout_birthday_user_setting:
                //切换到搜索
                showSearchState();
                break;
            case R.id.tv_layout_birthday_user_search_invite:
                sendInvite();
                break;
            case R.id.tv_layout_birthday_user_search:
                // The search button restarts the query at page 1 with the trimmed text, then drops
                // focus and hides the keyboard.
                String trim = searchInput.getText().toString().trim();
                presenter.page = 1;
                presenter.requestOnLineUsers(1, trim, 1);
                searchInput.clearFocus();
                KeyboardUtils.hideSoftInput(searchInput);
                break;
            case R.id.tv_layout_birthday_wait_cancel:
                cancelInvite();
                break;
            case R.id.tv_layout_birthday_user_data_nick:
            case R.id.uv_layout_birthday_user_data:
            case R.id.utv_layout_birthday_user_data:
                // The nick, head and badge views all open the birthday user's card.
                if (birthdayUser != null) {
                    ClientUtils.showUserInfoDialog(v.getContext(), birthdayUser.getUid());
                }
                break;
            case R.id.tv_layout_birthday_user_data_remove:
                // Removal asks for confirmation first; only OK calls removeBirthdayUser.
                new DialogManager(v.getContext()).showOkCancelDialog(AppUtil.getString(R.string.birthday_user_remove_tips), AppUtil.getString(R.string.common_confirm), AppUtil.getString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        removeBirthdayUser();
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * Presenter callback for a member page. It ends both indicators; page values above 2 append to
     * the list, and 1 or 2 replace it.
     */
    @Override
    public void onRequestChatMemberByPageSuccess(List<OnLineMember> list, int page) {
        searchRefresh.finishRefresh();
        searchRefresh.finishLoadMore();
        if (page > 2) {
            searchAdapter.addData(list);
        } else {
            searchAdapter.setNewData(list);
        }
    }
    /**
     * Failure only ends the refresh and load-more indicators; the list stays as it was.
     */
    @Override
    public void onRequestChatMemberByPageFail(String error, int page) {
        searchRefresh.finishRefresh();
        searchRefresh.finishLoadMore();
    }


    // 更新进度百分比文字及其位置
    private void updateProgressLabel() {
        // Sets the percent text, then positions the label against the seek-bar thumb after layout.
        progressPercentView.setText(progressBar.getProgress() + "%");
        // Posting waits until the seek bar has been laid out, so the thumb bounds and view widths
        // are measured.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                Rect bound = progressBar.getThumb().getBounds();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressPercentView.getLayoutParams();
                // Above 20 % the label sits just before the thumb with an 8 dp gap; at 20 % or
                // less it is fixed 11 dp from the start. Example with bar width 600, thumb left
                // 400, label width 60 and 8 dp as 24 px: left-to-right gives 316, and Arabic,
                // measured from the right edge, gives 116.
                if (progressBar.getProgress() > 20) {
                    if (LocaleUtils.isArabicLanguage()) {
                        layoutParams.setMarginStart(progressBar.getWidth() - bound.left - progressPercentView.getWidth() - AppUtil.dp2px(8));
                    } else {
                        layoutParams.setMarginStart(bound.left - progressPercentView.getWidth() - AppUtil.dp2px(8));
                    }
                } else {
                    layoutParams.setMarginStart(AppUtil.dp2px(11));
                }
                progressPercentView.setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * Posts an invite check for the room with no callback, so its result is not read here; the
     * wait countdown calls it on expiry.
     */
    private void checkInviteStatus(){
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        RxNetClient.getInstance().postRequest(UriProvider.getBirthdayInviteCheck(), params, null);
    }

}
