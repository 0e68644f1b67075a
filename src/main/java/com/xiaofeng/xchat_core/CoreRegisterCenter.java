/*
 * Binds each core service interface to its implementation class in CoreManager, so other code can
 * later look services up by interface. registerCore runs through 25 interfaces, and each
 * registration is skipped if CoreManager already has a core for that interface. As a result,
 * calling it more than once adds nothing, and any binding made before the call keeps its own
 * implementation. Nothing is returned and no instances are created here, so whatever happens at
 * registration is up to CoreManager.
 */
package com.xiaofeng.xchat_core;

import com.xiaofeng.xchat_core.auth.AuthCoreImpl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bills.CoreBillsCoreImpl;
import com.xiaofeng.xchat_core.bills.ICoreBillsCore;
import com.xiaofeng.xchat_core.dynamic.CoreDynamicCoreImpl;
import com.xiaofeng.xchat_core.dynamic.ICoreDynamicCore;
import com.xiaofeng.xchat_core.gift.CoreGiftCoreImpl;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.avroom.CoreAVRoomCoreImpl;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCore;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCore;
import com.xiaofeng.xchat_core.im.friend.IMFriendCoreImpl;
import com.xiaofeng.xchat_core.im.login.IIMLoginCore;
import com.xiaofeng.xchat_core.im.login.IMLoginCoreImpl;
import com.xiaofeng.xchat_core.im.message.IIMMessageCore;
import com.xiaofeng.xchat_core.im.message.IMMessageCoreImpl;
import com.xiaofeng.xchat_core.im.notification.INotificationCore;
import com.xiaofeng.xchat_core.im.notification.NotificationCoreImpl;
import com.xiaofeng.xchat_core.im.room.IIMRoomCore;
import com.xiaofeng.xchat_core.im.room.IMRoomCoreImpl;
import com.xiaofeng.xchat_core.im.state.IPhoneCallStateCore;
import com.xiaofeng.xchat_core.im.state.PhoneCallStateCoreImpl;
import com.xiaofeng.xchat_core.im.sysmsg.ISysMsgCore;
import com.xiaofeng.xchat_core.im.sysmsg.SysMsgCoreImpl;
import com.xiaofeng.xchat_core.im.user.IIMUserCore;
import com.xiaofeng.xchat_core.im.user.IMUserCoreImpl;
import com.xiaofeng.xchat_core.linked.CoreLinkedCoreImpl;
import com.xiaofeng.xchat_core.linked.ICoreLinkedCore;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.PayCoreImpl;
import com.xiaofeng.xchat_core.player.CorePlayerCoreImpl;
import com.xiaofeng.xchat_core.player.CorePlayerDbCoreImpl;
import com.xiaofeng.xchat_core.player.ICorePlayerCore;
import com.xiaofeng.xchat_core.player.ICorePlayerDbCore;
import com.xiaofeng.xchat_core.praise.CorePraiseCoreImpl;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.room.CoreRoomCoreImpl;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.user.AppInfoImpl;
import com.xiaofeng.xchat_core.user.AttentionCoreImpl;
import com.xiaofeng.xchat_core.user.IAttentionCore;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.IUserDbCore;
import com.xiaofeng.xchat_core.user.UserCoreImpl;
import com.xiaofeng.xchat_core.user.UserDbCoreImpl;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.VersionsCoreImpl;
import com.xiaofeng.xchat_core.withdraw.IWithdrawCore;
import com.xiaofeng.xchat_core.withdraw.WithdrawCoreImpl;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.coremanager.IAppInfoCore;

/**
 * Holds only the static registerCore method and no state of its own.
 */
public class CoreRegisterCenter {

