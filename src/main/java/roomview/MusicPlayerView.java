package roomview;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The room's music player: the song's play position moved.
 */
public interface MusicPlayerView extends MvpView {

    void seekProgress(long position);
}
