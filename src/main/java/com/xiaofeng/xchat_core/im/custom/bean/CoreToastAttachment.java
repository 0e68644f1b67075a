/*
 * Carries a toast message as IM custom attachment data: a gift send time, plain text, the same
 * text per locale in MultiContentBean, and a list of user ids. packData writes all four fields
 * into a fastjson JSONObject. parseData reads each field back only when its key is present, and it
 * rebuilds the id list from scratch.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoreToastAttachment extends CoreIMCustomAttachment implements Serializable {

  private long giftSendTime;

  private String content;

  private MultiContentBean multiContent;

  private List<Long> filterUidList;

  public CoreToastAttachment(int mainType, int secondType) {
      super(mainType, secondType);
  }

  public String getContent() {
        return content;
    }

  public List<Long> getFilterUidList() {
        return filterUidList;
    }

  public long getGiftSendTime() {
        return giftSendTime;
    }

  public MultiContentBean getMultiContent() {
        return multiContent;
    }

  @Override
  protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftSendTime", giftSendTime);
        data.put("content", content);
        // Converts the bean into a JSONObject whose keys come from its getters, ar_SA and en_US.
        // parseData reads them back with fastjson under the same names.
        data.put("multiContent",JSON.parseObject(JSON.toJSONString(multiContent)));
        data.put("filterUidList", JSON.parseArray(JSON.toJSONString(filterUidList)));
        return data;
    }

  @Override
  protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)){
            if (data.containsKey("giftSendTime")){
                giftSendTime = data.getLong("giftSendTime");
            }
            if (data.containsKey("content")){
                content = data.getString("content");
            }
            if (data.containsKey("multiContent")){
              // The nested object is read as JSON text and parsed by fastjson into a
              // MultiContentBean.
              multiContent = JSON.parseObject(data.getString("multiContent"),MultiContentBean.class);
            }
            // Replaced before the key check, so a missing filterUidList yields an empty list, not
            // null.
            filterUidList = new ArrayList<>();
            if (data.containsKey("filterUidList")){
                // A bad element stops the loop but keeps the ids already added. For [5, "x", 7],
                // getLong fails on "x", the list ends as [5], and the error is only printed.
                try {
                    JSONArray jsonArray = data.getJSONArray("filterUidList");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Long uid = jsonArray.getLong(i);
                        filterUidList.add(uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

  public void setContent(String content) {
        this.content = content;
    }

  public void setFilterUidList(List<Long> filterUidList) {
        this.filterUidList = filterUidList;
    }

  public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

  public void setMultiContent(MultiContentBean multiContent) {
        this.multiContent = multiContent;
    }

  /**
   * Holds the toast text per locale, keyed by the ar_SA and en_US tags.
   */
  public static class MultiContentBean implements Serializable {

    private String ar_SA;

    private String en_US;

      public String getAr_SA() {
            return ar_SA;
        }

      public String getEn_US() {
            return en_US;
        }

      public void setAr_SA(String ar_SA) {
            this.ar_SA = ar_SA;
        }

      public void setEn_US(String en_US) {
            this.en_US = en_US;
        }
  }

}
