/*
 * Fetches animation video data from a URL, an app asset or a stream, turns it into a cached mp4
 * file or an unzipped cache directory, and reports the result through ParseCompletion. Work runs
 * on the shared threadPoolExecutor. URL downloads go through FileDownloader, which buffers the
 * whole body in memory and then writes it to VapCache.buildMp4File(cacheKey). Zipped streams are
 * unzipped into VapCache.buildCacheDir(cacheKey) while holding the process-wide fileLock.
 * Cancellable downloads are tracked in activeTasks by taskId, and cancelTask interrupts them
 * through their Future. decodeFromAssets, decodeFromInputStream and decodeFromURL first require a
 * context from the constructor or init; without one they log and return without calling back.
 */
package com.xiaofeng.xchat_core.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.Inflater
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Top-level state of the downloader, so one value is shared across the whole process: the lock
 * that unzipping takes, and whether an unzip is running.
 */
internal val fileLock = Any()

/**
 * Set while an unzip runs. unzip creates the cache directory before it writes any entries, so the
 * directory can exist while it is still incomplete; this flag sends other threads into fileLock to
 * wait rather than read a half-filled directory.
 */
@Volatile
internal var isUnzipping = false

/**
 * A context passed here, or later to init, is reduced to its application context. With null, the
 * context-checking decode methods refuse to work until init is called.
 */
class VapDownloader(context: Context?) {
    /**
     * Replaceable: FileDownloader and its methods are open, and decodeFromURL calls
     * resumeWithTaskId on whatever instance is held here.
     */
    var fileDownloader: FileDownloader
    private var mContext: Context? = null
    /**
     * Frame size is set by setFrameSize and read by decodeFromCacheKey, which may run on pool
     * threads. Volatile makes the latest values visible there.
     */
    @Volatile
    private var mFrameHeight: Int = 0
    @Volatile
    private var mFrameWidth: Int = 0


    /**
     * VapCache is initialised in FILE mode even when context is null, as happens for the shared
     * instance.
     */
    init {
        mContext = context?.applicationContext
        VapCache.onCreate(context, VapCache.Type.FILE)
        this.fileDownloader = FileDownloader()
    }

