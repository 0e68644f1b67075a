/*
 * Manages the lucky bags of a room. It fetches the room's bag list into a shared LuckyBagCache and
 * pushes that cache to the view on each change. A user's check of a single bag goes through
 * checkBlessingBag, and bags that are not received come out of the cache. A checkingBag flag
 * allows only one check at a time. A response, an error, or a handler message 1 posted 5000 ms
 * after the check clears the flag. The cache can also be saved to the IM minimize cache and
 * refreshed to the view on demand.
 */
package app.room.game;

import android.os.Message;

import com.ayome.sg.R;
import com.talvevex.kc.bean.BlessingRecordBean;
import com.talvevex.kc.bean.LuckyBagCache;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.LuckyBagEntryItemBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import oj.LuckyBagView;

import org.json.JSONObject;

/**
 * 幸运福袋
 */
public class LuckyBagPresenter extends BaseMultiPartMvpPresenter<LuckyBagView, AvRoomPresenter> {

    /**
     * The cache is created on demand by getBagData or by the first successful list fetch. Most
     * methods do nothing while it is null.
     */
    private LuckyBagCache bagCache;

    /**
     * True while a bag check is pending, which blocks further checks. It is reset on error, on a
     * non-null response, or by the 5 s handler message.
     */
    private boolean checkingBag;

    /**
     * Wall-clock milliseconds of the last markShowTime call.
     */
    private long lastShowTime;

    public LuckyBagPresenter(LuckyBagView view, AvRoomPresenter parent) {
        super(view, parent);

    }

    public void showBagByIndex(int index) {
        if (bagCache != null) {
            // When the cache returns null for this index, checkBlessingBag returns at once without
            // a request.
            checkBlessingBag(bagCache.getFirstBag(index));
        }
    }

    public void markShowTime() {
        lastShowTime = System.currentTimeMillis();
    }

    public void clearBagState() {
        if (bagCache != null) {
            bagCache.clear();
        }
    }

    /**
     * Never returns null, and the instance it returns is the one later filled by fetchRoomBagList.
     */
    public LuckyBagCache getBagData() {
        if (bagCache == null) {
            bagCache = new LuckyBagCache();
        }

        return bagCache;
    }

