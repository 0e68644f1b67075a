/*
 * Shows a family search screen that hosts a JoinFamilyFragment in R.id.container. start() passes
 * the keyword and the user's own family id as intent extras, and onCreate reads them to prefill
 * the field and build the fragment. The search button or the keyboard's search or Enter action
 * runs doSearch, which hands the text to the fragment. An empty field closes the screen instead.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;

import family.JoinFamilyFragment;

public class FamilySearchActivity extends AbsBaseActivity {
    private EditText etSearch;
    private JoinFamilyFragment searchFragment;
    /**
     * Stays -1 when the extra is missing.
     */
    private long myFamilyId;

    {
        myFamilyId = -1;
    }

    /**
     * Hides the keyboard first. An empty field closes the screen rather than running an empty
     * search. Otherwise the text is handed to the fragment already on screen.
     */
    private void doSearch() {
        if (isFinishing()) {
            return;
        }

        KeyboardUtils.hideKeyboard(FamilySearchActivity.this);
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            finish();
        } else {
            searchFragment.search(etSearch.getText().toString());
        }
    }

    /**
     * The extra keys "KEYWORK" and "MY_FAMILY_ID" must match those read in onCreate.
     */
    public static void start(Context context, long myFamilyId, final String keyword) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        intent.putExtra("KEYWORK", keyword);
        intent.putExtra("MY_FAMILY_ID", myFamilyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);

        initTitleBar();
        mTitleBar.setOnBackBtnListener(view -> finish());

        myFamilyId = getIntent().getLongExtra("MY_FAMILY_ID", -1);
        mTitleBar.setTitle(R.string.search);

        final String keywork = getIntent().getStringExtra("KEYWORK");

        // Looks up an existing fragment first, so a recreated activity reuses the restored one
        // instead of adding a second.
        searchFragment = (JoinFamilyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (searchFragment == null) {
            searchFragment = JoinFamilyFragment.newInstance(keywork, myFamilyId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, searchFragment)
                    .commit();
        }

        etSearch = findViewById(R.id.et_search);
        etSearch.setText(keywork);
        Button btnSearch = findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(view -> doSearch());
        // Handles the IME search action or an Enter key-down and returns true to consume it; any
        // other action returns false.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                doSearch();
                return true;
            }
            return false;
        });
    }
}
