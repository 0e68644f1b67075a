/*
 * Forwards each user action on the family screens to a single FamilyModel and routes each
 * asynchronous answer back to the attached FamilyView. Every public method makes one repository
 * call and passes it an anonymous RxNetClient.ResponseCallback. An exception goes to onError with
 * its message. A failed ServiceResult goes to onError with the server message, or, in a few
 * methods, to onRequestFailed, onWarning or onActionFailed together with the result code. A
 * successful result calls one view method that belongs to that operation. Besides the repository,
 * the presenter keeps no state between requests, and nothing here orders, cancels or tracks
 * overlapping calls.
 */
package app.family2;

import app.family.FamilyModel;
import app.family.view.FamilyView;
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
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

/**
 * The FamilyView type argument sets what getMvpView() returns, which lets the callbacks below call
 * view methods such as onDetailLoaded directly without a cast.
 */
public class FamilyPresenter extends BaseViewModel<FamilyView> {

    /**
     * This is the only collaborator; every public method reaches the network through it, and the
     * shown code never reassigns it after construction.
     */
    private FamilyModel repository;

    public FamilyPresenter() {
        // The model is created here rather than passed in, so replacing it, for example with a
        // test double, means changing this line.
        this.repository = new FamilyModel();
    }

    /**
     * Sends familyId to repository.removeMember. The result is an untyped ServiceResult, so only
     * isSuccess and the error message are read, and the view learns of success through onRetry
     * without any data.
     */
    public void dismissFamily(long familyId) {
        repository.removeMember(familyId, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                // Every view call in this class sits behind this null check, so a callback that
                // arrives after the view has detached is dropped silently instead of throwing.
                if (getMvpView() != null) {
                    // Throwable.getMessage() can be null, and the view receives that null
                    // unchanged in that case.
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                // If the result failed and the view is already gone, neither branch reaches the
                // view and the response is discarded.
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRetry();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Takes no arguments and hands response.getData() to onBackgroundConfigLoaded without a null
     * check, so the view may get null whenever a successful result carries no body.
     */
    public void loadBackgroundConfig() {
        repository.getBackgroundConfig(new RxNetClient.ResponseCallback<ServiceResult<FamilyBackgroundConfigBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyBackgroundConfigBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onBackgroundConfigLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.getDetail with familyId and passes the FamilyDetailBean on to
     * onDetailLoaded. As with the other loaders, the data is not checked for null here.
     */
    public void loadFamilyDetail(long familyId) {
        repository.getDetail(familyId, new RxNetClient.ResponseCallback<ServiceResult<FamilyDetailBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyDetailBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onDetailLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.getInfo with familyId and delivers the FamilyInfoBean through onInfoLoaded.
     * Failures are reported only by message, with no result code.
     */
    public void loadFamilyInfo(long familyId) {
        repository.getInfo(familyId, new RxNetClient.ResponseCallback<ServiceResult<FamilyInfoBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyInfoBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onInfoLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.addAdmin with familyId. On success the view gets onLoadStarted with no
     * payload; on failure onError gets the server message.
     */
    public void exitFamily(long familyId) {
        repository.addAdmin(familyId, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onLoadStarted();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Passes keyword, isAdmin, page and pageSize to repository.queryMembers unchanged, with no
     * trimming or range check here. The result uses the same onMemberListLoaded callback as
     * loadFamilyMembers, so the view cannot tell from the callback alone which request produced a
     * given list.
     */
    public void searchFamilyMembers(long familyId, String keyword, boolean isAdmin, int page, int pageSize) {
        repository.queryMembers(familyId, keyword, isAdmin, page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<FamilyMemberListBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyMemberListBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onMemberListLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Works like searchFamilyMembers but without a keyword and through repository.listMembers. The
     * paging arguments go through unchanged, so their base and limits are whatever the repository
     * accepts.
     */
    public void loadFamilyMembers(long familyId, boolean isAdmin, int page, int pageSize) {
        repository.listMembers(familyId, isAdmin, page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<FamilyMemberListBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyMemberListBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onMemberListLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Calls repository.applyJoinFamily with familyId and expects a boxed Integer back. The number
     * is passed to onRoleUpdated.
     */
    public void loadMemberCount(long familyId) {
        repository.applyJoinFamily(familyId, new RxNetClient.ResponseCallback<ServiceResult<Integer>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Integer> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Calling intValue() on a null Integer would throw a NullPointerException
                        // inside the callback, so a success without data becomes a generic
                        // localized error instead.
                        if (response.getData() == null) {
                            getMvpView().onError(AppUtil.getAppString(com.ayome.sg.R.string.common_something_wrong));
                        } else {
                            // For example, data 5 results in onRoleUpdated(5).
                            getMvpView().onRoleUpdated(response.getData().intValue());
                        }
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Passes all six form values to repository.createFamily unchanged, with no validation of name,
     * counts or image here. A successful result carries a Long, which reaches the view through
     * onUidLoaded.
     */
    public void createFamily(String name, String intro, String notice, String image, int requiredMembers, int groupSize) {
        repository.createFamily(name, intro, notice, image, requiredMembers, groupSize, new RxNetClient.ResponseCallback<ServiceResult<Long>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Long> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        if (response.getData() == null) {
                            // This guards the unboxing below: a success with null data would
                            // otherwise throw in longValue().
                            getMvpView().onError(AppUtil.getAppString(com.ayome.sg.R.string.common_something_wrong));
                        } else {
                            getMvpView().onUidLoaded(response.getData().longValue());
                        }
                    }
                } else if (getMvpView() != null) {
                    // Unlike most methods here, a failure passes the result code as well as the
                    // message, so the view can respond differently to specific server codes.
                    getMvpView().onRequestFailed(response.getCode(), response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.checkBackgroundEdit with no arguments and reports the outcome as a
     * primitive boolean through onCheckResult.
     */
    public void checkFamilyCreated() {
        repository.checkBackgroundEdit(new RxNetClient.ResponseCallback<ServiceResult<Boolean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Boolean.TRUE.equals turns null and false into false and only TRUE into
                        // true, which avoids an unboxing NullPointerException when the data is
                        // missing.
                        getMvpView().onCheckResult(Boolean.TRUE.equals(response.getData()));
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.getRankList with rankType and delivers the whole FamilyRankListBean through
     * onRankListLoaded. rankType is not checked here.
     */
    public void loadFamilyRankList(int rankType) {
        repository.getRankList(rankType, new RxNetClient.ResponseCallback<ServiceResult<FamilyRankListBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilyRankListBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRankListLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * The paged counterpart of loadFamilyRankList. It sends rankType and page to
     * repository.getRankPage and passes the raw list, which may be null, to onRankItemsLoaded.
     */
    public void loadFamilyRanks(int rankType, int page) {
        repository.getRankPage(rankType, page, new RxNetClient.ResponseCallback<ServiceResult<List<FamilyRankBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<FamilyRankBean>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRankItemsLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Takes no family id and calls repository.disbandFamily. On success the view gets onDismissed;
     * on failure the server message goes to onError.
     */
    public void unsubscribeFamily() {
        repository.disbandFamily(new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onDismissed();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Calls repository.getRoomList with familyId, page and pageSize and passes the room list,
     * unchecked, to onRoomsLoaded.
     */
    public void loadFamilyRooms(long familyId, int page, int pageSize) {
        repository.getRoomList(familyId, page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<FamilyRoomBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<FamilyRoomBean>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRoomsLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.editBackground with code (the background URL) and type (the days) unchanged. code is not checked for null
     * or empty here.
     */
    public void joinFamily(String code, int type) {
        repository.editBackground(code, type, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                // Success reports only onLoading and carries no data from the result.
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onLoading();
                    }
                } else if (getMvpView() != null) {
                    // A failure goes to onWarning with both code and message instead of onError,
                    // so in this method onError receives only exceptions.
                    getMvpView().onWarning(response.getCode(), response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Sends familyId and seasonIndex to repository.getSeasonDetail and passes the
     * FamilySeasonRankBean to onSeasonRankLoaded. seasonIndex is not range-checked here.
     */
    public void loadSeasonRank(long familyId, int seasonIndex) {
        repository.getSeasonDetail(familyId, seasonIndex, new RxNetClient.ResponseCallback<ServiceResult<FamilySeasonRankBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FamilySeasonRankBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onSeasonRankLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.editInfo with the four text fields and no family id. Success calls
     * onComplete.
     */
    public void updateFamilyInfo(String name, String intro, String notice, String image) {
        repository.editInfo(name, intro, notice, image, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onComplete();
                    }
                } else if (getMvpView() != null) {
                    // A failure reaches onRequestFailed with the code, the same route createFamily
                    // uses, so both edit flows share the view's failure handling.
                    getMvpView().onRequestFailed(response.getCode(), response.getErrorMessage());
                }
            }
        });
    }


    /**
     * Sends page and pageSize to repository.editJoinCondition. The result is an untyped
     * ServiceResult, so success only triggers onRefreshDone and no list reaches the view from this
     * call.
     */
    public void refreshFamilyList(int page, int pageSize) {
        repository.editJoinCondition(page, pageSize, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRefreshDone();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Passes keyword to repository.getJoinableList exactly as given, with no null, empty or trim
     * check. The resulting list goes to onJoinableListLoaded.
     */
    public void searchJoinableFamilies(String keyword, int page, int pageSize) {
        repository.getJoinableList(keyword, page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<JoinableFamilyBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<JoinableFamilyBean>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onJoinableListLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.handleJoin with familyId and the isManager flag. Failures report the code
     * through onActionFailed.
     */
    public void setMemberManager(long familyId, boolean isManager) {
        repository.handleJoin(familyId, isManager, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The anonymous callback captures the effectively final isManager
                        // parameter, so the view gets back the value that was requested, not a
                        // value read from the server result.
                        getMvpView().onJoinStateChanged(isManager);
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onActionFailed(response.getCode(), response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.quitFamily with familyId. On success the view gets onEmpty with no data.
     */
    public void closeFamilyRoom(long familyId) {
            repository.quitFamily(familyId, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onEmpty();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends familyId, targetId and page to repository.getApplyMemberList. No page size is passed
     * from here, and the member list goes to onMembersLoaded without a null check.
     */
    public void loadRoomMembers(long familyId, long targetId, int page) {
        repository.getApplyMemberList(familyId, targetId, page, new RxNetClient.ResponseCallback<ServiceResult<List<FamilyMemberBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<FamilyMemberBean>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Calls repository.removeAdmin with roomUid. On success the view gets onActionSucceeded
     * with no data.
     */
    public void leaveFamilyRoom(long roomUid) {
        repository.removeAdmin(roomUid, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onError(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onActionSucceeded();
                    }
                } else if (getMvpView() != null) {
                    // Unlike setMemberManager, a failure here drops the result code and passes
                    // only the message to onError.
                    getMvpView().onError(response.getErrorMessage());
                }
            }
        });
    }

}
