/*
 * Holds the result of a purse change parsed from JSON: the user's purse, a list of diamond change
 * entries and a message for a popup. The diamond, gold and tbNum getters read through the purse
 * and return 0 when it is null.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_core.pay.bean.PayUserPurseBean;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurseChangeBean {

    private PayUserPurseBean purse; //userPurse  用户钱包信息
    private List<DiamondBean> changeList; //钻石变化明细
    private String showMsg; //弹窗提示信息

    public PurseChangeBean(JSONObject obj){
        if (EmptyUtils.isNotEmpty(obj)){
            // The purse is built from the userPurse object whenever the outer object is non-empty,
            // even if that key is absent.
            this.purse = new PayUserPurseBean(obj.optJSONObject("userPurse"));
            // parseChangeList only creates the list for a non-empty array, so getChangeList can
            // return null.
            parseChangeList(obj.optJSONArray("changeList"));
            this.showMsg = obj.optString("showMsg");
        }
    }

    /***
     * 解析钻石变化明细
     */
    private void parseChangeList(JSONArray array){
        if (EmptyUtils.isNotEmpty(array)){
            changeList = new ArrayList<>();
            for (int i=0,length=array.length();i<length;i++){
                JSONObject obj = array.optJSONObject(i);
                DiamondBean diamondBean = new DiamondBean(obj);
                changeList.add(diamondBean);
            }
        }
    }

    /***
     * 获取钻石数
     */
    public double getDiamondNum() {
        return purse != null ? purse.getDiamondNum() : 0;
    }

    /***
     * @return 钻石变化明细
     */
    public List<DiamondBean> getChangeList() {
        return changeList;
    }

    /***
     * 获取金币数
     */
    public long getGoldNum() {
        return purse != null ? purse.getGoldNum() : 0;
    }

    /***
     * @return 弹窗提示信息
     */
    public String getShowMsg() {
        return showMsg;
    }

    /***
     * 获取碎钻石
     */
    public long getTbNum() {
        return purse != null ? purse.getTbNum() : 0;
    }
}
