/*
 * Builds the full server addresses the app calls by joining one shared base address to fixed path
 * constants. Every builder, in the outer class and in the nested groups, calls getJavaWebUrl() for
 * the base and appends convertRealUrl applied to its path, which returns the path unchanged. The
 * base and the room IM address sit in public static fields. The getters fill each field from
 * AppEnvironment the first time it is read while empty, and init overwrites both together through
 * setUrl. No call order is required, since a builder used before init still gets a base through
 * the lazy lookup. A base that is already cached is kept until init or a direct assignment
 * replaces it.
 */
package com.xiaofeng.xchat_core;

import android.text.TextUtils;
import android.util.Log;

import app.config.AppEnvironment;

public class UriProvider {

    /**
     * Log tag used by setUrl, taken from the class's simple name when the class loads, so it reads
     * UriProvider and would follow a rename of the class.
     */
    public static final String TAG = UriProvider.class.getSimpleName();

    /**
     * Cached base address that every builder puts in front of its path. It starts null,
     * getJavaWebUrl() fills it on a read that finds it empty, and setUrl replaces it outright.
     * Because it is public and non-final, other code can also assign it, and a non-empty value
     * assigned that way is kept, since the lazy getter refills only when TextUtils.isEmpty sees
     * null or a zero-length string.
     */
    public static String BASE_JAVA_WEB_URL;
    // chat room web url
    public static String BASE_ROOM_IM_URL;

    /**
     * Path hook that every builder applies before the join. It returns its argument unchanged, so
     * /gift/send is joined as /gift/send. A rewrite placed here would change every endpoint at
     * once, including the inline path used by getConfigUrl().
     */
    public static String convertRealUrl(String url) {
        return url;
    }

    // 进房效果
    public static final String GET_BUBBLE_LIST = "/bubble/user/list";
    /**
     * Every path constant in this class begins with a slash and carries no host, so the full
     * address is just the base followed by the path. A base that itself ended in a slash would
     * give a doubled slash after concat.
     */
    public static final String GET_ENTRY_FLOAT_LIST = "/entryFloat/user/list";
    /**
     * Read by getMyRainbow(); its counterpart USE_RAINBOW, at the end of the constants, is read by
     * useRainbow().
     */
    public static final String GET_MY_RAINBOW = "/colorName/user/list";

    /**
     * The two /accounts/ paths pair up: sendSmsCode() builds on the first and verificationCode()
     * on the second. They are separate from the /acc/phone/ and /user/sendSms code routes that
     * other builders use.
     */
    public static final String URL_ACCOUNTS_GET_SMS_CODE = "/accounts/getSmsCode";
    public static final String URL_ACCOUNTS_VALIDATE_CODE = "/accounts/validateCode";
    /**
     * Read by getDeviceIdLoginUrl(); the logout path on the next line is read by logout().
     */
    public static final String URL_ACC_DEVICE_ID_LOGIN = "/acc/device_id/login";
    public static final String URL_ACC_LOGOUT = "/acc/logout";
    /**
     * Read by requestWXLogin(), whose name does not match this constant's, so trace callers of
     * this path through the constant rather than the method name.
     */
    public static final String URL_ACC_THIRD_LOGIN = "/acc/third/login";

    /**
     * The three active-game paths are reached only through the nested ActiveGame class, as
     * activeCloseGame(), activeCreateGame() and activePlayerList().
     */
    public static final String URL_ACTIVE_CLOSE_GAME = "/room/game/active/closeGame";// 活动关闭游戏
    public static final String URL_ACTIVE_CREATE_GAME = "/room/game/active/createGame";// 活动创建游戏
    public static final String URL_ACTIVE_PLAYER_LIST = "/room/game/active/playerList";// 活动游戏玩家列表

    /**
     * Read by FAMILY.addFamilyAdmin(). The matching removal path is URL_REMOVE_FAMILY_ADMIN
     * further down, and the admin list path is URL_FAMILY_ADMIN_LIST.
     */
    public static final String URL_ADD_FAMILY_ADMIN = "/clan/member/admin/assign";

    /**
     * 初始化SDK 获取RtcToken
     */
    public static final String URL_AGORA_GET_KEY = "/agora/getRtcToken";

    // 获取白顺信息
    public static final String URL_AI_SHUN_GAME_INIT = "/h5game/bs/gameInit";

    /**
     * Read by FAMILY.applyJoinFamily(). Auditing such applications uses URL_HANDLE_FAMILY_JOIN,
     * and the pending list uses URL_GET_FAMILY_APPLY_MEMBER_LIST, all under /clan/member/.
     */
    public static final String URL_APPLY_JOIN_FAMILY = "/clan/member/join/apply";

    // 用户是否激活
    public static final String URL_APP_REGISTER = "/activation/collection";
    /**
     * Read by getVersions(), so the method and the constant are named differently; changing the
     * path here moves that builder with it.
     */
    public static final String URL_APP_STORE_CHECK = "/appstore/check";

    // 解锁徽章
    public static final String URL_BADGE_UNLOCK = "/user/badge/unlockUserBadge";

    // 首页横幅
    public static final String URL_BANNER_LIST = "/banner/list";

    /**
     * 账单记录
     */
    public static final String URL_BASIC_USERS_V2_RECORD = "/basicusers/v2/record";

    /**
     * 发送礼物记录
     **/
    public static final String URL_BILL_RECORD_GET = "/billrecord/get";

    /**
     * Each of the eight birthday paths has its own builder near the end of the class, from
     * getBirthdayPreview() to getBirthdayInviteCheck(). The leaderboard path is reached as
     * getBirthdayRank().
     */
    public static final String URL_BIRTHDAY_INVITE = "/room/birthday/invite";//邀请生日
    public static final String URL_BIRTHDAY_INVITE_ACCEPT = "/room/birthday/invite/accept";//接受生日邀请
    public static final String URL_BIRTHDAY_INVITE_CANCEL = "/room/birthday/invite/cancel";//取消生日邀请
    public static final String URL_BIRTHDAY_INVITE_CHECK = "/room/birthday/invite/check";//检查生日邀请设置
    public static final String URL_BIRTHDAY_INVITE_REJECT = "/room/birthday/invite/reject";//拒绝生日邀请
    public static final String URL_BIRTHDAY_LEADER_BOARD = "/room/birthday/leaderboard";//获取邀请榜单
    public static final String URL_BIRTHDAY_PREVIEW = "/room/birthday/preview";//获取生日详情
    public static final String URL_BIRTHDAY_REMOVE = "/room/birthday/remove";//移除生日

    /**
     * Read by brotherBecome() and brotherData(); the couple path a little further down has its own
     * builder, coupleBecome().
     */
    public static final String URL_BROTHER_BECOME = "/brother/become";
    public static final String URL_BROTHER_DATA = "/brother/getBrotherData";

    /**
     * 计算服务器-应战接口
     */
    public static final String URL_CALCULATE_DEAL_TEAM_BATTLE = "/room/calculate/dealTeamBattle";

    /**
     * 计算服务器-提前结算接口
     */
    public static final String URL_CALCULATE_EARLY_CLOSURE = "/room/calculate/earlyClosure";

    /**
     * 计算服务器-提前结算(团战)接口
     */
    public static final String URL_CALCULATE_EARLY_CLOSURE_TEAM_BATTLE = "/room/calculate/earlyClosureTeamBattle";

    /**
     * 计算服务器-发起团战接口
     */
    public static final String URL_CALCULATE_LAUNCH_TEAM_BATTLE = "/room/calculate/launchTeamBattle";

    /**
     * 计算服务器-发起游戏接口
     */
    public static final String URL_CALCULATE_START = "/room/calculate/start";

    /**
     * Holds the same string as URL_PAY_DIAMOND_CHANGE_GOLD, so changeGold() and
     * PAY.diamondChangeGoldUrl() return identical addresses. Editing only one of the two constants
     * would make those builders diverge.
     */
    public static final String URL_CHANGE_GOLD = "/change/gold";
    /**
     * Read by gold2gold(); it is a separate route from /change/gold even though the two share a
     * prefix.
     */
    public static final String URL_CHANGE_GOLD_2_GOLD = "/change/gold2gold";

    /*
     **充值
     **/
    public static final String URL_CHARGE = "/coinAgency/topUp/chargeUser";

    /**
     * 充值列表
     */
    public static final String URL_CHARGE_PROD_LIST = "/chargeprod/list";

    /**
     * Read by chatGameEventReport(), one of the few /room/game/ paths built in the outer class
     * rather than in a nested group.
     */
    public static final String URL_CHAT_GAME_EVENT_REPORT = "/room/game/chatGame/eventReport";//上报倒计时结束
    /**
     * Read by checkRoomPW(). This room-level route is separate from the /user/checkPwd path that
     * checkPwd() and checkSetPwd() build.
     */
    public static final String URL_CHECK_PASSWORD = "/room/authRoomPassword";

    // 素材包
    public static final String URL_CLIENT_CHANNEL = "/client/channel";
    /**
     * Read by getInit(). The client configuration address built by getConfigUrl() is not held in
     * any constant but written inline there as /client/configure.
     */
    public static final String URL_CLIENT_INIT = "/client/init";

