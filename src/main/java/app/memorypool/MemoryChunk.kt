/*
 * Interface for a fixed-size memory block addressed by byte offsets, with bulk reads and writes
 * against byte arrays, copying into another chunk, a unique id and close state.
 */
package app.memorypool

import java.nio.ByteBuffer

interface MemoryChunk {
    fun getByteBuffer(): ByteBuffer?

    fun getByte(offset: Int): Byte

    fun getSize(): Int

    fun getUniqueId(): Long

    @Throws(UnsupportedOperationException::class)
    fun getNativePtr(): Long

    fun write(memoryOffset: Int, byteArray: ByteArray, byteArrayOffset: Int, count: Int): Int

    fun read(memoryOffset: Int, byteArray: ByteArray, byteArrayOffset: Int, count: Int): Int

    fun close()

    fun isClosed(): Boolean

    fun copy(offset: Int, other: MemoryChunk, otherOffset: Int, count: Int)

}
