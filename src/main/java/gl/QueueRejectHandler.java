package gl;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of the SVGA decoding pool, named "S" like those of the cached pool.
 */
public class QueueRejectHandler implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "S");
    }
}
