/*
 * Bundles a multi-gift attachment, a chat room member, request data and a route string into one
 * object. All four are given to the only constructor, and each can be replaced through its setter.
 * Values are stored as given with no null check, so a getter returns whatever was last set.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

public class PostMessageBean {
    private CoreMultiGiftAttachment coreMultiGiftAttachment;

    private CoreIMChatRoomMember member;

    /**
     * Holds the SafeJsonObject reference itself, so changes made to that object elsewhere show
     * through getReq_data.
     */
    private SafeJsonObject req_data ;

    /**
     * A plain string; the class does not parse or check it.
     */
    private String route;

    public void setCoreMultiGiftAttachment(final CoreMultiGiftAttachment coreMultiGiftAttachment) {
        this.coreMultiGiftAttachment = coreMultiGiftAttachment;
    }

    public void setReq_data(final SafeJsonObject req_data) {
        this.req_data = req_data;
    }

    public PostMessageBean(final CoreMultiGiftAttachment coreMultiGiftAttachment,
                           final CoreIMChatRoomMember member,
                           final SafeJsonObject req_data,
                           final String route) {
        this.coreMultiGiftAttachment = coreMultiGiftAttachment;
        this.member = member;
        this.req_data = req_data;
        this.route = route;
    }

    public CoreMultiGiftAttachment getCoreMultiGiftAttachment() {
        return coreMultiGiftAttachment;
    }

    public CoreIMChatRoomMember getMember() {
        return member;
    }

    public SafeJsonObject getReq_data() {
        return req_data;
    }

    public String getRoute() {
        return route;
    }

    public void setMember(final CoreIMChatRoomMember member) {
        this.member = member;
    }

    public void setRoute(final String route) {
        this.route = route;
    }
}
