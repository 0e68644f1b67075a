/*
 * Requests follow and fan lists one page at a time with GET and reports each outcome to
 * AttentionCoreClient listeners through notifyClientsBase instead of returning it. Both
 * getAttentionList overloads share requestAttention and differ only in likeUid. The following list
 * passes the page number back with both success and failure. The fans list passes type on failure,
 * and pageCount with a has-more flag on success.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.user.bean.FansListInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;
import java.util.Map;

/**
 * Following and fans lists (/fans/following, /fans/fanslist), one page at a time, answered
 * through AttentionCoreClient.
 */
public class AttentionCoreImpl extends BaseCoreManager implements IAttentionCore {

    /**
     * Page size of the fans list only; the following list uses the caller's pageSize.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    @Override
    public void getAttentionList(long uid, int page, int pageSize) {
        // A likeUid of 0 is not positive, so requestAttention leaves it out.
        requestAttention(uid, 0, page, pageSize);
    }

    @Override
    public void getAttentionList(long uid, long likeUid, int page, int pageSize) {
        requestAttention(uid, likeUid, page, pageSize);
    }

    private void requestAttention(long uid, long likeUid, int page, int pageSize) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        if (likeUid > 0) {
            params.put("likeUid", String.valueOf(likeUid));
        }
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        RxNetClient.getInstance().get(UriProvider.getFollowList(), params, new RxNetClient.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onError(Exception e) {
                // The page number goes along with the message; a null exception gives an empty
                // message.
                notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_ATTENTION_LIST_FAIL, e == null ? "" : e.getMessage(), page);
            }

            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                // A null reply, or one that is not a success, counts as failure. getData is passed
                // on as is, even when null.
                if (response != null && response.isSuccess()) {
                    notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_ATTENTION_LIST, response.getData(), page);
                } else {
                    notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_ATTENTION_LIST_FAIL, response == null ? "" : response.getMessage(), page);
                }
            }
        });
    }

    /**
     * @param type 0: fans not followed back; 1: mutual follows. Passed back with the result.
     */
    @Override
    public void getFansList(long uid, final int page, int likeUid, final int type) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        if (likeUid > 0) {
            params.put("likeUid", String.valueOf(likeUid));
        }
        params.put("pageNo", String.valueOf(page));
        // Fixed at DEFAULT_PAGE_SIZE, the same size the has-more check below compares against.
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
        params.put("type", String.valueOf(type));
        RxNetClient.getInstance().get(UriProvider.getFansList(), params, new RxNetClient.ResponseCallback<ServiceResult<FansListInfo>>() {
            @Override
            public void onError(Exception e) {
                // Failure carries type and a has-more of 0.
                notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_FANSLIST_FAIL, e == null ? "" : e.getMessage(), type, 0);
            }

            @Override
            public void onResponse(ServiceResult<FansListInfo> response) {
                // Here null data counts as failure, unlike in the following list.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    FansListInfo info = response.getData();
                    // A null list counts as 0 items.
                    int count = info.getFansList() == null ? 0 : info.getFansList().size();
                    // Another page exists while this one came back full.
                    int hasMore = count >= DEFAULT_PAGE_SIZE ? 1 : 0;
                    // 20 items give hasMore 1 and 13 give 0. A last page of exactly 20 still gives
                    // 1, and the next request then returns 0 items. Success carries pageCount, not
                    // type or page.
                    notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_FANSLIST, info, info.getPageCount(), hasMore);
                } else {
                    notifyClientsBase(AttentionCoreClient.class, AttentionCoreClient.BASE_METHOD_GET_FANSLIST_FAIL, response == null ? "" : response.getMessage(), type, 0);
                }
            }
        });
    }
}
