/*
 * Single callback for an image cache load, passing one integer.
 */
package com.xiaofeng.xchat_core.interfaces;

/**
 * 缓存监听
 *
 */
public interface LoadImageCacheListener {

    public void onLoad(int therad);

}
