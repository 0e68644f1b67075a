package com.xiaofeng.xchat_framework.utils;

/**
 * The current login ticket, published by the auth core when it gets a new one, for code that
 * can't reach the core.
 */
public class TicketStore {

    public static volatile String ticket;
}
