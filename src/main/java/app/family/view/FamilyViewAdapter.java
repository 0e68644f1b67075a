/*
 * Extends FamilyView and gives every one of its callbacks an empty default body, so a screen can
 * implement this interface and override only the callbacks it needs. Any callback left alone is
 * accepted and dropped with no effect, including the failure, warning and error ones, so a screen
 * that must show errors has to override those explicitly.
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

import java.util.List;

public interface FamilyViewAdapter extends FamilyView {

    /**
     * 家族信息加载成功
     */
    @Override
    default void onInfoLoaded(FamilyInfoBean info) {

    }

    /**
     * The default ignores the list, so a null or empty list is harmless unless an override reads
     * it.
     */
    @Override
    default void onMembersLoaded(List<FamilyMemberBean> members) {

    }

    @Override
    default void onLoadStarted() {

    }

    @Override
    default void onRoomsLoaded(List<FamilyRoomBean> rooms) {

    }

    @Override
    default void onJoinStateChanged(boolean isJoin) {

    }

    @Override
    default void onActionFailed(int value, String msg) {

    }

    @Override
    default void onRefreshDone() {

    }

    @Override
    default void onActionSucceeded() {

    }

    @Override
    default void onSeasonRankLoaded(FamilySeasonRankBean familyStarBean) {

    }

    @Override
    default void onLoading() {

    }

    @Override
    default void onRequestFailed(int value, String msg) {

    }

    @Override
    default void onRoleUpdated(int role) {

    }

    /**
     * 家族名片背景图设置
     */
    @Override
    default void onBackgroundConfigLoaded(FamilyBackgroundConfigBean bean) {

    }

    @Override
    default void onDismissed() {

    }

    @Override
    default void onWarning(int code, String msg) {

    }

    @Override
    default void onCheckResult(boolean isAdd) {

    }

    @Override
    default void onDetailLoaded(FamilyDetailBean familyDetailBean) {

    }

    @Override
    default void onError(String msg) {

    }

    @Override
    default void onRankListLoaded(FamilyRankListBean bean) {

    }

    /**
     * Empty defaults for state signals such as onEmpty and onRetry mean nothing changes on screen
     * until an implementer overrides them.
     */
    @Override
    default void onEmpty() {

    }

    @Override
    default void onMemberListLoaded(FamilyMemberListBean bean) {

    }

    @Override
    default void onJoinableListLoaded(List<JoinableFamilyBean> list) {

    }

    @Override
    default void onRetry() {

    }

    @Override
    default void onUidLoaded(long uid) {

    }

    @Override
    default void onRankItemsLoaded(List<FamilyRankBean> list) {

    }

    /**
     * Adding a new callback to FamilyView without a matching default here would force every
     * implementer of this adapter to write it.
     */
    @Override
    default void onComplete() {

    }
}