    /**
     * Call this before code asks CoreManager for any of these interfaces. A lookup made earlier
     * would not find the binding.
     */
    public static void registerCore() {
        // The hasCore check makes every step idempotent. Without it, a second call, or a core
        // registered earlier elsewhere, would be passed to register again, and what that does
        // depends on CoreManager.
        if (!CoreManager.hasCore(ICoreAuthCore.class)) {
            CoreManager.register(ICoreAuthCore.class, AuthCoreImpl.class);
        }
        if (!CoreManager.hasCore(IIMLoginCore.class)) {
            CoreManager.register(IIMLoginCore.class, IMLoginCoreImpl.class);
        }
        if (!CoreManager.hasCore(IIMFriendCore.class)) {
            CoreManager.register(IIMFriendCore.class, IMFriendCoreImpl.class);
        }
        if (!CoreManager.hasCore(IIMMessageCore.class)) {
            CoreManager.register(IIMMessageCore.class, IMMessageCoreImpl.class);
        }
        if (!CoreManager.hasCore(IUserCore.class)) {
            CoreManager.register(IUserCore.class, UserCoreImpl.class);
        }
        // The user service and its database counterpart are registered as two separate interfaces,
        // each with its own implementation class.
        if (!CoreManager.hasCore(IUserDbCore.class)) {
            CoreManager.register(IUserDbCore.class, UserDbCoreImpl.class);
        }
        if (!CoreManager.hasCore(IIMRoomCore.class)) {
            CoreManager.register(IIMRoomCore.class, IMRoomCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICoreGiftCore.class)) {
            CoreManager.register(ICoreGiftCore.class, CoreGiftCoreImpl.class);
        }
        if (!CoreManager.hasCore(IPhoneCallStateCore.class)) {
            CoreManager.register(IPhoneCallStateCore.class, PhoneCallStateCoreImpl.class);
        }
        if (!CoreManager.hasCore(ISysMsgCore.class)) {
            CoreManager.register(ISysMsgCore.class, SysMsgCoreImpl.class);
        }

        // Each block has the same check-then-register form. A new service should follow the same
        // pattern so repeat calls stay harmless.
        if (!CoreManager.hasCore(ICorePraiseCore.class)) {
            CoreManager.register(ICorePraiseCore.class, CorePraiseCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICorePlayerCore.class)) {
            CoreManager.register(ICorePlayerCore.class, CorePlayerCoreImpl.class);
        }
        // The player service and its database counterpart are likewise two separate bindings.
        if (!CoreManager.hasCore(ICorePlayerDbCore.class)) {
            CoreManager.register(ICorePlayerDbCore.class, CorePlayerDbCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICoreRoomCore.class)) {
            CoreManager.register(ICoreRoomCore.class, CoreRoomCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICoreAVRoomCore.class)) {
            CoreManager.register(ICoreAVRoomCore.class, CoreAVRoomCoreImpl.class);
        }
        if (!CoreManager.hasCore(VersionsCore.class)) {
            CoreManager.register(VersionsCore.class, VersionsCoreImpl.class);
        }
        if (!CoreManager.hasCore(IIMUserCore.class)) {
            CoreManager.register(IIMUserCore.class, IMUserCoreImpl.class);
        }
        if (!CoreManager.hasCore(INotificationCore.class)) {
            CoreManager.register(INotificationCore.class, NotificationCoreImpl.class);
        }
        if (!CoreManager.hasCore(IAttentionCore.class)) {
            CoreManager.register(IAttentionCore.class, AttentionCoreImpl.class);
        }
        if (!CoreManager.hasCore(IPayCore.class)) {
            CoreManager.register(IPayCore.class, PayCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICoreBillsCore.class)) {
            CoreManager.register(ICoreBillsCore.class, CoreBillsCoreImpl.class);
        }
        if (!CoreManager.hasCore(ICoreLinkedCore.class)) {
            CoreManager.register(ICoreLinkedCore.class, CoreLinkedCoreImpl.class);
        }
        if (!CoreManager.hasCore(IWithdrawCore.class)) {
            CoreManager.register(IWithdrawCore.class, WithdrawCoreImpl.class);
        }

        // The interface is declared in the framework's coremanager package, while the
        // implementation supplied is AppInfoImpl from this module's user package.
        if (!CoreManager.hasCore(IAppInfoCore.class)) {
            CoreManager.register(IAppInfoCore.class, AppInfoImpl.class);
        }
        // Last binding in the list. The order of these blocks matters only if CoreManager.register
        // itself depends on earlier bindings.
        if (!CoreManager.hasCore(ICoreDynamicCore.class)) {
            CoreManager.register(ICoreDynamicCore.class, CoreDynamicCoreImpl.class);
        }

    }

}
