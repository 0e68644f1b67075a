/*
 * Holds one page of FansInfo entries with the page count returned alongside; both stay 0 or null
 * until set.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class FansListInfo implements Serializable {

    private int pageCount;
    private List<FansInfo> fansList;

    public List<FansInfo> getFansList() {
        return fansList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setFansList(List<FansInfo> fansList) {
        this.fansList = fansList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
