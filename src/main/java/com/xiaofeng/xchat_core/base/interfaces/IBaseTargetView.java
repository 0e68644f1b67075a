/*
 * Host contract for attaching and detaching BaseModule instances on a view.
 */
package com.xiaofeng.xchat_core.base.interfaces;

import com.xiaofeng.xchat_core.base.module.BaseModule;

public interface IBaseTargetView {
    void addModule(BaseModule module);
    void removeModule(BaseModule module);
}
