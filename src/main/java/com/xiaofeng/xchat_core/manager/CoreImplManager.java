/*
 * Service locator for the core modules. getCore first asks CoreManager for an instance registered
 * under the requested interface. On a miss, it builds the matching implementation by comparing the
 * interface's class name against a fixed list, registers it with CoreManager and returns it. Since
 * the new instance is stored, later calls for the same interface get that object back as long as
 * CoreManager keeps it. Other classes here, such as BlockUserAndRoomManager, reach VersionsCore
 * and ICoreAuthCore through this method.
 */
package com.xiaofeng.xchat_core.manager;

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
import com.xiaofeng.xchat_core.utils.ConnectivityCoreImpl;
import com.xiaofeng.xchat_core.utils.IConnectivityCore;
import com.xiaofeng.xchat_core.withdraw.IWithdrawCore;
import com.xiaofeng.xchat_core.withdraw.WithdrawCoreImpl;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.coremanager.IAppInfoCore;

/**
 * @function 创建外部模块实例管理类
 */
public class CoreImplManager {
  public static <T extends BaseCore> T getCore(Class<T> clz) {
    // Cores already held by CoreManager are returned without building a new instance.
    BaseCore implInstance = CoreManager.get(clz);
    // An instance is built only on a miss and only for a non-null class. A null clz skips the
    // chain and returns whatever CoreManager.get gave.
    if (clz != null && implInstance == null) {
      // Branches compare fully qualified names, so each interface maps to exactly one
      // implementation, and the branch order does not change the result.
      String name = clz.getName();
      if (name.equals(ICoreAuthCore.class.getName())) {
        // Example: getCore(ICoreAuthCore.class) on an empty CoreManager misses, matches this
        // branch, stores a new AuthCoreImpl and returns it. The next call returns that stored
        // AuthCoreImpl.
        implInstance = new AuthCoreImpl();
      }else if (name.equals(IUserDbCore.class.getName())){
        implInstance = new UserDbCoreImpl();
      }else if (name.equals(ICoreRoomCore.class.getName())){
        implInstance = new CoreRoomCoreImpl();
      }else if (name.equals(ICorePlayerCore.class.getName())){
        implInstance = new CorePlayerCoreImpl();
      }else if (name.equals(IIMRoomCore.class.getName())){
        implInstance = new IMRoomCoreImpl();
      } else if (name.equals(IPhoneCallStateCore.class.getName())){
        implInstance = new PhoneCallStateCoreImpl();
      }else if (name.equals(ICoreAVRoomCore.class.getName())){
        implInstance = new CoreAVRoomCoreImpl();
      }else if (name.equals(ICorePlayerDbCore.class.getName())){
        implInstance = new CorePlayerDbCoreImpl();
      }else if (name.equals(ICoreLinkedCore.class.getName())){
        implInstance = new CoreLinkedCoreImpl();
      }else if (name.equals(ICoreBillsCore.class.getName())){
        implInstance = new CoreBillsCoreImpl();
      }else if (name.equals(IPayCore.class.getName())){
        implInstance = new PayCoreImpl();
      }else if (name.equals(IIMFriendCore.class.getName())){
        implInstance = new IMFriendCoreImpl();
      }else if (name.equals(ICoreDynamicCore.class.getName())){
        implInstance = new CoreDynamicCoreImpl();
      }else if (name.equals(IIMLoginCore.class.getName())){
        implInstance = new IMLoginCoreImpl();
      }else if (name.equals(IIMUserCore.class.getName())){
        implInstance = new IMUserCoreImpl();
      }else if (name.equals(IAttentionCore.class.getName())){
        implInstance = new AttentionCoreImpl();
      }else if (name.equals(INotificationCore.class.getName())){
        implInstance = new NotificationCoreImpl();
      }else if (name.equals(VersionsCore.class.getName())){
        // BlockUserAndRoomManager reads its block room and user sets through the instance built
        // here.
        implInstance = new VersionsCoreImpl();
      }else if (name.equals(IWithdrawCore.class.getName())){
        implInstance = new WithdrawCoreImpl();
      }else if (name.equals(ICorePraiseCore.class.getName())){
        implInstance = new CorePraiseCoreImpl();
      }else if (name.equals(ISysMsgCore.class.getName())){
        implInstance = new SysMsgCoreImpl();
      }else if (name.equals(ICoreGiftCore.class.getName())){
        implInstance = new CoreGiftCoreImpl();
      }else if (name.equals(IIMMessageCore.class.getName())){
        implInstance = new IMMessageCoreImpl();
      }else if (name.equals(IConnectivityCore.class.getName())){
        implInstance = new ConnectivityCoreImpl();
      }else if (name.equals(IUserCore.class.getName())){
        implInstance = new UserCoreImpl();
      }else if (name.equals(IAppInfoCore.class.getName())){
        // IAppInfoCore comes from the framework's coremanager package, yet its implementation,
        // AppInfoImpl, is chosen here.
        implInstance = new AppInfoImpl();
      }
      // This runs even when no branch matched. An unknown interface is then put with a null
      // instance, and getCore returns null for it.
      CoreManager.put(clz,implInstance);
    }
    // Unchecked cast: only the branch pairs above ensure the object implements T. Nothing is
    // checked here, and a mismatch would show up only at the caller's assignment.
    return (T)implInstance;
  }


}