    public void fetchRoomBagList(long roomId, boolean showFloating) {

        // A roomId of 0 means there is no room, so no request is sent.
        if (roomId == 0) {
            return;
        }

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("roomId", String.valueOf(roomId));

        FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter getRoomBlessingBagList:  " + "\n" + AppUtil.getCallerStackTrace());

        RxNetClient.getInstance().request(UriProvider.LUCKY_BAG.getRoomBlessingBagList(), params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                // no op
            }

            @Override
            public void onResponse(JSONObject obj) {
                FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter getRoomBlessingBagList obj: " + obj.toString());

                // Only code 200 updates the cache from data and pushes it to the view. A toast
                // also reports when the jump bag is already used up.
                if (obj.optInt("code") == 200) {
                    if (bagCache == null) {
                        bagCache = new LuckyBagCache();
                    }
                    if (bagCache != null) {
                        bagCache.updateFromJson(obj.optJSONObject("data"));
                        notifyBagData(bagCache);
                        if (bagCache.isJumpBagConsumed()) {//福袋已消失
                            AppUtil.showToastRes(R.string.room_lucky_bag_grab_over);
                        }
                    }
                }

                // This runs for every response, whatever the code, so the view closes its bag
                // display even after a failed fetch.
                if (getMvpView() != null) {
                    getMvpView().onLuckyBagClosed();
                    FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter getRoomBlessingBagList onShowMinimizeLuckyBag: ");
                }

            }
        });

    }

    /**
     * Pushes the cached bags to the view again.
     */
    public void refreshLuckyBag() {
        if (bagCache != null) {
            notifyBagData(bagCache);
        }
    }

    public void notifyBagData(LuckyBagCache roomLuckyBagCache) {
        if (getMvpView() != null) {
            getMvpView().onRoomEvent(roomLuckyBagCache);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            // Message 1 is the 5000 ms timeout armed by checkBlessingBag. It frees the guard, so a
            // request that never answers does not block later checks.
            if (msg.what == 1) {
                checkingBag = false;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 保存福袋缓存
     */

    public void saveBagCache() {
        if (bagCache != null) {
            // Only the cache's super bag map is saved.
            IMNetEaseManager.get().getMinimizeCacheManager().saveSuperLuckyBagMap(bagCache.getSuperBagMap());
        }
    }

    public void updateBagState(int type, long id) {
        if (bagCache != null) {
            // The bag is removed by type and id, and then the whole cache is pushed to the view
            // again.
            bagCache.removeBag(type, id);
            notifyBagData(bagCache);
        }
    }

    public void praiseUser(long targetUid) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        // The like type is fixed at 1. roomId is sent as an empty string when there is no current
        // room.
        params.put("type", String.valueOf(1));
        params.put("likedUid", targetUid + "");
        params.put("roomId", AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getRoomId() + "" : "");
        RxNetClient.getInstance().requestServiceResult(UriProvider.praise(), params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                // no op
            }

            @Override
            public void onResponse(ServiceResult serviceResult) {
                if (serviceResult != null && serviceResult.isSuccess()) {
                    // The success toast shows only when the result carries no data. Failures are
                    // silent.
                    if (serviceResult.getData() == null) {
                        AppUtil.showToastText(AppUtil.getAppString(R.string.home_party_follow_success));
                    }
                }
            }
        });
    }

    public void showBagForItem(int type, long bagId) {
        if (bagCache != null) {
            LuckyBagEntryItemBean blessingBagItemBean = bagCache.getBag(type, bagId);
            // A bag missing from the cache still gets a server check, through a placeholder bean
            // with this id and 0. Its receive and server times then come from that placeholder.
            if (blessingBagItemBean == null) {
                blessingBagItemBean = new LuckyBagEntryItemBean(bagId, 0);
            }
            checkBlessingBag(blessingBagItemBean);
        }
    }

    public void checkBlessingBag(final LuckyBagEntryItemBean item) {
        // A second call while a check is pending, or a call with a null item, is only logged and
        // dropped.
        if (checkingBag || item == null) {
            FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter checkBlessingBag return : ");
            return;
        }

        checkingBag = true;

        // Passing null removes every pending handler message, including an older timeout, before a
        // fresh 5000 ms timeout is armed.
        getHandlerHolder().removeCallbacksAndMessages(null);
        getHandlerHolder().sendEmptyMessageDelayed(1, 5000);

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("blessingBagId", String.valueOf(item.getBlessingBagId()));

        FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter checkBlessingBag blessingBagId: " + item.getBlessingBagId() + " " + "\n" + AppUtil.getCallerStackTrace());

        RxNetClient.getInstance().request(UriProvider.LUCKY_BAG.checkBlessingBag(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                checkingBag = false;
            }

            @Override
            public void onResponse(SafeJsonObject res) {
                // A null response returns before checkingBag is reset, so the guard then stays set
                // until the 5 s timeout.
                if (res == null) {
                    return;
                }

                FileLogger.infoTagged("lucky_bag","=====================> RoomLuckyBagPresenter checkBlessingBag onResponse : " + res.toString());

                if (res.getIntSafe("code") == 200) {

                    SafeJsonObject data = res.getJsonObjectOrNull("data");
                    BlessingRecordBean recordBean = new BlessingRecordBean(data);
                    // The record takes its time window from the bag entry: the receive time as
                    // start and the server time as end.
                    recordBean.setStartTime(item.getReceiveTime());
                    recordBean.setEndTime(item.getServerTime());

                    // A bag the user has not received is removed from the cache, and the view is
                    // updated.
                    if (!recordBean.isReceived()) {
                        updateBagState(recordBean.getType(), recordBean.getBlessingId());
                    }

                    // For an expired bag, the user sees a toast and the list is fetched again for
                    // the parent's room. The view gets no onUserInfoUpdate in this case.
                    if (recordBean.getState() == 4) { // 过期
                        AppUtil.showToastRes(R.string.room_lucky_bag_expire);
                        if (mParentPresenter != null) {
                            fetchRoomBagList(mParentPresenter.getRoomId(), true);
                        }
                    } else if (getMvpView() != null) {
                        getMvpView().onUserInfoUpdate(recordBean.getType(),recordBean);
                    }

                } else if (res.getIntSafe("code") == 412) {
                    // Code 412 reloads the lucky bag config with a null callback and shows no
                    // toast.
                    ShareConfigManager.getInstance().getLuckyBagConfig(null);
                } else {
                    // Any other code shows the server message, or an empty string if it has none.
                    AppUtil.showToastText(res.getStringOrEmpty("message"));
                }

                checkingBag = false;
            }
        });
    }

}
