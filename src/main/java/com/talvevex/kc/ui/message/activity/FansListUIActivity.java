/*
 * Hosts a FansListFragment for the uid passed in the "param_uid" extra, under a toolbar whose back
 * button finishes the activity.
 */
package com.talvevex.kc.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import fans.FansListFragment;

public class FansListUIActivity extends AbsBaseActivity {

    private AppToolBar toolbar;
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_fans);
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getLongExtra("param_uid", 0);
        }
        toolbar = (AppToolBar) findView(R.id.toolbar);
        toolbar.setOnBackBtnListener(v -> finish());
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FansListFragment.newInstance(101, uid), FansListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

    }

}
