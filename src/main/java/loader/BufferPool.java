package loader;

import java.util.ArrayDeque;

/**
 * A small pool of byte buffers of one size, so that repeated reads reuse their buffers instead of
 * allocating new ones. At most {@link #MAX_POOLED} free buffers are kept.
 */
public class BufferPool {

    public static final int MAX_POOLED = 8;

    private final int bufferSize;
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public BufferPool(int bufferSize) {
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize must be positive: " + bufferSize);
        }
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** A buffer of the pool's size: a free one, or a new one when none is free. */
    public synchronized byte[] obtain() {
        byte[] buffer = free.pollFirst();
        return buffer != null ? buffer : new byte[bufferSize];
    }

    /** Gives a buffer back; buffers of another size, and those beyond the limit, are dropped. */
    public synchronized void release(byte[] buffer) {
        if (buffer != null && buffer.length == bufferSize && free.size() < MAX_POOLED) {
            free.addFirst(buffer);
        }
    }

    /** Drops all free buffers. */
    public synchronized void clear() {
        free.clear();
    }
}
