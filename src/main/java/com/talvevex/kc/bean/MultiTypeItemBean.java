/*
 * A minimal MultiItemEntity whose itemType has no setter, so getItemType always returns 0.
 */
package com.talvevex.kc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiTypeItemBean implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
