/*
 * Lists rooms using one of two layouts chosen by layoutType. A value of 2 picks the recent-rooms
 * layout and also fills its mic user view. Any other value uses the popular layout with only the
 * shared popular binding.
 */
package com.talvevex.kc.ui.home.adpater;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.HomeTabMyUserView;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;

import java.util.List;

public class HomeTabMyAdapter  extends BaseQuickAdapter<CoreHomeRoom, BaseViewHolder> {
    private int layoutType;

    public HomeTabMyAdapter(List<CoreHomeRoom> data,int layoutType) {
        super(layoutType == 2? R.layout.item_kk_home_tab_my_recently:R.layout.item_home_tab_popular, data);
        this.layoutType = layoutType;
    }

    @Override
    protected void convert(BaseViewHolder holder, CoreHomeRoom bean) {
        //基础绑定
        HomeTabPopularAdapter.bindPopularRoom(holder, bean);
        // Only type 2 casts user_head to HomeTabMyUserView and passes it the room's mic data,
        // after the shared binding has run.
        if(layoutType == 2){
            ((HomeTabMyUserView)holder.getView(R.id.user_head)).setData(bean.getmRoomMic());
        }


    }
}