    public static final String URL_COUPLE_BECOME = "/couple/become";
    public static final String URL_CREATE_FAMILY = "/clan/create";
    public static final String URL_DATA_CARD_LIST = "/dataCard/user/list";
    public static final String URL_DELETE_EMOJI = "/emoticon/delEmoticon";
    /**
     * Read by numOfDiceMora777(). The constant name and the path share no words, and only the path
     * reaches the server.
     */
    public static final String URL_DICE_MORA_777 = "/room/sendGameMessageToUser";
    public static final String URL_DISBAND_FAMILY = "/clan/disband";

    /**
     * All ten /dynamic/ paths, together with the /user/moment/ paths further down, back the nested
     * Dynamic class. There URL_DYNAMIC_LLIST is read by queryDynamicList() and
     * URL_DYNAMIC_DEL_COMMENT by delPlayer().
     */
    public static final String URL_DYNAMIC_DELETE_DYNAMIC_ID = "/dynamic/deleteDynamicId";
    public static final String URL_DYNAMIC_DEL_COMMENT = "/dynamic/delComment";
    public static final String URL_DYNAMIC_GET_COMMENT_BY_DYNAMIC_ID = "/dynamic/getCommentByDynamicId";
    public static final String URL_DYNAMIC_GET_TOPIC = "/dynamic/getTopic";
    public static final String URL_DYNAMIC_LIKE_DYNAMIC = "/dynamic/likeDynamic";
    public static final String URL_DYNAMIC_LLIST = "/dynamic/list";
    public static final String URL_DYNAMIC_SEND_COMMENT = "/dynamic/sendComment";
    public static final String URL_DYNAMIC_SEND_DYNAMIC = "/dynamic/sendDynamic";
    public static final String URL_DYNAMIC_TOPICS = "/dynamic/topics";
    public static final String URL_DYNAMIC_UPDATE_TOP = "/dynamic/updateTop";

    /**
     * These /clan/ paths, plus the other /clan/ constants placed elsewhere in the list, are read
     * by builders in the nested FAMILY class. URL_FAMILY_RANK_PAGE and URL_GET_FAMILY_RANK_LIST
     * point to different routes, clanRankPage and clanRank.
     */
    public static final String URL_EDIT_FAMILY_INFO = "/clan/edit/info";
    public static final String URL_EDIT_FAMILY_JOIN_CONDITION = "/clan/edit/joinCondition";
    public static final String URL_FAMILY_ADMIN_LIST = "/clan/member/admin/list";
    public static final String URL_FAMILY_BACKGROUND = "/clan/background";
    public static final String URL_FAMILY_BACKGROUND_CHECK_EDIT = "/clan/background/checkEdit";
    public static final String URL_FAMILY_BACKGROUND_EDIT = "/clan/background/edit";
    public static final String URL_FAMILY_DETAIL = "/clan/detail";
    public static final String URL_FAMILY_INOF = "/clan/info";
    public static final String URL_FAMILY_RANK_PAGE = "/clan/clanRankPage";
    public static final String URL_FAMILY_ROOM_LIST = "/clan/detail/room/list";
    public static final String URL_FAMILY_SEASON_DETAIL = "/clan/detail/season";
    public static final String URL_FAMILY_SUMMONS = "/clan/convene";
    public static final String URL_FAMILY_SUMMONS_STATUS = "/clan/convene/status";

    /**
     * 关注(粉丝数和关注数)
     */
    public static final String URL_FANS_FOLLOWING = "/fans/following";
    // 删除
    public static final String URL_FANS_F_DELETE = "/fans/fdelete";
    /**
     * The /fans/ paths back praise() (like), deleteLike() (fdelete), isLike() (islike),
     * getFansList() (fanslist) and getFollowList() (following). The /fans/getFriendList path is
     * read by friendList(), and /fans/setFollowAndFansHide by showHideFansFollow().
     */
    public static final String URL_FANS_IS_LIKE = "/fans/islike";
    public static final String URL_FANS_LIKE = "/fans/like";
    public static final String URL_FANS_LIST = "/fans/fanslist";

    /**
     * 运营反馈
     **/
    public static final String URL_FEEDBACK = "/feedback";
    /**
     * The block remove and list paths are reached only through the nested BLOCK class.
     * URL_FEEDBACK_REPORT_BLOCK, though also under /feedbackBlock/, is read by the outer
     * reportBlock().
     */
    public static final String URL_FEEDBACK_BLOCK_LIST = "/feedbackBlock/getList";
    public static final String URL_FEEDBACK_BLOCK_REMOVE = "/feedbackBlock/remove";
    /**
     * Five of the feedback paths have outer builders named feedback followed by the action, and
     * the bare /feedback path is read by commitFeedback(). Two different submit routes therefore
     * exist, /feedback and /feedback/submit.
     */
    public static final String URL_FEEDBACK_CHANGE_NEW = "/feedback/changeNew";
    public static final String URL_FEEDBACK_GET_DETAILS = "/feedback/getFeedback";
    public static final String URL_FEEDBACK_GET_LIST = "/feedback/getList";
    public static final String URL_FEEDBACK_REPORT_BLOCK = "/feedbackBlock/submit";
    public static final String URL_FEEDBACK_SEND_MSG = "/feedback/sendMsg";
    public static final String URL_FEEDBACK_SUBMIT = "/feedback/submit";

    /*
     * 禁止房间发言查询接口
     * */
    public static final String URL_FETCH_ROOM_BLACK_LIST = "/imroom/v1/fetchRoomBlackList";

    // 好友
    public static final String URL_FRIEND_LIST = "/fans/getFriendList";

    /**
     * 获取用户信息
     */
    public static final String URL_GET_AGENCY_INFO = "/user/chat/checkIdentity";

    // 获得徽章累计值
    public static final String URL_GET_BADGE_ACCUMULATE = "/user/badge/getUserBadgeAccumulate";
    // 获得徽章
    public static final String URL_GET_BADGE_LIST = "/user/badge/getBadgeList";

    /**
     * The three /messageFilterate/ paths are read by getDeleteList() (getList), getDeleteMsgTime()
     * (getSession) and submitDeleteChat() (submit).
     */
    public static final String URL_GET_DELETE_CONTACT = "/messageFilterate/getList";
    public static final String URL_GET_DELETE_MSG = "/messageFilterate/getSession";
    public static final String URL_GET_FACE_LIST = "/emoticon/list";
    public static final String URL_GET_FAMILY_APPLY_MEMBER_LIST = "/clan/member/pendingAudit/list";
    public static final String URL_GET_FAMILY_MEMBER_LIST = "/clan/member/list";
    public static final String URL_GET_FAMILY_RANK_LIST = "/clan/clanRank";
    /**
     * Read by getFriendsList(), which reaches /user/getFansOrFollowListInfo; friendList() reaches
     * /fans/getFriendList instead.
     */
    public static final String URL_GET_FRIENDS_LIST = "/user/getFansOrFollowListInfo";//获取关注好友信息
    /**
     * URL_GET_RANK is read by getRankingList2() and URL_GET_RANK_REWARDS by getRankingRewards();
     * both sit under /userRanking/.
     */
    public static final String URL_GET_RANK = "/userRanking/getRanking";
    public static final String URL_GET_RANK_REWARDS = "/userRanking/getRankingH5";
    public static final String URL_GET_SETTING_INFO = "/user/platform/setting/getSettingInfo";
    public static final String URL_GET_USERS_TEENS_MODE = "/users/teens/mode/getUsersTeensMode";

    /**
     * 获取用户管理房间的列表
     */
    public static final String URL_GET_USER_MANAGE_ROOM_LIST = "/roomAgencyOwner/getUserRoomManagerList";

    /**
     * Read by getYxToken(). Like the device, third-party and logout paths near the top, it sits
     * under /acc/.
     */
    public static final String URL_GET_YX_TOKEN = "/acc/163/token";

    public static final String URL_GIFT_CAR_LIST_MALL = "/giftCar/listMall";
    public static final String URL_GIFT_CAR_PURSE = "/giftCar/purse";
    public static final String URL_GIFT_CAR_USE = "/giftCar/use";
    public static final String URL_GIFT_CAR_USER_LIST = "/giftCar/user/list";
    /**
     * Read by getGiftList(). The version suffix is part of the path string, so moving to another
     * gift list version means editing this value, not the builder.
     */
    public static final String URL_GIFT_LIST = "/gift/listV4";
    public static final String URL_GIFT_LIST_ALL = "/gift/listAll";
    public static final String URL_GIFT_LIST_SHOP = "/gift/listSpecial";
    /**
     * Read by two builders, purseGift() and getGifpurse(), which therefore always return the same
     * address.
     */
    public static final String URL_GIFT_PURSE = "/gift/purse";
    public static final String URL_GIFT_SEND_WHOLE_GIFT = "/gift/send";

    /**
     * 礼物墙
     */
    public static final String URL_GIFT_WALL_GET = "/giftwall/get";
    /**
     * The gift wall paths are read by giftWall() (get), giftWallShowOrHide() (setHide) and
     * getMysteryGiftWall() (listMystic).
     */
    public static final String URL_GIFT_WALL_LIST_MYSTIC = "/giftwall/listMystic";
    public static final String URL_GIFT_WALL_SET_HIDE = "/giftwall/setHide";

    public static final String URL_HANDLE_FAMILY_JOIN = "/clan/member/join/audit";

