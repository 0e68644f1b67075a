package chatsession

import app.session.UserSessionManager

/**
 * The session id that the video program's upload requests carry: the signed-in user's.
 */
object SessionIdProvider {
    @JvmStatic
    fun getSessionId(): String? = UserSessionManager.getInstance().getUser().sessionId
}
