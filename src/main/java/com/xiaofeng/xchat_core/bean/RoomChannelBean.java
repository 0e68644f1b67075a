/*
 * Tracks a set of channel uids that is created on the first add, so clearing or removing before
 * any add does nothing and checking returns false.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.HashSet;
import java.util.Set;

public class RoomChannelBean {

    private Set<Long> mChannelSet;

    public void addChannelUid(long channelUid){
        if (mChannelSet == null){
            mChannelSet = new HashSet<>();
        }
        // Adding an id already present leaves the set unchanged.
        mChannelSet.add(channelUid);
    }

    public void clearChannelUid(){
        if (mChannelSet != null){
            mChannelSet.clear();
        }
    }

    public void removeChannelUid(long channelUid){
        if (mChannelSet != null){
            mChannelSet.remove(channelUid);
        }
    }

    public boolean isChannelUid(long channelUid){
        return mChannelSet != null && mChannelSet.contains(channelUid);
    }

}
