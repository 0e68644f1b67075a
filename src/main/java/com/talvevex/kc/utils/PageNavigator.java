/*
 * Static shortcuts that open the app's screens: rooms, fan and follow lists, user profiles, dress
 * and gift pages, feedback, payment, login, settings and web invites, plus external intent URIs.
 * Most build an explicit Intent with named extras or delegate to a start method on the target
 * activity, so the extra keys here must match what each activity reads. Only a few methods check
 * for a null context. List pages for another user consult that user's privacy flags before
 * opening, and feedback details pass their data through a preference entry instead of intent
 * extras.
 */
package com.talvevex.kc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.activity.RoomEventDetailsActivity;
import com.talvevex.kc.room.avroom.activity.RoomEventSupporterActivity;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.ui.login.activity.AddUserInfoUIActivity;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.me.user.activity.ModifyInfoUIActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoDressActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoGiftActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoModifyUIActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.ui.message.activity.AttentionListUIActivity;
import com.talvevex.kc.ui.message.activity.FansListUIActivityV2;
import com.talvevex.kc.ui.message.activity.FollowListUIActivity;
import com.talvevex.kc.ui.message.activity.VisitorsActivity;
import com.talvevex.kc.ui.pay.activity.FeedbackActivity;
import com.talvevex.kc.ui.pay.activity.FeedbackDetailsActivity;
import com.talvevex.kc.ui.pay.activity.InBoxFeedbackActivity;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.pay.activity.SelectRegionActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.bean.FeedbackHistoryBean;
import com.xiaofeng.xchat_core.pay.bean.PayCountryChargeBean;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.util.ArrayList;

import app.util.StringUtils2;

/**
 * 页面路由快速跳转封装方法
 */
public class PageNavigator {

    /**
     * 进入房间
     */
    public static void joinAvRoom(Context context, long roomUid, int roomType) {
        AVRoomMvpActivityV2.startRoom(context, roomUid, roomType);
    }

    /**
     * 进入房间
     */
    public static void openAvRoomWithPassword(Context context, long roomUid, boolean isDelayGiftSwitch, int type, String password, int fourFlag) {
        // The four room entries differ only in which room-activity start method they call and
        // which options they forward; password and fourFlag pass through unchanged.
        AVRoomMvpActivityV2.startRoomWithData(context, roomUid, isDelayGiftSwitch, type, password, fourFlag);
    }

    // 进入房间
    public static void openAvRoomWithOptions(Context context, long roomUid, int roomType, boolean isDelayGiftSwitch, int type, String password, int fourFlag) {
        AVRoomMvpActivityV2.startRoomChecked(context, roomUid, roomType, isDelayGiftSwitch, type, password, fourFlag);
    }

    /**
     * 进入房间
     */
    public static void openAvRoomWithFlag(Context context, long roomUid, boolean fromOtherRoom, int flag) {
        AVRoomMvpActivityV2.startRoomFromList(context, roomUid, fromOtherRoom, flag);
    }

    //我的粉丝列表
    public static void openMyFansList(Context context) {
        // Fan list of the signed-in user; openFansListOfUser opens any uid without a privacy
        // check.
        FansListUIActivityV2.launchForCurrentUser(context);
    }

    /*open fans of userId*/
    public static void openFansListOfUser(Context context, long uid) {
        FansListUIActivityV2.launchForUser(context, uid);
    }

    //主播粉丝列表
    public static void openFansPage(Context context, UserHomePageInfo userHomePageInfo) {
        if (userHomePageInfo == null) {
            return;
        }
        // Blocks only when the inner page info exists, its showPublicFans is 0 and its uid,
        // compared as decimal text, differs from the current user's. Missing inner info lets the
        // list open.
        if ((userHomePageInfo.getUserHomePageInfo() != null && userHomePageInfo.getUserHomePageInfo().getShowPublicFans() == 0)) {
            if (!(userHomePageInfo.getUserHomePageInfo().getUid() + "").equals(CommonKt.getMyUid())) {
                AppUtil.showToastRes(R.string.cant_view_list);
                return;
            }
        }
        // The list opens for the outer info's uid, while the privacy check above reads the inner
        // info's uid.
        FansListUIActivityV2.launchForUser(context, userHomePageInfo.getUid());
    }

