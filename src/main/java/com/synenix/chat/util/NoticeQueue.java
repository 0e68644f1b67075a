/*
 * Holds pending notices in a single process-wide queue, created lazily through the holder class,
 * and hands them out oldest first.
 */
package com.synenix.chat.util;

import com.synenix.xy.bean.NoticeModel;

import java.util.LinkedList;

public class NoticeQueue {
    private LinkedList<NoticeModel> notices = new LinkedList<>();

    public static class InstanceHolder {
        static NoticeQueue instance = new NoticeQueue();
    }

    public static NoticeQueue getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Adds at the head only when AppConfig reports verification; otherwise the notice is dropped.
     */
    public void push(NoticeModel notice) {
        if (AppConfig.getInstance().getHasVerify()) {
            notices.addFirst(notice);
        }
    }

    public int size() {
        return notices != null ? notices.size() : 0;
    }

    /**
     * Takes from the tail, so notices leave in arrival order; returns null when the queue is
     * empty.
     */
    public NoticeModel pop() {
        NoticeModel n = null;
        try {
            if (notices.size() > 0) {
                n = notices.getLast();
                notices.removeLast();
                return n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }
}
