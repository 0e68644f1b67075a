package adminview;

import com.talvevex.kc.ui.me.adminroom.bean.AdminRoomListBean;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The list of rooms the user manages (AdminRoomListFragment).
 */
public interface AdminRoomView extends MvpView {

    void showRoomList(AdminRoomListBean bean);

    void onLoadFailed(String error);

    /** The user left the management of room roomId. */
    void onAdminRemoved(long roomId);

    void onRemoveFailed(String error);
}
