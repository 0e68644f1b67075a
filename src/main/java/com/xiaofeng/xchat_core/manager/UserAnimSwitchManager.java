/*
 * Stores the user's room effect switches as int preferences, where 1 means on, any other value
 * means off, and 1 is the default. Most getters also check AvRoomDataManager's active-game state,
 * so those effects read as off while a game is active whatever the saved setting. Setters save the
 * value and, when asked, notify ICoreRoomCoreClient listeners through
 * onCoreRoomGiftEntrySwitchChange with a switch constant and the new on state. Group setters write
 * each member silently and send one group event, and the check methods sync SaveTrafficManager's
 * flags from the switches.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

public class UserAnimSwitchManager {
    private static final String KEY_TOP_FLOATING_SWITCH = "topFloatingSwitch";
    /**
     * volatile so the double-checked locking in get() publishes a fully built instance.
     */
    private static volatile UserAnimSwitchManager mInstance;

    /**
     * Sent as the first notification argument so listeners can tell which switch changed.
     */
    public static final int GIFT_EFFECT_SWITCH = 1;
    public static final int GIFT_FLOATING_SWITCH = 2;
    public static final int GIFT_COMBO_SWITCH = 3;
    public static final int GIFT_ANIMATION_SWITCH = 4;
    public static final int ENTRY_EFFECT_SWITCH = 5;
    public static final int ENTRY_FLOATING_SWITCH = 6;
    public static final int ENTRY_CAR_SWITCH = 7;
    public static final int TOP_FLOATING_SWITCH = 8;

    private UserAnimSwitchManager() {
    }

    public static UserAnimSwitchManager get() {
        // The synchronized block runs only while the instance is unset, and the second check stops
        // two racing threads from both creating one.
        if (mInstance == null) {
            synchronized (UserAnimSwitchManager.class) {
                if (mInstance == null) {
                    mInstance = new UserAnimSwitchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否开启礼物特效
     */
    public boolean isGiftEffectSwitch() {
        // On only when all four gift switches are on and no game is active; a single off switch
        // makes the whole group read off.
        return isGiftFloatingSwitch()
                && isGiftComboSwitch()
                && isGiftAnimationSwitch()
                && isGiftSoundSwitch()
                && !AvRoomDataManager.get().isActiveGame();
    }

    /**
     * Writes the same value to all four gift switches with no per-switch events, then sends one
     * GIFT_EFFECT_SWITCH event; passing 0, for example, turns off floating, combo, animation and
     * sound together.
     */
    public void setGiftEffectSwitch(int giftEffectSwitch) {
        setGiftFloatingSwitch(giftEffectSwitch, false);
        setGiftComboSwitch(giftEffectSwitch, false);
        setGiftAnimationSwitch(giftEffectSwitch, false);
        setGiftSoundSwitch(giftEffectSwitch, false);
        CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{GIFT_EFFECT_SWITCH, (giftEffectSwitch == 1)});
    }


    public boolean isGiftFloatingSwitch() {//是否开启礼物漂浮提示
        return PreferenceUtils.getInt("giftFloatingSwitch", 1) == 1 && !AvRoomDataManager.get().isActiveGame();
    }

    public void setGiftFloatingSwitch(int giftFloatingSwitch, boolean isNotify) {
        PreferenceUtils.saveInt("giftFloatingSwitch", giftFloatingSwitch);
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{GIFT_FLOATING_SWITCH, (giftFloatingSwitch == 1)});
        }
    }

    public boolean isGiftComboSwitch() {//礼物高连击 0 关闭，1 打开  3
        return PreferenceUtils.getInt("giftComboSwitch", 1) == 1 && !AvRoomDataManager.get().isActiveGame();
    }

    public void setGiftComboSwitch(int giftComboSwitch, boolean isNotify) {
        PreferenceUtils.saveInt("giftComboSwitch", giftComboSwitch);
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{GIFT_COMBO_SWITCH, (giftComboSwitch == 1)});
        }
    }

    public boolean isGiftAnimationSwitch() {//高连击动画特效 0 关闭，1 打开  4
        return PreferenceUtils.getInt("giftAnimationSwitch", 1) == 1 && !AvRoomDataManager.get().isActiveGame();
    }

    public void setGiftAnimationSwitch(int giftAnimationSwitch, boolean isNotify) {
        PreferenceUtils.saveInt("giftAnimationSwitch", giftAnimationSwitch);
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{GIFT_ANIMATION_SWITCH, (giftAnimationSwitch == 1)});
        }
    }

    /**
     * 是否开启礼物音效
     */
    public boolean isGiftSoundSwitch() {//音乐开关
        return PreferenceUtils.getInt("giftSoundSwitch", 1) == 1 && !AvRoomDataManager.get().isActiveGame();
    }

    /**
     * Only saves the value; unlike the other setters it sends no notification even when isNotify
     * is true.
     */
    public void setGiftSoundSwitch(int giftSoundSwitch, boolean isNotify) {//音乐开关
        PreferenceUtils.saveInt("giftSoundSwitch", giftSoundSwitch);
    }

    /**
     * 是否开启全部入场特效
     */
    public boolean isEntryEffectSwitch() {//特效开关
        return isEntryFloatingSwitch()
                && isEntryCarSwitch() && !AvRoomDataManager.get().isActiveGame();
    }

    public void setEntryEffectSwitch(int entryEffectSwitch) {
        setEntryFloatingSwitch(entryEffectSwitch, false);
        setEntryCarSwitch(entryEffectSwitch, false);
        CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{ENTRY_EFFECT_SWITCH, (entryEffectSwitch == 1)});
    }

    public boolean isEntryFloatingSwitch() {//飘屏特效开关
        // Unlike the other getters, the stored value alone decides here; active-game state is not
        // checked.
        return PreferenceUtils.getInt("entryFloatingSwitch", 1) == 1;
    }

    public void setEntryFloatingSwitch(int entryFloatingSwitch, boolean isNotify) {//飘屏特效开关
        PreferenceUtils.saveInt("entryFloatingSwitch", entryFloatingSwitch);
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{ENTRY_FLOATING_SWITCH, (entryFloatingSwitch == 1)});
        }
    }

    public boolean isEntryCarSwitch() {//座驾特效开关
        return PreferenceUtils.getInt("entryCarSwitch", 1) == 1 && !AvRoomDataManager.get().isActiveGame();
    }

    public void setEntryCarSwitch(int entryCarSwitch, boolean isNotify) {//座驾特效开关
        PreferenceUtils.saveInt("entryCarSwitch", entryCarSwitch);
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{ENTRY_CAR_SWITCH, (entryCarSwitch == 1)});
        }
    }

    /**
     * Has no stored value: it reads on exactly when no game is active.
     */
    public boolean isTopFloatingSwitch() {
        return !AvRoomDataManager.get().isActiveGame();
    }

    /**
     * Stores nothing; it only passes the new state to listeners when isNotify is set.
     */
    public void setTopFloatingSwitch(int switchSwitch, boolean isNotify) {
        if (isNotify) {
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomGiftEntrySwitchChange", new Object[]{TOP_FLOATING_SWITCH, (switchSwitch == 1)});
        }
    }

    /**
     * 判断所有特效是否都关闭
     */
    public void checkIfAllGiftClose() {
        // The non-short-circuit & calls every getter. All on clears doNotPlayGift, all off sets
        // it, and a mix leaves it unchanged; because the getters read off during an active game, a
        // game makes all four read off and sets the flag.
        if (isGiftFloatingSwitch() &
                isGiftComboSwitch() &
                isGiftAnimationSwitch() &
                isGiftSoundSwitch()) {
            SaveTrafficManager.INSTANCE.setDoNotPlayGift(false);
        }

        if (!isGiftFloatingSwitch() &
                !isGiftComboSwitch() &
                !isGiftAnimationSwitch() &
                !isGiftSoundSwitch()) {
            SaveTrafficManager.INSTANCE.setDoNotPlayGift(true);
        }
    }

    /**
     * 判断所有入场提醒是否关闭
     */
    public void checkIfAllEntryClose() {
        // Same pattern for entries: both on clears doNotShowCar, both off sets it, and a mix
        // leaves it unchanged; the car switch also reads off during an active game.
        if (isEntryFloatingSwitch() &
                isEntryCarSwitch()) {
            SaveTrafficManager.INSTANCE.setDoNotShowCar(false);
        }
        if (!isEntryFloatingSwitch() &
                !isEntryCarSwitch()) {
            SaveTrafficManager.INSTANCE.setDoNotShowCar(true);
        }
    }
}
