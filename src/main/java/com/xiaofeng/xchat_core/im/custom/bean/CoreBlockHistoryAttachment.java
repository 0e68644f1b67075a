/*
 * Custom IM attachment carrying one page of block-history entries together with the page number.
 * packData writes the list under block_list and the number under page, and parseData reads both
 * back, building each BlockHistoryBean from its JSON object.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.bean.BlockHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class CoreBlockHistoryAttachment extends CoreIMCustomAttachment {
    private List<BlockHistoryBean> blockHistoryList;
    private int page;

    public List<BlockHistoryBean> getBlockHistoryList() {
        return blockHistoryList;
    }

    public int getPage() {
        return page;
    }

    public CoreBlockHistoryAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * 重写此方法填入自定义消息内容
     */
    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.addAll(blockHistoryList);
        object.put("block_list", array);
        object.put("page", page);
        return object;
    }

    /**
     * 重写此方法填入自定义消息解析逻辑
     */
    @Override
    protected void parseData(JSONObject data) {
        // page is read without checking that the key exists.
        page = data.getInteger("page");
        // Each parse starts a fresh list, so entries from an earlier parse are dropped.
        blockHistoryList = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray("block_list");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            BlockHistoryBean blockHistoryBean = new BlockHistoryBean(object);
            blockHistoryList.add(blockHistoryBean);
        }
    }

    public void setBlockHistoryList(List<BlockHistoryBean> blockHistoryList) {
        this.blockHistoryList = blockHistoryList;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
