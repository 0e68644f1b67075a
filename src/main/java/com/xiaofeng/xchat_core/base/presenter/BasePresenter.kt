/*
 * Empty open type that BaseActivity uses as the upper bound for its presenter parameter.
 */
package com.xiaofeng.xchat_core.base.presenter

open class BasePresenter
