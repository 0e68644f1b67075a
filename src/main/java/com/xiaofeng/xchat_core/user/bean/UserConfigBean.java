/*
 * Turns a configuration JSON object into three menu lists and one ban-login entry. Each list is
 * built only when its array is non-empty. The ban-login entry always gets a default object
 * whenever the outer object itself is accepted.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserConfigBean implements Serializable {


    /**
     * Null unless "h5Menu" held a non-empty array. Callers must check for null, not only for an
     * empty list.
     */
    private List<H5MenuBean> h5Menu;
    private List<H5MenuBean> settingMenu;
    private List<FeedbackBean> mFeedbackMenu;
    /**
     * Non-null after the JSON constructor has run on an accepted object, but null after the
     * no-argument constructor, which sets nothing.
     */
    private H5MenuBean mBanLogin;

    public UserConfigBean() {
    }

    public H5MenuBean getBanLogin() {
        return mBanLogin;
    }

    public List<FeedbackBean> getFeedbackMenu() {
        return mFeedbackMenu;
    }

    public List<H5MenuBean> getH5Menu() {
        return h5Menu;
    }

    public List<H5MenuBean> getSettingMenu() {
        return settingMenu;
    }

    public void setH5Menu(List<H5MenuBean> h5Menu) {
        this.h5Menu = h5Menu;
    }

    public UserConfigBean(JSONObject jsonObject) {
        // If the outer object is rejected, all four fields stay null, including mBanLogin.
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            JSONArray array = jsonObject.optJSONArray("h5Menu");
            if (EmptyUtils.isNotEmpty(array)) {
                h5Menu = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element becomes null through optJSONObject and is passed to
                    // H5MenuBean as is. The list keeps one entry per array slot, so its size
                    // matches the array length.
                    H5MenuBean h5MenuBean = new H5MenuBean(array.optJSONObject(i));
                    h5Menu.add(h5MenuBean);
                }
            }

            JSONArray settingMenuArray = jsonObject.optJSONArray("settingMenu");
            if (EmptyUtils.isNotEmpty(settingMenuArray)) {
                settingMenu = new ArrayList<>();
                for (int i = 0; i < settingMenuArray.length(); i++) {
                    H5MenuBean h5MenuBean = new H5MenuBean(settingMenuArray.optJSONObject(i));
                    settingMenu.add(h5MenuBean);
                }
            }
            //意见反馈
            JSONArray mJSONArray = jsonObject.optJSONArray("feedbackMenu");
            if (EmptyUtils.isNotEmpty(mJSONArray)) {
                mFeedbackMenu = new ArrayList<>();
                for (int i = 0; i < mJSONArray.length(); i++) {
                    FeedbackBean h5MenuBean = new FeedbackBean(mJSONArray.optJSONObject(i));
                    mFeedbackMenu.add(h5MenuBean);
                }
            }
            // A missing or rejected "banLogin" falls back to an empty H5MenuBean, so getBanLogin
            // does not return null on this path.
            JSONObject banLogin = jsonObject.optJSONObject("banLogin");
            if (EmptyUtils.isNotEmpty(banLogin)) {
                mBanLogin = new H5MenuBean(banLogin);
            } else {
                mBanLogin = new H5MenuBean();
            }
        }
    }

}
