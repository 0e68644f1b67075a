/*
 * Shows the recent-conversation list in a bottom-anchored dialog. The list is a
 * RecentContactsTFragment inside a ViewPager, and tapping a one-to-one or team entry opens a
 * PrivateChatDialog. onViewCreated binds views, builds the pager (reusing a list fragment restored
 * by the child manager, if there is one), wires the shared select-mode LiveData to the title,
 * counter, back, fast-read and pin controls, and reads a headline starting value from remote
 * config. While select mode is on, cancelling the dialog exits select mode instead of closing it.
 * The dialog registers with CoreManager in onCreate to receive user-info updates and deregisters
 * on dismiss or destroy.
 */
package app.msgdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ayome.sg.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xiaofeng.msgChat.recent.OnRecentContactsCallback;
import com.xiaofeng.msgChat.recent.RecentContactsTFragment;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.xchat_core.home.CoreHeadlinesInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.ThrottleUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.config.AppEnvironment;
import app.pager.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import headlines.HeadlinesRequest;

public class RecentMessageDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    private ImageView backButton;
    private TextView selectNumView;
    private ImageView fastReadButton;
    private TextView titleView;
    private ImageView pinButton;
    private RecentContactsTFragment recentFragment;
    private ViewPager viewPager;
    /**
     * One-shot flag: when it is set, the next onPageSelected clears it and returns instead of
     * loading headlines.
     */
    private boolean skipNextSelect;
    /**
     * Holds the most recently opened chat dialog so that closeAll and onActivityResult can reach
     * it. It is replaced on every qualifying tap.
     */
    PrivateChatDialog privateChatDialog;
    /**
     * Obtained in onCreate only when NIM is enabled; otherwise it stays null.
     */
    MsgServiceObserve msgObserve;

    TextView headlineView;
    /**
     * The value headlineCount is reset to when no headline is present. It is 0 until
     * loadHeadlineConfig reads it from config.
     */
    private int headlineInitialValue;
    /**
     * Cancelled and set to null by cancelCountDown, which runs from both dismiss and onDismiss.
     */
    private CountDownTimer countDownTimer;
    private HeadlinesRequest headlinesRequest = new HeadlinesRequest();
    private boolean hasHeadlines = false;
    private int headlineCount = 0;

    /**
     * A null info hides the headline view and resets headlineCount to the configured initial
     * value, and any non-null info shows the view. The view may be unbound, so its visibility is
     * only set when it exists.
     */
    private void updateHeadlines(CoreHeadlinesInfo headlinesInfo) {
        hasHeadlines = headlinesInfo != null;
        if (headlineView != null) {
            headlineView.setVisibility(hasHeadlines ? View.VISIBLE : View.GONE);
        }
        if (!hasHeadlines) {
            headlineCount = headlineInitialValue;
        }
    }

    private void setupRecentCallback() {
        recentFragment.setCallback(new OnRecentContactsCallback() {
            @Override
            public boolean showCard() {
                return false;
            }

            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onItemClick(RecentContact recent) {
                Log.d("RSDFSD","onItemClick");

                // Only P2P and Team sessions open a chat; taps on other session types are ignored.
                if (recent.getSessionType() != SessionTypeEnum.P2P && recent.getSessionType() != SessionTypeEnum.Team) {
                    return;
                }
                privateChatDialog = PrivateChatDialog.newInstance(recent.getContactId(), recent.getSessionType());
                // Shown through this dialog's own fragment manager, not the child manager, so the
                // chat dialog sits alongside this one rather than inside it.
                privateChatDialog.show(getFragmentManager(), null);
            }
        });
    }

    private void setupSelectMode() {
        // isOnSelectMode lives on the companion and is shared by all list instances. Observing it
        // with this dialog as lifecycle owner stops updates once the dialog is destroyed.
        RecentContactsTFragment.Companion.isOnSelectMode().observe(this, isOnSelectMode -> {
            CommonKt.toShow(titleView, !isOnSelectMode);
            CommonKt.toShow(selectNumView, isOnSelectMode);
            CommonKt.toShow(backButton, isOnSelectMode);
            if (isOnSelectMode) {
                // In select mode the fast-read button deletes the selected items. Its listener is
                // set again each time select mode turns on, and the button is only hidden, not
                // reset, when select mode ends.
                fastReadButton.setOnClickListener(v -> {
                    if (recentFragment != null) {
                        recentFragment.deleteByIdSet();
                    }
                });
                CommonKt.show(fastReadButton);
            } else {
                CommonKt.hide(fastReadButton);
            }

        });
        RecentContactsTFragment.Companion.getSelectItems().observe(this, select -> {
            selectNumView.setText(select.size() + "");
            // shouldShowPin's result picks the button state: 0 hides it, -1 shows the cancel-pin
            // icon, and any other value shows the pin icon. The button is also hidden whenever
            // select mode is off.
            int showNum = MsgHistoryFactory.INSTANCE.shouldShowPin(select);
            if (showNum == 0 || !RecentContactsTFragment.Companion.isOnSelectMode().getValue()) {
                CommonKt.hide(pinButton);
            } else {
                CommonKt.show(pinButton);
                CommonKt.load(pinButton, showNum == -1 ? R.drawable.ic_cancle_pin : R.drawable.ic_pin_contact);
            }
        });
        pinButton.setOnClickListener(v -> {
            // Returns early when the throttle check reports a call inside the 1000 ms window, so
            // rapid taps pin only once.
            if (ThrottleUtils.checkThrottle(1000L)) return;
            // After pinning completes, the list is requested again with the same (true, false)
            // flags used for user-info updates.
            MsgHistoryFactory.INSTANCE.pinContact(RecentContactsTFragment.Companion.getSelectItems().getValue(), list -> {
                recentFragment.requestMessages(true, false);
                return null;
            });
        });
        backButton.setOnClickListener(v -> {
            // Leaves select mode through the shared companion; the select-mode observer above then
            // restores the title and hides the select controls.
            RecentContactsTFragment.Companion.postExitSelect();
        });
        // Mirrors the back arrow in right-to-left locales.
        LocaleUtils.flipViewForRtl(backButton);
    }

    private void loadHeadlineConfig() {
        // When config is absent, headlineInitialValue keeps its previous value, which is 0 on a
        // fresh dialog.
        SafeJsonObject configData = CoreImplManager.getCore(VersionsCore.class).getConfigData();
        if (configData != null) {
            headlineInitialValue = configData.getIntSafe("headlineInitial");
        }
    }


    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting the field to null makes the second call, from onDismiss after dismiss, a
            // no-op.
            countDownTimer = null;
        }
    }

    private void initData() {
        List<Fragment> tabList = new ArrayList<>();

        // A new list fragment is created first, then replaced by any RecentContactsTFragment the
        // child manager restored after recreation, so the pager uses the restored instance.
        recentFragment = new RecentContactsTFragment();
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof RecentContactsTFragment) {
                recentFragment = (RecentContactsTFragment) restored;
            }
        }

        // 添加消息列表Fragment
        if (!ChannelUtils.isToutiaoChannel(getContext())) {
            // When the channel check is true no tab is added, and the pager is left with no pages.
            tabList.add(recentFragment);
        }

        // 初始化ViewPager，设置适配器
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), tabList));
        // Keeps up to two pages on each side of the current page alive; with at most one tab this
        // has no effect.
        viewPager.setOffscreenPageLimit(2);

        // 为ViewPager设置页面切换监听器
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Consumes a pending skip once; otherwise every page selection triggers a headline
                // query.
                if (skipNextSelect) {
                    skipNextSelect = false;
                    return;
                }
               loadHeadlines();
            }
        });

        // Needs the views bound in initView and the recentFragment chosen above.
        setupSelectMode();
        loadHeadlineConfig();
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        fastReadButton = view.findViewById(R.id.tv_fast_read);
        pinButton = view.findViewById(R.id.iv_pin);
        selectNumView = view.findViewById(R.id.tvSelectNum);
        titleView = view.findViewById(R.id.tvTitle);
        backButton = view.findViewById(R.id.ivBack);
    }

    /**
     * Dismisses the last opened chat dialog, if any, and then this dialog.
     */
    public void closeAll() {
        if (privateChatDialog != null) {
            privateChatDialog.dismiss();
        }
        dismiss();
    }

    public void loadHeadlines() {
        // Errors are ignored, which leaves the headline state as it was. A null result also
        // changes nothing, while an unsuccessful result or missing data hides the headline view.
        headlinesRequest.queryHeadlines(new RxNetClient.ResponseCallback<ServiceResult<CoreHeadlinesInfo>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<CoreHeadlinesInfo> result) {
                if (result != null) {
                    if (result.isSuccess() && result.getData() != null) {
                        updateHeadlines(result.getData());
                    } else {
                        updateHeadlines(null);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss. onDismiss cancels again, which has no further effect because
        // the field has been set to null.
        cancelCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 260 is forwarded, and only to the last opened chat dialog.
        if (requestCode == 260) {
            privateChatDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Invoked for IUserClient events while this dialog is registered with CoreManager. The list
     * is not reloaded on the channel where no list fragment was added.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo data) {
        if (ChannelUtils.isToutiaoChannel(getContext()))
            return;
        if (recentFragment != null) {
            recentFragment.requestMessages(true, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);

        // Registration here is undone in both onDismiss and onDestroy, so removeClient may run
        // twice for one dialog.
        CoreManager.addClient(this);
        if (AppEnvironment.isNimEnabled()) {
            msgObserve = NIMClient.getService(MsgServiceObserve.class);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Overrides cancel so that the back key and other cancel paths leave select mode first.
        // Only a cancel outside select mode closes the dialog, and a null LiveData value counts as
        // not selecting.
        return new Dialog(requireActivity(), getTheme()) {

            @Override
            public void cancel() {
                Boolean isOnSelectMode = RecentContactsTFragment.Companion.isOnSelectMode().getValue();
                if (isOnSelectMode != null && isOnSelectMode) {
                    RecentContactsTFragment.Companion.postExitSelect();
                } else {
                    super.cancel();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Inflated against the window content view for layout params, but not attached to it.
        View root = inflater.inflate(R.layout.dialog_kk_room_private_msg, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Bottom padding equals the system-bar inset, which keeps the list above the
                // navigation bar.
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.removeClient(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        cancelCountDown();
        // Deregistering here stops user-info callbacks as soon as the dialog closes, before
        // onDestroy runs.
        CoreManager.removeClient(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views are bound first, initData reads them, and the item callback needs
        // the recentFragment that initData chose.
        initView(view);
        initData();
        setupRecentCallback();
    }

}
