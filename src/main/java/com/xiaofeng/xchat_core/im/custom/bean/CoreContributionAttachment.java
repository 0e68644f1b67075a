/*
 * Holds a contribution amount and a timestamp for a custom message attachment. The packData and
 * parseData overrides map both values to and from a flat JSON object.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreContributionAttachment extends CoreIMCustomAttachment{
    public CoreContributionAttachment(int first, int second) {
        super(first, second);
    }
    private long contribution,
             timestamps;//时间

    public long getContribution() { return contribution; }

    public void setContribution(long contribution) { this.contribution = contribution; }

    public long getTimestamps() { return timestamps; }

    public void setTimestamps(long timestamps) { this.timestamps = timestamps; }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("contribution",contribution);
        // The field is named timestamps, but the JSON key is timestamp, and parseData reads that
        // same key back.
        object.put("timestamp",timestamps);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLong returns a boxed Long, so an absent key yields null and the assignment to the
        // primitive field throws NullPointerException.
        contribution = data.getLong("contribution");
        timestamps = data.getLong("timestamp");
    }
}
