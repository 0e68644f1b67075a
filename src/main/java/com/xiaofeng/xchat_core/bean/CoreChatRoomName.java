/*
 * Describes one piece of a chat-room sender name for a multi-item list. itemType picks one of the
 * NAME_MSG_TYPE_ codes: plain text, a level image, a badge or a dynamic badge. name and path carry
 * the text or image source, and sbr can hold prepared styled text.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.SpannableString;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CoreChatRoomName implements MultiItemEntity {

    public static final int NAME_MSG_TYPE_TEXT = 0;//普通文本
    public static final int NAME_MSG_TYPE_IMAGE_LEVEL = 1;//魅力  财富等级
    public static final int NAME_MSG_TYPE_IMAGE_BADGE = 2;// 勋章
    /**
     * 动态勋章对应的账户
     */
    public static final int NAME_MSG_TYPE_IMAGE_BADGE_DYNAMIC = 3;// 动态勋章

    private String name;
    private SpannableString sbr;
    private String path;
    private int itemType;

    /**
     * Leaves itemType at 0, which is NAME_MSG_TYPE_TEXT, and every other field null.
     */
    public CoreChatRoomName() {
    }

    public CoreChatRoomName(int itemType) {
        this.itemType = itemType;
    }

    public CoreChatRoomName(int itemType, String name, String path) {
        this.itemType = itemType;
        this.name = name;
        this.path = path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public SpannableString getSbr() {
        return sbr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSbr(SpannableString sbr) {
        this.sbr = sbr;
    }

    @Override
    public String toString() {
        // sbr is left out of the output.
        return "ChatRoomName{" +
                "itemType='" + itemType + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '}';
    }
}
