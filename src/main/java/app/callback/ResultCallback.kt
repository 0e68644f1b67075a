/*
 * Callback that reports either a received code with its message, or a failure code with its
 * message.
 */
package app.callback

interface ResultCallback {
    fun onCodeReceived(code: Int,msg: String)
    fun onFail(errCode :Int, errMsg: String)
}
