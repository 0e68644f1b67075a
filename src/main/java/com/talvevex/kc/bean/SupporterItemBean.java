/*
 * One row for a multi-type list, holding a title string or a SupporterUserBean and tagged with an
 * item type, all set by the caller.
 */
package com.talvevex.kc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SupporterItemBean implements MultiItemEntity {
    private int itemType;
    private String title;
    private SupporterUserBean user;

    public SupporterUserBean getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public void setUser(SupporterUserBean user) {
        this.user = user;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The adapter chooses the layout from this value, which is 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
