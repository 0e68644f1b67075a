/*
 * Error codes for IM connection, login, room, blacklist, muting, real-name and message-sending
 * failures, plus one localized send-failure text. The codes come from several ranges: 100xxx
 * values, 25xx real-name codes, and the small values 414 and 500. Some names share a value: 100100
 * appears twice and 100101 appears twice. Two names with the same value cannot both be case labels
 * in one switch, and such a check cannot tell them apart.
 */
package com.xiaofeng.xchat_framework.im;

import com.xiaofeng.xchat_framework.R;

import app.util.ResourceUtils2;

/**
 * Function: 错误码
 ***/

public interface IMError {

    int BASE_IM_AGORA_INIT_ERROR    = 100001100;
    /**
     * This is not a compile-time constant. The text is read through ResourceUtils2 when the
     * interface is initialized, which happens on the first read of this field, so resources must
     * be available by then.
     */
    String BASE_IM_MS_SEND_ERROR    = ResourceUtils2.getString(R.string.im_send_msg_error);

    //agoraRTM参数错误
    int BASE_IM_AGORA_PARAMETER_ERROR = 414;

    // 登录过期或未登录
    int BASE_IM_LOGIN_FAIL   = 100100 ;

    // 登录授权失败，接口异常->请检查
    int BASE_IM_ERROR_LOGIN_AUTH_FAIL   = 100100 ;

    //根据userId获取用户信息失败
    int BASE_IM_ERROR_GET_USER_INFO_FAIL = 100101;

    // 根据userId获取用户信息失败，接口异常->请检查 npe
    int BASE_IM_GET_USER_INFO_FAIL = 100101 ;

    // 获取房间信息失败，房间已经被删除了
    int BASE_IM_GET_ROOM_INFO_FAIL = 100200 ;

    // 根据socketId获取房间id失败 重连
    int BASE_IM_ROOM_SOCKET_ID_NOT_EXIST = 100201 ;

    // 用户在房间黑名单里  （可以) 同上
    int BASE_IM_USER_IN_ROOM_BLACK_LIST = 100202 ;

    // 房间不存在
    int BASE_IM_ROOM_NOT_EXIST = 100203 ;

    // 排位卡位超限
    int BASE_IM_QUEUE_POSITION_LIMIT = 100300;

    //操作优先级低等级过低
    int BASE_IM_OP_LIMIT_LOWE = 100301;

    //发送信息失败
    int BASE_IM_ERROR_SEND_CHAT_FAIL = 100413;

    //需要实名认证
    int BASE_USER_REAL_NAME_NEED_VERIFIED = 2507;

    //实名审核中
    int BASE_USER_REAL_NAME_AUDITING = 2508;

    //需要手机号
    int BASE_USER_REAL_NAME_NEED_PHONE = 2511;

    //发送信息敏感词错误
    int BASE_IM_ERROR_SENSITIVE_CHAT = 100502;

    //踢出房间
    int BASE_IM_KICK_OUT_ROOM = 100501;

    //用户在黑名单
    int BASE_IM_USER_IN_BLACK = 100400;
    //用户不在黑名单
    int BASE_IM_USER_NOT_IN_THE_BLACK = 100401;
    //房间管理员
    int BASE_IM_USER_IS_MANAGER = 100402;

    //房间不是管理员
    int BASE_IM_USER_NOT_MANAGER = 100403;

    //禁言
    int BASE_IM_USER_MUTE = 100411;

    //用户被禁用
    int BASE_IM_GET_USER_BANED = 500;

}
