package app.svga;

import com.opensource.svgaplayer.SVGAParser;

import gl.QueueRejectHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SvgaExecutors {
    // Cached pool whose threads are named "S".
    public static void initCachedExecutor() {
        SVGAParser.Companion.setThreadPoolExecutor((ThreadPoolExecutor) Executors.newCachedThreadPool(runnable -> new Thread(runnable, "S")));
    }

    // At most two threads and 40 queued tasks; further tasks are discarded.
    public static void initBoundedExecutor() {
        // With core size zero, one thread runs queued tasks. A second thread starts only once 40
        // tasks are queued, and tasks beyond that are dropped silently.
        SVGAParser.Companion.setThreadPoolExecutor(new ThreadPoolExecutor(0, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(40), new QueueRejectHandler(), new ThreadPoolExecutor.DiscardPolicy()));
    }
}
