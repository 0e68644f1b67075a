/*
 * Edits one profile field, chosen by comparing the "title" extra with localized strings: the
 * friendship declaration in a multi-line field of up to 150 characters, or the nickname (3 to 30)
 * or invitation code (up to 20) in a single-line field. Saving sends a UserInfo that holds only
 * the current uid and that one field to requestUpdateUserInfo, and the screen closes when
 * onCoreRequestUserInfoUpdate arrives. onCreate sets the listeners before init(), which is fine
 * because the save handler reads title and maxLength only when clicked; if init() finishes the
 * activity, prefilling is skipped.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.ResourceUtils2;

import com.ayome.sg.R;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改个性签名、昵称或邀请码
 */
public class ModifyInfoUIActivity extends AbsBaseActivity {

    private CoordinatorLayout coordinatorLayout;
    private AppToolBar toolbar;
    private EditText contentEdit;
    private EditText nickEdit;
    private RelativeLayout nickLayout;
    private ImageView clearNickButton;

    private String title;
    /**
     * Character limit for the current mode: 150, 30 or 20. In nickname mode it is also the upper
     * bound of the save check.
     */
    private int maxLength;
    /**
     * Nickname as cached when the screen opened.
     */
    private String originalNick;

    private void bindViews() {
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        contentEdit = (EditText) findViewById(R.id.et_content);
        nickEdit = (EditText) findViewById(R.id.et_content_nick);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.layout_coordinator);
        nickLayout = (RelativeLayout) findViewById(R.id.rlt_nick);
        clearNickButton = (ImageView) findViewById(R.id.iv_cancel_nick_et);
        LocaleUtils.setViewTextDirectionRtl(nickEdit);
    }

    private void setListeners() {
        back(toolbar);
        final ModifyInfoUIActivity activity = this;
        // The branch follows which field has text, not the title. The content field is hidden in
        // nickname and code modes, so there the nickname field decides and the title then picks
        // nickname or invitation code.
        toolbar.setOnRightBtnClickListener(view -> {
            String content = contentEdit.getText().toString().trim();
            // 过滤空白字符
            String nick = removeWhitespace(nickEdit.getText().toString().trim());
            if (!content.isEmpty()) {
                UserInfo info = new UserInfo();
                if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                    info.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                }
                info.setUserDesc(content);
                if (CoreImplManager.getCore(IUserCore.class) != null) {
                    CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(info);
                }
            } else if (!nick.isEmpty()) {
                if (ResourceUtils2.getString(R.string.modify_nickname).equals(activity.title)) {
                    // The length filter already caps input at maxLength, so in practice this
                    // rejects nicknames under 3 characters, such as "ab". The toast shows the 3 to
                    // 30 range.
                    if (nick.length() < 3 || nick.length() > activity.maxLength) {
                        AppUtil.showToastText(StringFormatUtil.format(activity.getString(R.string.edittext_input_words_count_tips), 3, activity.maxLength));
                        return;
                    }
                    UserInfo info = new UserInfo();
                    if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                        info.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                    }
                    info.setNick(nick);
                    if (CoreImplManager.getCore(IUserCore.class) != null) {
                        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(info);
                    }
                } else if (ResourceUtils2.getString(R.string.set_inviation_code).equals(activity.title)) {
                    UserInfo info = new UserInfo();
                    if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
                        info.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                    }
                    // The invitation code is sent with no check beyond the 20-character input
                    // filter.
                    info.setBeInvitationCode(nick);
                    if (CoreImplManager.getCore(IUserCore.class) != null) {
                        CoreImplManager.getCore(IUserCore.class).requestUpdateUserInfo(info);
                    }
                }
            } else {
                // Reached when both fields are empty after trimming, including text made only of
                // spaces, tabs or line breaks.
                AppUtil.showToastText(ResourceUtils2.getString(R.string.content_is_empty));
            }
        });

        clearNickButton.setOnClickListener(view -> nickEdit.setText(""));
    }

    /**
     * 过滤空白字符
     *
     * @param str
     * @return 过滤后的字符串
     */
    public static String removeWhitespace(String str) {
        // Removes only tab, CR and LF, leaving spaces. The input must not be null, since
        // Pattern.matcher throws on null.
        Pattern pattern = Pattern.compile("\t|\r|\n");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    private void init() {
        // With no title the mode cannot be chosen, so the screen closes at once.
        title = getIntent() != null ? getIntent().getStringExtra("title") : "";
        if (TextUtils.isEmpty(title)) {
            finish();
            return;
        }

        if (ResourceUtils2.getString(R.string.set_friendsip_declaration).equals(title)) {
            maxLength = 150;
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (ResourceUtils2.getString(R.string.modify_nickname).equals(title)
                || ResourceUtils2.getString(R.string.set_inviation_code).equals(title)) {
            nickLayout.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);
            if (ResourceUtils2.getString(R.string.modify_nickname).equals(title)) {
                maxLength = 30;
                nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                // Each edit drops at most one leading space. The watcher is detached around the
                // delete so the change it makes does not call afterTextChanged again.
                nickEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0 && s.charAt(0) == ' ') {
                            nickEdit.removeTextChangedListener(this);
                            s.delete(0, 1);
                            nickEdit.addTextChangedListener(this);
                        }
                    }
                });
            } else if (ResourceUtils2.getString(R.string.set_inviation_code).equals(title)) {
                maxLength = 20;
                nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

        }


        // The mode string doubles as the toolbar title.
        setToolbarTitle(title);
    }

    /**
     * Fills the field from cached user info for the current uid. Declaration and nickname are
     * filled; the invitation code starts blank.
     */
    private void prefillFields() {
        long userId = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        UserInfo info = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId);
        if (!StringUtils.isEmpty(title) && info != null) {
            if (ResourceUtils2.getString(R.string.set_friendsip_declaration).equals(title)) {
                contentEdit.setText(info.getUserDesc());
                if (!TextUtils.isEmpty(info.getUserDesc())) {
                    contentEdit.setSelection(contentEdit.getText().toString().length());
                }
            } else if (ResourceUtils2.getString(R.string.modify_nickname).equals(title)) {
                originalNick = info.getNick();
                nickEdit.setText(originalNick);

                // Returning true for Enter key events consumes them, so Enter does not act in the
                // single-line nickname field.
                nickEdit.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                if (!TextUtils.isEmpty(info.getNick())) {
                    // Moves the cursor to the end of the filled text.
                    nickEdit.setSelection(nickEdit.getText().toString().length());
                }
            }
        }
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_modify_info);

        bindViews();
        setListeners();
        init();
        if (isFinishing()) {
            return;
        }
        prefillFields();
    }

    /**
     * Any user-info update result closes the screen; no check is made on which field changed.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoUpdate(UserInfo userInfo) {
        finish();
    }
}