    // 热度
    public static final String URL_HEADLINE_MAKE = "/headline/make";
    /**
     * Read by getHeadlines(); the make path above it is read by makeHeadlines().
     */
    public static final String URL_HEADLINE_QUERY = "/headline/query";

    /**
     * The headwear paths are read by getHeadWearList() (listMall, although the constant ends in
     * WALL), getMyHeadWearList(), changeHeadWearState(), purseHeadWear() and giftHeadWearGive().
     */
    public static final String URL_HEADWEAR_LIST_WALL = "/headwear/listMall";
    public static final String URL_HEADWEAR_PURSE = "/headwear/purse";
    public static final String URL_HEADWEAR_USE = "/headwear/use";
    public static final String URL_HEADWEAR_USER_LIST = "/headwear/user/list";
    public static final String URL_HEAD_WEAR_GIVE = "/headwear/give";

    //超级房间
    public static final String URL_HOME_CATE_ROOM_LIST = "/index/cateRoomList";
    /**
     * The /index/ list paths back the nested HOME class. The one exception there is gameList(),
     * which reads URL_HOME_GAME_LIST, a /client/ route.
     */
    public static final String URL_HOME_FAMILY_ROOM = "/index/clanRoomList";
    /**
     * Apart from URL_HOME_GAME_LIST, the six URL_HOME_GAME paths, under /room/game/ and
     * /h5game/rewardBox/, are read only by the nested HOME_GAME class.
     */
    public static final String URL_HOME_GAME_ACTIVE_MATCH_ROOM = "/room/game/active/matchRoom";// 获取活动房间匹配
    public static final String URL_HOME_GAME_ACTIVE_ROOM_LIST = "/room/game/active/gameRoomList";// 获取活动房间列表
    public static final String URL_HOME_GAME_BOX_DATA = "/h5game/rewardBox/getUserBoxData";//游戏活动数据
    public static final String URL_HOME_GAME_BOX_OPEN = "/h5game/rewardBox/open";//游戏活动砸蛋
    public static final String URL_HOME_GAME_CENTER = "/room/game/gameCenter"; //游戏中心列表
    public static final String URL_HOME_GAME_LIST = "/client/getGameListAndRoomList"; //全部游戏
    public static final String URL_HOME_GAME_MATCH_ROOM = "/room/game/matchRoom"; //游戏中心的匹配
    public static final String URL_HOME_MY_ADMIN = "/index/roomManagerList";
    public static final String URL_HOME_MY_CATE_ROOM_LIST = "/index/myCateRoomList";
    public static final String URL_HOME_MY_FOLLOW = "/index/followList";
    public static final String URL_HOME_MY_RECENTLY = "/index/recentlyList";

    /**
     * 可邀请上麦好友
     **/
    public static final String URL_INVITABLE_USERS = "/room/online/inviteUserList";

    /**
     * Read by isPhones(). The /user/replace path is shared by modifyBinderNewPhone() and
     * thirdBinderPhone(), while binderPhone() reads /withDraw/phone.
     */
    public static final String URL_IS_BIND_PHONE = "/user/isBindPhone";
    public static final String URL_JOINABLE_FAMILY_LIST = "/clan/joinable/list";

    /*
     * 踢出聊天室
     * */
    public static final String URL_KICK_MEMBER = "/imroom/v1/kickMember";

    /**
     * 上报登录用户信息
     */
    public static final String URL_LOGIN_UPLOAD_LOG = "/client/log/login/save";

    /**
     * The /imroom/v1/ paths are read by markBlackList(), fetchRoomBlackList(),
     * markChatRoomManager(), markChatRoomMute() and kickMember(). The agency manager path on the
     * next line is a separate /roomAgencyOwner/ route read by markChatRoomAgencyManager().
     */
    public static final String URL_MARK_CHAT_ROOM_BLACK_LIST = "/imroom/v1/markChatRoomBlackList";
    public static final String URL_MAR_CHAT_ROOM_AGENCY_MANAGER = "/roomAgencyOwner/deal";
    public static final String URL_MAR_CHAT_ROOM_MANAGER = "/imroom/v1/markChatRoomManager";
    /*
     * 禁言用户
     *
     * */
    public static final String URL_MAR_CHAT_ROOM_MUTE = "/imroom/v1/markChatRoomMute";

    /**
     * All seven room member paths from here are reached only through the nested Member class;
     * URL_MEMBER_CHECK_REACLL_AUTHORITY feeds checkRecallAuthority().
     */
    public static final String URL_MEMBER_AUDIT_MEMBER_REQUEST = "/room/auditMemberRequest";
    public static final String URL_MEMBER_CHECK_REACLL_AUTHORITY = "/room/checkRecallAuthority";
    public static final String URL_MEMBER_GET_ROOM_MEMBER_LIST = "/room/getRoomMemberList";
    public static final String URL_MEMBER_GET_ROOM_MEMBER_REQUEST_LIST = "/room/getRoomMemberRequestList";
    public static final String URL_MEMBER_REMOVE_MEMBER = "/room/removeMember";
    public static final String URL_MEMBER_ROOM_MEMBER_JOIN_REQUEST = "/room/roomMemberJoinRequest";
    public static final String URL_MEMBER_SEND_RECALL_MSG = "/room/sendRecallMsg";

    /**
     * The three mic wave paths are read by getMyMicWave(), changeMicWaveState() and
     * purseMicWave(), following the same user list, use and purse pattern as the car and headwear
     * paths.
     */
    public static final String URL_MICWAVE_PURSE = "/micWave/purse";
    public static final String URL_MICWAVE_USE = "/micWave/use";
    public static final String URL_MICWAVE_USER_LIST = "/micWave/user/list";

    /**
     * 更新唯一id
     */
    public static final String URL_MY_UNIQUE = "/uniqueNumber/user";

    public static final String URL_NOBLE_SETHIDE = "/noble/setHide";

    /**
     * 获取Ticket
     */
    public static final String URL_OAUTH_TICKET = "/oauth/ticket";

    /**
     * 我的在线房间好友
     **/
    public static final String URL_ONLINE_USERS = "/room/online/userList";

    /**
     * 发送红包
     */
    public static final String URL_PACKET_RECORD_DEPOSIT = "/packetrecord/deposit";

    /**
     * Read by getPageAccessLogs(). The login log upload path, URL_LOGIN_UPLOAD_LOG, is a separate
     * /client/log/ route read by getLoginUploadLog().
     */
    public static final String URL_PAGE_ACCESS_LOGS = "/logs/page/access/list";

    /**
     * This path and the two below it are read by the nested PAY class, which groups the diamond
     * change routes.
     */
    public static final String URL_PAY_DIAMOND_CHANGE_BEAN = "/change/exchangeBean";
    public static final String URL_PAY_DIAMOND_CHANGE_GOLD = "/change/gold";
    /**
     * 钻石明細
     **/
    public static final String URL_PAY_DIAMOND_CHANGE_LIST = "/change/getDiamondChangeList";

    /**
     * Each of the six /acc/phone/ paths has an outer builder named with a getPhone prefix:
     * getPhoneCheckLogin(), getPhonePasswordLogin(), getPhoneRegister(), getPhoneResetPwd(),
     * getPhoneSmsLogin() and getPhoneVerifySmsCode().
     */
    public static final String URL_PHONE_CHECK_LOGIN = "/acc/phone/checkLogin";
    public static final String URL_PHONE_PASSWORD_LOGIN = "/acc/phone/password/login";
    public static final String URL_PHONE_REGISTER = "/acc/phone/register";
    public static final String URL_PHONE_RESET_PWD = "/acc/phone/resetPwd";
    public static final String URL_PHONE_SMS_LOGIN = "/acc/phone/sms/login";
    public static final String URL_PHONE_VERIFY_SMS_CODE = "/acc/phone/verifySmsCode";

    /**
     * 删除图片
     */
    public static final String URL_PHOTO_DEL_PHOTO = "/photo/delPhoto";
    /**
     * Read by addPhoto(). The constant says UPDATE while the path ends in upload; deletePhoto()
     * reads the delete path above.
     */
    public static final String URL_PHOTO_UPDATE = "/photo/upload";

    public static final String URL_PIN_CONTACT = "/message/setPin"; // 设置置顶

    /**
     * 获取钱包信息
     */
    public static final String URL_PURSE_QUERY = "/purse/query";

    /**
     * Read by FAMILY.quitFamily(). The next constant is also a quit path, but it is a
     * /roomAgencyOwner/ route read by quitAdminRoom().
     */
    public static final String URL_QUIT_FAMILY = "/clan/member/leave";
    public static final String URL_QUIT_ROOM_MANAGE = "/roomAgencyOwner/quitRoomManager";
    public static final String URL_REDEEM_CODE_USER = "/redeemcode/use";
    public static final String URL_REMOVE_CUSTOM_CAR = "/giftCar/removeCustomizeCar";
    public static final String URL_REMOVE_FAMILY_ADMIN = "/clan/member/admin/remove";
    public static final String URL_REMOVE_FAMILY_MEMBER = "/clan/member/kick";
    public static final String URL_RES_DOWNLOAD = "/client/resourceDownload";
    /**
     * Read by getReEnter(); entering and leaving a room use the /userroom/in and /userroom/out
     * paths instead.
     */
    public static final String URL_RE_ENTER = "/userroom/reenter";

    // 锁麦
    public static final String URL_ROOMO_MIC_LOCK_POS = "/room/mic/lockpos";

