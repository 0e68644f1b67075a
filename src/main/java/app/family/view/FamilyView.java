/*
 * Declares the callbacks a family screen implements to receive the results and state changes of
 * family-related work, on top of the base MvpView contract. Every method returns void, so data
 * flows one way, from whoever holds the view into it. A class implementing this directly must
 * supply all 26 methods, which is why FamilyViewAdapter adds empty defaults.
 */
package app.family.view;

import com.talvevex.kc.ui.family.bean.FamilyBackgroundConfigBean;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyInfoBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberListBean;
import com.talvevex.kc.ui.family.bean.FamilyRankBean;
import com.talvevex.kc.ui.family.bean.FamilyRankListBean;
import com.talvevex.kc.ui.family.bean.FamilyRoomBean;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;
import com.talvevex.kc.ui.family.bean.JoinableFamilyBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface FamilyView extends MvpView {
    void onMembersLoaded(List<FamilyMemberBean> members);

    void onLoadStarted();

    void onRoomsLoaded(List<FamilyRoomBean> rooms);

    void onJoinStateChanged(boolean isJoin);

    /**
     * Carries an int code with a message, the same shape as onRequestFailed and onWarning, while
     * onError takes only a message.
     */
    void onActionFailed(int value, String msg);

    void onRefreshDone();

    void onActionSucceeded();

    void onSeasonRankLoaded(FamilySeasonRankBean familyStarBean);

    void onLoading();

    void onRequestFailed(int value, String msg);

    void onRoleUpdated(int role);

    /**
     * 家族名片背景图设置
     */
    void onBackgroundConfigLoaded(FamilyBackgroundConfigBean bean);

    void onDismissed();

    void onWarning(int code, String msg);

    void onCheckResult(boolean isAdd);

    void onDetailLoaded(FamilyDetailBean familyDetailBean);

    void onError(String msg);

    void onRankListLoaded(FamilyRankListBean bean);

    void onEmpty();

    void onInfoLoaded(FamilyInfoBean info);

    void onMemberListLoaded(FamilyMemberListBean bean);

    void onJoinableListLoaded(List<JoinableFamilyBean> list);

    void onRetry();

    /**
     * Takes the id as a long; storing it in an int field would truncate large values.
     */
    void onUidLoaded(long uid);

    void onRankItemsLoaded(List<FamilyRankBean> list);

    void onComplete();
}
