/*
 * Builds the feedback menu list: a fixed inbox-feedback entry comes first, followed by any entries
 * the user config supplies.
 */
package feedback;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.FeedbackBean;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackModel extends BaseMvpModel{

    /**
     * Replaced with a new list on every build call, so a list returned earlier is not changed by
     * later calls.
     */
    private List<FeedbackBean> items;

    public List<FeedbackBean> buildFeedbackItems(){

        items = new ArrayList<>();

        FeedbackBean feedback = new FeedbackBean(AppUtil.getAppString( R.string.inbox_feedback), "", R.drawable.ic_inbox_feedback);
        items.add(feedback);

        UserConfigBean userConfigBean = CoreImplManager.getCore(VersionsCore.class).getUserConfig();

        // When the config is missing or its feedback menu is empty, the list holds only the fixed
        // entry.
        if (userConfigBean != null && EmptyUtils.isNotEmpty(userConfigBean.getFeedbackMenu())){
            items.addAll(userConfigBean.getFeedbackMenu());
        }

        return items;
    }
}
