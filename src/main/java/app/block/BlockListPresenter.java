/*
 * Loads pages of block entries for the current user, filtered by the list type, and sends single
 * removals. loadData builds the request parameters and, as each page arrives, parses its "data"
 * array into FeedbackBean2 objects appended to the shared list that the fragment's adapter
 * displays. removeBlock sends a one-off request whose result is handled entirely by the caller's
 * callback.
 */
package app.block;

import com.talvevex.kc.bean.FeedbackBean2;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.FragmentListView;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockListPresenter extends BaseMvpFragment<FeedbackBean2, FragmentListView> {
    /**
     * -1 marks the type as not yet set; loadData does nothing until setListType is called.
     */
    private int listType = -1;

    @Override
    protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder builder) {
        if (listType == -1) return;
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("feedbackType", String.valueOf(listType));
        // Pages are requested under the "pageNum" key, numbered from 1.
        builder.setPageKey("pageNum");
        builder.setPageValue(1);
        requestData(refresh, UriProvider.BLOCK.getList(), params, builder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {
            @Override
            public boolean isPageExhausted(boolean bNewData, SafeJsonObject jsonObject) {
                // Parsing happens here, before deferring to the base class, so the new entries are
                // in the list when it decides whether more pages remain; an empty or missing
                // "data" array adds nothing.
                if (EmptyUtils.isNotEmpty(jsonObject)) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (EmptyUtils.isNotEmpty(array)) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FeedbackBean2 msgBean = new FeedbackBean2(object);
                            getList().add(msgBean);
                        }
                    }
                }
                return super.isPageExhausted(bNewData, jsonObject);
            }
        });
    }

    /**
     * Sends the current uid and the entry's id; the reply goes unparsed to the callback.
     */
    public void removeBlock(long id, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("id", String.valueOf(id));
        RxNetClient.getInstance().request(UriProvider.BLOCK.removeBlock(), params, callback);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