    /**
     * 房管管理列表
     */
    public static final String URL_ROOM_AGENCY_OWNER_ADD_LIST = "/roomAgencyOwner/getAddList";
    /**
     * URL_ROOM_AGENCY_OWNER_LIST feeds getRoomAgencyOwnerList(), and the add-list path above it
     * feeds getRoomAgencyOwnerAddList().
     */
    public static final String URL_ROOM_AGENCY_OWNER_LIST = "/roomAgencyOwner/getList";

    // 获取房间背景列表
    public static final String URL_ROOM_BG_LIST = "/room/bg/listV2";

    /**
     * Read only by the nested Room class, whose single builder is clearChat().
     */
    public static final String URL_ROOM_CLEAR_CHAT_BY_ROOM_ID = "/room/clearChatByRoomId";

    // 房间活动：房间活动Banner
    public static final String URL_ROOM_EVENT_BANNER = "/index/getRoomEventBanner";
    // 房间活动：当前运营详细信息
    public static final String URL_ROOM_EVENT_GET_EVENT_DETAIL = "/roomEvent/getEventDetail";
    // 房间活动：当前运营是【支持者】
    public static final String URL_ROOM_EVENT_GET_EVENT_SUPPORTER = "/roomEvent/getEventSupporter";

    /**
     * Read by getRoomInfoV2(); the V2 appears only in the method name, not in this path.
     */
    public static final String URL_ROOM_GET_ROOM = "/room/roomInfo";
    /**
     * Read by getRoomGiftInfo(). Here the version is part of the path, as the trailing /v2.
     */
    public static final String URL_ROOM_GIFT_RECORD = "/billrecord/roomGiftRecord/v2";

    // 获取麦位信息
    public static final String URL_ROOM_LINK = "/room/link";

    // 幸运包
    public static final String URL_ROOM_LUCKY_BAG_CHECK_BLESSING_BAG = "/user/blessingBag/checkBlessingBag";
    /**
     * The six blessing bag paths are read only by the nested LUCKY_BAG class, one builder per
     * path.
     */
    public static final String URL_ROOM_LUCKY_BAG_GET_BLESSING_BAG_CONFIG = "/user/blessingBag/getBlessingBagConfig";
    public static final String URL_ROOM_LUCKY_BAG_GET_BLESSING_BAG_LIST = "/user/blessingBag/getBlessingBagList";
    public static final String URL_ROOM_LUCKY_BAG_GET_ROOM_BLESSING_BAG_LIST = "/user/blessingBag/getRoomBlessingBagList";
    public static final String URL_ROOM_LUCKY_BAG_HAIR_BLESSING_BAG = "/user/blessingBag/hairBlessingBag";
    public static final String URL_ROOM_LUCKY_BAG_ROB_BLESSING_BAG = "/user/blessingBag/robBlessingBag";

    // 重开房间
    public static final String URL_ROOM_REOPEN = "/room/reopen";

    /**
     * 房间内邀请上麦
     **/
    public static final String URL_ROOM_REQUEST_IN_MIC_INVITE_TIME = "/room/online/expireInviteTimeList";

    /**
     * Read by membershipFeeList(); the country list path on the next line is read by
     * countryList().
     */
    public static final String URL_ROOM_SETTING_MEMBER_SHIP_FEE_LIST = "/room/memberShipFeeList"; // 获取文字输入费用
    public static final String URL_ROOM_SETTING_USER_COUNTRY_LIST = "/user/countryList"; // 获取国家列表
    public static final String URL_ROOM_TAG_ALL = "/room/tag/all";
    /**
     * URL_ROOM_UPDATE feeds updateRoomInfo() and URL_ROOM_UPDATE_BY_ADMIN feeds updateByAdimin();
     * they are two separate routes.
     */
    public static final String URL_ROOM_UPDATE = "/room/update"; //设置房间信息接口
    public static final String URL_ROOM_UPDATE_BY_ADMIN = "/room/updateByAdmin";

    // 操作
    public static final String URL_ROOOM_MIC_LOCK_MIC = "/room/mic/lockmic";

    /**
     * Read by saveSettingInfo(); its read counterpart, URL_GET_SETTING_INFO, feeds
     * getSettingInfo().
     */
    public static final String URL_SAVE_SETTING_INFO = "/user/platform/setting/saveOrUpdateSetting";

    /**
     * The /search/ paths feed roomSearch(), searchTopRoom(), searchTopUser() and searchUserInfo().
     * Only room and user search carry v3 in the path.
     */
    public static final String URL_SEARCH_ROOM = "/search/v3/room";
    public static final String URL_SEARCH_TOP_ROOM = "/search/top/room";
    public static final String URL_SEARCH_TOP_USER = "/search/top/user";
    /**
     * 普通搜索
     **/
    public static final String URL_SEARCH_USER = "/search/v3/user";

    public static final String URL_SENSITIVE_WORD_REGEX = "/sensitiveWord/regex";

    // 佩戴徽章
    public static final String URL_SET_BADGE = "/user/badge/setUserBadge";

    public static final String URL_SET_USER_ONLNE = "/user/setUserOnline";
    public static final String URL_SHARE_ROOM = "/room/shareRoom";

    // 设置隐藏
    public static final String URL_SHOW_HIDE_FANS_FOLLOW = "/fans/setFollowAndFansHide";

    // 魔力ID
    public static final String URL_SHUZI_GET_ID = "/shuzi/getId";

    public static final String URL_SPEED_TEST = "/client/speedTest";
    /**
     * Read by getRedPacket(). The deposit path URL_PACKET_RECORD_DEPOSIT is a /packetrecord/ route
     * read by getPacketRecordDeposit().
     */
    public static final String URL_STAT_PACKET_GET = "/statpacket/get";

    /**
     * 库存
     */
    public static final String URL_STORE_GET_DATA = "/store/getItemListByType";

    public static final String URL_SUBMIT_DELETE_CHAT = "/messageFilterate/submit";
    public static final String URL_SUB_ROOM_EVENT_BANNER = "/activity/subRoomEventBanner";

    /**
     * 根据不同类型获取排行
     **/
    public static final String URL_TOP_CONTRIBUTION = "/room/contribution/listByType";

    public static final String URL_TREASURE_BOX_DETAIL = "/room/treasureBox/getDetail";// 获取宝箱记录信息

    // 更新房间人数
    public static final String URL_UPDATE_POS_MIC_COUNT = "/room/updatePosMicCount";

    /**
     * The custom car paths are read by uploadCustomCar(), userCustomCar() and removeCustomCar().
     * URL_USER_CAR_OR_HEAD_WEAR_LIST, though under /giftCar/, is read by
     * getUserCarListOrHeadWearList().
     */
    public static final String URL_UPLOAD_CUSTOM_CAR = "/giftCar/uploadCustomizeCar";
    public static final String URL_USER_CAR_OR_HEAD_WEAR_LIST = "/giftCar/getUserCarListOrHeadWearList";
    public static final String URL_USER_CHECK_PWD = "/user/checkPwd";

    // 三方绑定手机号
    public static final String URL_USER_CONFIRM_PHONE = "/user/confirmPhone";

    public static final String URL_USER_CUSTOM_CAR = "/giftCar/getUserUploadCustomizeCar";
    public static final String URL_USER_GET_HOME_PAGE_INFO = "/user/getHomePageInfo";
    public static final String URL_USER_LIST = "/user/list";
    public static final String URL_USER_MODIFY_PWD = "/user/modifyPwd";

    public static final String URL_USER_MOMENT_CLEAR_MSG = "/user/moment/clearMsg";
    public static final String URL_USER_MOMENT_INFO = "/user/moment/info";
    public static final String URL_USER_MOMENT_LIST_RECORD = "/user/moment/listRecord";
    public static final String URL_USER_MOMENT_PLAYER_LIKE = "/user/moment/player/like";
    public static final String URL_USER_MOMENT_REPORT = "/user/moment/report";
    public static final String URL_USER_MOMENT_UNREAD_NUM = "/user/moment/unreadNum";

    public static final String URL_USER_PREARE = "/user/update/prepare";
    public static final String URL_USER_REPLACE = "/user/replace";
    public static final String URL_USER_REPORT_SAVE = "/user/report/save";
    /**
     * URL_USER_ROOM_GET feeds getUserRoom(), and the in and out paths around it feed userRoomIn()
     * and userRoomOut().
     */
    public static final String URL_USER_ROOM_GET = "/userroom/get";
    // 进入房间
    public static final String URL_USER_ROOM_IN = "/userroom/in";
    public static final String URL_USER_ROOM_OUT = "/userroom/out";
    /**
     * Read by getUserSendSms(), a /user/ route separate from the /accounts/ and /withDraw/ code
     * paths.
     */
    public static final String URL_USER_SEND_SMS = "/user/sendSms";

    // 获取专注列表消息折叠和开关
    public static final String URL_USER_SETTING_V1_GET = "/user/setting/v1/get";
    // 设置专注列表消息折叠和开关
    public static final String URL_USER_SETTING_V1_SAVE = "/user/setting/v1/save";