    //用户送出礼物墙
    public static void openUserGift(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoGiftActivity.class);
        // The key dress_uid is also used by openUserDress for the uid.
        intent.putExtra("dress_uid", userId);
        context.startActivity(intent);
    }

    //来访
    public static void openVisitors(Context context) {
        VisitorsActivity.start(context);
    }

    // 启动外部Intent
    public static void openExternalIntentUri(String intentUri) {
        if(StringUtils2.isNotEmpty(intentUri)) {
            try {
                // Parses an intent: scheme URI; malformed text throws and is only logged.
                Intent externalIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                // NEW_TASK lets the start work outside an activity task; setFlags replaces any
                // flags parsed from the URI.
                externalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                externalIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Adding BROWSABLE and clearing the component drops any explicit target named in
                // the URI, so resolution goes by action, data and categories and only activities
                // accepting browsable intents can match.
                externalIntent.setComponent(null);
                com.blankj.utilcode.util.ActivityUtils.startActivity(externalIntent);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //用户反馈主页面
    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
    //打开反馈详情
    public static void openFeedbackDetails(Activity activity, FeedbackHistoryBean bean, int rq) {
        // The bean is serialized to JSON and stored under sp_trans_data for the details screen;
        // the screen opens from the save callback only when the save succeeds, and the bundle put
        // in the intent is empty.
        PreferenceUtils.saveStringAsync("sp_trans_data", JsonUtils.toJson(bean), result->{
            if(result) {
                Intent intent = new Intent(activity, FeedbackDetailsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                // rq is the request code the caller receives back in onActivityResult.
                activity.startActivityForResult(intent, rq);
            }
        });
    }
    //打开收件箱反馈页面
    public static void openInBoxFeedback(Context context) {
        Intent intent = new Intent(context, InBoxFeedbackActivity.class);
        // An empty bundle, so the inbox screen receives no parameters.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //打开充值页面
    public static void openPayMain(Context context) {
        // A null context is silently ignored here, while openPayCenter opens the same activity
        // without a check.
        if(context != null) {
            context.startActivity(new Intent(context, PayMainMvpActivity.class));
        }
    }
    //打开地区选择
    public static void openRegionSelect(Context context, ArrayList<PayCountryChargeBean> countryList) {
        SelectRegionActivity.start(context,countryList);
    }
    //登录方式页面
    public static void openLoginTypeSelect(Context context) {
        context.startActivity(new Intent(context, LoginTypeSelectUIActivity.class));
    }

    //添加用户信息页面
    public static void openAddUserInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoUIActivity.class));
    }

    //用户道具
    public static void openUserDress(Context context, int type, long uid) {
        Intent intent = new Intent(context, UserInfoDressActivity.class);
        // type travels under dress_type_param and uid under dress_uid.
        intent.putExtra("dress_type_param", type);
        intent.putExtra("dress_uid", uid);
        context.startActivity(intent);
    }


    // 打开邀请
    public static void openMyInvite(Context context) {
        // Opens the invite page inside the app's web view rather than an external browser.
        WebViewActivity.startWebView(context, WebUrl.getMyInvite());
    }
    //修改个人信息
    public static void openModifyInfo(Activity activity, String title) {
        Intent intent = new Intent(activity, ModifyInfoUIActivity.class);
        // The title string is the only input the modify screen receives.
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
    //活动详情
    public static void openRoomEventDetails(Context context, long eventId, long activityId) {
        // A null context skips navigation without any feedback.
        if(context !=null) {
            Intent intent = new Intent(context, RoomEventDetailsActivity.class);
            intent.putExtra("room_event_id",eventId);
            // activityId travels under room_event_banner_id.
            intent.putExtra("room_event_banner_id",activityId);
            context.startActivity(intent);
        }
    }
    //活动详情应援团
    public static void openRoomEventSupporters(Context context, long eventId, int totalNum) {
        if(context !=null) {
            Intent intent = new Intent(context, RoomEventSupporterActivity.class);
            intent.putExtra("room_event_id",eventId);
            // totalNum is forwarded as room_event_supporter_num.
            intent.putExtra("room_event_supporter_num",totalNum);
            context.startActivity(intent);
        }
    }
    //通用设置
    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingUIActivity.class));
    }
    // 打开用户信息
    public static void openUserInfo(Context context, long uid) {
        // Defaults to an empty intentUri and source 10000.
        openUserInfoFull(context, uid, "", 10000);
    }

    // 打开用户信息,简化版
    public static void openUserInfoWithSource(Context context, long uid, int source) {
        openUserInfoFull(context, uid, "", source);
    }

    // 打开用户信息，全量版
    public static void openUserInfoFull(Context context, long uid, String intentUri, int source) {
        // Every profile entry ends here; the two wrappers above only fill in intentUri and source
        // defaults.
        UserInfoMvpActivity.start(context, uid, intentUri, source);
    }

    //打开编辑个人信息
    public static void openUserInfoModify(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoModifyUIActivity.class);
        // The extra key here is userId, not dress_uid as in the dress and gift pages.
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    //支付中心
    public static void openPayCenter(Context context) {
        context.startActivity(new Intent(context, PayMainMvpActivity.class));
    }

    //我的关注
    public static void openFollowList(Context context) {
        // Current user's follow list; openFollowListOfUser opens any uid without a privacy check.
        FollowListUIActivity.launchForCurrentUser(context);
    }
    //用户关注列表
    public static void openFollowListOfUser(Context context, long uid) {
        FollowListUIActivity.launchForUser(context, uid);
    }

    //主播关注列表
    public static void openAttentionList(Context context, UserHomePageInfo userHomePageInfo) {
        if (userHomePageInfo == null) {
            return;
        }
        // Same rule as openFansPage but reading showPublicFollower: a value of 0 hides the list
        // from everyone except its owner.
        if ((userHomePageInfo.getUserHomePageInfo() != null && userHomePageInfo.getUserHomePageInfo().getShowPublicFollower() == 0)) {
            if (!(userHomePageInfo.getUserHomePageInfo().getUid() + "").equals(CommonKt.getMyUid())) {
                AppUtil.showToastRes(R.string.cant_view_list);
                return;
            }
        }
        // Opens for the outer info's uid, as openFansPage does.
        AttentionListUIActivity.launch(context, userHomePageInfo.getUid());
    }
}
