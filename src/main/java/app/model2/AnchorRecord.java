/*
 * Plain record of an anchor id, a creation time held as a long and a realTime string, with an
 * all-argument constructor, an empty constructor and matching accessors. attachSession stores a
 * DaoSession and pulls the HangupBeanDao from it. Both handles are transient, so Java
 * serialization skips them and they must be attached again afterward.
 */
package app.model2;

import app.db.DaoSession;

import com.synenix.xy.db.dao.HangupBeanDao;

public class AnchorRecord {

    private transient DaoSession daoSession;

    public void attachSession(DaoSession session) {
        daoSession = session;
        hangupBeanDao = session != null ? daoSession.getHangupBeanDao() : null;
    }

    private transient HangupBeanDao hangupBeanDao;
    private String anchorId;
    private long createTime;
    private String realTime;
    public final static String KIND = "d";

    public AnchorRecord(String anchorId, long createTime, String realTime) {
        this.anchorId = anchorId;
        this.createTime = createTime;
        this.realTime = realTime;
    }

    public AnchorRecord() {
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getRealTime() {
        return this.realTime;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    @Override
    public String toString() {
        // Labels createTime as ctime in the output.
        return "StudentBean{" + " anchorId=" + anchorId + ", ctime=" + createTime +
                ", realTime='" + realTime + " }";
    }
}