    /**
     * URL_USER_SET_PWD and URL_USER_SET_TWO_PWD feed setPassWord() and setTwoPwd();
     * URL_USER_MODIFY_PWD above feeds modifyPwd().
     */
    public static final String URL_USER_SET_PWD = "/user/setPwd";
    public static final String URL_USER_SET_TWO_PWD = "/user/setTwoPwd";
    public static final String URL_USER_UPDATE = "/user/update";
    /**
     * 跳过弹窗发送保存用户信息
     */
    public static final String URL_USER_V2_UPDATE = "/user/v2/update";
    /**
     * URL_USER_V7_GET feeds getUserInfo() and URL_USER_V8_GET feeds getUserInfoV8(), so the method
     * with the plain name maps to the v7 route.
     */
    public static final String URL_USER_V7_GET = "/user/v7/get";
    public static final String URL_USER_V8_GET = "/user/v8/get";
    public static final String URL_USER_VIDEO_UPLOAD = "/user/video/upload";
    public static final String URL_USE_INFO_CARD = "/dataCard/use";

    /**
     * Read by vistorsList(); the count path below it is read by vistorsNum().
     */
    public static final String URL_VISTORS_LIST = "/user/vistors/list";
    // 访客未读消息数量
    public static final String URL_VISTORS_NUM = "/user/vistors/num";

    /**
     * 微礼物兑换
     */
    public static final String URL_WITH_DRAW_EXCHANGE = "/withDraw/exchange";
    /**
     * 获取银行卡信息
     */
    public static final String URL_WITH_DRAW_FIND_LIST = "/withDraw/findList";
    /**
     * The /withDraw/ paths are split. The outer builders binderPhone(), getSms() and getSmS() read
     * the phone, getSms and phoneCode paths, while the nested WithDraw class reads the exchange,
     * findList and withDrawCash paths.
     */
    public static final String URL_WITH_DRAW_GET_SMS = "/withDraw/getSms";
    public static final String URL_WITH_DRAW_PHONE = "/withDraw/phone";
    /**
     * 验证码
     */
    public static final String URL_WITH_DRAW_PHONE_CODE = "/withDraw/phoneCode";
    /**
     * 微礼物提现
     */
    public static final String URL_WITH_DRAW_WITH_DRAW_CASH = "/withDraw/withDrawCash";

    // 切换效果
    public static final String USE_BUBBLE = "/bubble/use";
    /**
     * USE_RAINBOW feeds useRainbow(), pairing with GET_MY_RAINBOW at the top of the constants.
     */
    public static final String USE_ENTRY_FLOAT = "/entryFloat/use";
    public static final String USE_RAINBOW = "/colorName/use";

    /**
     * Every builder has this shape. getJavaWebUrl() supplies the base, filling it from
     * AppEnvironment if it is empty, and the unchanged path is appended. Nothing is cached per
     * endpoint, so a base changed by init takes effect on the next call. If the base is still null
     * after the lazy lookup, calling concat on it throws NullPointerException.
     */
    public static String getBaiShunGameInit() {
        return getJavaWebUrl().concat(convertRealUrl(URL_AI_SHUN_GAME_INIT));
    }

    /**
     * Returns the base plus /room/sendGameMessageToUser; the dice wording is carried only by the
     * method and constant names.
     */
    public static String numOfDiceMora777() {
        return getJavaWebUrl().concat(convertRealUrl(URL_DICE_MORA_777));
    }

