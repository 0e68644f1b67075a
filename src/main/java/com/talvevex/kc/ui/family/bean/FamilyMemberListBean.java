/*
 * Wraps one list of FamilyMemberBean entries with a member count and a member type. The count is
 * stored apart from the list, so nothing keeps it equal to the list size. For example, a list of
 * 20 entries can sit beside a count of 150.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberListBean implements Serializable {
    private List<FamilyMemberBean> list;
    private int memberCount;
    private int memberType;

    public List<FamilyMemberBean> getList() {
        return list;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setList(List<FamilyMemberBean> list) {
        this.list = list;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
