/*
 * Collects the blocked room ids and user ids from an org.json record into two sets. Repeated ids
 * are kept once.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装被屏蔽的 roomId 和 uid
 */
public class CoreBlockInfoBean {

    private Set<Long> mBlockRoomIdSet = new HashSet<>();
    private Set<Long> mBlockUidSet = new HashSet<>();

    public CoreBlockInfoBean(){

    }

    /**
     * Returns the bean's own set rather than a copy, so changes made by a caller show up here.
     */
    public Set<Long> getBlockRoomIdSet() {
        return mBlockRoomIdSet;
    }

    public Set<Long> getBlockUidSet() {
        return mBlockUidSet;
    }

    /**
     * optJSONArray returns null when a key is missing or is not an array; a null, empty or missing
     * record leaves both sets empty.
     */
    public CoreBlockInfoBean(JSONObject record){
        if(EmptyUtils.isNotEmpty(record)){
            JSONArray roomIds = record.optJSONArray("roomIds");
            if(EmptyUtils.isNotEmpty(roomIds)){
                if(mBlockRoomIdSet == null)
                    mBlockRoomIdSet = new HashSet<Long>();
                mBlockRoomIdSet.clear();
                Long roomId = null;
                for(int i = 0; i < roomIds.length(); ++i){
                    // optLong gives 0 for an entry it cannot read as a number, and the set merges
                    // repeats. For example, [5, 5, "x"] yields {5, 0}.
                    roomId = roomIds.optLong(i);
                    mBlockRoomIdSet.add(roomId);
                }
            }
            JSONArray uids = record.optJSONArray("uids");
            if(EmptyUtils.isNotEmpty(uids)){
                if(mBlockUidSet == null)
                    mBlockUidSet = new HashSet<Long>();
                mBlockUidSet.clear();
                Long uid = null;
                for(int i = 0; i < uids.length(); ++i){
                    // Same rule as for room ids: unreadable entries become 0 and repeats are
                    // stored once.
                    uid = uids.optLong(i);
                    mBlockUidSet.add(uid);
                }
            }

        }
    }

}