    /**
     * Returns the base plus /fans/like. deleteLike() and isLike() below use the sibling /fans/
     * paths fdelete and islike.
     */
    public static String praise() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FANS_LIKE));
    }

    public static String deleteLike() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FANS_F_DELETE));
    }

    public static String isLike() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FANS_IS_LIKE));
    }

    /**
     * Pairs with userRoomOut(), getUserRoom() and getReEnter() further down; all of them are
     * /userroom/ routes.
     */
    public static String userRoomIn() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_ROOM_IN));
    }

    public static String getYxToken() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_YX_TOKEN));
    }

    public static String getGiftListAll() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_LIST_ALL));
    }

    /**
     * Returns the base plus /gift/listV4, while getGiftListAll() above uses /gift/listAll; the two
     * are separate routes.
     */
    public static String getGiftList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_LIST));
    }

    public static String sendGift() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_SEND_WHOLE_GIFT));
    }

    public static String purseGift() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_PURSE));
    }

    public static String roomEventBanner() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_EVENT_BANNER));
    }

    public static String friendList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FRIEND_LIST));
    }

    /**
     * Differs from friendList() above: that one reads /fans/getFriendList, and this one reads
     * /user/getFansOrFollowListInfo.
     */
    public static String getFriendsList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_FRIENDS_LIST));
    }

    public static String getShuziGetId() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SHUZI_GET_ID));
    }

    public static String subRoomEventBanner() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SUB_ROOM_EVENT_BANNER));
    }

    public static String chatGameEventReport() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHAT_GAME_EVENT_REPORT));
    }


    /**
     * Groups the room member builders. Like the other nested classes it holds no state of its own
     * and resolves the base through the outer getJavaWebUrl(), so init affects these too.
     */
    public static class Member {
        public static String getRoomMemberList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_GET_ROOM_MEMBER_LIST));
        }

        public static String getRoomMemberRequestList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_GET_ROOM_MEMBER_REQUEST_LIST));
        }

        public static String roomMemberJoinRequest() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_ROOM_MEMBER_JOIN_REQUEST));
        }

        public static String checkRecallAuthority() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_CHECK_REACLL_AUTHORITY));
        }

        public static String sendRecallMsg() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_SEND_RECALL_MSG));
        }

        public static String auditMemberRequest() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_AUDIT_MEMBER_REQUEST));
        }

        public static String removeMember() {
            return getJavaWebUrl().concat(convertRealUrl(URL_MEMBER_REMOVE_MEMBER));
        }
    }

    /**
     * Builders for the home list routes. All but gameList() target /index/, and gameList() targets
     * /client/getGameListAndRoomList.
     */
    public static class HOME {
        public static String cateRoomList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_CATE_ROOM_LIST));
        }

        public static String myCateRoomList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_MY_CATE_ROOM_LIST));
        }

        public static String homeFamilyRoom() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_FAMILY_ROOM));
        }

        public static String homeMyAdmin() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_MY_ADMIN));
        }

        public static String homeMyFollow() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_MY_FOLLOW));
        }

        public static String homeMyRecently() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_MY_RECENTLY));
        }

        public static String gameList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_LIST));
        }
    }

    /**
     * Builders for the game center routes. gameCenterBoxData() and gameCenterBoxOpen() reach
     * /h5game/rewardBox/, and the rest reach /room/game/. activeMatchRoom() and matchRoom() differ
     * only by the /active/ segment.
     */
    public static class HOME_GAME {
        public static String gameCenter() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_CENTER));
        }

        public static String gameCenterBoxData() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_BOX_DATA));
        }

        public static String gameCenterBoxOpen() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_BOX_OPEN));
        }

        public static String activeRoomList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_ACTIVE_ROOM_LIST));
        }

        public static String activeMatchRoom() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_ACTIVE_MATCH_ROOM));
        }

        public static String matchRoom() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HOME_GAME_MATCH_ROOM));
        }
    }

    /**
     * Create, player list and close builders for the /room/game/active/ routes. HOME_GAME's active
     * room list and match builders use the same prefix.
     */
    public static class ActiveGame {
        public static String activeCreateGame() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ACTIVE_CREATE_GAME));
        }

        public static String activePlayerList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ACTIVE_PLAYER_LIST));
        }

        public static String activeCloseGame() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ACTIVE_CLOSE_GAME));
        }
    }

    /**
     * Every /clan/ path in the class is built here, twenty-five builders in all, each reading one
     * constant through the shared base lookup.
     */
    public static class FAMILY {
        public static String editFamilyInfo() {
            return getJavaWebUrl().concat(convertRealUrl(URL_EDIT_FAMILY_INFO));
        }

        /**
         * Returns the base plus /clan/background/edit. getFamilyBackgroundConfig() and
         * checkFamilyBackgroundEdit(), at the end of this class, use the bare /clan/background and
         * /clan/background/checkEdit.
         */
        public static String editFamilyBackground() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_BACKGROUND_EDIT));
        }

        public static String getFamilyDetail() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_DETAIL));
        }

        public static String getFamilyInfo() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_INOF));
        }

        public static String getFamilyMemberList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_GET_FAMILY_MEMBER_LIST));
        }

        /**
         * Returns the base plus /clan/detail/room/list, which is separate from
         * HOME.homeFamilyRoom() and its /index/clanRoomList route.
         */
        public static String getFamilyRoomList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_ROOM_LIST));
        }

        public static String getFamilySeasonDetail() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_SEASON_DETAIL));
        }

        public static String getFamilySummons() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_SUMMONS));
        }

        public static String getFamilySummonsStatus() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_SUMMONS_STATUS));
        }

        /**
         * Returns the base plus /clan/clanRank; getFamilyRankPage() below uses /clan/clanRankPage
         * instead.
         */
        public static String getFamilyRankList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_GET_FAMILY_RANK_LIST));
        }

        public static String getFamilyApplyMemberList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_GET_FAMILY_APPLY_MEMBER_LIST));
        }

        public static String removeFamilyMember() {
            return getJavaWebUrl().concat(convertRealUrl(URL_REMOVE_FAMILY_MEMBER));
        }

        public static String editFamilyJoinCondition() {
            return getJavaWebUrl().concat(convertRealUrl(URL_EDIT_FAMILY_JOIN_CONDITION));
        }

        /**
         * Returns the base plus /clan/member/join/audit, the counterpart of the
         * /clan/member/join/apply path used by applyJoinFamily().
         */
        public static String handleFamilyJoin() {
            return getJavaWebUrl().concat(convertRealUrl(URL_HANDLE_FAMILY_JOIN));
        }

        public static String removeFamilyAdmin() {
            return getJavaWebUrl().concat(convertRealUrl(URL_REMOVE_FAMILY_ADMIN));
        }

        public static String addFamilyAdmin() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ADD_FAMILY_ADMIN));
        }

        public static String quitFamily() {
            return getJavaWebUrl().concat(convertRealUrl(URL_QUIT_FAMILY));
        }

        public static String createFamily() {
            return getJavaWebUrl().concat(convertRealUrl(URL_CREATE_FAMILY));
        }

        public static String disbandFamily() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DISBAND_FAMILY));
        }

        public static String getFamilyAdminList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_ADMIN_LIST));
        }

        public static String getFamilyRankPage() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_RANK_PAGE));
        }

        public static String getJoinableFamilyList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_JOINABLE_FAMILY_LIST));
        }

        public static String applyJoinFamily() {
            return getJavaWebUrl().concat(convertRealUrl(URL_APPLY_JOIN_FAMILY));
        }

        public static String getFamilyBackgroundConfig() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_BACKGROUND));
        }

        public static String checkFamilyBackgroundEdit() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FAMILY_BACKGROUND_CHECK_EDIT));
        }
    }

    /**
     * Builders for the /roomEvent/ routes. The room event banner paths under /index/ and
     * /activity/ are built by the outer roomEventBanner() and subRoomEventBanner().
     */
    public static class ROOM_EVENT {
        public static String getEventSupporter() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_EVENT_GET_EVENT_SUPPORTER));
        }

        public static String getEventDetail() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_EVENT_GET_EVENT_DETAIL));
        }
    }

    /**
     * Builders for removing a block and listing blocks; submitting one goes through the outer
     * reportBlock().
     */
    public static class BLOCK {
        public static String removeBlock() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_BLOCK_REMOVE));
        }

        public static String getList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_BLOCK_LIST));
        }
    }

    public static String getVersions() {
        return getJavaWebUrl().concat(convertRealUrl(URL_APP_STORE_CHECK));
    }

    public static String countryList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_SETTING_USER_COUNTRY_LIST));
    }

    public static String deleteEmoji() {
        return getJavaWebUrl().concat(convertRealUrl(URL_DELETE_EMOJI));
    }

    public static String getFaceList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_FACE_LIST));
    }

    public static String updateRoomInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_UPDATE));
    }

    /**
     * Admin counterpart of updateRoomInfo(): it reaches /room/updateByAdmin instead of
     * /room/update.
     */
    public static String updateByAdimin() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_UPDATE_BY_ADMIN));
    }

    public static String checkRoomPW() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHECK_PASSWORD));
    }

    public static String isPhones() {
        return getJavaWebUrl().concat(convertRealUrl(URL_IS_BIND_PHONE));
    }

    /**
     * This method and thirdBinderPhone() below both read URL_USER_REPLACE, so they always return
     * the same address.
     */
    public static String modifyBinderNewPhone() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_REPLACE));
    }

    public static String thirdBinderPhone() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_REPLACE));
    }

    /**
     * checkPwd() and checkSetPwd() both read URL_USER_CHECK_PWD and so return the same address.
     */
    public static String checkPwd() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_CHECK_PWD));
    }

    public static String checkSetPwd() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_CHECK_PWD));
    }

    public static String modifyPwd() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_MODIFY_PWD));
    }

    public static String userRoomOut() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_ROOM_OUT));
    }

    public static String getUserRoom() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_ROOM_GET));
    }

    public static String binderPhone() {
        return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_PHONE));
    }

    /**
     * getSms() reads /withDraw/getSms and getSmS() below reads /withDraw/phoneCode. The two names
     * differ only in letter case, so check which one a caller uses.
     */
    public static String getSms() {
        return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_GET_SMS));
    }

    public static String getSmS() {
        return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_PHONE_CODE));
    }

    // 获取ticket
    public static String getAuthTicket() {
        return getJavaWebUrl().concat(convertRealUrl(URL_OAUTH_TICKET));
    }

    //删除相册图片
    public static String deletePhoto() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHOTO_DEL_PHOTO));
    }

    //添加相册图片
    public static String addPhoto() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHOTO_UPDATE));
    }

    // 账单记录
    public static String roomStatistics() {
        // Returns the base plus /basicusers/v2/record, which is separate from the /billrecord/
        // paths read by getBillRecord() and getRoomGiftInfo().
        return getJavaWebUrl().concat(convertRealUrl(URL_BASIC_USERS_V2_RECORD));
    }

    // 背景
    public static String getRoomBackList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_BG_LIST));
    }

    public static String markChatRoomAgencyManager() {
        return getJavaWebUrl().concat(convertRealUrl(URL_MAR_CHAT_ROOM_AGENCY_MANAGER));
    }

    public static String getReEnter() {
        return getJavaWebUrl().concat(convertRealUrl(URL_RE_ENTER));
    }


    // 房间礼物信息
    public static String getRoomGiftInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_GIFT_RECORD));
    }

    public static String getWalletInfos() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PURSE_QUERY));
    }

    public static String getStoreData() {
        return getJavaWebUrl().concat(convertRealUrl(URL_STORE_GET_DATA));
    }

    /**
     * Returns the base plus /userRanking/getRanking; getRankingRewards() reads the getRankingH5
     * route of the same group.
     */
    public static String getRankingList2() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_RANK));
    }

    public static String getFansList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FANS_LIST));
    }

    // 上传用户log
    public static String getLoginUploadLog() {
        return getJavaWebUrl().concat(convertRealUrl(URL_LOGIN_UPLOAD_LOG));
    }

    public static String getPageAccessLogs() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PAGE_ACCESS_LOGS));
    }

    public static String getPhoneResetPwd() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_RESET_PWD));
    }

    public static String vistorsList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_VISTORS_LIST));
    }

    public static String vistorsNum() {
        return getJavaWebUrl().concat(convertRealUrl(URL_VISTORS_NUM));
    }

    public static String getRedPacket() {
        return getJavaWebUrl().concat(convertRealUrl(URL_STAT_PACKET_GET));
    }

    public static String fetchRoomBlackList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FETCH_ROOM_BLACK_LIST));
    }

    public static String markBlackList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_MARK_CHAT_ROOM_BLACK_LIST));
    }

    public static String chargeFor() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHARGE));
    }

    public static String kickMember() {
        return getJavaWebUrl().concat(convertRealUrl(URL_KICK_MEMBER));
    }

    public static String getUserManageRoomList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_USER_MANAGE_ROOM_LIST));
    }

    public static String markChatRoomManager() {
        return getJavaWebUrl().concat(convertRealUrl(URL_MAR_CHAT_ROOM_MANAGER));
    }
    public static String markChatRoomMute() {
        return getJavaWebUrl().concat(convertRealUrl(URL_MAR_CHAT_ROOM_MUTE));
    }
    public static String getRoomAgencyOwnerList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_AGENCY_OWNER_LIST));
    }
    public static String getRoomAgencyOwnerAddList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_AGENCY_OWNER_ADD_LIST));
    }

    public static String quitAdminRoom() {
        return getJavaWebUrl().concat(convertRealUrl(URL_QUIT_ROOM_MANAGE));
    }

    public static String makeHeadlines() {
        return getJavaWebUrl().concat(convertRealUrl(URL_HEADLINE_MAKE));
    }

    public static String getHeadlines() {
        return getJavaWebUrl().concat(convertRealUrl(URL_HEADLINE_QUERY));
    }

    /**
     * Builders for the /change/ diamond routes. diamondChangeGoldUrl() gives the same address as
     * the outer changeGold().
     */
    public static class PAY {
        public static String diamondChangeListUrl() {
            return getJavaWebUrl().concat(convertRealUrl(URL_PAY_DIAMOND_CHANGE_LIST));
        }

        public static String diamondChangeBeanUrl() {
            return getJavaWebUrl().concat(convertRealUrl(URL_PAY_DIAMOND_CHANGE_BEAN));
        }

        public static String diamondChangeGoldUrl() {
            return getJavaWebUrl().concat(convertRealUrl(URL_PAY_DIAMOND_CHANGE_GOLD));
        }

    }

    /**
     * Builders for the withdraw exchange, list and cash routes; the phone and code routes of the
     * same /withDraw/ group stay in the outer class.
     */
    public static class WithDraw {
        //微礼物兑换 查询接口
        public static String getWithdrawInfo() {
            return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_EXCHANGE));
        }

        public static String getWithdrawList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_FIND_LIST));
        }

        //微礼物提现
        public static String requestExchange() {
            return getJavaWebUrl().concat(convertRealUrl(URL_WITH_DRAW_WITH_DRAW_CASH));
        }
    }

    /**
     * Holds a single builder, for the /room/clearChatByRoomId route.
     */
    public static class Room {
        public static String clearChat() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_CLEAR_CHAT_BY_ROOM_ID));
        }
    }

    /**
     * Holds two builders, for the /user/video/upload and /user/confirmPhone routes. It keeps no
     * state and shares the outer base.
     */
    public static class MH {
        /**
         * 用户视频上传
         */
        public static String postUploadVideo() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_VIDEO_UPLOAD));
        }

        public static String userConfirmPhone() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_CONFIRM_PHONE));
        }
    }

    /**
     * Builders for the /dynamic/ and /user/moment/ routes. Detail, unread count, record list,
     * report, player like and message clearing go to /user/moment/. List, topics, comments, likes,
     * posting, deleting and updateTop go to /dynamic/.
     */
    public static class Dynamic {
        public static String clearMsg() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_CLEAR_MSG));
        }

        public static String delMoment() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_DELETE_DYNAMIC_ID));
        }

        public static String delPlayer() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_DEL_COMMENT));
        }

        public static String getComment() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_GET_COMMENT_BY_DYNAMIC_ID));
        }

        public static String getMsgListRecord() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_LIST_RECORD));
        }

        public static String getUnReadNum() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_UNREAD_NUM));
        }

        public static String pushComment() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_SEND_COMMENT));
        }

        /**
         * Returns the base plus /user/moment/info, while queryDynamicList() uses /dynamic/list, so
         * detail and list come from different route groups.
         */
        public static String queryDynamicDetail() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_INFO));
        }

        public static String queryDynamicList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_LLIST));
        }

        public static String queryTopic() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_TOPICS));
        }

        public static String queryTopicInfo() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_GET_TOPIC));
        }

        public static String sendDynamic() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_SEND_DYNAMIC));
        }

        public static String sendDynamicLike() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_LIKE_DYNAMIC));
        }

        public static String sendDynamicReport() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_REPORT));
        }

        public static String sendPlayerLike() {
            return getJavaWebUrl().concat(convertRealUrl(URL_USER_MOMENT_PLAYER_LIKE));
        }

        public static String updateTop() {
            return getJavaWebUrl().concat(convertRealUrl(URL_DYNAMIC_UPDATE_TOP));
        }
    }

    /**
     * Returns the base plus /user/v2/update; updateUserInfo() below uses the unversioned
     * /user/update.
     */
    public static String jumpUpdateUserInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_V2_UPDATE));
    }

    public static String updateUserInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_UPDATE));
    }

    public static String shareRoom() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SHARE_ROOM));
    }

    public static String getRankingRewards() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_RANK_REWARDS));
    }

    public static String gold2gold() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHANGE_GOLD_2_GOLD));
    }


    /**
     * Returns the shared base, resolving it lazily. If the field is null or empty, it is filled
     * from AppEnvironment.getApiUrl() and kept for later calls. Once it is non-empty it is
     * returned as stored, so a later change in AppEnvironment is seen only after init() or a
     * direct assignment.
     */
    public static String getJavaWebUrl() {
        // TextUtils.isEmpty treats null and a zero-length string alike, so either one triggers the
        // lookup. A value made only of spaces counts as non-empty and is used as it is.
        if (TextUtils.isEmpty(BASE_JAVA_WEB_URL)) {
            // If getApiUrl() itself returns null or an empty string, the field stays empty and the
            // lookup repeats on every later call.
            BASE_JAVA_WEB_URL = AppEnvironment.getApiUrl();

        }
        return BASE_JAVA_WEB_URL;
    }

    /**
     * Returns the field without the lazy fill, so before init() or any getJavaWebUrl() call it can
     * be null. Use getJavaWebUrl() when a usable base is required.
     */
    public static String getJavaWebUrlCache() {
        return BASE_JAVA_WEB_URL;
    }

    /**
     * Same lazy pattern as getJavaWebUrl(), but for the room IM address taken from
     * AppEnvironment.getWsUrl(). None of the builders in this class read it.
     */
    public static String getRoomImUrl() {
        if (TextUtils.isEmpty(BASE_ROOM_IM_URL)) {
            BASE_ROOM_IM_URL = AppEnvironment.getWsUrl();
        }
        return BASE_ROOM_IM_URL;
    }

    /**
     * Overwrites both cached addresses with fresh values from AppEnvironment, whatever they held
     * before; the lazy getters, by contrast, only fill empty fields. Calling it after
     * AppEnvironment starts returning different addresses makes the next result of every builder
     * use the new base.
     */
    public static void init(boolean isDebug) {
        // Both values are read here and handed to setUrl, so the two fields are replaced in a
        // single call.
        setUrl(AppEnvironment.getApiUrl(), AppEnvironment.getWsUrl());
    }

    /**
     * Writes both fields unconditionally, even null or empty values. An empty value written here
     * is refilled by the matching lazy getter on its next read.
     */
    private static void setUrl(String javaWebUrl, String roomImUrl) {
        // Logs both addresses through Log.e at error priority each time the fields are set.
        Log.e(TAG, "Current environment" + javaWebUrl + "\n" + roomImUrl);
        BASE_JAVA_WEB_URL = javaWebUrl;
        BASE_ROOM_IM_URL = roomImUrl;
    }

    /**
     * 关注
     */
    public static String getFollowList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FANS_FOLLOWING));
    }

    /**
     * Reads the v7 user route; getUserInfoV8() further down reads the v8 route.
     */
    public static String getUserInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_V7_GET));
    }

    /**
     * 搜索用户
     */
    public static String searchUserInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SEARCH_USER));
    }

    /**
     * 搜索房间
     */
    public static String roomSearch() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SEARCH_ROOM));
    }

    public static String searchTopRoom() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SEARCH_TOP_ROOM));
    }

    public static String searchTopUser() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SEARCH_TOP_USER));
    }

    /**
     * 在线好友
     **/
    public static String getOnLineUsers() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ONLINE_USERS));
    }

    public static String requestMicInviteTime() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_REQUEST_IN_MIC_INVITE_TIME));
    }

    /**
     * 可邀请上麦的好友
     **/
    public static String getInvitableUsers() {
        return getJavaWebUrl().concat(convertRealUrl(URL_INVITABLE_USERS));
    }

    /**
     * 发送礼物记录
     **/
    public static String getBillRecord() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BILL_RECORD_GET));
    }

    /**
     * 根据不同类型获取排行
     **/
    public static String getTopContributionList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_TOP_CONTRIBUTION));
    }

    /**
     * getlockMicroPhone() reads /room/mic/lockpos and operateMicroPhone() below reads
     * /room/mic/lockmic; the two mic lock routes differ only in the last segment.
     */
    public static String getlockMicroPhone() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOMO_MIC_LOCK_POS));
    }

    public static String operateMicroPhone() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOOM_MIC_LOCK_MIC));
    }

    public static String updatePosMicCount() {
        return getJavaWebUrl().concat(convertRealUrl(URL_UPDATE_POS_MIC_COUNT));
    }

    public static String requestCDKeyCharge() {
        return getJavaWebUrl().concat(convertRealUrl(URL_REDEEM_CODE_USER));
    }

    public static String getInit() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CLIENT_INIT));
    }

    public static String requestWXLogin() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ACC_THIRD_LOGIN));
    }

    public static String getPhoneRegister() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_REGISTER));

    }

    public static String getPhonePasswordLogin() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_PASSWORD_LOGIN));
    }

    public static String getPhoneSmsLogin() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_SMS_LOGIN));
    }

    public static String getPhoneVerifySmsCode() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_VERIFY_SMS_CODE));
    }

    public static String getDeviceIdLoginUrl() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ACC_DEVICE_ID_LOGIN));
    }

    public static String getPhoneCheckLogin() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PHONE_CHECK_LOGIN));
    }

    public static String getUserInfoListUrl() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_LIST));
    }

    public static String reportUserUrl() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_REPORT_SAVE));
    }

    public static String giftWall() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_WALL_GET));
    }

    public static String giftWallShowOrHide() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_WALL_SET_HIDE));
    }

    public static String getMysteryGiftWall() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_WALL_LIST_MYSTIC));
    }

    public static String getSetBadge() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SET_BADGE));
    }

    public static String getBadgeUnlock() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BADGE_UNLOCK));
    }

    public static String getBadgeAccumulate() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_BADGE_ACCUMULATE));
    }

    public static String getBadgeList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_BADGE_LIST));
    }

    public static String commitFeedback() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK));
    }

    public static String feedbackGetList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_GET_LIST));
    }

    public static String feedbackSubmit() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_SUBMIT));
    }

    public static String feedbackDetails() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_GET_DETAILS));
    }

    public static String feedbackChangeNew() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_CHANGE_NEW));
    }

    public static String feedbackSendMsg() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_SEND_MSG));
    }

    public static String reportBlock() {
        return getJavaWebUrl().concat(convertRealUrl(URL_FEEDBACK_REPORT_BLOCK));
    }

    public static String getMyUniqueId() {
        return getJavaWebUrl().concat(convertRealUrl(URL_MY_UNIQUE));
    }

    public static String getAgencyInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_AGENCY_INFO));
    }

    public static String getSettingInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_SETTING_INFO));
    }

    public static String saveSettingInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SAVE_SETTING_INFO));
    }

    public static String getChargeList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHARGE_PROD_LIST));
    }

    public static String sendSmsCode() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ACCOUNTS_GET_SMS_CODE));
    }

    public static String verificationCode() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ACCOUNTS_VALIDATE_CODE));
    }

    public static String saveFocusMsgSwitch() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_SETTING_V1_SAVE));
    }

    public static String getFocusMsgSwitch() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_SETTING_V1_GET));
    }

    public static String logout() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ACC_LOGOUT));
    }

    public static String showHideFansFollow() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SHOW_HIDE_FANS_FOLLOW));
    }

    public static String getClientChannel() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CLIENT_CHANNEL));
    }

    /**
     * The only builder whose path is written inline rather than held in a constant, so a search
     * for /client/configure finds it only here. It still passes through convertRealUrl like the
     * rest.
     */
    public static String getConfigUrl() {
        return getJavaWebUrl().concat(convertRealUrl("/client/configure"));
    }

    public static String getResDownload() {
        return getJavaWebUrl().concat(convertRealUrl(URL_RES_DOWNLOAD));
    }

    public static String getRegisterUrl() {
        return getJavaWebUrl().concat(convertRealUrl(URL_APP_REGISTER));
    }

    public static String getLink() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LINK));
    }

    public static String reopenRoom() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_REOPEN));
    }

    public static String getRoomAgoraKey() {
        return getJavaWebUrl().concat(convertRealUrl(URL_AGORA_GET_KEY));
    }

    public static String getTreasureBoxDetail() {
        return getJavaWebUrl().concat(convertRealUrl(URL_TREASURE_BOX_DETAIL));
    }

    public static String getRoomInfoV2() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_GET_ROOM));
    }

    public static String getRoomTagList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_TAG_ALL));
    }

    public static String membershipFeeList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_SETTING_MEMBER_SHIP_FEE_LIST));
    }

    public static String getUserInfoV8() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_V8_GET));
    }

    public static String pinContact() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PIN_CONTACT));
    }

    public static String getBirthdayPreview() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_PREVIEW));
    }

    public static String getBirthdayRemove() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_REMOVE));
    }

    public static String getBirthdayInvite() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_INVITE));
    }

    public static String getBirthdayRank() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_LEADER_BOARD));
    }

    public static String getBirthdayInviteReject() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_INVITE_REJECT));
    }

    public static String getBirthdayInviteAccept() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_INVITE_ACCEPT));
    }

    public static String getBirthdayInviteCancel() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_INVITE_CANCEL));
    }

    public static String getBirthdayInviteCheck() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BIRTHDAY_INVITE_CHECK));
    }

    public static String coupleBecome() {
        return getJavaWebUrl().concat(convertRealUrl(URL_COUPLE_BECOME));
    }

    public static String brotherBecome() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BROTHER_BECOME));
    }

    public static String brotherData() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BROTHER_DATA));
    }

    public static String getUserSendSms() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_SEND_SMS));
    }

    public static String getDeleteList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_DELETE_CONTACT));
    }

    public static String getDeleteMsgTime() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_DELETE_MSG));
    }

    public static String submitDeleteChat() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SUBMIT_DELETE_CHAT));
    }

    public static String getHomePageInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_GET_HOME_PAGE_INFO));
    }

    /**
     * Gives the same address as PAY.diamondChangeGoldUrl(), since both constants hold
     * /change/gold.
     */
    public static String changeGold() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CHANGE_GOLD));
    }

    public static String getBannerList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_BANNER_LIST));
    }

    /**
     * The car builders from here read /giftCar/use, listMall, user/list and purse, in that order.
     * The headwear builders below follow the same use, mall, user list and purse pattern.
     */
    public static String changeCarState() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_CAR_USE));
    }

    public static String getCarList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_CAR_LIST_MALL));
    }

    public static String getMyCarList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_CAR_USER_LIST));
    }

    public static String purseCar() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_CAR_PURSE));
    }

    /**
     * uploadCustomCar(), userCustomCar() and removeCustomCar() reach /giftCar/uploadCustomizeCar,
     * getUserUploadCustomizeCar and removeCustomizeCar.
     */
    public static String uploadCustomCar(){
        return getJavaWebUrl().concat(convertRealUrl(URL_UPLOAD_CUSTOM_CAR));
    }

    public static String getUserCarListOrHeadWearList(){
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_CAR_OR_HEAD_WEAR_LIST));
    }

    public static String getHeadWearList(){
        return getJavaWebUrl().concat(convertRealUrl(URL_HEADWEAR_LIST_WALL));
    }

    public static String getMyHeadWearList(){
        return getJavaWebUrl().concat(convertRealUrl(URL_HEADWEAR_USER_LIST));
    }

    public static String changeHeadWearState(){
            return getJavaWebUrl().concat(convertRealUrl(URL_HEADWEAR_USE));
    }

    public static String purseHeadWear(){
        return getJavaWebUrl().concat(convertRealUrl(URL_HEADWEAR_PURSE));
    }

    public static String giftHeadWearGive(){
        return getJavaWebUrl().concat(convertRealUrl(URL_HEAD_WEAR_GIVE));
    }

    public static String userCustomCar(){
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_CUSTOM_CAR));
    }

    public static String removeCustomCar(){
        return getJavaWebUrl().concat(convertRealUrl(URL_REMOVE_CUSTOM_CAR));
    }

    public static String getMyMicWave(){
        return getJavaWebUrl().concat(convertRealUrl(URL_MICWAVE_USER_LIST));
    }

    public static String changeMicWaveState(){
        return getJavaWebUrl().concat(convertRealUrl(URL_MICWAVE_USE));
    }

    public static String purseMicWave(){
        return getJavaWebUrl().concat(convertRealUrl(URL_MICWAVE_PURSE));
    }

    /**
     * getMyRainbow() and useRainbow() read the /colorName/ list and use paths.
     */
    public static String getMyRainbow() {
        return getJavaWebUrl().concat(convertRealUrl(GET_MY_RAINBOW));
    }

    public static String useRainbow() {
        return getJavaWebUrl().concat(convertRealUrl(USE_RAINBOW));
    }

    public static String getDataCardList() {
        return getJavaWebUrl().concat(convertRealUrl(URL_DATA_CARD_LIST));
    }

    public static String useInfoCard() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USE_INFO_CARD));
    }

    public static String nobleSetHide() {
        return getJavaWebUrl().concat(convertRealUrl(URL_NOBLE_SETHIDE));
    }

    public static String getSensitiveWord() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SENSITIVE_WORD_REGEX));
    }

    public static String getTeenagerModelInfo() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GET_USERS_TEENS_MODE));
    }

    public static String setUserOnline() {
        return getJavaWebUrl().concat(convertRealUrl(URL_SET_USER_ONLNE));
    }

    /**
     * The five calculate builders reach /room/calculate/ routes, one builder per route: start,
     * earlyClosure, launchTeamBattle, dealTeamBattle and earlyClosureTeamBattle.
     */
    public static String calculateStart() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CALCULATE_START));
    }

    public static String calculateEarlyClosure() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CALCULATE_EARLY_CLOSURE));
    }

    public static String calculateLaunchTeamBattle() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CALCULATE_LAUNCH_TEAM_BATTLE));
    }

    public static String calculateDealTeamBattle() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CALCULATE_DEAL_TEAM_BATTLE));
    }

    public static String calculateEarlyClosureTeamBattle() {
        return getJavaWebUrl().concat(convertRealUrl(URL_CALCULATE_EARLY_CLOSURE_TEAM_BATTLE));
    }
    public static String getUserPrepare(){
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_PREARE));
    }
    /**
     * Same address as purseGift(), since both read URL_GIFT_PURSE, so a change to that constant
     * moves both.
     */
    public static String getGifpurse() {
        return getJavaWebUrl().concat(convertRealUrl(URL_GIFT_PURSE));
    }
    /**
     * Returns the base plus /packetrecord/deposit, while getRedPacket() reads /statpacket/get, a
     * different route group.
     */
    public static String getPacketRecordDeposit() {
        return getJavaWebUrl().concat(convertRealUrl(URL_PACKET_RECORD_DEPOSIT));
    }


    // ---------------------幸运包----------------------//
    public static class LUCKY_BAG {
        /**
         * Builders for the six /user/blessingBag/ routes, one per path. Like every nested group,
         * it shares the outer base and path hook.
         */
        public static String getBlessingBagConfig() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_GET_BLESSING_BAG_CONFIG));
        }

        public static String hairBlessingBag() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_HAIR_BLESSING_BAG));
        }

        public static String checkBlessingBag() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_CHECK_BLESSING_BAG));
        }

        public static String robBlessingBag() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_ROB_BLESSING_BAG));
        }

        /**
         * getRoomBlessingBagList() reads getRoomBlessingBagList and getBlessingBagList() below
         * reads getBlessingBagList; the two paths differ only by the Room segment.
         */
        public static String getRoomBlessingBagList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_GET_ROOM_BLESSING_BAG_LIST));
        }

        public static String getBlessingBagList() {
            return getJavaWebUrl().concat(convertRealUrl(URL_ROOM_LUCKY_BAG_GET_BLESSING_BAG_LIST));
        }
    }

    // ----------------------幸运包 结束---------------------//

    public static String setPassWord() {
        // setPassWord() reads /user/setPwd and setTwoPwd() below reads /user/setTwoPwd; the change
        // path /user/modifyPwd is built by modifyPwd().
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_SET_PWD));
    }

    public static String setTwoPwd() {
        return getJavaWebUrl().concat(convertRealUrl(URL_USER_SET_TWO_PWD));
    }

}
