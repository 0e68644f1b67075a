/*
 * Result callback for a block action; success reports the affected uid.
 */
package com.xiaofeng.xchat_core.interfaces;

public interface IBlockListener {
    void onBlockSuccess(long uid);
    void onBlockFailed();
}
