/*
 * Declares local storage of user details: saving a UserInfo, looking one up by uid, and storing a
 * new phone number on a given user.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface IUserDbCore extends BaseCore {

    /**
     * 资料更新完成之后，请调用保存一下
     */
    void saveDetailUserInfo(UserInfo userInfo);

    /**
     * 查询当前用户的详细信息
     */
    UserInfo queryDetailUserInfo(long uid);


    /**
     * 保存电话号码
     */
    void updatePhone(UserInfo userInfo, String phone);


}
