/*
 * Callbacks a seat holder fires with the tapped view and its seat index.
 */
package room.mic;

import android.view.View;

public interface MicClickListener {
    void onUpClick(View v, int micPosition);

    void onLockClick(View v, int micPosition);

    void onAvatarClick(View v, int micPosition);

    void onScoreClick(View v, int micPosition);
}
