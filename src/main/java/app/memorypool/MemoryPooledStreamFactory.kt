/*
 * A PooledByteBufferFactory that builds pooled byte buffers from a MemoryChunkPool using a size,
 * an InputStream or a byte array. The stream variants copy input through PooledByteStreams into a
 * MemoryPooledByteBufferOutputStream, then take a buffer from that stream. Each newByteBuffer
 * closes its temporary reference or stream in a finally block, while newOutputStream returns its
 * stream open.
 */
package app.memorypool

import com.facebook.common.internal.Throwables
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferFactory
import com.facebook.common.memory.PooledByteStreams
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.memory.MemoryChunkPool
import com.facebook.imagepipeline.memory.MemoryPooledByteBuffer
import com.facebook.imagepipeline.memory.MemoryPooledByteBufferOutputStream
import java.io.IOException
import java.io.InputStream

class MemoryPooledStreamFactory(
    private val pool: MemoryChunkPool,
    private val pooledByteStreams: PooledByteStreams
) : PooledByteBufferFactory {

    override fun newByteBuffer(size: Int): PooledByteBuffer {
        // The reference returns the chunk to the pool when released. The finally below releases
        // this method's reference whether or not construction succeeds, so a chunk is not left
        // checked out if the buffer constructor throws.
        val chunkRef = CloseableReference.of(pool.get(size), pool)
        return try {
            MemoryPooledByteBuffer(chunkRef, size)
        } finally {
            chunkRef.close()
        }
    }

    @Throws(IOException::class)
    fun readIntoStream(
        inputStream: InputStream,
        outputStream: MemoryPooledByteBufferOutputStream
    ): PooledByteBuffer {
        // Copies until the input ends, then builds the buffer from everything written to the
        // stream.
        pooledByteStreams.copy(inputStream, outputStream)
        return outputStream.toByteBuffer()
    }

    @Throws(IOException::class)
    override fun newByteBuffer(inputStream: InputStream): PooledByteBuffer {
        // Starts from the stream's default capacity and grows from the pool as data arrives.
        val newOutputStream = MemoryPooledByteBufferOutputStream(pool)
        return try {
            readIntoStream(inputStream, newOutputStream)
        } finally {
            newOutputStream.close()
        }
    }

    @Throws(IOException::class)
    override fun newByteBuffer(inputStream: InputStream, initialCapacity: Int): PooledByteBuffer {
        // Presizing with initialCapacity avoids regrowing when the caller knows roughly how big
        // the input is.
        val newOutputStream = MemoryPooledByteBufferOutputStream(pool, initialCapacity)
        return try {
            readIntoStream(inputStream, newOutputStream)
        } finally {
            newOutputStream.close()
        }
    }

    override fun newByteBuffer(bytes: ByteArray): PooledByteBuffer {
        // Sized to the array length so the single write fits without growing.
        val outputStream = MemoryPooledByteBufferOutputStream(pool, bytes.size)
        return try {
            outputStream.write(bytes, 0, bytes.size)
            outputStream.toByteBuffer()
        } catch (e: IOException) {
            // IOException is rethrown wrapped by Throwables.propagate, since this method declares no
            // checked exception.
            throw Throwables.propagate(e)
        } finally {
            outputStream.close()
        }
    }

    /**
     * Unlike the newByteBuffer methods, this returns an open stream, and the caller must close it.
     */
    override fun newOutputStream(): MemoryPooledByteBufferOutputStream {
        return MemoryPooledByteBufferOutputStream(pool)
    }

    /**
     * As with newOutputStream, the caller owns and must close the returned stream.
     */
    override fun newOutputStream(initialCapacity: Int): MemoryPooledByteBufferOutputStream {
        return MemoryPooledByteBufferOutputStream(pool, initialCapacity)
    }
}
