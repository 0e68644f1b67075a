/*
 * Supplies feedback list items to a view by handing the request to a FeedbackModel that the view
 * model creates itself and holds as its only state.
 */
package app.feedback2;

import com.xiaofeng.xchat_core.user.bean.FeedbackBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

import feedback.FeedbackModel;

public class FeedbackViewModel extends BaseViewModel<MvpView> {
    private FeedbackModel model= new FeedbackModel();

    public List<FeedbackBean> getFeedbackData(){
        if(model!=null)
            return model.buildFeedbackItems();

        return  null;
    }
}
