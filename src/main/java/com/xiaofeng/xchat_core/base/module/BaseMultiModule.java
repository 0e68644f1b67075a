/*
 * Module that owns a list of child modules and forwards most lifecycle calls to each child after
 * running its own base handling. Children are added through createModule, which also calls their
 * onInit. findAllModule visits them in insertion order, and every forwarding callback returns
 * false, so each walk reaches all children. onBackPressed and onInit are not forwarded, and
 * onPostResume is not overridden.
 */
package com.xiaofeng.xchat_core.base.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaofeng.xchat_core.base.activity.BaseMultiPartMvpActivity;
import com.xiaofeng.xchat_core.base.interfaces.IBaseTargetView;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * 多子模块，用于创建需要拥有众多子模块的moudle。
 */
public abstract class BaseMultiModule<V extends IBaseTargetView, P extends BaseMultiPartMvpPresenter> extends BaseModule<V, P> {

    /**
     * Created lazily by getModules as a LinkedList; insertion order is the order in which children
     * receive callbacks.
     */
    protected List<BaseModule> mModules;
    protected V mTarget;
    /**
     * Hides BaseModule's mContext and is set only by the four-argument constructor.
     * BaseModule.onDestroy clears only the base field, so this copy still holds the context
     * afterwards.
     */
    protected Context mContext;

    public BaseMultiModule(View rootLayout) {
        super(rootLayout);
    }

    public BaseMultiModule(Context context, V activity, P presenter, View rootLayout) {
        super(context, activity, presenter, rootLayout);
        mContext = context;
    }

    /**
     * 子模块列表。
     * @return 子模块列表。
     */
    public List<BaseModule> getModules(){
        if(mModules==null){
            mModules = new LinkedList<>();
        }
        return mModules;
    }

    /**
     * 创建一个模块，返回创建的模块。
     */
    protected <T extends BaseModule> T createModule(T module){
        // A null module is ignored and returned as null. Adding the same module twice keeps both
        // entries, so it gets onInit twice and every forwarded callback twice.
        if(module != null){
            getModules().add(module);
            module.onInit();
        }
        return module;
    }

    /**
     * Walks the children in list order and stops at the first one for which the listener returns
     * true. A null listener makes the loop visit nothing. Adding a module from inside a callback
     * during a walk would make the LinkedList iterator throw ConcurrentModificationException.
     */
    private void findAllModule(BaseMultiPartMvpActivity.OnModuleListener listener){
        if(getModules()!=null && getModules().size()>0){
            for(BaseModule module : getModules()){
                if(listener!=null && listener.onModuleFind(module))break;
            }
        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent's own handling runs before the children; every forwarding method here follows
        // this order.
        findAllModule(module -> {
            if(module!=null)module.onActivityCreated(savedInstanceState);
            return false;
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        findAllModule(module -> {
            if(module!=null)module.onAttach(context);
            return false;
        });
    }

    /**
     * Not forwarded to children; always reports the back press as unhandled.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findAllModule(module -> {
            if(module!=null)module.onCreate(savedInstanceState);
            return false;
        });
    }

    @Override
    public void onDestroy() {
        // The parent's own teardown, including handler shutdown and EventBus unregistering, runs
        // before the children are destroyed. The child list itself is kept.
        super.onDestroy();
        findAllModule(module -> {
            if(module!=null)module.onDestroy();
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        findAllModule(module -> {
            if(module!=null)module.onDestroyView();
            return false;
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        findAllModule(module -> {
            if(module!=null)module.onDetach();
            return false;
        });
    }

    @Override
    public void onInit() {
        // Not forwarded, because children already receive onInit from createModule.
        super.onInit();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        findAllModule(module -> {
            if(module!=null)module.onNewIntent(intent);
            return false;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        findAllModule(module -> {
            if(module!=null)module.onPause();
            return false;
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        findAllModule(module -> {
            if(module!=null)module.onRestart();
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        findAllModule(module -> {
            if(module!=null)module.onResume();
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        findAllModule(module -> {
            if(module!=null)module.onStart();
            return false;
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        findAllModule(module -> {
            if(module!=null)module.onStop();
            return false;
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findAllModule(module -> {
            if(module!=null)module.onViewCreated(view, savedInstanceState);
            return false;
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        findAllModule(module -> {
            if(module!=null)module.onWindowFocusChanged(hasFocus);
            return false;
        });
    }

    /**
     模块监听器。
     **/
    public interface OnModuleListener{
        /**
         * 当找到一个模块时回调。
         * @param module 找到的模块
         * @return true 结束搜寻，false 继续搜寻。
         */
        boolean onModuleFind(BaseModule module);
    }
}
