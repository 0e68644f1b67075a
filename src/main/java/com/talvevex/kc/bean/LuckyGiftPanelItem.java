/*
 * One row for a multi-type list adapter from the BaseRecyclerViewAdapterHelper library. A row can
 * carry an activity event, a room member, a supporter summary or gift statistics, plus an item
 * type and a span size. Every field is filled only through its setter, and the caller decides
 * which payload belongs with which item type.
 */
package com.talvevex.kc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;

public class LuckyGiftPanelItem implements MultiItemEntity {

    private int itemType;
    /**
     * Stored as given and 0 until setSpanSize is called.
     */
    private int spanSize;
    private ActivityEventBean event;
    private RoomMemberBean member;
    private SupporterSummaryBean supporter;
    private LuckyGiftStatBean giftInfo;

    public ActivityEventBean getEvent() {
        return event;
    }

    public LuckyGiftStatBean getGiftInfo() {
        return giftInfo;
    }

    public RoomMemberBean getMember() {
        return member;
    }


    public int getSpanSize() {
        return spanSize;
    }

    public SupporterSummaryBean getSupporter() {
        return supporter;
    }

    public void setEvent(ActivityEventBean event) {
        this.event = event;
    }

    public void setGiftInfo(LuckyGiftStatBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * The adapter picks the row layout from this value; it is 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setMember(RoomMemberBean member) {
        this.member = member;
    }

    public void setSupporter(SupporterSummaryBean supporter) {
        this.supporter = supporter;
    }
}
