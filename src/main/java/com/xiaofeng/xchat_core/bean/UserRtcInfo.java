/*
 * Tracks per-user bitrate records keyed by uid, plus a volume value. A uid must be registered with
 * addUser before updateRtcInfo has any effect, because updates only touch existing entries.
 * Adding, removing, updating and clearing do nothing unless AppEnvironment.isTestAppInstalled()
 * returns true, while cleanBitrate, the setters and the constructor run regardless. The map is
 * created lazily, so getRtcInfoMap returns null until some call creates or supplies one.
 */
package com.xiaofeng.xchat_core.bean;

import app.config.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个人的rtc网络监控信息
 */
public class UserRtcInfo {

    private int mVolume;
    private Map<Long, RtcInfo> mRtcInfoMap;

    public UserRtcInfo() {

    }

    public void addUser(long uid){
        if (!AppEnvironment.isTestAppInstalled()) return; //非测试app不监听
        if (uid == 0)return;
        if (mRtcInfoMap == null){
            mRtcInfoMap = new HashMap<>();
        }
        // Registering a uid again replaces its record with a fresh one whose stored uid and
        // bitrate are both 0 until updateRtcInfo fills them.
        RtcInfo rtcInfo = new RtcInfo();
        mRtcInfoMap.put(uid, rtcInfo);
    }

    /**
     * Zeroes every record's bitrate but keeps all entries.
     */
    public void cleanBitrate(){
        if (mRtcInfoMap != null) {
            for (Map.Entry<Long, RtcInfo> entry : mRtcInfoMap.entrySet()) {
                RtcInfo item = entry.getValue();
                if (item != null) {
                    item.setBitrate(0);
                }
            }
        }
    }

    public void clearRtcInfoMap(){
        if (!AppEnvironment.isTestAppInstalled()) return; //非测试app不监听
        if (mRtcInfoMap != null) {
            mRtcInfoMap.clear();
        }
    }

    public Map<Long, RtcInfo> getRtcInfoMap() {
        return mRtcInfoMap;
    }

    public int getSize() {
        if (mRtcInfoMap != null) {
            return mRtcInfoMap.size();
        }
        return 0;
    }

    public int getVolume() {
        return mVolume;
    }

    public void removeUser(long uid) {
        if (!AppEnvironment.isTestAppInstalled()) return; //非测试app不监听

        // The map is created even for a removal, so after this call getRtcInfoMap is non-null.
        if (mRtcInfoMap == null){
            mRtcInfoMap = new HashMap<>();
        }
        mRtcInfoMap.remove(uid);
    }

    public void setRtcInfoMap(Map<Long, RtcInfo> rtcInfoMap) {
        mRtcInfoMap = rtcInfoMap;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    public void updateRtcInfo(long uid,int bitrate){
        if (!AppEnvironment.isTestAppInstalled()) return; //非测试app不监听
        if (uid == 0)return;

        if (mRtcInfoMap == null){
            mRtcInfoMap = new HashMap<>();
        }
        // An unknown uid is ignored rather than inserted; for example, updateRtcInfo(42, 800)
        // before addUser(42) changes nothing.
        RtcInfo rtcInfo = mRtcInfoMap.get(uid);
        if (rtcInfo != null){
            rtcInfo.setUid(uid);
            rtcInfo.setBitrate(bitrate);
        }
    }

    /**
     * Copies entries into a new map re-keyed by each record's own uid, dropping null records and
     * uids of 0 or below; the RtcInfo objects are shared with the caller's map, and a null map
     * leaves the field null.
     */
    public UserRtcInfo(int volume, Map<Long, RtcInfo> list) {
        setVolume(volume);
        if (list != null) {
            mRtcInfoMap = new HashMap<>();
            for (Map.Entry<Long, RtcInfo> entry : list.entrySet()) {
                RtcInfo item = entry.getValue();
                if (item != null && item.getUid() > 0){
                    mRtcInfoMap.put(item.getUid(), item);
                }
            }
        }
    }
}
