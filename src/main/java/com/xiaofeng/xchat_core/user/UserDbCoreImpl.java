/*
 * Stores and reads UserInfo records through UserInfoDbUtils. Private photos go through
 * UserPhotoDbUtils after each is stamped with its owner's uid.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.xchat_core.db.utils.UserInfoDbUtils;
import com.xiaofeng.xchat_core.db.utils.UserPhotoDbUtils;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;

public class UserDbCoreImpl extends BaseCoreManager implements IUserDbCore {

    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        // A null userInfo is ignored without error, and a null or empty photo list skips the photo
        // save.
        if (userInfo != null) {
            UserInfoDbUtils.asyncInsertOrReplace(userInfo);
            // Each non-null photo is given the user's uid before saving. For example, uid 1001
            // with photos [p1, null, p2] stamps p1 and p2 and still passes all three to the save
            // call.
            List<UserPhoto> privatePhoto = userInfo.getPrivatePhoto();
            if (EmptyUtils.isNotEmpty(privatePhoto)) {
                // 根据uid标记一下
                for (int i = 0; i < privatePhoto.size(); i++) {
                    UserPhoto mPhoto = privatePhoto.get(i);
                    if (mPhoto != null) {
                        mPhoto.setUid(userInfo.getUid());
                    }
                }
                UserPhotoDbUtils.asyncInsertOrReplaceInTx(privatePhoto);
            }
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        // Filters on the Uid column and asks for a unique result rather than a list.
        return UserInfoDbUtils
                .queryBuilder()
                .where(UserInfoDao.Properties.Uid.eq(uid))
                .build()
                .unique();
    }


    @Override
    public void updatePhone(UserInfo userInfo, String phone) {
        if (userInfo != null) {
            // The caller's object is changed in place before the save call, so it shows the new
            // phone whatever happens in storage.
            userInfo.setPhone(phone);
            UserInfoDbUtils.asyncInsertOrReplace(userInfo);
        }
    }
}
