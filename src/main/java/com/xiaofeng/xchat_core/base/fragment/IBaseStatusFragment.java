/*
 * Contract for status fragments that accept a reload click listener.
 */
package com.xiaofeng.xchat_core.base.fragment;

import android.view.View;

/**
 * 对应自定义的status Fragment
 */
public interface IBaseStatusFragment {
    void setListener(View.OnClickListener l);
}
