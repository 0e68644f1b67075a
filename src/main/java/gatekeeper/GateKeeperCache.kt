/*
 * Keeps gate lists per app ID in memory. saveGateKeepers replaces an app's whole set, and
 * getGateKeepers returns a copy of it.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

/**
 * 对GateKeeper数据进行内存缓存
 */
class GateKeeperCache {
    //K:appId V:GateKeeperMap，其中Map <K:gateKeeperName V:GateKeeper>
    private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * 获取GateKeeper
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeeperMap = cache[appId]
        if (gateKeeperMap == null) {
            return null
        }

        // A fresh list, so callers cannot change the cache through it. The order follows map
        // iteration, not save order.
        val list = ArrayList<GateKeeper>(gateKeeperMap.size)
        for (entry in gateKeeperMap.entries) {
            list.add(entry.value)
        }
        return list
    }

    /**
     * 保存GateKeeper
     */
    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        // A later duplicate name overwrites an earlier one, and names from the previous save are
        // dropped.
        val map = ConcurrentHashMap<String, GateKeeper>()
        for (gateKeeper in gateKeeperList) {
            map[gateKeeper.name] = gateKeeper
        }
        cache[appId] = map
    }
}
