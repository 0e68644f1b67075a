/*
 * View callbacks receiving an updated gift item bean or treasure box info bean.
 */
package app.gift;

import com.talvevex.kc.bean.GiftItemBean;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface RoomListener extends MvpView {

    void onRoomUpdate(GiftItemBean giftItemBean);

    void onUserUpdate(TreasureBoxInfoBean infoBean);
}
