package app.memorypool

import com.facebook.imagepipeline.memory.MemoryPooledByteBufferOutputStream
import java.io.IOException
import java.io.InputStream

class MemoryPooledStreamFactory(
    private val pool: com.facebook.imagepipeline.memory.e_2,
    private val pooledByteStreams: g7.k_2
) : g7.h_2 {

    @Throws(IOException::class)
    fun readIntoStream(
        inputStream: InputStream,
        outputStream: MemoryPooledByteBufferOutputStream
    ): PooledByteBuffer {
        // All of inputStream is copied into the pooled stream before it is turned into a
        // PooledByteBuffer.
        pooledByteStreams.a(inputStream, outputStream)
        return outputStream.toByteBuffer()
    }

    @Throws(IOException::class)
    override fun a(inputStream: InputStream): PooledByteBuffer {
        val newOutputStream = MemoryPooledByteBufferOutputStream(pool)
        // Closing in finally frees the stream's pooled memory even when reading throws. The buffer
        // is taken before the close.
        return try {
            readIntoStream(inputStream, newOutputStream)
        } finally {
            newOutputStream.close()
        }
    }

    @Throws(IOException::class)
    override fun b(inputStream: InputStream, initialCapacity: Int): PooledByteBuffer {
        // initialCapacity sizes the stream's first pooled buffer. The same read-then-close steps
        // follow.
        val newOutputStream = MemoryPooledByteBufferOutputStream(pool, initialCapacity)
        return try {
            readIntoStream(inputStream, newOutputStream)
        } finally {
            newOutputStream.close()
        }
    }

    override fun d(bytes: ByteArray): PooledByteBuffer {
        // The stream is sized to bytes.size so the single write fits.
        val outputStream = MemoryPooledByteBufferOutputStream(pool, bytes.size)
        return try {
            outputStream.write(bytes, 0, bytes.size)
            outputStream.toByteBuffer()
        } catch (e: IOException) {
            // IOException is rethrown wrapped by d7.l_2.a, since d declares no checked exception.
            throw d7.l_2.a(e)
        } finally {
            outputStream.close()
        }
    }

    /**
     * Unlike a, b and d, this returns an open stream, and the caller must close it.
     */
    override fun c(): MemoryPooledByteBufferOutputStream {
        return MemoryPooledByteBufferOutputStream(pool)
    }

    override fun e(initialCapacity: Int): MemoryPooledByteBufferOutputStream {
        return MemoryPooledByteBufferOutputStream(pool, initialCapacity)
    }
}
