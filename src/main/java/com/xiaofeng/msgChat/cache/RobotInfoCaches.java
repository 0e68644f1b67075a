package com.xiaofeng.msgChat.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM robot accounts and their names. The app registers none, so a chat is never with a robot
 * unless one is put here.
 */
public final class RobotInfoCaches {

    private static final RobotInfoCaches INSTANCE = new RobotInfoCaches();

    public static RobotInfoCaches getInstance() {
        return INSTANCE;
    }

    private final Map<String, String> mRobots = new ConcurrentHashMap<>();

    private RobotInfoCaches() {
    }

    public void putRobot(String account, String name) {
        if (account != null) {
            mRobots.put(account, name == null ? account : name);
        }
    }

    /**
     * The robot's name, or null when account is no robot.
     */
    public String getRobotByAccount(String account) {
        return account == null ? null : mRobots.get(account);
    }

    public void clear() {
        mRobots.clear();
    }
}
