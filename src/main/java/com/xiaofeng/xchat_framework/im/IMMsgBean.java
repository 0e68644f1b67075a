/*
 * Parses an IM packet into its id, route and res_data object, from either raw text or an already
 * parsed SafeJsonObject.
 */
package com.xiaofeng.xchat_framework.im;

import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

public class IMMsgBean {


    public int id;

    public String route;
    public SafeJsonObject resData;

    /**
     * Parses the text, then fills the fields through the SafeJsonObject constructor.
     */
    public IMMsgBean(String msg) {
        this(SafeJsonObject.parse(msg));
    }

    public int getId() {
        return id;
    }

    public SafeJsonObject getResData() {
        return resData;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Fills the three public fields from the top level of the packet. IMReportBean's field
     * initializer reads resData only after this constructor has finished.
     */
    public IMMsgBean(SafeJsonObject jsonObjectImRes) {

        id = jsonObjectImRes.getIntSafe(IMKey.id);
        route = jsonObjectImRes.getStringOrEmpty(IMKey.route);

        resData = jsonObjectImRes.getJsonObjectOrEmpty(IMKey.res_data);

    }


}
