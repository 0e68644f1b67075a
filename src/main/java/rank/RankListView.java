/*
 * MVP view contract for ranking screens; both callbacks default to empty bodies, so an implementer
 * overrides only the ones it needs.
 */
package rank;

import com.xiaofeng.xchat_core.home.RankData;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface RankListView extends MvpView {
    /**
     * 显示排行数据
     * @param rankData 数据
     */
    default void showRankData(RankData rankData){

    }

    default void showError(String msg){
        
    }
}
