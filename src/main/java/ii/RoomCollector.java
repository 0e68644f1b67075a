package ii;

import com.xiaofeng.xchat_core.home.CoreHomeRoom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every room a home room list has loaded since its last refresh, in the server's order, and which
 * of them are hidden because the user blocked them. It lets a blocked room be taken out of the
 * visible list, and put back in its place when it is unblocked, without reloading.
 */
public class RoomCollector {

    private final Map<Long, CoreHomeRoom> rooms = new LinkedHashMap<>();
    private final Map<Long, CoreHomeRoom> blockedRooms = new LinkedHashMap<>();

    public void clear() {
        rooms.clear();
        blockedRooms.clear();
    }

    public void addRoom(CoreHomeRoom room) {
        if (room != null) {
            rooms.put(room.getRoomId(), room);
        }
    }

    public void addBlockedRoom(CoreHomeRoom room) {
        if (room != null) {
            blockedRooms.put(room.getRoomId(), room);
        }
    }

    /**
     * Whether the list can't follow a block change of this room by itself (it never loaded the
     * room), so the user should be offered a refresh.
     */
    public boolean shouldShowRefreshTip(long roomId) {
        return !rooms.containsKey(roomId);
    }

    CoreHomeRoom getRoom(long roomId) {
        return rooms.get(roomId);
    }

    boolean isBlocked(long roomId) {
        return blockedRooms.containsKey(roomId);
    }

    void unblock(long roomId) {
        blockedRooms.remove(roomId);
    }

    /** The loaded rooms in the server's order, less the blocked ones. */
    List<CoreHomeRoom> visibleRooms() {
        List<CoreHomeRoom> out = new ArrayList<>();
        for (Map.Entry<Long, CoreHomeRoom> e : rooms.entrySet()) {
            if (!blockedRooms.containsKey(e.getKey())) {
                out.add(e.getValue());
            }
        }
        return out;
    }
}
