/*
 * Keeps a room's lucky bags in two tiers, normal (type 1) and super (type 2), each held both as an
 * ordered list and as a map by id. updateFromJson rebuilds a tier from an array of ids in the
 * payload. For super bags it carries over server and receive times from the minimize cache manager
 * or from this cache's previous map. It then takes the pending jump bag id from AvRoomDataManager
 * and clears both of those sources. removeBag and clear shrink the state, and isJumpBagConsumed
 * reads the jump id once and resets it.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_core.bean.LuckyBagEntryItemBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyBagCache {
    /**
     * 普通红包
     */
    private List<LuckyBagEntryItemBean> normalBagList;
    /**
     * 超级红包
     */
    private List<LuckyBagEntryItemBean> superBagList;
    /**
     * 普通红包
     */
    private Map<Long, LuckyBagEntryItemBean> normalBagMap;
    /**
     * 超级红包
     */
    private Map<Long, LuckyBagEntryItemBean> superBagMap;
    /**
     * Each count is set to the array length on update, to the list size after a removal, and to 0
     * on clear.
     */
    private int normalBagCount;
    private int superBagCount;

    /**
     * Copied from AvRoomDataManager at the end of each updateFromJson call; isJumpBagConsumed and
     * clear set it back to 0.
     */
    private long jumpLuckyBagId;

    /**
     * Server time of an already cached bag. bagType is 2 for super and 1 for normal. Returns 0 for a
     * missing map, an unknown id or any other bagType, and callers treat 0 as unknown.
     */
    private long getCachedServerTime(int bagType, long luckyId) {
        if (bagType == 2) {
            if (superBagMap == null || superBagMap.get(luckyId) == null) {
                return 0;
            }
            return superBagMap.get(luckyId).getServerTime();
        }
        if (bagType == 1) {
            if (normalBagMap == null || normalBagMap.get(luckyId) == null) {
                return 0;
            }
            return normalBagMap.get(luckyId).getServerTime();
        }
        return 0;
    }

    /**
     * Receive time of an already cached bag, with the same 0 rules as getCachedServerTime.
     */
    private long getCachedReceiveTime(int bagType, long luckyId) {
        if (bagType == 2) {
            if (superBagMap == null || superBagMap.get(luckyId) == null) {
                return 0;
            }
            return superBagMap.get(luckyId).getReceiveTime();
        }
        if (bagType == 1) {
            if (normalBagMap == null || normalBagMap.get(luckyId) == null) {
                return 0;
            }
            return normalBagMap.get(luckyId).getReceiveTime();
        }
        return 0;
    }

    /**
     * Returns the head of the tier's list, in the order the ids had in the payload array; null for
     * a missing or empty list or a type other than 1 or 2.
     */
    public LuckyBagEntryItemBean getFirstBag(int type) {
        if (type == 1) {
            if (EmptyUtils.isNotEmpty(normalBagList)) {
                return normalBagList.get(0);
            }
        } else if (type == 2) {
            if (EmptyUtils.isNotEmpty(superBagList)) {
                return superBagList.get(0);
            }
        }
        return null;
    }

    /**
     * Map lookup by id; null for an unknown id, a missing or empty map, or a type other than 1 or
     * 2.
     */
    public LuckyBagEntryItemBean getBag(int type, long id) {
        if (type == 1) {
            if (EmptyUtils.isNotEmpty(normalBagMap)) {
                return normalBagMap.get(id);
            }
        } else if (type == 2) {
            if (EmptyUtils.isNotEmpty(superBagMap)) {
                return superBagMap.get(id);
            }
        }
        return null;
    }

    public int getNormalBagCount() {
        return normalBagCount;
    }

    /**
     * Returns the live map rather than a copy. updateFromJson clears this object and then swaps in
     * a new one, so a reference taken earlier ends up empty and detached.
     */
    public Map<Long, LuckyBagEntryItemBean> getSuperBagMap() {
        return superBagMap;
    }

    public int getSuperBagCount() {
        return superBagCount;
    }

    /**
     * True only when a jump id was pending and both lists are empty. Any call with a pending id
     * resets it, so with id 5 and no bags the first call returns true and the next returns false.
     */
    public boolean isJumpBagConsumed() {
        if (jumpLuckyBagId > 0) {
            boolean hasNormalBagIds = this.normalBagList != null && this.normalBagList.size() > 0;
            boolean hasSuperBagIds = this.superBagList != null && this.superBagList.size() > 0;
            jumpLuckyBagId = 0;
            return !hasNormalBagIds && !hasSuperBagIds;
        }
        return false;
    }

    /**
     * A tier whose array is missing or empty is left untouched. The jump id handoff and the
     * clearing of the minimize cache run even when data is empty.
     */
    public void updateFromJson(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            JSONArray jsonArray = data.optJSONArray("superBlessingBagList");
            // optLong yields 0 when the key is absent, which leaves bags with no earlier time at
            // 0.
            long serverTime = data.optLong("serverTime");
            if (EmptyUtils.isNotEmpty(jsonArray)) {
                superBagCount = jsonArray.length();
                Map<Long, LuckyBagEntryItemBean> cacheSuperLuckyBagMap = IMNetEaseManager.get().getMinimizeCacheManager().getSuperLuckyBagMap();
                List<LuckyBagEntryItemBean> superBagList = new ArrayList<>();
                Map<Long, LuckyBagEntryItemBean> superBagMap = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    long id = jsonArray.optLong(i);
                    // Time sources in order of priority: the minimize cache, then this cache's
                    // previous entry, then the payload serverTime. This must run before
                    // this.superBagMap is replaced, because getCachedServerTime reads the old map.
                    long temServerTime = getCachedServerTime(2, id);
                    // The minimize cache overrides the previous entry. For example, previous 100,
                    // minimize cache 200 and payload 300 give 200; with neither earlier source
                    // set, the result is 300.
                    if (cacheSuperLuckyBagMap != null && cacheSuperLuckyBagMap.get(id) != null) {
                        temServerTime = cacheSuperLuckyBagMap.get(id).getServerTime();
                    }
                    if (temServerTime <= 0) {
                        temServerTime = serverTime;
                    }
                    // 是否收到 奖池 的时间
                    long temReceiveTime = getCachedReceiveTime(2, id);
                    if (cacheSuperLuckyBagMap != null && cacheSuperLuckyBagMap.get(id) != null) {
                        temReceiveTime = cacheSuperLuckyBagMap.get(id).getReceiveTime();
                    }
                    LuckyBagEntryItemBean itemBean = new LuckyBagEntryItemBean(id, temReceiveTime, temServerTime);
                    FileLogger.infoTagged("limit_time", "=======================> parseJson luckyBagId:" + itemBean.getBlessingBagId() + "   entryRoomTime: " + itemBean.getReceiveTime());
                    superBagMap.put(id, itemBean);
                    superBagList.add(itemBean);
                }
                if (this.superBagMap == null) {
                    this.superBagMap = new HashMap<>();
                }
                if (this.superBagList == null) {
                    this.superBagList = new LinkedList<>();
                }
                // The old containers are emptied before the new ones replace them, so any
                // reference handed out earlier no longer shows stale bags.
                this.superBagList.clear();
                this.superBagMap.clear();
                this.superBagList = superBagList;
                this.superBagMap = superBagMap;
            }

            JSONArray normalJsonArray = data.optJSONArray("normalBlessingBagList");
            // The normal tier is cleared and refilled in place and carries no times from earlier
            // entries.
            if (EmptyUtils.isNotEmpty(normalJsonArray)) {
                this.normalBagCount = normalJsonArray.length();
                if (this.normalBagMap == null) {
                    this.normalBagMap = new HashMap<>();
                }
                this.normalBagMap.clear();
                if (this.normalBagList == null) {
                    this.normalBagList = new LinkedList<>();
                }
                this.normalBagList.clear();
                for (int i = 0; i < normalJsonArray.length(); i++) {
                    long id = normalJsonArray.optLong(i);
                    LuckyBagEntryItemBean itemBean = new LuckyBagEntryItemBean(id);
                    // For a duplicate id, the map keeps the last bean while the list and the count
                    // include both.
                    this.normalBagMap.put(id, itemBean);
                    this.normalBagList.add(itemBean);
                }
            }
        }
        // Moving the id here and zeroing it at the source lets one jump request reach only one
        // update.
        this.jumpLuckyBagId = AvRoomDataManager.get().getJumpLuckyBagId();
        AvRoomDataManager.get().setJumpLuckyBagId(0L);
        // Cleared after it was read, so its times apply only to the first update that follows.
        IMNetEaseManager.get().getMinimizeCacheManager().clearSuperLuckyBagMap();
    }

    public void removeBag(int type, long id) {
        if (type == 1) {
            removeNormalBag(id);
        } else if (type == 2) {
            removeSuperBag(id);
        }
    }

    /**
     * The list removal matches the bean found in the map, so an unknown id removes nothing. The
     * count is then recomputed from the list size.
     */
    private void removeSuperBag(long id) {
        if (superBagMap != null) {
            LuckyBagEntryItemBean currentSuperBag = superBagMap.get(id);
            // 在超级红包Map中移除
            if (currentSuperBag != null) {
                superBagMap.remove(id);
            }
            // 移除List中的超级红包
            if (superBagList != null) {
                superBagList.remove(currentSuperBag);
            }
            superBagCount = superBagList.size();
        }
    }

    /**
     * Mirrors removeSuperBag for the normal tier.
     */
    private void removeNormalBag(long id) {
        if (normalBagMap != null) {
            LuckyBagEntryItemBean currentNormalBag = normalBagMap.get(id);
            // 在普通红包Map中移除
            if (currentNormalBag != null) {
                normalBagMap.remove(id);
            }
            // 移除List中的普通红包
            if (normalBagList != null) {
                normalBagList.remove(currentNormalBag);
            }
            normalBagCount = normalBagList.size();
        }
    }

    /**
     * Empties the containers in place rather than replacing them, so maps obtained earlier through
     * getSuperBagMap also become empty.
     */
    public void clear() {
        superBagCount = 0;
        normalBagCount = 0;
        if (superBagList != null) {
            superBagList.clear();
        }
        if (normalBagList != null) {
            normalBagList.clear();
        }
        if (superBagMap != null) {
            superBagMap.clear();
        }
        if (normalBagMap != null) {
            normalBagMap.clear();
        }
        jumpLuckyBagId = 0;
    }
}
