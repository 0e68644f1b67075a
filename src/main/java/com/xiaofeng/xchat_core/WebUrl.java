/*
 * Builds absolute addresses for the app's in-app web pages by joining one shared base address with
 * fixed page paths. The base is held in a single static field that init fills from
 * AppEnvironment.getH5Url(), so init has to run before any getter is used. Each getter reads that
 * field on every call, so a later call to init changes all addresses returned after it. The
 * getters keep no other state.
 */
package com.xiaofeng.xchat_core;

import app.config.AppEnvironment;

/**
 * ui的url
 */

public class WebUrl {
    /**
     * 自定义全局UA
     */
    public static final String USER_AGENT = "yumengAppAndroid";

    /**
     * Null until init runs; all getters prefix their path with this value, so it should carry no
     * trailing slash, or the joined address gets a double slash.
     */
    private static String BASE_H5_URL;

    /**
     * The flag is not read: the base address is the same whichever value is passed, and calling
     * init again only reloads it from AppEnvironment.
     */
    public static void init(boolean isConversationList) {
        // If this returns null, getters that use + produce text starting with "null", while
        // getters that use concat throw NullPointerException.
        BASE_H5_URL = AppEnvironment.getH5Url();
    }

    // 兑换
    public static String getTransferAccounts() {
        return BASE_H5_URL + "/front/rules/transferAccounts.html";
    }

    // 提现
    public static String getWitthDraw() {
        // Same path as getWithdrawRules, so both methods return the same address.
        return BASE_H5_URL + "/modules/guide/withdraw.html";
    }

    // 用户协议
    public static String getUserAgreement() {
        return BASE_H5_URL + "/front/agreement/agreement.html";
    }

    // 排行榜
    public static String getRank() {
        return BASE_H5_URL + "/front/ranks/index2.html";
    }

    // 个人设置
    public static String getPersonalSetting() {
        return BASE_H5_URL + "/front/personalSetting/index.html";
    }

    // 红包雨 规则
    public static String getRedpackedRule() {
        return BASE_H5_URL + "/front/redpackedRule/index.html";
    }

    // 真爱榜
    public static String getTrueLoveList() {
        return BASE_H5_URL + "/front/trueLoveList/index.html";
    }

    // 抢红包 规则
    public static String getRedWarsRuleUrl() {
        return BASE_H5_URL + "/front/redWarsRule/index.html";
    }

    // 商城
    public static String getMarketUrl() {
        return BASE_H5_URL + "/mall/index.html";
    }

    // H5 支付
    public static String getPay7(String str) {
        // The argument is appended as given as the openlink query value, with no URL encoding, so
        // characters such as & or # in it change how the query is parsed.
        return BASE_H5_URL + "/front/joinpayh5/index.html?openlink=" + str;
    }

    // 我的邀请
    public static String getMyInvite() {
        return BASE_H5_URL + "/front/inviteAward/index.html";
    }

    // 我的等级
    public static String getMyLevel() {
        return BASE_H5_URL + "/front/level/index.html";
    }

    // 幸运礼物 规则
    public static String getLbRuleUrl() {
        // Uses concat instead of +, so if init has not run yet, this throws NullPointerException
        // rather than returning a string.
        return BASE_H5_URL.concat("/front/luckyGift/index.html");
    }

    // 开宝箱 规则
    public static String getLuckyRuleUrl() {
        return BASE_H5_URL.concat("/front/giftBox/index.html");
    }

    // 联系客服
    public static String getContactOffical() {
        // The fixed query v=2 is part of the returned address, so extra parameters have to be
        // joined with & rather than ?.
        return BASE_H5_URL + "/front/feedback/contacts.html?v=2";
    }

    // 实名认证
    public static String getVerifiedRealName() {
        return BASE_H5_URL + "/front/real_name/index.html";
    }

    //青少年模式
    public static String getTeenagerModelUrl() {
        return BASE_H5_URL + "/front/teenager/index.html";
    }

    /**
     * Same path as getRedPacketRecord_MY; the two differ only in how a null base is handled, since
     * this one uses + and that one uses concat.
     */
    public static String getRedPacketRecord() {
        return BASE_H5_URL + "/front/redPacketRecord/index.html";
    }

    /**
     * 主播中心页面
     */
    public static final String getAnchorCenter() {
        // This getter and all those below it that use concat need init to have set the base first.
        return BASE_H5_URL.concat("/front/theHostCenter/index.html");
    }

