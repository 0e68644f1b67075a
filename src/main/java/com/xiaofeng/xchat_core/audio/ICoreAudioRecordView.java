/*
 * Declares no methods of its own, only extending MvpView.
 */
package com.xiaofeng.xchat_core.audio;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreAudioRecordView extends MvpView {
}
