package com.xiaofeng.xchat_core.im.room;

import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * The room IM core: the room's traffic itself is {@link IMNetEaseManager}'s.
 */
public class IMRoomCoreImpl extends BaseCoreManager implements IIMRoomCore {

    @Override
    public boolean isInRoom() {
        return IMNetEaseManager.get().isImRoomConnection();
    }
}
