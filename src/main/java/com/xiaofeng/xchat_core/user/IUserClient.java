/*
 * Declares the user-related callback contract. Registration, profile updates, user lookups,
 * searches, gift walls, share codes, photo changes and task lists each have a success method and
 * usually a failure method. Most string constants hold the exact name of a method declared here,
 * so a constant and its method must be renamed together. No method has a default body, so every
 * implementor must define all of them, even the ones it ignores. Lookups that return several users
 * arrive as a LinkedHashMap keyed by Long, in plain, home and attention variants; the
 * LinkedHashMap keeps the order in which entries were put.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.room.bean.CoreTaskBean;
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.LinkedHashMap;
import java.util.List;

// 用户相关
public interface IUserClient extends ICoreClient {

    // 注册成功
    String CORE_METHOD_ON_REGISTER = "onCoreCoreRegister";
    // 补充资料
    String CORE_METHOD_ON_NEED_COMPLETE_INFO = "onCoreNeedCompleteInfo";
    /**
     * 用户信息更新失败
     */
    String CORE_METHOD_ON_CURRENT_USERINFO_UPDATE_FAIL = "onCoreCurrentUserInfoUpdateFail";
    /**
     * 用户信息更新成功
     * ud : userinfo
     */
    String CORE_METHOD_ON_CURRENT_USERINFO_UPDATE = "onCoreCurrentUserInfoUpdate";

    // 查询当前详细信息成功
    String CORE_METHOD_REQUEST_USER_INFO_UPDAET = "onCoreRequestUserInfoUpdate";
    // 查询当前详细信息失败
    String CORE_METHOD_REQUEST_USER_INFO_UPDAET_ERROR = "onCoreRequestUserInfoUpdateError";


    // config
    String CORE_METHOD_ON_GET_CODE_SUCCESS = "onCoreGetConfigSuccess";

    /**
     * Paired with onCoreCurrentUserInfoComplete below; the next constant names that callback's
     * failure counterpart.
     */
    String CORE_METHOD_ON_CURRENT_USER_INFO_COMPLETE = "onCoreCurrentUserInfoComplete";
    String CORE_METHOD_ON_CURRENT_USER_INFO_COMPLETE_FAITH = "onCoreCurrentUserInfoCompleteFaith";

    // V8校验key请求成功
    String CORE_METHOD_REQUEST_USER_INFO_V8 = "onCoreRequestUserInfoV8";
    // V8校验key请求失败
    String CORE_METHOD_REQUEST_USER_INFO_V8_ERROR = "onCoreRequestUserInfoV8Error";

    // 普通key请求成功
    String CORE_METHOD_REQUEST_USER_INFO = "onCoreRequestUserInfo";
    // 普通key请求失败
    String CORE_METHOD_REQUEST_USER_INFO_ERROR = "onCoreRequestUserInfoError";
    // 拿到userInfo列表--home
    String CORE_METHOD_REQUEST_USER_INFO_MAP_HOME = "onCoreRequestUserInfoMapHome";
    // 拿到userInfo列表--返回看报错的原因
    String CORE_METHOD_REQUEST_USER_INFO_MAP_ERROR = "onCoreRequestUserInfoMapError";
    // 返回看报错的原因--home
    String CORE_METHOD_REQUEST_USER_INFO_ERROR_HOME = "onCoreRequestUserInfoErrorHome";
    // 拿到userInfo列表--attention
    String CORE_METHOD_REQUEST_USER_INFO_MAP_ATTENTION = "onCoreRequestUserInfoMapAttention";
    // 拿到userInfo列表--返回看报错的原因
    String CORE_METHOD_REQUEST_USER_INFO_MAP_ERROR_ATTENTION = "onCoreRequestUserInfoMapErrorAttention";
    // 拿到userInfo列表
    String CORE_METHOD_REQUEST_USER_INFO_MAP = "onCoreRequestUserInfoMap";
    // 搜索用户
    String CORE_METHOD_ON_SEARCH_USERINFO = "onCoreSearchUserInfo";
    // 搜索用户失败
    String CORE_METHOD_ON_SEARCH_USERINFO_FAITH = "onCoreSearchUserInfoFail";

    // 查询设置礼物墙列表
    String CORE_METHOD_ON_REQUEST_GIFT_WALL = "onCoreRequestGiftWall";
    // 查询设置礼物墙列表失败
    String CORE_METHOD_ON_REQUEST_GIFT_WALL_FAIL = "onCoreRequestGiftWallFail";

    // 保存分享data code成功
    String CORE_METHOD_ON_SAVE_SHARE_CODE = "onCoreSaveShareCode";
    // 保存分享data code失败
    String CORE_METHOD_ON_SAVE_SHARE_CODE_FAIL = "onCoreSaveShareCodeFail";

    // 添加相片
    String CORE_METHOD_ON_REQUEST_ADD_PHOTO = "onCoreRequestAddPhoto";
    /**
     * Names onCoreRequestAddPhotoFaith, the failure callback that receives an error text.
     */
    String CORE_METHOD_ON_REQUEST_ADD_PHOTO_FAITH = "onCoreRequestAddPhotoFaith";


    // 删除相片
    String CORE_METHOD_ON_REQUEST_DELETE_PHOTO = "onCoreRequestDeletePhoto";
    /**
     * Names onCoreRequestDeletePhotoFaith, which receives the error text when a delete fails.
     */
    String CORE_METHOD_ON_REQUEST_DELETE_PHOTO_FAITH = "onCoreRequestDeletePhotoFaith";

    // 仅给home
    void onRequestUserInfoMapErrorHome();

    // 拿到userInfo列表--home
    void onCoreRequestUserInfoMapHome(LinkedHashMap<Long, UserInfo> userInfoMap);

    // 拿到userInfo列表--失败
    void onCoreRequestUserInfoMapError();


    // 拿到userInfo列表
    void onCoreRequestUserInfoMap(LinkedHashMap<Long, UserInfo> userInfoMap);

    // request删除照片
    void onCoreRequestDeletePhotoFaith(String error);

    /**
     * Success carries no arguments, so any updated photo list has to be obtained separately.
     */
    void onCoreRequestDeletePhoto();


    // request添加照片
    void onCoreRequestAddPhoto();

    /**
     * Failure counterpart of onCoreRequestAddPhoto, given only the error text.
     */
    void onCoreRequestAddPhotoFaith(String error);

    // 错误
    void onCoreSearchUserInfoFail(String error);

    // 成功
    void onCoreSearchUserInfo(List<UserInfo> userInfo);

    /**
     * Failure of saving a share code, given only an error text.
     */
    void onCoreSaveShareCodeFail(String error);

    /**
     * Success hands back a UserInfo rather than the code itself.
     */
    void onCoreSaveShareCode(UserInfo userInfo);

    /**
     * Failure of the gift wall query; the matching success below delivers a List of GiftWallInfo.
     */
    void onCoreRequestGiftWallFail(String error);

    void onCoreRequestGiftWall(List<GiftWallInfo> infos);

    // listener UserInfo
    void onCoreCoreRegister(UserInfo userInfo);

    // 补充信息
    void onCoreNeedCompleteInfo();

    // 当前用户有变化--失败
    void onCoreCurrentUserInfoUpdateFail(String msg);

    // 当前用户有变化--成功
    void onCoreCurrentUserInfoUpdate(UserInfo userInfo);

    // 查询信息成功
    void onCoreRequestUserInfoUpdate(UserInfo userInfo);

    // 查询信息失败
    void onCoreRequestUserInfoUpdateError(String msg);

    // config
    void onCoreGetConfigSuccess(UserInfo userInfo);


    /**
     * Receives the completed UserInfo; its failure counterpart below receives a String parameter
     * named faith.
     */
    void onCoreCurrentUserInfoComplete(UserInfo userInfo);

    void onCoreCurrentUserInfoCompleteFaith(String faith);


    // userInfo
    // 普通key请求成功
    void onCoreRequestUserInfo(UserInfo userInfo);

    // 普通key请求失败
    void onCoreRequestUserInfoError(String msg);
    // 拿到userInfo列表--返回看报错的原因--attention
    void onCoreRequestUserInfoMapErrorAttention();
    // 拿到userInfo列表--attention
    void onCoreRequestUserInfoMapAttention(LinkedHashMap<Long, UserInfo> userInfoMap);

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 拿到任务列表
    String CORE_METHOD_ON_TASK_LIST = "onCoreTaskList";
    /**
     * The constant above holds this method's exact name, and declaring them side by side keeps the
     * pair easy to rename together.
     */
    void onCoreTaskList(CoreTaskBean bean);

    // 拿到任务列表
    String CORE_METHOD_ON_TASK_LIST_FAIL = "onCoreTaskListFAIL";
    /**
     * Failure for the task list; its constant value keeps the upper-case FAIL suffix of this
     * method name, so the two must match exactly.
     */
    void onCoreTaskListFAIL(String mMessage);
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

}