    /**
     * Downloads a URL into the mp4 cache file for a cache key. resume offers a flag-based cancel;
     * resumeWithTaskId offers a Future-based cancel registered in activeTasks.
     */
    open class FileDownloader {
        /**
         * Returns at once with a cancel function while the download runs on threadPoolExecutor.
         * Calling that function sets canceled, and the read loop checks the flag before every
         * 4096-byte read. A canceled download writes no file and calls neither callback nor
         * failure.
         */
        open fun resume(
            url: URL,
            cacheKey: String,
            callback: ParseCompletion?,
            failure: (Exception) -> Unit
        ): () -> Unit {
            var canceled = false
            val cancel = {
                canceled = true
            }
            threadPoolExecutor.execute {
                val TAG = "VapDownloader"
                try {
                    Log.i(TAG, "================ eva file download start ================")
                    // A connection that is not HTTP ends the task silently, with no callback and
                    // no failure.
                    val connection = url.openConnection() as? HttpURLConnection ?: return@execute
                    connection.connectTimeout = 20000
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Connection", "close")
                    connection.connect()
                    // The whole body is collected in memory before anything is written to disk, so
                    // an error partway through the download leaves no cache file.
                    connection.inputStream.use { inputStream ->
                        ByteArrayOutputStream().use { outputStream ->
                            val buffer = ByteArray(4096)
                            var readLen: Int
                            while (true) {
                                if (canceled) {
                                    Log.i(
                                        TAG,
                                        "================ eva file download canceled ================"
                                    )
                                    break
                                }
                                readLen = inputStream.read(buffer, 0, buffer.size)
                                if (readLen == -1) {
                                    break
                                }
                                outputStream.write(buffer, 0, readLen)
                            }
                            if (!canceled) {
                                val byteArrayInputStream =
                                    ByteArrayInputStream(outputStream.toByteArray())
                                Log.i(
                                    TAG,
                                    "================ eva file download complete ================"
                                )
                                //生成缓存文件
                                val file = VapCache.buildMp4File(cacheKey)
                                // Errors while writing delete the partial file and call onError.
                                // failure is kept for connection and read errors, which are caught
                                // by the outer handler.
                                try {
                                    if (!file.exists()) {
                                        file.createNewFile()
                                    }
                                    val fileOutputStream = FileOutputStream(file)
                                    fileOutputStream.write(byteArrayInputStream.readBytes())
                                    // onComplete runs on the download thread, not the main thread,
                                    // and receives the cache file rebuilt from cacheKey.
                                    callback?.onComplete(VapCache.buildMp4File(cacheKey))
                                } catch (e: Exception) {
                                    Log.e(TAG, "create cache file fail.", e)
                                    file.delete()
                                    callback?.onError()
                                } catch (error: OutOfMemoryError) {
                                    Log.e(
                                        TAG,
                                        "================ eva file download  buildMp4File fail ================"
                                    )
                                    error.printStackTrace()
                                }
                            } else {
                                Log.i(
                                    TAG,
                                    "================ eva file download canceled ================"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(
                        TAG,
                        "================ eva file download fail ================"
                    )
                    Log.e(TAG, "error: ${e.message}")
                    e.printStackTrace()
                    failure(e)
                } catch (error: OutOfMemoryError) {
                    Log.e(
                        TAG,
                        "================ eva file download  resume fail ================"
                    )
                    error.printStackTrace()
                }
            }
            return cancel
        }
        
        /**
         * Performs the same download as resume, but cancellation goes through the Future stored in
         * activeTasks under taskId. cancelTask interrupts the thread, and the interrupt flag is
         * checked after connecting, before each read, before and after writing, and in the error
         * handlers. A task interrupted before those points therefore reports nothing.
         */
        open fun resumeWithTaskId(
            url: URL,
            cacheKey: String,
            taskId: String,
            callback: ParseCompletion?,
            failure: (Exception) -> Unit
        ): Unit {
            val future = threadPoolExecutor.submit {
                val TAG = "VapDownloader"
                try {
                    Log.i(TAG, "================ eva file download start ================")
                    val connection = url.openConnection() as? HttpURLConnection ?: return@submit
                    connection.connectTimeout = 20000
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Connection", "close")
                    connection.connect()
                    if (Thread.currentThread().isInterrupted) {
                        return@submit
                    }
                    connection.inputStream.use { inputStream ->
                        ByteArrayOutputStream().use { outputStream ->
                            val buffer = ByteArray(4096)
                            var readLen: Int
                            while (true) {
                                if (Thread.currentThread().isInterrupted) {
                                    Log.i(
                                        TAG,
                                        "================ eva file download canceled taskId:$taskId ================"
                                    )
                                    break
                                }
                                readLen = inputStream.read(buffer, 0, buffer.size)
                                if (readLen == -1) {
                                    break
                                }
                                outputStream.write(buffer, 0, readLen)
                            }
                            if (!Thread.currentThread().isInterrupted) {
                                val byteArrayInputStream =
                                    ByteArrayInputStream(outputStream.toByteArray())
                                Log.i(
                                    TAG,
                                    "================ eva file download complete taskId:$taskId ================"
                                )
                                //生成缓存文件
                                if (!Thread.currentThread().isInterrupted) {
                                    val file = VapCache.buildMp4File(cacheKey)
                                    try {
                                        if (!file.exists()) {
                                            file.createNewFile()
                                        }
                                        val fileOutputStream = FileOutputStream(file)
                                        fileOutputStream.write(byteArrayInputStream.readBytes())
                                        // Completion is reported only while the task is still
                                        // registered. cancelTask removes the entry, so a cancel
                                        // that lands during the write suppresses onComplete even
                                        // though the file was written. Removing the entry here
                                        // also stops tracking a finished task.
                                        if (!Thread.currentThread().isInterrupted && activeTasks.containsKey(taskId)) {
                                            activeTasks.remove(taskId)
                                            callback?.onComplete(VapCache.buildMp4File(cacheKey))
                                        }
                                    } catch (e: Exception) {
                                        if (!Thread.currentThread().isInterrupted) {
                                            Log.e(TAG, "create cache file fail.", e)
                                            file.delete()
                                            callback?.onError()
                                            activeTasks.remove(taskId)
                                        }
                                    } catch (error: OutOfMemoryError) {
                                        if (!Thread.currentThread().isInterrupted) {
                                            Log.e(
                                                TAG,
                                                "================ eva file download buildMp4File fail taskId:$taskId================"
                                            )
                                            error.printStackTrace()
                                            activeTasks.remove(taskId)
                                        }
                                    }
                                }
                            } else {
                                Log.i(
                                    TAG,
                                    "================ eva file download canceled taskId:$taskId ================"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // failure is called on this worker thread; decodeFromURL's failure lambda then
                    // posts onError to the main thread through invokeErrorCallback.
                    if (!Thread.currentThread().isInterrupted) {
                        Log.e(
                            TAG,
                            "================ eva file download fail taskId:$taskId================"
                        )
                        Log.e(TAG, "error: ${e.message}")
                        e.printStackTrace()
                        failure(e)
                    }
                } catch (error: OutOfMemoryError) {
                    if (!Thread.currentThread().isInterrupted) {
                        Log.e(
                            TAG,
                            "================ eva file download resume fail taskId:$taskId================"
                        )
                        error.printStackTrace()
                    }
                }
            }
            // The Future is registered once submit returns, so cancelTask can find it by taskId. A
            // taskId that is already present is overwritten, and cancelTask then reaches only the
            // newest Future.
            activeTasks[taskId] = future
        }
    }

    companion object {
        private const val TAG: String = "VapDownloader"

        /**
         * Numbers the pool threads, giving the names VapDownloader-Thread-0,
         * VapDownloader-Thread-1 and so on.
         */
        private val threadNum = AtomicInteger(0)
        /**
         * The shared instance is created with no context. Its decodeFromAssets,
         * decodeFromInputStream and decodeFromURL calls log and return until init(context) is
         * called on it.
         */
        private var mShareParser: VapDownloader = VapDownloader(null)
        /**
         * A cached pool reuses idle threads and creates new ones on demand, with no upper bound.
         * setThreadPoolExecutor can replace it, and later submissions from every instance then go
         * to the replacement.
         */
        internal var threadPoolExecutor: ExecutorService =
            Executors.newCachedThreadPool(ThreadFactory { r ->
                val t = Thread(r, "VapDownloader-Thread-" + threadNum.getAndIncrement())
                t
            })

        // 存储taskId对应的Future，用于取消任务
        private val activeTasks = java.util.concurrent.ConcurrentHashMap<String, Future<*>>()

        /**
         * Interrupts a running task through Future.cancel(true) and always drops the taskId; for
         * an unknown taskId the removal changes nothing. Dropping the entry also stops
         * resumeWithTaskId from calling onComplete if the task finishes its write anyway.
         */
        fun cancelTask(taskId: String) {
            val future = activeTasks[taskId]
            if (future != null) {
                val cancelled = future.cancel(true) // 尝试中断运行中的任务
                if (cancelled) {
                    Log.e(TAG, "cancelTask, taskId:$taskId")
                }
            }
            activeTasks.remove(taskId)
        }

        fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
            threadPoolExecutor = executor
        }

        fun shareParser(): VapDownloader {
            return mShareParser
        }
    }

    fun decodeFromAssets(
        name: String,
        callback: ParseCompletion?,
        playCallback: PlayCallback? = null
    ) {
        if (mContext == null) {
            Log.e(TAG, "在配置 VapDownloader context 前, 无法解析 EVA 文件。")
            return
        }
        Log.i(TAG, "================ decode $name from assets ================")
        threadPoolExecutor.execute {
            try {
                mContext?.assets?.open(name)?.let {
                    decodeFromInputStream(
                        it,
                        VapCache.buildCacheKey("file:///assets/$name"),
                        callback,
                        true,
                        playCallback,
                        name
                    )
                }
            } catch (e: Exception) {
                invokeErrorCallback(e, callback, name)
            }
        }
    }

    /**
     * Posts completion for a cache directory that has already been unzipped. movie.binary and
     * movie.spec are each checked; an existing file is opened (and the spec is read in full) to
     * confirm it is readable. The callback then receives the cache directory through
     * VapVideoEntity.mCacheDir. If neither file exists, no callback is made. The method runs on
     * the caller's thread; only the callbacks are posted to the main thread.
     */
    private fun decodeFromCacheKey(
        cacheKey: String,
        callback: ParseCompletion?,
        alias: String?
    ) {
        try {
            Log.i(TAG, "================ decode $alias from cache ================")
            Log.d(TAG, "decodeFromCacheKey called with cacheKey : $cacheKey")
            if (mContext == null) {
                Log.e(TAG, "在配置 VapDownloader context 前, 无法解析 EVA 文件。")
                return
            }
            val cacheDir = VapCache.buildCacheDir(cacheKey)
            val binaryFile = File(cacheDir, "movie.binary")
            if (binaryFile.isFile) {
                try {
                    Log.i(TAG, "binary change to entity")
                    // The stream is opened only to prove the file can be read; its contents are
                    // not parsed.
                    FileInputStream(binaryFile).use {
                        Log.i(TAG, "binary change to entity success")
                        invokeCompleteCallback(
                            VapVideoEntity(cacheDir, mFrameWidth, mFrameHeight),
                            callback,
                            alias
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "binary change to entity fail", e)
                    // A file that fails to open is deleted so a later decode does not pick it up
                    // again, and onError is posted.
                    cacheDir.delete()
                    binaryFile.delete()
                    invokeErrorCallback(e, callback, alias)
                    return
                }
            }
            val specFile = File(cacheDir, "movie.spec")
            if (specFile.isFile) {
                try {
                    Log.i(TAG, "spec change to entity")
                    FileInputStream(specFile).use { fileInput ->
                        ByteArrayOutputStream().use { byteArrayOutput ->
                            val buffer = ByteArray(2048)
                            var readLen: Int
                            // The spec is read to its end, so reaching the success log means the
                            // whole file was readable.
                            while (fileInput.read(buffer, 0, buffer.size)
                                    .also { readLen = it } != -1
                            ) {
                                byteArrayOutput.write(buffer, 0, readLen)
                            }
                            Log.i(TAG, "spec change to entity success")
                            invokeCompleteCallback(
                                VapVideoEntity(cacheDir, mFrameWidth, mFrameHeight),
                                callback,
                                alias,
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "$alias movie.spec change to entity fail", e)
                    cacheDir.delete()
                    specFile.delete()
                    invokeErrorCallback(e, callback, alias)
                }
            }
        } catch (e: Exception) {
            invokeErrorCallback(e, callback, alias)
        } catch (e: OutOfMemoryError) {
            Log.e(
                TAG, "================ eva file play decodeFromCacheKey fail ================"
            )
            e.printStackTrace()
        }
    }

    /**
     * Reports the mp4 cache file for cacheKey directly and synchronously on the calling thread,
     * without checking the context or whether the file exists. decodeFromURL uses this for cached
     * entries when VapCache is not in default cache mode.
     */
    fun decodeFromEvaFileCacheKey(
        cacheKey: String,
        callback: ParseCompletion?,
        playCallback: PlayCallback?,
        alias: String? = null
    ) {
        try {
            Log.i(TAG, "================ decode $alias FROM EVA CACHE FILE TO ENTITY ================")
            Log.i(TAG, "file start")
            callback?.onComplete(VapCache.buildMp4File(cacheKey))
        } catch (e: Exception) {
            invokeErrorCallback(e, callback, alias)
        } catch (e: OutOfMemoryError) {
            Log.e(
                TAG,
                "================ eva file play  decodeFromEvaFileCacheKey fail ================",
            )
            e.printStackTrace()
        } finally {
            Log.i(
                TAG,
                "================ decode $alias from eva cache file to entity end ================"
            )
        }
    }

    /**
     * Reads the whole stream on a pool thread and picks a path by its first bytes. Zip data is
     * unzipped once into the cache directory and decoded from there. Other data is written to the
     * mp4 cache file when VapCache is not in default cache mode. The stream is closed afterwards
     * only when closeInputStream is true, so callers that pass false keep ownership of it.
     */
    fun decodeFromInputStream(
        inputStream: InputStream,
        cacheKey: String,
        callback: ParseCompletion?,
        closeInputStream: Boolean = false,
        playCallback: PlayCallback? = null,
        alias: String? = null
    ) {
        if (mContext == null) {
            Log.e(TAG, "在配置 VapDownloader context 前, 无法解析 EVA 文件。")
            return
        }
        Log.i(TAG, "================ decode $alias from input stream ================")
        threadPoolExecutor.execute {
            try {
                val bytes = readAsBytes(inputStream)
                if (bytes != null) {
                    // isZipFile looks only at the first four bytes, so data shorter than five
                    // bytes is never treated as zip.
                    if (isZipFile(bytes)) {
                        Log.i(TAG, "decode from zip file")
                        // Fast path: a cache directory that exists while no unzip is running is
                        // taken as complete, and the lock is skipped. While an unzip runs, the
                        // directory already exists because unzip creates it first, so isUnzipping
                        // forces this thread to wait on fileLock until the files are written.
                        if (!VapCache.buildCacheDir(cacheKey)
                                .exists() || isUnzipping
                        ) {
                            synchronized(fileLock) {
                                // Checked again under the lock: a thread that waited behind
                                // another thread's unzip finds the directory and does not unzip a
                                // second time.
                                if (!VapCache.buildCacheDir(cacheKey)
                                        .exists()
                                ) {
                                    isUnzipping = true
                                    Log.i(TAG, "no cached, prepare to unzip")
                                    val byteArrayInputStream = ByteArrayInputStream(bytes)
                                    byteArrayInputStream.use {
                                        unzip(byteArrayInputStream, cacheKey)
                                    }
                                    isUnzipping = false
                                    Log.i(TAG, "unzip success")
                                }
                            }
                        }
                        // Runs on this pool thread after the lock is released, whether this thread
                        // unzipped the data or found an existing cache.
                        decodeFromCacheKey(cacheKey, callback, alias)
                    } else {
                        if (!VapCache.isDefaultCache()) {
                            // The write runs as a separate pool task, so this task's finally block
                            // may close the input stream first. The bytes have already been
                            // copied, so the write does not depend on the stream. onComplete is
                            // called on that pool thread.
                            threadPoolExecutor.execute {
                                val file = VapCache.buildMp4File(cacheKey)
                                try {
                                    if (!file.exists()) {
                                        file.createNewFile()
                                    }
                                    val fileOutputStream = FileOutputStream(file)
                                    fileOutputStream.write(bytes)
                                    callback?.onComplete(VapCache.buildMp4File(cacheKey))
                                } catch (e: Exception) {
                                    Log.e(TAG, "create cache file fail.", e)
                                    file.delete()
                                    callback?.onError()
                                } catch (error: OutOfMemoryError) {
                                    Log.e(
                                        TAG,
                                        "================ eva file play  buildMp4File fail ================"
                                    )
                                    error.printStackTrace()
                                }
                            }
                        }
                    }
                } else {
                    invokeErrorCallback(
                        Exception("readAsBytes(inputStream) cause exception"),
                        callback,
                        alias
                    )
                }
            } catch (e: Exception) {
                invokeErrorCallback(e, callback, alias)
            } finally {
                if (closeInputStream) {
                    inputStream.close()
                }
                Log.i(TAG, "================ decode $alias from input stream end ================")
            }
        }
    }

    /**
     * Delegates with an empty taskId, so a time-based id is generated; the returned id can be
     * passed to cancelTask.
     */
    fun decodeFromURL(
        url: URL,
        callback: ParseCompletion?,
        playCallback: PlayCallback? = null
    ): String {
        return decodeFromURL(url, "", callback, playCallback)
    }

    /**
     * Returns the taskId it used, whether given or generated, even when decoding is refused for a
     * missing context. Cached URLs are decoded at once on the caller's thread; for the rest, a
     * download is started with resumeWithTaskId and results arrive later.
     */
    fun decodeFromURL(
        url: URL,
        taskId: String,
        callback: ParseCompletion?,
        playCallback: PlayCallback? = null
    ): String {
        // An empty taskId is replaced by the current time in milliseconds, as text.
        val taskIdArg = taskId.ifEmpty {
            System.currentTimeMillis().toString()
        }
        Log.i(TAG, "decodeFromURL taskId: $taskIdArg")
        if (mContext == null) {
            Log.e(TAG, "在配置 VapDownloader context 前, 无法解析 EVA 文件。")
            return taskIdArg
        }
        val urlString = url.toString()
        Log.i(TAG, "================ decode from url: $urlString ================")
        val cacheKey = VapCache.buildCacheKey(url)
        // isCached decides between using the cache and downloading. isDefaultCache then decides
        // which cache form is read: an unzipped directory or a single mp4 file.
        if (VapCache.isCached(cacheKey)) {
            Log.i(TAG, "this url cached")
            if (VapCache.isDefaultCache()) {
                decodeFromCacheKey(cacheKey, callback, urlString)
            } else {
                decodeFromEvaFileCacheKey(cacheKey, callback, playCallback, urlString)
            }
        } else {
            Log.i(TAG, "no cached, prepare to download taskId:$taskId")
            fileDownloader.resumeWithTaskId(
                url = url,
                cacheKey = cacheKey,
                taskId = taskIdArg,
                callback = callback,
                failure = { e: Exception ->
                    Log.e(
                        TAG,
                        "================ EVA file: $url download fail taskId:$taskId================"
                    )
                    invokeErrorCallback(e, callback, urlString)
                },
            )
        }
        return taskIdArg
    }

    /**
     * onComplete receives either the mp4 cache file or, for unzipped data, the cache directory.
     * onError carries no detail; the cause is only logged.
     */
    interface ParseCompletion {
        fun onComplete(eva: File)

        fun onError()
    }

    interface PlayCallback {
        fun onPlay(evafileList: List<File>)
    }


    /**
     * Sets the context after construction, for example on the shared instance. VapCache.onCreate
     * is called here without the FILE type that the constructor passes.
     */
    fun init(context: Context) {
        mContext = context.applicationContext
        VapCache.onCreate(mContext)
    }

    /**
     * The values are stored for the next VapVideoEntity built by decodeFromCacheKey; entities
     * already built keep the old size.
     */
    fun setFrameSize(frameWidth: Int, frameHeight: Int) {
        mFrameWidth = frameWidth
        mFrameHeight = frameHeight
    }

    fun stop() {
    }

    /**
     * Compares canonical paths, so an entry whose name resolves outside the cache directory is
     * rejected with an IOException. unzip handles that exception by clearing the cache directory.
     */
    @Throws(IOException::class)
    private fun ensureUnzipSafety(outputFile: File, dstDirPath: String) {
        val dstDirCanonicalPath = File(dstDirPath).canonicalPath
        val outputFilePath: String = outputFile.canonicalPath
        if (!outputFilePath.startsWith(dstDirCanonicalPath)) {
            throw IOException(
                "Found Zip Path Traversal Vulnerability with $dstDirCanonicalPath"
            )
        }
    }

    /**
     * Decompresses zlib-wrapped deflate data in 2048-byte steps until Inflater.inflate returns 0,
     * then releases the native resources with end().
     */
    private fun inflate(byteArray: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(byteArray, 0, byteArray.size)
        val buffer = ByteArray(2048)
        ByteArrayOutputStream().use { outputStream ->
            var byteCount: Int
            while (inflater.inflate(buffer, 0, buffer.size)
                    .also { byteCount = it } > 0
            ) {
                outputStream.write(buffer, 0, byteCount)
            }
            inflater.end()
            return outputStream.toByteArray()
        }
    }

    /**
     * Posts to the main looper so the caller gets onComplete on the UI thread, with the entity's
     * cache directory as the argument.
     */
    private fun invokeCompleteCallback(
        videoItem: VapVideoEntity,
        callback: ParseCompletion?,
        alias: String?
    ) {
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "================ $alias parser complete ================")
            callback?.onComplete(videoItem.mCacheDir)
        }
    }

    /**
     * Logs at once on the current thread, then posts onError to the main looper; with a null
     * callback it still logs.
     */
    private fun invokeErrorCallback(
        e: Exception,
        callback: ParseCompletion?,
        alias: String?
    ) {
        e.printStackTrace()
        Log.e(TAG, "================ $alias parser error ================")
        Log.e(TAG, "$alias parse error", e)
        Handler(Looper.getMainLooper()).post {
            callback?.onError()
        }
    }

    /**
     * Returns true only for more than four bytes whose first four equal 80, 75, 3 and 4; exactly
     * four matching bytes returns false.
     */
    private fun isZipFile(bytes: ByteArray): Boolean {
        if (bytes.size > 4) {
            return bytes[0].toInt() == 80 && bytes[1].toInt() == 75 && bytes[2].toInt() == 3 && bytes[3].toInt() == 4
        }
        return false
    }

    /**
     * Reads until read returns 0 or -1 and returns everything read; an empty stream gives an empty
     * array. The caller's stream is not closed here.
     */
    private fun readAsBytes(inputStream: InputStream): ByteArray? {
        ByteArrayOutputStream().use { outputStream ->
            val buffer = ByteArray(2048)
            var len: Int
            while (inputStream.read(buffer, 0, buffer.size)
                    .also { len = it } > 0
            ) {
                outputStream.write(buffer, 0, len)
            }
            return outputStream.toByteArray()
        }
    }

    /**
     * Extracts entries into the cache directory for cacheKey, creating the directory first. Any
     * entry name containing a slash, including subdirectory entries and ../ paths, is skipped, so
     * only files at the archive root are written. On any exception the directory is cleared and
     * removed, and the exception is rethrown to decodeFromInputStream, which reports onError.
     */
    private fun unzip(inputStream: InputStream, cacheKey: String) {
        // 生成缓存文件
        Log.i(TAG, "================ unzip prepare ================");
        val cacheDir = VapCache.buildCacheDir(cacheKey)
        cacheDir.mkdirs()
        try {
            BufferedInputStream(inputStream).use { buffInput ->
                ZipInputStream(buffInput).use { zipStream ->
                    var entry: ZipEntry? = zipStream.nextEntry
                    while (entry != null) {
                        if (entry.name.contains("../") || entry.name.contains("/")) {
                            entry = zipStream.nextEntry
                            continue
                        }
                        val outputFile = File(cacheDir, entry.name)
                        // A second guard after the name filter: a name of exactly .. passes the
                        // slash filter and is rejected here.
                        ensureUnzipSafety(outputFile, cacheDir.absolutePath)
                        FileOutputStream(outputFile).use { fos ->
                            val buffer = ByteArray(2048)
                            var len: Int
                            // Reads from ZipInputStream stop at the end of the current entry, so
                            // each file gets only its own bytes.
                            while (zipStream.read(buffer).also { len = it } > 0) {
                                fos.write(buffer, 0, len)
                            }
                        }
                        Log.e(TAG, "================ unzip complete ================")
                        zipStream.closeEntry()
                        entry = zipStream.nextEntry
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "================ unzip error ================")
            Log.e(TAG, "error", e)
            VapCache.clearDir(cacheDir.absolutePath)
            cacheDir.delete()
            throw e
        }
    }


}
