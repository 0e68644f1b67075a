/*
 * A Runnable whose run() does nothing.
 */
package com.xiaofeng.xchat_framework.base;

class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }
}
