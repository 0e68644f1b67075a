// Stand-in for TakePhotoActivity (com.jph.takephoto), written from this project's calls.
package com.jph.takephoto.app;

import com.jph.takephoto.model.TResult;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;

/**
 * Base screen that receives the results of taking or picking a photo. It sits on the app's own
 * base activity, whose dialog and toast helpers the subclasses use. Subclasses override the
 * two callbacks; the project never starts a take through this class, so nothing here calls them.
 */
public abstract class TakePhotoActivity extends AbsBaseActivity {

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }
}
