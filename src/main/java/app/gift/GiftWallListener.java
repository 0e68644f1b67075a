/*
 * View callbacks delivering a gift wall list, a single gift wall entry, or an error message.
 */
package app.gift;

import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface GiftWallListener extends MvpView {

  void onGiftWallError(String msg);

  void onGiftWallList(List<GiftWallInfo> list);

  void onGiftWallItem(GiftWallInfo info);
}
