/*
 * Builds the entries of a three-level room function menu and supplies the ordered integer type
 * codes that select them. Each createLevel*Item method makes a new CoreRoomFunctionBean, copies
 * the public chat and gift switch values in, stamps its level and type, then chooses icon and
 * title with a switch on the type code, reading some icons from singleton managers at build time.
 * The get*MenuTypes methods return arrays of those codes, shaped by VersionsCore configuration,
 * the cached login user and flags passed in. The class keeps no fields, so calls share no state
 * and may come in any order.
 */
package app.room.menu;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;

/**
 * desc   : 房间功能菜单
 */
public class RoomFunctionMenu {
    /**
     * 获取顶层菜单 子项
     */
    public CoreRoomFunctionBean createLevelOneItem(int funcType, int publicChatSwitch, int giftSwitch) {
        // Fills a new bean for the first menu level: the switch values are copied as given, the
        // level is fixed at 1, and funcType is stored before the switch picks icon and title, so
        // even an unknown type keeps its code.
        CoreRoomFunctionBean item = new CoreRoomFunctionBean();
        //公屏聊天开关
        item.setPublicChatSwitch(publicChatSwitch);
        //礼物开关
        item.setGiftSwitch(giftSwitch);
        item.setMenuLevel(1);
        item.setType(funcType);

        switch (funcType) {
            case 1:
                item.setImgRes(R.drawable.ic_room_function_menu_luck_bag);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_luck_bag));
                break;
            case 2:
                // The icon reflects whether calculation is open at the moment the item is built,
                // so a later change in AvRoomDataManager shows only after the item is created
                // again. Types 6 and 7 below work the same way with game PK and team battle state.
                item.setImgRes(AvRoomDataManager.get().isOpenCalculate() ? R.drawable.ic_room_function_menu_calculate_on_selector :
                        R.drawable.ic_room_function_menu_calculate_off_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_calculate));
                break;
            case 3:
                item.setImgRes(R.drawable.ic_dice);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_dice));
                break;
            case 4:
                item.setImgRes(R.drawable.ic_mora);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_luck_mora));
                break;
            case 5:
                item.setImgRes(R.drawable.ic_777);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_777));
                break;

            case 6: {
                item.setImgRes(AvRoomDataManager.get().isOpenGamePk() ? R.drawable.ic_room_function_menu_game_pk_on_selector :
                        R.drawable.ic_room_function_menu_game_pk_off_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_game_pk));
                break;
            }

            case 7: {
                item.setImgRes(AvRoomDataManager.get().isOpenTeamBattle() ? R.drawable.ic_room_function_menu_team_battle_on_selector :
                        R.drawable.ic_room_function_menu_team_battle_off_selector);
                item.setTitle(AppUtil.getAppString(R.string.team_battle_title));
                break;
            }
            // Unknown types get only the default title; no image resource is set, so the bean
            // keeps whatever image value it starts with.
            default:
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_default));
                break;
        }
        return item;
    }

    /**
     * 获取二级菜单 子项
     */
    public CoreRoomFunctionBean createLevelTwoItem(int funcType, int publicChatSwitch, int giftSwitch) {
        // Same shape as the level-one builder with the level fixed at 2; here the icon of type 2
        // depends on the publicChatSwitch argument rather than on manager state.
        CoreRoomFunctionBean item = new CoreRoomFunctionBean();
        //公屏聊天开关
        item.setPublicChatSwitch(publicChatSwitch);
        //礼物开关
        item.setGiftSwitch(giftSwitch);
        item.setMenuLevel(2);
        item.setType(funcType);

        switch (funcType) {
            case 1:
                item.setImgRes(R.drawable.ic_room_function_menu_room_gift_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_room_gift));
                break;
            case 2:
                // Only the value 1 selects the chat-on icon; 0, 2 or any other value shows the
                // plain text-chat icon.
                item.setImgRes((publicChatSwitch == 1) ? R.drawable.ic_room_function_menu_text_chat_on_selector : R.drawable.ic_room_function_menu_text_chat_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_text_chat));
                break;
            case 3:
                item.setImgRes(R.drawable.ic_room_function_menu_mic_selector);
                item.setTitle(AppUtil.getAppString(R.string.mic_room_mode));
                break;

            case 4:
                item.setImgRes(R.drawable.ic_room_function_menu_host_data_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_host_data));
                break;
            case 5:
                item.setImgRes(R.drawable.ic_room_function_menu_gift_record_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_gift_record));
                break;
            case 6:
                item.setImgRes(R.drawable.ic_room_function_menu_gathering_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_gathering));
                break;
            default:
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_default));
                break;
        }

        return item;
    }

    /**
     * 获取三级菜单
     */
    public CoreRoomFunctionBean createLevelThreeItem(int funcType, int publicChatSwitch, int giftSwitch, boolean isMute) {
        // Level-three builder; isMute is stored on the bean only for type 2 and ignored for every
        // other type.
        CoreRoomFunctionBean item = new CoreRoomFunctionBean();
        //公屏聊天开关
        item.setPublicChatSwitch(publicChatSwitch);
        //礼物开关
        item.setGiftSwitch(giftSwitch);

        item.setMenuLevel(3);
        item.setType(funcType);

        switch (funcType) {
            case 1:
                item.setImgRes(R.drawable.ic_room_function_menu_chat_room_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_chat_room));
                break;
            case 2:
                item.setMute(isMute);
                item.setImgRes((isMute) ? R.drawable.ic_room_function_menu_mute_on_selector : R.drawable.ic_room_function_menu_mute_off_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_mute));
                break;

            case 3:
                item.setImgRes(R.drawable.ic_room_function_menu_music_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_music));
                break;
            case 4:
                // Types 4 and 5 read the gift and entry effect switches from UserAnimSwitchManager
                // when the item is built, so toggling them needs a rebuild to change the icon.
                item.setImgRes(UserAnimSwitchManager.get().isGiftEffectSwitch() ? R.drawable.ic_room_function_menu_gift_effect_selector :
                        R.drawable.ic_room_function_menu_gift_effect_on_selector);
                item.setTitle(AppUtil.getAppString(R.string.room_setting_gift_effect));
                break;
            case 5:
                item.setTitle(AppUtil.getAppString(R.string.room_setting_entry_effect));
                item.setImgRes(UserAnimSwitchManager.get().isEntryEffectSwitch() ? R.drawable.ic_room_function_menu_entry_effect_selector :
                        R.drawable.ic_room_function_menu_entry_effect_on_selector);
                break;
            case 6:
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_family_summons));
                item.setImgRes(R.drawable.selector_ic_room_function_menu_family_summons);
                break;
            default:
                item.setTitle(AppUtil.getAppString(R.string.room_function_menu_default));
                break;
        }
        return item;
    }

    /**
     * 获取顶层菜单的类型列表
     */
    public int[] getMenuTypes(int menuLevel) {
        // Level 1 always gets the fixed order 1, 5, 3, 4, and any level other than 0, 1 or 2 falls
        // through to the same array at the end.
        if (menuLevel == 1) {
            return new int[]{
                    1,//福袋
                    5,//777
                    3,//比大小
                    4//猜拳
            };
        } else if (menuLevel == 0 || menuLevel == 2) {
            // For levels 0 and 2 the order is 1, 2, then 6 and 7 only when VersionsCore has a game
            // PK or team battle config, then 5, 3, 4; with both configs this gives [1, 2, 6, 7, 5,
            // 3, 4], with neither [1, 2, 5, 3, 4]. All these codes match cases in
            // createLevelOneItem.
            ArrayList<Integer> typeList = new ArrayList<>();

            //福袋入口
            typeList.add(1);

            typeList.add(2);

            if (CoreImplManager.getCore(VersionsCore.class).getGamePkConf() != null) {
                typeList.add(6);//pk入口
            }
            if (CoreImplManager.getCore(VersionsCore.class).getTeamBattleConf() != null) {
                typeList.add(7);//团战入口
            }
            typeList.add(5);//777入口
            typeList.add(3);//比大小入口
            typeList.add(4);//猜拳入口
            // Unboxes the list into a new int array, in the order the codes were added.
            return typeList.stream().mapToInt(Integer::intValue).toArray();
        }
        return new int[]{
                1,//福袋
                5,//777入口
                3,
                4
        };
    }

    public int[] getUserMenuTypes(int menuLevel, boolean isFirstCharge) {
        // No cached login user means no menu at all: the method returns null rather than an empty
        // array, so callers must check for null.
        final UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo == null) {
            return null;
        }
        if (menuLevel == 0) {
            // Only identity 1 gets the longer level-0 list 1, 5, 2, 3, 4, 6; every other identity
            // gets 1, 2, 3, 6.
            if (userInfo.getIdentity() == 1) {
                return new int[]{
                        1,
                        5,
                        2,
                        3,
                        4,
                        6
                };
            } else {
                return new int[]{
                        1,
                        2,
                        3,
                        6
                };
            }
        } else {
            // For any non-zero level, type 6 is added only when isFirstCharge is true and the
            // room-manager-member value from VersionsCore is above 0; for example, identity 1 with
            // isFirstCharge true and a value of 0 gets [5, 4].
            final int roomManagerMemberOpen = CoreImplManager.getCore(VersionsCore.class).getRoomManagerMemberOpen();
            if (userInfo.getIdentity() == 1) {
                if (isFirstCharge && roomManagerMemberOpen > 0) {
                    return new int[]{
                            5,
                            4,
                            6
                    };
                }
                return new int[]{
                        5,
                        4
                };
            } else {
                if (isFirstCharge && roomManagerMemberOpen > 0) {
                    return new int[]{
                            6
                    };
                }
                // A user without identity 1 who fails that condition gets null, not an empty
                // array.
                return null;
            }
        }
    }

    /**
     * Builds 1, 2, then 3 when isSuper, 4, 5, then 6 when isMarried; for isSuper false and
     * isMarried true the result is [1, 2, 4, 5, 6].
     */
    public int[] getRoomMenuTypes(int menuLevel, boolean isSuper, boolean isMarried) {
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(1);
        typeList.add(2);
        if (isSuper) {
            typeList.add(3);
        }
        typeList.add(4);
        typeList.add(5);
        if (isMarried) {
            typeList.add(6);
        }
        return typeList.stream().mapToInt(Integer::intValue).toArray();
    }

}
