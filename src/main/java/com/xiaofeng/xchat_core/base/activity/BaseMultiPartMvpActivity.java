/*
 * Gives an MVP activity a list of pluggable modules and forwards each lifecycle callback to them
 * and then to the presenter. Modules live in a lazily created LinkedList and are visited in
 * insertion order by findAllModule, which stops at the first listener call that returns true. Most
 * callbacks run super first, then the modules, then the presenter; onDestroy reverses this so
 * modules and presenter are torn down before super. Back presses go to modules until one consumes
 * the event, and only otherwise to the onBackPressedEx hook. setContentView calls the initModules
 * hook, so subclasses can build modules once the layout exists.
 */
package com.xiaofeng.xchat_core.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.interfaces.IBaseTargetView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMultiPartMvpActivity<V extends IBaseMultiPartMvpView,
        P extends BaseMultiPartMvpPresenter<V, P>> extends AbsCommonMvpActivity<V, P>
        implements IBaseMultiPartMvpView, IBaseTargetView {

    public static final String TAG = BaseMultiPartMvpActivity.class.getSimpleName();

    /**
     * Lazily created by getModules, so it is empty rather than null once read; entries can be null
     * when added through addModule.
     */
    protected List<BaseModule> mModules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        P presenter = getBaseMvpPresenter();
        // The presenter is passed to its own attachPresenter before any module or presenter
        // onCreate runs; onNewIntent repeats this call.
        presenter.attachPresenter(presenter);

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onCreate(savedInstanceState);
            }

            // Returning false keeps the loop going, so every module gets the callback.
            return false;
        });
        getBaseMvpPresenter().onCreate(savedInstanceState,this.getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onStart();
            }

            return false;
        });

        getBaseMvpPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onResume();
            }

            return false;
        });

        getBaseMvpPresenter().onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onWindowFocusChanged(hasFocus);
            }
            return false;
        });

        getBaseMvpPresenter().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onPostResume();
            }

            return false;
        });

        getBaseMvpPresenter().onPostResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onRestart();
            }

            return false;
        });

        getBaseMvpPresenter().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        P presenter = getBaseMvpPresenter();
        // The attach step runs again before modules see the new intent, as it does in onCreate.
        presenter.attachPresenter(presenter);

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onNewIntent(intent);
            }

            return false;
        });

        getBaseMvpPresenter().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onPause();
            }

            return false;
        });

        getBaseMvpPresenter().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onStop();
            }

            return false;
        });

        getBaseMvpPresenter().onStop();
    }

    @Override
    public void onDestroy() {
        // Modules and presenter get onDestroy before super.onDestroy, the reverse of the other
        // callbacks.
        findAllModule(baseModule -> {
            if (baseModule != null) {
                baseModule.onDestroy();
            }

            return false;
        });

        getBaseMvpPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The lambda cannot assign a captured local, so the result is held in an AtomicBoolean; it
        // keeps the value from the last module asked.
        AtomicBoolean ab = new AtomicBoolean(false);
        findAllModule(baseModule -> {
            if (baseModule != null) {
                ab.set(baseModule.onBackPressed());
                // The first module that returns true stops the loop, so later modules are not
                // asked and onBackPressedEx is skipped.
                return ab.get();
            }

            return false;
        });

        if (ab.get()) {
            return;
        }

        // Runs only if no module handled the press; the hook below is empty, so subclasses
        // override it to act.
        onBackPressedEx();
    }

    protected void onBackPressedEx() {

    }

    @Override
    public void addModule(BaseModule baseModule) {
        // Unlike createModule, this does not call onInit and adds a null argument as is.
        getModules().add(baseModule);
    }

    @Override
    public void removeModule(BaseModule baseModule) {
        if (baseModule != null) {
            getModules().remove(baseModule);
        }
    }

    public List<BaseModule> getModules() {
        if (mModules == null) {
            mModules = new LinkedList<>();
        }

        return mModules;
    }


    /**
     * Adds the module, then calls its onInit, and returns the same instance for assignment; a null
     * argument is ignored and null is returned.
     */
    protected <T extends BaseModule> T createModule(T module) {
        if (module != null) {
            getModules().add(module);
            module.onInit();
        }

        return module;
    }

    /**
     * Callbacks must not add or remove modules while this loop runs, because the LinkedList
     * iterator fails fast on such changes.
     */
    private void findAllModule(OnModuleListener listener) {
        if (getModules() == null || getModules().size() <= 0 ) {
            return;
        }

        for (BaseModule baseModule : getModules()) {
            // A null listener is skipped for each module, so nothing happens.
            if (listener != null && listener.onModuleFind(baseModule)) {
                break;
            }
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initModules runs after the layout is set, so modules it creates can look up views.
        initModules();
    }

    protected void initModules() {

    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Return true from onModuleFind to stop the iteration at that module.
     */
    public interface OnModuleListener {

        boolean onModuleFind(BaseModule baseModule);

    }


}
