/*
 * Wraps a CoreHomeRoom together with a list item type for a multi-type adapter, where BASE_NORMAL
 * marks a plain entry and BASE_HOT_INDEX_BANNER marks a banner entry.
 */
package com.xiaofeng.xchat_core.home;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CoreHomeHotItem implements MultiItemEntity {
    public static final int BASE_NORMAL = 1;
    public static final int BASE_HOT_INDEX_BANNER = 2;

    CoreHomeRoom hotRoom;
    private int    itemType = BASE_NORMAL;

    /**
     * Expects an int followed by a parcelled CoreHomeRoom, in that order.
     */
    protected CoreHomeHotItem(Parcel in) {
        itemType = in.readInt();
        hotRoom = in.readParcelable(CoreHomeRoom.class.getClassLoader());
    }

    /**
     * Keeps the item type at BASE_NORMAL.
     */
    public CoreHomeHotItem(CoreHomeRoom hotRoom) {
        this.hotRoom = hotRoom;
    }

    public CoreHomeRoom getHotRoom() {
        return hotRoom;
    }

    public void setHotRoom(CoreHomeRoom hotRoom) {
        this.hotRoom = hotRoom;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets the item type explicitly, for example BASE_HOT_INDEX_BANNER for a banner entry.
     */
    public CoreHomeHotItem(int itemType, CoreHomeRoom hotRoom) {
        this.itemType = itemType;
        this.hotRoom = hotRoom;
    }


}
