package ii;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a home room list in step with the user's room blocks: a blocked room leaves the list
 * ("exit"), an unblocked one comes back in its place ("enter").
 */
public final class RoomListActions {

    private RoomListActions() {
    }

    /** The room was unblocked: put it back where the server listed it. */
    public static void handleRoomEnter(Context context, long roomId, List<CoreHomeRoom> list,
                                       RoomCollector collector, BaseQuickAdapter adapter) {
        if (list == null || collector == null || !collector.isBlocked(roomId)) {
            return;
        }
        collector.unblock(roomId);
        CoreHomeRoom room = collector.getRoom(roomId);
        if (room == null) {
            return;
        }
        int index = 0;
        for (CoreHomeRoom visible : collector.visibleRooms()) {
            if (visible.getRoomId() == roomId) {
                break;
            }
            if (list.contains(visible)) {
                index = list.indexOf(visible) + 1;
            }
        }
        if (!list.contains(room)) {
            list.add(Math.min(index, list.size()), room);
        }
        refresh(adapter, list);
    }

    /** The room was blocked: take it out of the list. */
    public static void handleRoomExit(Context context, long roomId, List<CoreHomeRoom> list,
                                      RoomCollector collector, BaseQuickAdapter adapter) {
        if (list == null) {
            return;
        }
        boolean removed = false;
        for (Iterator<CoreHomeRoom> it = list.iterator(); it.hasNext(); ) {
            CoreHomeRoom room = it.next();
            if (room != null && room.getRoomId() == roomId) {
                if (collector != null) {
                    collector.addBlockedRoom(room);
                }
                it.remove();
                removed = true;
            }
        }
        if (!removed && collector != null && collector.getRoom(roomId) != null) {
            collector.addBlockedRoom(collector.getRoom(roomId));
        }
        if (removed) {
            refresh(adapter, list);
        }
    }

    @SuppressWarnings("unchecked")
    private static void refresh(BaseQuickAdapter adapter, List<CoreHomeRoom> list) {
        if (adapter == null) {
            return;
        }
        if (adapter.getData() == list) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(new ArrayList<>(list));
        }
    }
}
