/*
 * Carries the fields of one report between two users: the reporting uid, the reported uid, a type
 * number, a phone number and a nickname. It implements Serializable, so an instance can be written
 * through Java serialization; every field is a primitive or a String.
 */
package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

public class CoreReportBean implements Serializable {
    /** 举报人 */
    private long reportUid;
    /** 被举报人 */
    private long beReportUid;
    /**
     * Stored as given; no range is checked here.
     */
    private int type;
    private String phoneNo;
    private String nick;

    public long getBeReportUid() {
        return beReportUid;
    }

    public String getNick() {
        return nick;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public long getReportUid() {
        return reportUid;
    }

    public int getType() {
        return type;
    }

    public void setBeReportUid(long beReportUid) {
        this.beReportUid = beReportUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setReportUid(long reportUid) {
        this.reportUid = reportUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Labels itself ReportBean and leaves nick out of the output.
     */
    @Override
    public String toString() {
        return "ReportBean{" +
                "reportUid=" + reportUid +
                ", beReportUid=" + beReportUid +
                ", type=" + type +
                ", phoneNo='" + phoneNo + '\'' +
                '}';
    }
}
