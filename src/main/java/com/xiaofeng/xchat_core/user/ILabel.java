/*
 * Defines accessors for proxy display data (label, title, cover, and the online count as a
 * String), a room description, and the room id and hot value used by user cells.
 */
package com.xiaofeng.xchat_core.user;

public interface ILabel {

    /**
     * 代理的标签
     */
    String getProxyLabel();

    /**
     * 代理的名字
     */
    String getProxyTitle();

    /**
     * 代理得封面
     */
    String getProxyCover();

    /**
     * 房间描述
     */
    String getRoomDescA();

    /**
     * 代理的在线人数
     */
    String getProxyOnLineCount();


    /**************** 用户cell使用 ****************/
    /**
     * 获取roomid
     */
    String roomId();

    /**
     * 获取room_hot
     */
    int getRoomHot();
}
