/*
 * Single-method callback that hands over a sign value as a Long.
 */
package app.callback

interface SignCallback {
    fun onSignReceived(sign:Long)
}
