/*
 * Builds everything a user's tag row needs: it maps family and member levels to background
 * drawables, renders a cp badge view into a Bitmap off screen, and assembles a UserTagBean. Every
 * getUserBadge overload funnels into the fourteen-argument version. The chat room member and
 * UserInfo variants pull fields from their source and ask AvRoomDataManager for owner and manager
 * status, while the shorter ones fill in false, empty or new FamilyBadgeBean defaults. That final
 * version fills a UserTagBean.Builder from getBadgeTab, getOtherTab and getTabList, and adds
 * family items only for a valid family.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.user.bean.TabInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.config.AppEnvironment;

import app.proxy.DebugHandlerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BadgeUtils {

    //cp打底
    public static Bitmap createCpBitmap(int cpLevel, String cpNick) {
        // Default size is 72 by 16 dp, converted to pixels before measuring.
        return createCpBitmap(cpLevel, cpNick, AppUtil.dpToPx(72), AppUtil.dpToPx(16));
    }

    public static Bitmap createCpBitmap(int cpLevel, String cpNick, int width, int height) {
        // The view is never attached to a window, so it is measured with EXACTLY specs and laid
        // out by hand below; without that it would have zero size and render nothing.
        UserStaticCpBadgeView userStaticCpBadgeView = new UserStaticCpBadgeView(BaseApp.getInstance().getApplicationContext());
        userStaticCpBadgeView.setVisibility(View.VISIBLE);
        userStaticCpBadgeView.setDrawingCacheEnabled(true);
        userStaticCpBadgeView.setContent(cpLevel, cpNick);
        userStaticCpBadgeView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        userStaticCpBadgeView.layout(0, 0, width, height);
        userStaticCpBadgeView.buildDrawingCache();
        // If conversion throws, a 1 by 1 RGB_565 bitmap is returned in place of the badge.
        try {
            return ImageUtils.view2Bitmap(userStaticCpBadgeView);
        } catch (Exception e) {
            e.printStackTrace();
            return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
    }

    public static int getFamilyUserLevelBadgeDrawable(int level) {
        // Levels fall into bands of five checked from the top down, and the first match wins.
        // Level 73 fails 76 and passes 71, giving the 71_75 drawable. Level 5 gives 1_5, any value
        // below 1 (including negatives) gives the level 0 drawable, and values above 80 still use
        // 76_80.
        if (level >= 76) {
            return R.drawable.bg_family_user_level_76_80;
        } else if (level >= 71) {
            return R.drawable.bg_family_user_level_71_75;
        } else if (level >= 66) {
            return R.drawable.bg_family_user_level_66_70;
        } else if (level >= 61) {
            return R.drawable.bg_family_user_level_61_65;
        } else if (level >= 56) {
            return R.drawable.bg_family_user_level_56_60;
        } else if (level >= 51) {
            return R.drawable.bg_family_user_level_51_55;
        } else if (level >= 46) {
            return R.drawable.bg_family_user_level_46_50;
        } else if (level >= 41) {
            return R.drawable.bg_family_user_level_41_45;
        } else if (level >= 36) {
            return R.drawable.bg_family_user_level_36_40;
        } else if (level >= 31) {
            return R.drawable.bg_family_user_level_31_35;
        } else if (level >= 26) {
            return R.drawable.bg_family_user_level_26_30;
        } else if (level >= 21) {
            return R.drawable.bg_family_user_level_21_25;
        } else if (level >= 16) {
            return R.drawable.bg_family_user_level_16_20;
        } else if (level >= 11) {
            return R.drawable.bg_family_user_level_11_15;
        } else if (level >= 6) {
            return R.drawable.bg_family_user_level_6_10;
        } else if (level >= 1) {
            return R.drawable.bg_family_user_level_1_5;
        } else {
            return R.drawable.bg_family_user_level_0;
        }
    }

    public static int getFamilyBadgeDrawable(int familyLevel) {
        // Same banding as getFamilyUserLevelBadgeDrawable but with the family drawables:
        // familyLevel 60 lands in 56_60, and 0 or less gets the level 0 drawable.
        if (familyLevel >= 76) {
            return R.drawable.bg_family_badge_76_80;
        } else if (familyLevel >= 71) {
            return R.drawable.bg_family_badge_71_75;
        } else if (familyLevel >= 66) {
            return R.drawable.bg_family_badge_66_70;
        } else if (familyLevel >= 61) {
            return R.drawable.bg_family_badge_61_65;
        } else if (familyLevel >= 56) {
            return R.drawable.bg_family_badge_56_60;
        } else if (familyLevel >= 51) {
            return R.drawable.bg_family_badge_51_55;
        } else if (familyLevel >= 46) {
            return R.drawable.bg_family_badge_46_50;
        } else if (familyLevel >= 41) {
            return R.drawable.bg_family_badge_41_45;
        } else if (familyLevel >= 36) {
            return R.drawable.bg_family_badge_36_40;
        } else if (familyLevel >= 31) {
            return R.drawable.bg_family_badge_31_35;
        } else if (familyLevel >= 26) {
            return R.drawable.bg_family_badge_26_30;
        } else if (familyLevel >= 21) {
            return R.drawable.bg_family_badge_21_25;
        } else if (familyLevel >= 16) {
            return R.drawable.bg_family_badge_16_20;
        } else if (familyLevel >= 11) {
            return R.drawable.bg_family_badge_11_15;
        } else if (familyLevel >= 6) {
            return R.drawable.bg_family_badge_6_10;
        } else if (familyLevel >= 1) {
            return R.drawable.bg_family_badge_1_5;
        } else {
            return R.drawable.bg_family_badge_0;
        }
    }


    /**
     * 普通用户该tab标签
     */
    private static List<UserTagItemBean> getBadgeTab(List<BadgeBean> badgeBeanList) {
        List<UserTagItemBean> userTagItemList = new ArrayList<>();
        if (badgeBeanList != null) {
            for (int i = 0; i < badgeBeanList.size(); i++) {
                // The test check runs per entry, so with the test app installed and isSwitchTest4
                // on, every input badge, locked or not, becomes a random item. Its id is
                // nextInt(4) % 3 + 2, giving 2, 3, 4 or 2 again, and its level is nextInt(3) % 3 +
                // 1, giving 1 to 3.
                if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isSwitchTest4()) {
                    userTagItemList.add(new UserTagItemBean(8,
                            (new Random().nextInt(4) % 3L) + 2L, (new Random().nextInt(3) % 3) + 1));
                } else {
                    // Normally a badge is kept only if unlock is 1 and its id is positive, so a
                    // list of three with one locked badge gives two items, in input order.
                    if (badgeBeanList.get(i).getUnlock() == 1 && badgeBeanList.get(i).getBadgeId() > 0) {
                        userTagItemList.add(new UserTagItemBean(8, badgeBeanList.get(i).getBadgeId(), badgeBeanList.get(i).getLevel()));
                    }
                }
            }
        }
        return userTagItemList;
    }

    /**
     * 针对房间管理员，房主，超级管理员 族长 族老的标签
     */
    public static List<UserTagItemBean> getOtherTab(boolean isRoomOwner, boolean isSuperAdmin, int roomManagerType,
                                                    int familyMemberLevel) {
        List<UserTagItemBean> userTagItemList = new ArrayList<>();

        // Items are appended in a fixed order (family role, room owner, super admin, room
        // manager), so at most four come back. getUserBadge passes FamilyBadgeBean.getMemberType
        // as familyMemberLevel: 1 and 2 pick the two family drawables and 0 adds nothing.
        if (familyMemberLevel == 1) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_family_owner_badge, 2));
        } else if (familyMemberLevel == 2) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_family_manager_badge, 2));
        }

        if (isRoomOwner) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_tag_owner, 2));
        }

        if (isSuperAdmin) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_tag_super_admin, 2));
        }

        // Only manager types 1 to 3 add a tag, each with its own drawable; any other value adds
        // none.
        if (roomManagerType == 1) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_tag_room_admin, 2));
        } else if (roomManagerType == 2) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_tag_room_admin_plus, 2));
        } else if (roomManagerType == 3) {
            userTagItemList.add(new UserTagItemBean(5,
                    R.drawable.ic_tag_room_agency_owner, 2));
        }
        return userTagItemList;
    }

    /**
     * 普通用户该tab标签
     */
    public static List<UserTagItemBean> getTabList(long cpId, String tag_ids, boolean isChat, SVGAKVEntity svgakvEntity) {
        // With the test app installed and the isTag switch on, the caller's tag_ids is replaced
        // with "14" before parsing.
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isTag()) {
            tag_ids = "14";
        }
        // A null or empty tag_ids returns null rather than an empty list, and getUserBadge hands
        // that null to addTabInfo.
        if (!TextUtils.isEmpty(tag_ids)) {
            String[] tagIds = tag_ids.split(",");

            // Defaults used when no SVGAKVEntity is given are empty strings and -1 for every
            // number; they are copied into each tag item.
            String nick = "", avatar = "", cp_nick = "", avatar_cp = "";
            int cp_level = -1, promoter_level = -1, sexLevel = -1, experRank = -1;
            long uid = -1;
            if (svgakvEntity != null) {
                nick = svgakvEntity.getNick();
                avatar = svgakvEntity.getAvatar();
                avatar_cp = svgakvEntity.getAvatarCP();
                cp_level = svgakvEntity.getLevelCp();
                uid = svgakvEntity.getAyomeId();
                promoter_level = svgakvEntity.getUserLevel();
                sexLevel = svgakvEntity.getLevelCharm();
                experRank = svgakvEntity.getNobleId();
                cp_nick = svgakvEntity.getCpNick();
            }

            List<UserTagItemBean> userTagItemList = new ArrayList<>();
            if (EmptyUtils.isNotEmpty(tagIds)) {
                for (String id : tagIds) {
                    // A list such as "5,0,9" yields at most two items, for ids 5 and 9. An id that
                    // parses to 0 is skipped, as is any id for which ResourceUtils.getTabInfoBean
                    // returns null.
                    int tagId = AppUtil.parseIntSafe(id);
                    if (tagId != 0) {
                        TabInfo bean = ResourceUtils.getTabInfoBean(tagId);
                        if (bean != null) {
                            // In chat, tags whose TabInfo says not to show in chat are dropped;
                            // outside chat every tag that resolves to a TabInfo is kept.
                            if (isChat && !bean.isShowChat()) {
                                continue;
                            }
                            // Animated tags use the animation URL and static ones the picture URL;
                            // the animation flag is passed along too, so the item records which
                            // kind of URL it holds.
                            String url = bean.isAnimation() ? bean.getAnimationUrl() : bean.getPicUrl();
                            userTagItemList.add(new UserTagItemBean(5,
                                    cpId,
                                    url,
                                    bean.isAnimation(),
                                    bean.getWh(),
                                    nick,
                                    avatar,
                                    avatar_cp,
                                    cp_level,
                                    uid,
                                    promoter_level,
                                    sexLevel,
                                    experRank,
                                    cp_nick));
                        }
                    }
                }
            }
            return userTagItemList;
        }
        return null;
    }

    public static UserTagBean getUserBadge(CoreIMChatRoomMember userInfo, boolean isChat) {
        if (userInfo != null) {
            // Owner and manager status come from AvRoomDataManager, looked up by the member's
            // account, not from the member record itself.
            return getUserBadge(userInfo.getCp_id(),
                    userInfo.getCp_level(),
                    userInfo.getCp_nick(),
                    userInfo.getExperLevel(),
                    userInfo.getCharmLevel(),
                    userInfo.getNoble_id(),
                    AvRoomDataManager.get().isRoomOwner(userInfo.getAccount()),
                    userInfo.isIs_super_admin(),
                    AvRoomDataManager.get().getRoomManagerType(userInfo.getAccount()),
                    userInfo.getTag_ids(),
                    isChat,
                    userInfo.getSvgakvEntity(),
                    userInfo.getUser_badge(),
                    new FamilyBadgeBean(userInfo.getClanId(), userInfo.getClanBadgeName(),
                            userInfo.getClanLevel(), userInfo.getClanMemberLevel(), userInfo.getClanMemberType()));
        }
        return null;
    }

    public static UserTagBean getUserBadge(UserInfo userInfo, SVGAKVEntity svgakvEntity) {
        return getUserBadge(userInfo, false, svgakvEntity);
    }

    public static UserTagBean getUserBadge(UserInfo userInfo, boolean isChat, SVGAKVEntity svgakvEntity) {
        if (userInfo != null) {
            // Here the caller supplies the SVGAKVEntity. AvRoomDataManager gets the uid as is for
            // owner status and as a string for the manager type.
            return getUserBadge(userInfo.getCpId(),
                    userInfo.getCpLevel(),
                    userInfo.getCpNick(),
                    userInfo.getUserLevel(),
                    userInfo.getCharmLevel(),
                    userInfo.getNobleId(),
                    AvRoomDataManager.get().isRoomOwner(userInfo.getUid()),
                    userInfo.isSuperAdmin(),
                    AvRoomDataManager.get().getRoomManagerType(userInfo.getUid() + ""),
                    userInfo.getTagIds(),
                    isChat,
                    svgakvEntity,
                    userInfo.getUserBadge(),
                    new FamilyBadgeBean(userInfo.getClanId(), userInfo.getClanBadgeName(),
                            userInfo.getClanLevel(), userInfo.getClanMemberLevel(), userInfo.getClanMemberType()));
        }
        return null;
    }

    public static UserTagBean getUserBadge(long cpId,
                                           int cpLevel,
                                           String cpNick,
                                           int userLevel,
                                           int charmLevel,
                                           int nobleId,
                                           boolean isRoomOwner,
                                           boolean isSuperAdmin,
                                           int roomManagerType,
                                           String tag_ids,
                                           SVGAKVEntity svgakvEntity,
                                           List<BadgeBean> badgeBeanList) {
        return getUserBadge(cpId, cpLevel, cpNick, userLevel, charmLevel, nobleId, isRoomOwner, isSuperAdmin,
                roomManagerType, tag_ids, false, svgakvEntity, badgeBeanList);
    }

    public static UserTagBean getUserBadge(long cpId,
                                           int cpLevel,
                                           String cpNick,
                                           int userLevel,
                                           int charmLevel,
                                           int nobleId,
                                           boolean isRoomOwner,
                                           boolean isSuperAdmin,
                                           int roomManagerType,
                                           String tag_ids,
                                           boolean isChat,
                                           SVGAKVEntity svgakvEntity,
                                           List<BadgeBean> badgeBeanList) {
        // Passes a new FamilyBadgeBean whose id and memberType are 0, so isValid is false and
        // neither family items nor family role tags are added.
        return getUserBadge(cpId, cpLevel, cpNick, userLevel, charmLevel, nobleId, isRoomOwner, isSuperAdmin,
                roomManagerType, tag_ids, isChat, svgakvEntity, badgeBeanList, new FamilyBadgeBean());
    }

    public static UserTagBean getUserBadge(long cpId,
                                           int cpLevel,
                                           String cpNick,
                                           int userLevel,
                                           int charmLevel,
                                           int nobleId,
                                           boolean isRoomOwner,
                                           boolean isSuperAdmin,
                                           int roomManagerType,
                                           String tag_ids,
                                           boolean isChat,
                                           SVGAKVEntity svgakvEntity,
                                           List<BadgeBean> badgeBeanList,
                                           FamilyBadgeBean familyBadgeBean) {
        UserTagBean.Builder builder = new UserTagBean.Builder();
        // The cp item is added only for a positive cpId, so 0 or -1 leaves the cp slot unset; the
        // level, star and vip items are always set, even when their values are 0.
        if (cpId > 0) {
            builder.setCpInfo(new UserTagItemBean(1, cpLevel, cpNick));
        }
        builder.setLevelInfo(new UserTagItemBean(2, userLevel))
                .setStarInfo(new UserTagItemBean(3, charmLevel))
                .setVipInfo(new UserTagItemBean(4, nobleId))
                .addBadgeInfo(getBadgeTab(badgeBeanList))
                .addOtherInfo(getOtherTab(isRoomOwner, isSuperAdmin, roomManagerType, familyBadgeBean.getMemberType()))
                .addTabInfo(getTabList(cpId, tag_ids, isChat, svgakvEntity));

        // Family and family member items need a positive family id, but a member with id 0 can
        // still get a family role tag from getOtherTab above, since that check uses memberType
        // alone.
        if (familyBadgeBean.isValid()) {
            builder.setFamilyInfo(new UserTagItemBean(9, familyBadgeBean.getFamilyLevel(), familyBadgeBean.getBadge()));
            builder.setFamilyUser(new UserTagItemBean(10, familyBadgeBean.getFamilyUserLevel()));
        }
        return builder.build();
    }


    public static UserTagBean getUserBadge(List<BadgeBean> badgeBeanList) {
        // Badge-only view: cpId 0 skips the cp item, and the family bean from the
        // thirteen-argument overload is invalid. Outside the isTag test switch, empty tag_ids also
        // makes getTabList return null, leaving level, star and vip items of value 0 plus the
        // badges.
        return getUserBadge(0, 0, "", 0, 0, 0, false, false, 0, "", false, null, badgeBeanList);
    }

}
