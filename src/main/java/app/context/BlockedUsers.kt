package app.context

import android.content.Context
import com.synenix.xy.application.LokApp

/**
 * The context the chat list uses to open screens and read strings: the video program's top
 * screen, or the application when none is open.
 */
object BlockedUsers {
    val context: Context
        get() = LokApp.getInstance().context
}
