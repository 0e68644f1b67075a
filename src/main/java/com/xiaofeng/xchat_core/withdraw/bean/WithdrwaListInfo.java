package com.xiaofeng.xchat_core.withdraw.bean;

import java.io.Serializable;

/**
 * One withdraw option of /withDraw/findList: the diamonds it costs and the cash it pays.
 * isSelected is local state of the option list.
 */
public class WithdrwaListInfo implements Serializable {

    public long cashProdId;
    public String cashProdName;
    public double diamondNum;
    public double cashNum;
    public transient boolean isSelected;

    @Override
    public String toString() {
        return "WithdrwaListInfo{cashProdId=" + cashProdId + ", diamondNum=" + diamondNum + ", cashNum=" + cashNum + "}";
    }
}
