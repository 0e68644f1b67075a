/*
 * Groups a list of hobby strings under a hobby type name. Both fields start null and change only
 * through the setters.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.util.List;

public class HobbyListInfo {

    private List<String> hobbyList;
    private String hobbyType;

    public List<String> getHobbyList() {
        return hobbyList;
    }

    public String getHobbyType() {
        return hobbyType;
    }

    public void setHobbyList(List<String> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public void setHobbyType(String hobbyType) {
        this.hobbyType = hobbyType;
    }
}
