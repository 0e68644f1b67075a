/*
 * Holds small helpers for update prompting: today's date as a string, the activity's resumed
 * state, and an event-tracking hook.
 */
package app.inappupdate

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.config.AppEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
fun getTodayDate():String{
    // The fixed English locale keeps the output as plain digits, so shouldShowUpdate can compare
    // dates with string equality.
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    return dateFormat.format(Date())
}

/**
 * Only RESUMED counts; STARTED returns false.
 */
fun AppCompatActivity.isResumed(): Boolean {
    return this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}

fun trackEvent(s: String, context: Context) {
    AppEnvironment.isTrackingEnabled()
}
