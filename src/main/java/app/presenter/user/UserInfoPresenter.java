/*
 * Backs a user profile screen. parseIntent fixes which user is shown and whether that user is the
 * current one; repository calls then fetch room info and send follow actions, passing the results
 * to the UserInfoView. The last homepage info received is kept in homePageInfo, but the view is
 * shown it only when its uid matches userId. parseIntent has to run first, since userId starts at
 * 0 and follow requests send it.
 */
package app.presenter.user;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.repository.UserInfoRepository;

import org.json.JSONObject;

public class UserInfoPresenter extends BaseViewModel<UserInfoView> {

  private UserInfoRepository repository = new UserInfoRepository();
  private UserHomePageInfo homePageInfo = null;
  /**
   * Screen mode; stays "current" unless the intent supplies a non-empty tag, and only "other"
   * makes isOtherPage return true.
   */
  private String tag = "current";
  private long userId = 0;
  private boolean self = false;

  /**
   * The info is stored even when it is null or belongs to another uid, so getHomePageInfo can
   * return it while the view shows nothing.
   */
  private void applyUserInfo(UserHomePageInfo userHomePageInfo) {
    this.homePageInfo = userHomePageInfo;
    if (userHomePageInfo != null && userHomePageInfo.getUid() == userId) {
      if (getMvpView() != null) {
        getMvpView().showUserInfo(userHomePageInfo);
      }
    }
  }

  public void parseIntent(Intent intent) {
    if (intent == null) return;
    // A missing extra sets userId to 0.
    userId = intent.getLongExtra("userId", 0);
    String tag = intent.getStringExtra("tag");
    if (!TextUtils.isEmpty(tag)) this.tag = tag;
    // self is computed once, here; it is not recomputed if the current uid changes later.
    self = userId
        == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
  }

  public void loadRoomInfo(UserHomePageInfo userPageInfo) {
    if (userPageInfo == null) return;
    // Sends the homepage object nested inside the given info, not the info itself.
    repository.fetchRoomInfo(userPageInfo.getUserHomePageInfo(),
        new RxNetClient.ResponseCallback<JSONObject>() {
          @Override
          public void onError(Exception error) {
            AppUtil.showToastText(error != null ? error.toString() : "");
          }

          @Override
          public void onResponse(JSONObject data) {
            // Empty responses and codes other than 200 are dropped with no message. A non-empty
            // data object becomes a CoreRoomInfo, shown together with the server message.
            if (!EmptyUtils.isNotEmpty(data) || data.optInt("code") != 200) {
              return;
            }

            JSONObject dataObj = data.optJSONObject("data");
            if (EmptyUtils.isNotEmpty(dataObj)) {
              CoreRoomInfo coreRoomInfo = new CoreRoomInfo(dataObj);
              String message = data.optString("message");
              if (getMvpView() != null) {
                getMvpView().setRoomInfo(coreRoomInfo, message);
              }
            }
          }
        });
  }

  /**
   * Returns an empty builder unless both strings are non-empty. Otherwise it builds the status
   * text in the number-size dimen and black, then a space, then the count text in the follow-size
   * dimen and the other colour. The view's context is read without a null check, so a view must be
   * attached.
   */
  public SpannableStringBuilder buildFollowText(String followStatusCache, String followCountCache) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(followStatusCache) && !TextUtils.isEmpty(followCountCache)) {
      spannableStringBuilder.append(SpannableUtils.getSizeColorText(
          getMvpView().getContext(),
          followStatusCache,
          R.dimen.user_info_follow_number_size,
          R.color.common_black, true)
      );
      spannableStringBuilder.append(" ");
      spannableStringBuilder.append(SpannableUtils.getSizeColorText(
          getMvpView().getContext(),
          followCountCache,
          R.dimen.user_info_follow_size,
          R.color.c66000000,
          false)
      );
    }
    return spannableStringBuilder;
  }

  public long getUserId() {
    return userId;
  }

  public UserHomePageInfo getHomePageInfo() {
    return homePageInfo;
  }

  /**
   * On code 200 the response's data becomes the new homepage info. When status is "1", it then
   * tries to join the room the followed user is in.
   */
  public void followUser(String status, int anchorType) {
    repository.follow(status, userId, anchorType, new RxNetClient.ResponseCallback<JSONObject>() {
      @Override
      public void onError(Exception error) {
        AppUtil.showToastText(error.toString());
      }

      @Override
      public void onResponse(JSONObject data) {
        if (EmptyUtils.isEmpty(data)) {
          AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
          return;
        }
        int code = data.optInt("code");
        String message = data.optString("message");
        if (code == 200) {
          UserHomePageInfo info = new UserHomePageInfo(data.optJSONObject("data"));
          applyUserInfo(info);
          // The join is skipped with a toast when the user is in no room (room uid 0) or when the
          // current room already has that uid.
          if("1".equals(status)){
           if(homePageInfo == null){
             return;
           }

           if(homePageInfo.getUserInRoomUid() == 0){
             AppUtil.showToastRes(R.string.user_not_in_the_room);
             return;
           }
            CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
           if(roomInfo != null && roomInfo.getUid() == homePageInfo.getUserInRoomUid()){
             //已经在同一房间
             AppUtil.showToastRes(R.string.alread_in_the_same_room);
             return;
           }
           if (getMvpView() == null) {
             return;
           }
           PageNavigator.joinAvRoom(getMvpView().getContext(),homePageInfo.getUserInRoomUid(),anchorType);
          }
        } else {
          // A failure with an empty message falls back to the generic something-wrong string.
          if (TextUtils.isEmpty(message)) {
            message = AppUtil.getAppString(R.string.common_something_wrong);
          }
          AppUtil.showToastText(message);
        }
      }
    });
  }

  public boolean isOtherPage() {
    return "other".equals(tag);
  }

  public boolean isSelf() {
    return self;
  }
}