    /**
     * 申请成为主播页面
     */
    public static final String getApplyForAnchor() {
        return BASE_H5_URL.concat("/front/applyForAnchor/applyForAnchor.html");
    }

    /**
     * 账单明细 -- 梦幻
     */
    public static final String getBillingDetails_MH() {
        return BASE_H5_URL.concat("/front/billingDetails/index.html");
    }

    /**
     * 蓝钻明细 -- 梦幻
     */
    public static final String getBlueDiamondDetails_MH() {
        return BASE_H5_URL.concat("/front/blueDiamondDetails/index.html");
    }

    /**
     * 生财有道 -- 梦幻
     */
    public static final String getBusinessCooperationg_MH() {
        return BASE_H5_URL.concat("/front/businessCooperation/index.html");
    }

    /**
     * 意见反馈 -- 梦幻
     */
    public static final String getFeedback_MH() {
        return BASE_H5_URL.concat("/front/feedback/index.html");
    }

    /**
     * 重要提示 --梦幻
     */
    public static final String getImportantReminder_MH() {
        return BASE_H5_URL.concat("/front/logout/importantReminder.html");
    }

    /**
     * 邀请奖励 --梦幻
     */
    public static final String getInviteRewards_MH() {
        return BASE_H5_URL.concat("/front/InviteRewards/index.html");
    }

    /**
     * 客服 -- 梦幻
     */
    public static final String getKefuH5() {
        return BASE_H5_URL.concat("/front/customer/index.html");
    }

    /**
     * 等级详情 --梦幻
     */
    public static final String getLevelOfWealth_MH() {
        return BASE_H5_URL.concat("/front/levelOfWealth/index.html");
    }

    /**
     * 注销账号页面
     */
    public static final String getLogoutAcount_MH() {
        return BASE_H5_URL.concat("/front/logout/logoutAccount.html");
    }

    /**
     * 隐私设置页面
     */
    public static final String getPrivacySetting_MH() {
        return BASE_H5_URL.concat("/front/privacySetting/index.html");
    }

    /**
     * 排行榜 --梦幻
     */
    public static final String getRank_MH() {
        return BASE_H5_URL.concat("/front/rankingList/index.html");
    }

    /*
     *   红包记录 --梦幻
     */
    public static final String getRedPacketRecord_MY() {
        // Returns the same address as getRedPacketRecord once init has run.
        return BASE_H5_URL.concat("/front/redPacketRecord/index.html");
    }

    /*
     *  颜值说明 --梦幻
     */
    public static final String getRuleFace_MH() {
        return BASE_H5_URL.concat("/front/rule/face.html");
    }

    /*
     *  主播考核 --梦幻
     */
    public static final String getRuleanchor_MH() {
        return BASE_H5_URL.concat("/front/rule/ruleanchor.html");
    }

    /*
     *  工会考核 --梦幻
     */
    public static final String getRuleassociation_MH() {
        return BASE_H5_URL.concat("/front/rule/ruleassociation.html");
    }

    /*
     *  使用规则 --梦幻
     */
    public static final String getRuleuse_MH() {
        return BASE_H5_URL.concat("/front/rule/ruleuse.html");
    }

    /*
     *  用户守责 --梦幻
     */
    public static final String getRuleuser_MH() {
        return BASE_H5_URL.concat("/front/rule/ruleuser.html");
    }

    /*
     *. 主播等级卡券列表 -  梦幻
     */
    public static final String getTheHostLevel_MH() {
        return BASE_H5_URL.concat("/front/theHostLevel/index.html");
    }

    /*
     *   提现规则 -  梦幻
     */
    public static final String getWithdrawRules() {
        // Same path as getWitthDraw, built with concat instead of +.
        return BASE_H5_URL.concat("/modules/guide/withdraw.html");
    }

    /**
     * Uses +, so before init this returns "null/front/rules/cardiacConfession.html" instead of
     * throwing.
     */
    public static String getCardiacConfession() {
        return BASE_H5_URL + "/front/rules/cardiacConfession.html";
    }

    public static String getConfessionBallon() {
        return BASE_H5_URL + "/front/rules/confessionBallon.html";
    }

    /**
     * 用户隐私政策  -- 梦幻
     */
    public static final String getUserPolicy_MH(){
        // Privacy page under the same agreement folder as getUserAgreement; only the file name
        // differs.
        return    BASE_H5_URL.concat("/front/agreement/privacy.html");
    }
}
