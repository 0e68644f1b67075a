package app.me;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;

import app.proxy.FlavorHandlerProxy;
import contract.MeView;

/**
 * Presenter of the "me" tab: readies the store connection on each resume and builds the badge
 * row of the current user.
 */
public class MePresenter extends BaseViewModel<MeView> {

    /**
     * Runs on each resume of the tab, like the account screens: the pay handler is readied for
     * the host activity before pending purchases are queried.
     */
    public void onResume() {
        FlavorHandlerProxy.getInstance().initGooglePay(getMvpView().getViewActivity(),
                0, false, null);
        FlavorHandlerProxy.getInstance().connectQueryPurchases();
    }

    /**
     * The badges of userInfo (non-null), in the order BadgeUtils.getUserBadge takes them.
     */
    public UserTagBean buildUserBadge(UserInfo userInfo) {
        return BadgeUtils.getUserBadge(userInfo.getCpId(),
                userInfo.getCpLevel(),
                userInfo.getCpNick(),
                userInfo.getUserLevel(),
                userInfo.getCharmLevel(),
                userInfo.getNobleId(),
                false, userInfo.isSuperAdmin(), 0,
                userInfo.getTagIds(), false, userInfo.getSvgakvEntity(), userInfo.getUserBadge(),
                new FamilyBadgeBean(
                        userInfo.getClanId(),
                        userInfo.getClanBadgeName(),
                        userInfo.getClanLevel(),
                        userInfo.getClanMemberLevel(),
                        userInfo.getClanMemberType()));
    }
}
