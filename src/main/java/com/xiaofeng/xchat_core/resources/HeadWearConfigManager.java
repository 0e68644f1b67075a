/*
 * Looks up head-wear and room head-wear beans by a numeric key. Both maps are read from the
 * VersionsCore returned by CoreImplManager on every call, so the manager stores no data of its
 * own. The singleton is created lazily, and clear() drops it so the next getInstance() builds a
 * fresh one.
 */
package com.xiaofeng.xchat_core.resources;

import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RemoteZipManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.user.bean.RoomHeadWear;

import java.util.Map;

public class HeadWearConfigManager {
    private static HeadWearConfigManager INSTANCE;

    public static HeadWearConfigManager getInstance() {
        if (INSTANCE == null) {
            // Double-checked creation; the lock is taken on RemoteZipManager.class, not on this
            // class.
            synchronized (RemoteZipManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeadWearConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 清除内存
     */
    public static void clear() {
        INSTANCE = null;
    }

    /**
     * Gives null both when the core has no map yet and when count is not a key, e.g. count 5
     * missing from the map gives null.
     */
    public HeadWearBean getHeadWearBean(long count) {
        Map<Long, HeadWearBean> headWearMap = CoreImplManager.getCore(VersionsCore.class).getHeadWearMap();
        if (headWearMap != null) {
            return headWearMap.get(count);
        }
        return null;
    }

    public RoomHeadWear getRoomHeadWearBean(long count) {
        Map<Long, RoomHeadWear> roomHeadWearMap = CoreImplManager.getCore(VersionsCore.class).getRoomHeadWearMap();
        if (roomHeadWearMap != null) {
            return roomHeadWearMap.get(count);
        }
        return null;
    }

}
