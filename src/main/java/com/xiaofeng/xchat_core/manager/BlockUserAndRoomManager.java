/*
 * Process-wide cache of blocked room ids and blocked user ids, seeded lazily from VersionsCore
 * block info. Each set is loaded on first use by its init method, which falls back to an empty
 * HashSet, so every method that reads or writes a set sees a non-null one. clear() drops both sets
 * so the next access reloads them. syncNimBlock pushes the local user set into the NIM
 * friend-service black list and removes numeric accounts that the local set lacks.
 */
package com.xiaofeng.xchat_core.manager;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreBlockInfoBean;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockUserAndRoomManager {
  private BlockUserAndRoomManager() {
  }

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile BlockUserAndRoomManager INSTANCE;

  private Set<Long> mBlockRoomIdSet;

  private Set<Long> mBlockUidSet;

  public static BlockUserAndRoomManager getInstance() {
    if (INSTANCE == null) {
      synchronized (BlockUserAndRoomManager.class) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (INSTANCE == null) {
          INSTANCE = new BlockUserAndRoomManager();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * After this, both fields are null, and the next add, delete or lookup re-reads block info from
   * VersionsCore.
   */
  public void clear() {
    if (mBlockRoomIdSet != null) {
      mBlockRoomIdSet.clear();
      mBlockRoomIdSet = null;
    }

    if (mBlockUidSet != null) {
      mBlockUidSet.clear();
      mBlockUidSet = null;
    }
  }

  /**
   * Loads only while the set is null. If VersionsCore has no block info, or the info yields no
   * set, an empty HashSet is used, so the field is never null after this call.
   */
  private void initBlockRoomIdSet() {
    if (mBlockRoomIdSet == null) {
      CoreBlockInfoBean blockInfo = CoreImplManager.getCore(VersionsCore.class).getBlockInfo();
      if (blockInfo != null) {
        mBlockRoomIdSet = blockInfo.getBlockRoomIdSet();
      }
    }
    if (mBlockRoomIdSet == null) {
      mBlockRoomIdSet = new HashSet<>();
    }
  }

  public void addBlockRoomId(long roomId) {
    initBlockRoomIdSet();
    if (mBlockRoomIdSet != null) {
      mBlockRoomIdSet.add(roomId);
    }
  }

  public void deleteBlockRoomId(long roomId) {
    initBlockRoomIdSet();
    if (mBlockRoomIdSet != null) {
      mBlockRoomIdSet.remove(roomId);
    }
  }

  /**
   * Returns false for an unknown room id, and also when no block info exists, because the fallback
   * set is empty.
   */
  public boolean isBlockRoomId(long roomId) {
    if (mBlockRoomIdSet == null) {
      initBlockRoomIdSet();
    }
    if (mBlockRoomIdSet != null) {
      return mBlockRoomIdSet.contains(roomId);
    }
    return false;
  }

  /**
   * True only when the room set is empty after loading; the user set is not consulted.
   */
  public boolean isEmpty() {
    if (mBlockRoomIdSet == null) {
      initBlockRoomIdSet();
    }

    return mBlockRoomIdSet != null && mBlockRoomIdSet.isEmpty();
  }


  private void initBlockUserSet() {
    if (mBlockUidSet == null) {
      CoreBlockInfoBean blockInfo = CoreImplManager.getCore(VersionsCore.class).getBlockInfo();
      if (blockInfo != null) {
        mBlockUidSet = blockInfo.getBlockUidSet();
      }
    }
    if (mBlockUidSet == null) {
      mBlockUidSet = new HashSet<>();
    }
  }

  private void putBlockUid(long uid) {
    initBlockUserSet();
    if (mBlockUidSet != null) {
      mBlockUidSet.add(uid);
    }
  }

  public void addBlockUid(long uid) {
    putBlockUid(uid);
  }

  public void deleteBlockUid(long uid) {
    initBlockUserSet();
    if (mBlockUidSet != null) {
      mBlockUidSet.remove(uid);
    }
  }

  public boolean isBlockUid(long uid) {
    if (mBlockUidSet == null) {
      initBlockUserSet();
    }
    if (mBlockUidSet != null) {
      return mBlockUidSet.contains(uid);
    }
    return false;
  }

  /**
   * Example: with local set {10, 20} and NIM list ["20", "30", "abc"], account 10 is added to NIM,
   * 30 is removed, 20 stays, and "abc" is skipped because it is not all digits.
   */
  public void syncNimBlock() {
    if (mBlockUidSet == null){
      initBlockUserSet();
      if (mBlockUidSet == null){
        return;
      }
    }

    // The NIM list is copied once before any change, so the second loop checks the original list
    // and not the accounts added by the first loop.
    HashSet<String> accountStr =  new HashSet<>(); //将拉黑的名单转为字符串类型
    List<String> accountList = NIMClient.getService(FriendService.class).getBlackList();
    if (accountList != null)
    accountStr.addAll(accountList);

    for (Long uid : mBlockUidSet) {
      String account = String.valueOf(uid);
      if (!accountStr.contains(account)){
        //拉黑云信中没有的账号
        NIMClient.getService(FriendService.class).addToBlackList(account);
      }

    }

    for (String account : accountStr) {
      if (!TextUtils.isDigitsOnly(account)) {
        continue;
      }
      long uid = Long.parseLong(account);
      if (!mBlockUidSet.contains(uid)){
        //本地拉黑队列中没有的账号
        NIMClient.getService(FriendService.class).removeFromBlackList(account);
      }
    }

  }

  /**
   * Posts a praise request with the current ticket and uid, type "2", the given uid as likedUid,
   * and the current room id, or an empty string when there is no room info. The response and any
   * error are ignored.
   */
  private void cancelPraise(long uid) {
    Map<String, String> map = CoreParamUtil. getDefaultParam();
    map.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
    map.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
    map.put("type", String.valueOf(2));
    map.put("likedUid", uid + "");
    map.put("roomId", AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getRoomId() + "" : "");
    RxNetClient.getInstance().post(UriProvider.praise(), map, new RxNetClient.ResponseCallback<ServiceResult>() {
      @Override
      public void onResponse(ServiceResult data) {
      }

      @Override
      public void onError(Exception e) {

      }
    });

  }



}
