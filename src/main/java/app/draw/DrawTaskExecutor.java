/*
 * Owns a background HandlerThread and its Handler for drawing work, plus a bounded task queue of
 * 128 slots. initialize empties the queue. start creates the thread and handler if they are
 * missing, and the running flag makes repeat calls return early. stop clears pending messages on
 * both handlers, quits the thread and waits briefly for it. It then interrupts the thread.
 */
package app.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import app.lifecycle.ManagedService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DrawTaskExecutor implements ManagedService {

    private static RectF tmpRect = new RectF();
    private static Paint clearPaint = new Paint();

    static {
        // CLEAR mode makes any drawing with this shared paint erase pixels to transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Read only by the constructor, so changing it afterwards does not resize the existing queue.
     */
    private int queueCapacity = 128;
    private Handler callbackHandler;

    private HandlerThread drawThread;
    private Handler drawHandler;
    private BlockingQueue<Object> taskQueue;

    private boolean running;

    public DrawTaskExecutor(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        this.taskQueue = new ArrayBlockingQueue<Object>(this.queueCapacity);
    }
    @Override
    public void initialize() {
        this.taskQueue.clear();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }

        if (drawThread == null) {
            drawThread = new HandlerThread("DrawTask HandlerThread");
            drawThread.start();
        }

        if (drawHandler == null) {
            // The handler is bound to the draw thread's looper, so posted work runs off the
            // caller's thread.
            drawHandler = new Handler(drawThread.getLooper());
        }

        running = true;
    }

    @Override
    public void stop() {
        running = false;
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }

        // Expects start to have run: drawHandler and drawThread are used here without null checks.
        drawHandler.removeCallbacksAndMessages(null);

        HandlerThread drawThread = this.drawThread;
        // The field is nulled before quitting so a later start creates a fresh thread.
        this.drawThread = null;
        drawThread.quit();
        try {
            // Waits at most 10 ms for the thread to finish before interrupting it.
            drawThread.join(10);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        drawThread.interrupt();
    }
}
