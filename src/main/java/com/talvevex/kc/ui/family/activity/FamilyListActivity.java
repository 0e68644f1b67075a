/*
 * Hosts the join-a-family list and a search box. A JoinFamilyFragment is placed in the container
 * once and reused after recreation. The search button and the keyboard's search or Enter key both
 * run performSearch, which opens FamilySearchActivity with the query and the caller's family ID,
 * then clears the box after a short delay. A positive family ID passed to start switches the title
 * to the family-list string.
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
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;

import family.JoinFamilyFragment;

/**
 * 加入公会
 */

public class FamilyListActivity extends AbsBaseActivity {
    private EditText searchInput;
    private JoinFamilyFragment listFragment;

    /**
     * Defaults to -1; only values above 0 change the title, and the value is passed through to the
     * list fragment and to the search screen.
     */
    private long myFamilyId = -1;

    public static void start(Context context, long myFamilyId) {
        Intent intent = new Intent(context, FamilyListActivity.class);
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
        if (myFamilyId > 0) {
            mTitleBar.setTitle(R.string.family_list);
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than a second one being added to the same container.
        listFragment = (JoinFamilyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (listFragment == null) {
            // start never puts a "KEYWORK" extra, so launches through start give the fragment a
            // null keyword.
            listFragment = JoinFamilyFragment.newInstance(getIntent().getStringExtra("KEYWORK"), myFamilyId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
        }

        searchInput = findViewById(R.id.et_search);
        Button confirmButton = findViewById(R.id.btn_search);
        confirmButton.setOnClickListener(v -> performSearch());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action, or on a hardware Enter key-down; event can be
                // null for IME actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        // Ignores a search tap that lands while the activity is closing.
        if (isFinishing())
            return;
        KeyboardUtils.hideKeyboard(this);
        // An empty query only hides the keyboard; a non-empty one opens the search screen with the
        // untrimmed text.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            FamilySearchActivity.start(FamilyListActivity.this, myFamilyId, searchInput.getText().toString());
            // The field is cleared 300 ms later instead of at once; the runnable checks
            // isFinishing again because the activity may have closed during the delay.
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;
                    searchInput.setText("");
                }
            }, 300);
            searchInput.clearFocus();
        }
    }
}
