/*
 * JSON key names for IM packets. IMMsgBean reads id, route and res_data from the outer object, and
 * ReportData reads errno, errmsg, errdata, data and multi_msg inside res_data.
 */
package com.xiaofeng.xchat_framework.im;

public interface IMKey {


    /**
     * Names an object of per-language messages keyed by LocaleUtils.getLanguageTag(). ReportData
     * uses it to override errmsg.
     */
    String multi_msg = "multi_msg";

    String id = "id";

    String route = "route";
    String res_data = "res_data";


    String req_data = "req_data";
    String data = "data";
    String errno = "errno";
    String errmsg = "errmsg";
    String errdata = "errdata";

    String giftMsg = "gift_msg";

    String giftMember = "gift_member";

    String luckBagMsg = "luckbag_msg";
    String luckBagMsgMember = "luckbag_msg_member";


    String member = "member";


    String replyMsg = "replyMsg";


    String content = "content";

    String atUsers = "atUsers";

    String list_type = "list_type";

    String list = "list";


    String custom = "custom";

    String msg = "msg";
}
