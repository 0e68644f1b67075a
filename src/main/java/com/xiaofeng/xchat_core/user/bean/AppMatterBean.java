/*
 * Turns a server JSON object into the app's dynamic appearance settings: home tabs, the room title
 * bar, two background values and a list of falling icon URLs. The constructor reads each key in
 * turn and passes the two arrays to private parsers that build a map and a list. After that the
 * object is a plain holder read through getters. If the JSON fails the EmptyUtils check, every
 * field stays null, so getTabConfigMap() and getFallingIcon() can then return null.
 */
package com.xiaofeng.xchat_core.user.bean;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于app动态配置相关的信息
 * **/
public class AppMatterBean {
    /**动态的tab**/
    private Map<Integer, HomeMenuBean> tabConfigMap;

    /**动态的标题**/
    private HomeTitleBean mRoomTitleBean;

    /**tab栏的背景**/
    private String barBackGround;
    /**我的界面的背景**/
    private String meBackGround;
    /**降落的iconlist**/
    private List<String> fallingIcon;

    public String getBarBackGround() {
        return barBackGround;
    }

    public List<String> getFallingIcon() {
        return fallingIcon;
    }

    public String getMeBackGround() {
        return meBackGround;
    }

    /**
     * Returns the same object as getmRoomTitleBean(); both read mRoomTitleBean.
     */
    public HomeTitleBean getRoomTitleBean() {
        return mRoomTitleBean;
    }

    public Map<Integer, HomeMenuBean> getTabConfigMap() {
        return tabConfigMap;
    }

    public HomeTitleBean getmRoomTitleBean() {
        return mRoomTitleBean;
    }

    public void setBarBackGround(String barBackGround) {
        this.barBackGround = barBackGround;
    }

    public void setFallingIcon(List<String> fallingIcon) {
        this.fallingIcon = fallingIcon;
    }

    public void setMeBackGround(String meBackGround) {
        this.meBackGround = meBackGround;
    }

    public void setTabConfigMap(Map<Integer, HomeMenuBean> tabConfigMap) {
        this.tabConfigMap = tabConfigMap;
    }

    public void setmRoomTitleBean(HomeTitleBean mRoomTitleBean) {
        this.mRoomTitleBean = mRoomTitleBean;
    }

    public AppMatterBean(JSONObject data){
        if (EmptyUtils.isNotEmpty(data)){
            //创建tab的实体
            JSONArray jsonArray = data.optJSONArray("tabBarList");
            // Tabs are parsed first into a map keyed by group id; a missing tabBarList still
            // leaves an empty map, not null.
            parseTabConfig(jsonArray);
            mRoomTitleBean = new HomeTitleBean(data.optJSONObject("topBackGround"));
            barBackGround = data.optString("barBackGround");
            meBackGround = data.optString("meBackGround");
            JSONArray fallArray = data.optJSONArray("fallingIcon");
            parseFallingIcon(fallArray);

        }
    }

    private void parseFallingIcon(JSONArray jsonArray) {
        if (fallingIcon == null){
            fallingIcon = new ArrayList<>();
        }
        fallingIcon.clear();
        if (EmptyUtils.isNotEmpty(jsonArray)){
            for (int i = 0 ; i < jsonArray.length() ; i ++){
                String iconUrl = jsonArray.optString(i);
                // Blank entries are dropped and array order is kept, so ["a", "", "b"] yields [a,
                // b].
                if (!TextUtils.isEmpty(iconUrl)){
                    fallingIcon.add(iconUrl);
                }
            }
        }
    }

    //将服务器给的动态标签数据存到缓存中
    private void parseTabConfig(JSONArray jsonArray) {
        if (tabConfigMap == null){
            tabConfigMap = new HashMap<>();
        }
        tabConfigMap.clear();
        if (EmptyUtils.isNotEmpty(jsonArray)){
            for (int i = 0 ; i < jsonArray.length() ; i ++){
                HomeMenuBean homeMenuBean = new HomeMenuBean(jsonArray.optJSONObject(i));
                // Keyed by getInGroupId(), so when two tabs share an id only the later one in
                // array order remains.
                tabConfigMap.put(homeMenuBean.getInGroupId(),homeMenuBean);
            }
        }
    }

    /**
     * Looks up one tab by group id; returns null when the map was never built or holds no such id.
     */
    public HomeMenuBean getTabConfigMap(int ingroupTab){
        if (tabConfigMap != null){
            return tabConfigMap.get(ingroupTab);
        }
        return null;
    }

}
