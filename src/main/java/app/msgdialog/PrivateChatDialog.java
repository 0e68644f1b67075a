/*
 * Shows a chat session in a bottom-anchored dialog that hosts a MessageFragment as a child. The
 * contact id and session type travel in the arguments Bundle built by newInstance. onCreate reads
 * them into fields, or reads them from saved state after recreation, and the same Bundle is handed
 * to the MessageFragment. onViewCreated builds the fragment, publishes a sticker-enabled session
 * helper with an empty action list, sets the title and registers a user-info observer that
 * refreshes the title. onDestroy unregisters that observer. Activity results are forwarded to both
 * the fragment and the helper.
 */
package app.msgdialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ayome.sg.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.xiaofeng.msgChat.session.SessionCustomizationHelper;
import com.xiaofeng.msgChat.session.actions.AbsBaseAction;
import com.xiaofeng.msgChat.session.fragment.MessageFragment;
import com.xiaofeng.msgChat.uinfo.UserInfoHHelper;
import com.xiaofeng.msgChat.uinfo.UserInfoOObservable;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.manager.TransactionDataManager;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivateChatDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    /**
     * Created in setupMessageFragment. updateTitle calls into it directly, so updateTitle must
     * only run after setup has assigned it.
     */
    private MessageFragment messageFragment;
    /**
     * account and sessionType are filled in onCreate and saved in onSaveInstanceState under the
     * same "account" and "type" keys that newInstance uses.
     */
    protected String account;
    protected SessionTypeEnum sessionType;
    private RainbowTextView titleView;
    /**
     * Created on first registration and reused afterwards, so register and unregister always pass
     * the same instance.
     */
    private UserInfoOObservable.UserInfoObserver userInfoObserver;
    private SessionCustomizationHelper customizationHelper;
    private ImageView closeButton;

    /**
     * The keys "account" and "type" must match the ones read in onCreate. This Bundle is also
     * passed unchanged to the MessageFragment as its arguments.
     */
    public static PrivateChatDialog newInstance(String contactId, SessionTypeEnum sessionType) {
        PrivateChatDialog privateChatDialog = new PrivateChatDialog();
        Bundle args = new Bundle();
        args.putString("account", contactId);
        args.putSerializable("type", sessionType);
        privateChatDialog.setArguments(args);
        return privateChatDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (RainbowTextView) view.findViewById(R.id.tv_list_data_title);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_dialog);
        closeButton.setOnClickListener(this);
        // Runs after titleView is bound, because updateTitle, called inside setup, writes to it.
        setupMessageFragment();
    }

    /**
     * Sets a provisional title from cached user info. It then installs a callback so the
     * fragment's loaded user info replaces that title. The observer calls this method again on
     * every matching change, so the callback is reinstalled each time.
     */
    private void updateTitle() {
        String name = UserInfoHHelper.getUserTitleName(account, sessionType);
        if (titleView != null) {
            titleView.setText(name);
            titleView.setTextColor(getContext().getColor(R.color.ps_color_cc_black));
        }
        messageFragment.setOnUserInfoGet(it -> {
            SpannableString span = VipManagerV2.getInstance().getVipName(it.getNick(), it.getNobleId(), R.color.ps_color_cc_black);

            // Both ids must be above zero for the VIP-styled span to be drawn through setNickAuto.
            // For example, colorNameId 3 with nobleId 0 falls to the plain-nick branch.
            if (it.getColorNameId()>0&&it.getNobleId()>0) {
                titleView.setNickAuto(it.getColorNameId(), it.getNick(), span);
            } else {
                titleView.setText(it.getNick());
            }
            return null;
        });
    }

    /**
     * Single switch for the observer: setupMessageFragment passes true and onDestroy passes false.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            // The title is refreshed only when the list of changed accounts includes this dialog's
            // contact.
            userInfoObserver = accounts -> {
                if (accounts.contains(account)) {
                    updateTitle();
                }
            };
        }
        UserInfoHHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        // Guarded because onDestroy unregisters even when setup returned early and never created
        // the observer.
        if (userInfoObserver != null) {
            UserInfoHHelper.unregisterObserver(userInfoObserver);
        }
    }

    private void setupMessageFragment() {
        messageFragment = new MessageFragment();
        // Reuses this dialog's own arguments, so the MessageFragment receives the same account and
        // type entries.
        Bundle messageFragmentArgs = getArguments();
        customizationHelper = new SessionCustomizationHelper();
        ArrayList<AbsBaseAction> actions = new ArrayList<>();
        customizationHelper.actions = actions;
        customizationHelper.withSticker = true;

        // The helper is published through TransactionDataManager before the fragment transaction
        // is committed.
        TransactionDataManager.setSessionCustomizationHelper(customizationHelper);

        messageFragment.setArguments(messageFragmentArgs);
        messageFragment.setContainerId(R.id.msg_fragment_container);
        messageFragment.setSendMessageListener(AdjustUtils::countChat);
        // If the dialog is no longer added, the child transaction, the title update and the
        // observer registration are all skipped. messageFragment has still been assigned by this
        // point.
        if (!isAdded()) {
            return;
        }
        // replace removes any fragment already in the container, such as one the child manager
        // restored after recreation, before adding the new one.
        getChildFragmentManager().beginTransaction().replace(
                R.id.fl_room_msg_container,
                messageFragment).commit();
        updateTitle();
        registerObservers(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The null checks cover results that arrive before setupMessageFragment has created these
        // objects.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customizationHelper != null) {
            customizationHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);

        if (savedInstanceState != null) {
            // On recreation, saved state takes priority over the arguments. The fallback default
            // is the current field value, which is null on a fresh instance.
            account = savedInstanceState.getString("account", account);
            Serializable savedType = savedInstanceState.getSerializable("type");
            // The instanceof check leaves sessionType unchanged, rather than throwing, when the
            // stored value is missing or of another type.
            if (savedType instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) savedType;
            }
        } else if (getArguments() != null) {
            // When read from the arguments, a missing account becomes the empty string.
            account = getArguments().getString("account", "");
            Serializable savedType = getArguments().getSerializable("type");
            if (savedType instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) savedType;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the dialog is recreated.
        outState.putString("account", account);
        outState.putSerializable("type", sessionType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, because DialogFragment creates its Dialog before it asks
        // for the view.
        Window window = getDialog().getWindow();
        // The window content view is used as parent only for layout params; attachToRoot is false,
        // so DialogFragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.dialog_kk_room_private_chat, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A transparent background, full width, wrap-content height and bottom gravity pin the
        // panel to the bottom edge of the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Bottom padding equals the system-bar inset, so a 48px navigation bar gives 48px
                // of padding and the content stays above it.
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setupMessageFragment.
        registerObservers(false);
    }

}
