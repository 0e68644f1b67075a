/*
 * Mutable public state for a gift picker: a sort tag, a gift version, page and position indexes,
 * and the selected gift.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_core.gift.CoreGiftInfo;

public class GiftBottomDialogBean {
    public int curSortTag = 0;
    public long giftVersion = -1L;  // 当前礼物版本
    public int alreadySelPageIndex = 0;
    public int alreadySelPosition = 0; //之前选择的索引位置
    public int curSelPageIndex = 0;

    public CoreGiftInfo curSelectedGift = null; // 当前选中礼物
}
