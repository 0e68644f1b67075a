/*
 * Holds an index and title for a list entry and always reports view type 1 to a multi-type
 * adapter.
 */
package store.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoreItem implements MultiItemEntity {
    private int index;
    private String title;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
