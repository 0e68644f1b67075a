/*
 * Describes one banner page: its type, a background given as a resource id or a URL, description
 * text and optional festival, treasure box and calculation payloads. Subclasses override
 * createView, bindView and onRecycle to build, fill and release a custom page view. The base
 * versions build nothing and do nothing.
 */
package com.talvevex.kc.room.acts;

import android.content.Context;
import android.view.View;

import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;

public class WidgetData<T extends View> {

    public T view;

    /**
     * WidgetAdapter uses this as the view type and as the key for placing new items; if never set
     * it is 0.
     */
    private int type;

    private int sortOrder;
    private String backgroundUrl;
    /**
     * 0 means no resource, and WidgetAdapter then loads backgroundUrl instead.
     */
    private int backgroundRes;
    private String desc;
    private FestivalEntry festival;
    private TreasureBoxBean treasureBox;
    private CoreCalculateMsgAttachment calculateMsg;

    protected T createView(Context context, WidgetData data) {
        return null;
    }

    public void bindView(WidgetAdapter.WidgetViewHolder holder, WidgetData data, int position, int size) {

    }

    /**
     * WidgetAdapter.removeItem calls this after the item leaves the list; onRecycle runs only when
     * the public view field has been set.
     */
    public void clearView() {
        if (view != null) {
            onRecycle(view);
        }
    }

    public void onRecycle(T view) {

    }

    public WidgetData() {

    }

    public WidgetData(String backgroundUrl, String desc) {
        this.backgroundUrl = backgroundUrl;
        this.desc = desc;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public CoreCalculateMsgAttachment getCalculateMsg() {
        return calculateMsg;
    }

    public String getDesc() {
        return desc;
    }

    public FestivalEntry getFestival() {
        return festival;
    }

    public int getType() {
        return type;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public TreasureBoxBean getTreasureBox() {
        return treasureBox;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCalculateMsg(CoreCalculateMsgAttachment calculateMsg) {
        this.calculateMsg = calculateMsg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFestival(FestivalEntry festival) {
        this.festival = festival;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTreasureBox(TreasureBoxBean treasure) {
        this.treasureBox = treasure;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
