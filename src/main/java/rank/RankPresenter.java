/*
 * Fetches one page of ranking data through RankRepository, using the page number and item count
 * the caller gives, and hands either the data or the error message to the attached view.
 */
package rank;

import com.xiaofeng.xchat_core.home.RankData;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import home.rank.RankRepository;

public class RankPresenter extends BaseViewModel<RankListView> {

    private RankRepository rankApi = new RankRepository();

    public void loadRank(int page, int num) {
        rankApi.fetchRankList(page, num, new RxNetClient.ResponseCallback<RankData>() {
            @Override
            public void onError(Exception e) {
                // The view can be gone by the time the answer arrives, so each callback checks for
                // it and drops the result when it is null.
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(RankData rankData) {
                if (getMvpView() != null) {
                    getMvpView().showRankData(rankData);
                }
            }
        });
    }
}
