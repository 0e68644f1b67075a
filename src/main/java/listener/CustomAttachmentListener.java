package listener;

import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * Told of the custom messages of a room that the view shows (reports, gifts, effects).
 */
public interface CustomAttachmentListener extends MvpView {

    void onCustomAttachment(CoreIMCustomAttachment attachment);
}
