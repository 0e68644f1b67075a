/*
 * Uncaught-exception handler that only logs the throwable through ArtemisLogger, and only when it
 * has a message.
 */
package crypto;

public final class ArtemisCrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        if (th != null && th.getMessage() != null) {
            ArtemisLogger.log("artemis throw exception:" + th);
        }
    }
}
