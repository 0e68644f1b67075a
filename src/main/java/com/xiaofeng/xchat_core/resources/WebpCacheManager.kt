/*
 * Fetches remote images as Drawables through Glide behind a count-limited in-memory LRU cache and
 * a size-limited folder of downloaded files. init must run first: it sets the folder, trims it and
 * sizes the memory cache from device RAM. getDrawable tries memory, then the folder, then the
 * network; a network hit is both decoded and copied into the folder, and every decoded Drawable is
 * stored in memory by URL through createRequestListener. cleanUpDiskCache deletes the oldest files
 * whenever the folder exceeds its limit.
 */
package com.xiaofeng.xchat_core.resources

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.config.AppEnvironment
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

object WebpCacheManager {

    private var memoryCache: LruCache<String, Drawable>? = null
    private lateinit var diskCacheDir: File

    /**
     * 1500 MiB, which is 1,572,864,000 bytes.
     */
    private const val MAX_DISK_CACHE_SIZE = 1024 * 1024 * 1500L // max size 1.5g

    /**
     * Read only when the memory cache is first built, so changing it afterwards does not resize an
     * existing cache.
     */
    var maxCacheSize = 12

    fun init(context: Context) {
        diskCacheDir = File(context.cacheDir, "webp_cache")
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs()
        }
        cleanUpDiskCache()
        maxCacheSize = calculateMaxSizeBasedOnMemory(context)
    }

    /**
     * Built lazily on first use, so a call before init gets the default of 12 entries.
     */
    private fun getMemoryCache(): LruCache<String, Drawable> {
        if (memoryCache == null) {
            // each entry counts as one, so maxCacheSize limits the number of images
            memoryCache = object : LruCache<String, Drawable>(maxCacheSize) {
                override fun sizeOf(key: String, value: Drawable): Int {
                    return 1
                }
            }
        }
        return memoryCache!!
    }

    private fun urlToFileName(url: String): String {
        // a URL holds '/' and ':', so hash it into a flat file name
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        // MD5 gives 16 bytes, each printed as two lowercase hex digits, so every name is 32
        // characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun loadImg(imageView: ImageView?, url: String?,res:Int = 0) {
        ImageHelper.glideImg(imageView?.context,imageView,url,res)
    }

    fun loadImg(imageView: ImageView?, url: String?,res:Int = 0,couldCacheMemory: Boolean = true) {
        loadImg(imageView,url,res)
    }

     /**
      * A null context or a null or empty URL returns without ever calling callback. A memory hit
      * calls back at once on the calling thread; otherwise the callback comes from Glide's
      * listeners.
      */
     fun getDrawable(context: Context?,url: String?,callback: (Drawable?) -> Unit){
        if(context == null || url == null || url.isEmpty()){
            return
        }
        try {
            val cachedDrawable = getMemoryCache().get(url)
            if (cachedDrawable != null) {
                callback(cachedDrawable)
                return
            }

            // Before init the diskCacheDir access throws, and the catch below answers null.
            val fileName = urlToFileName(url)
            val diskFile = File(diskCacheDir, fileName)

            if (diskFile.exists()) {
                Glide.with(context)
                    .load(diskFile)
                    .listener(createRequestListener(url, callback))
                    .preload()
            } else {
                Glide.with(context)
                    .asFile()
                    .load(url)
                    .listener(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            callback(null)
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            try {
                                // The downloaded file is decoded right away for the caller, while
                                // a copy is written to a temp name and then renamed, so a partly
                                // written file never sits under the final name that the disk check
                                // above looks for.
                                Glide.with(context)
                                    .load(resource)
                                    .listener(createRequestListener(url, callback))
                                    .preload()
                                val targetFile = File(diskCacheDir, urlToFileName(url))
                                val tempFile = File(diskCacheDir, targetFile.name + ".tmp")

                                FileInputStream(resource).use { input ->
                                    FileOutputStream(tempFile).use { output ->
                                        input.copyTo(output)
                                    }
                                }
                                // If the rename fails, the temp file is removed rather than left
                                // in the folder.
                                if (!tempFile.renameTo(targetFile)) {
                                    tempFile.delete()
                                }
                                cleanUpDiskCache()

                            } catch (e: IOException) {
                                e.printStackTrace()
                                callback(null)
                            }
                            return true
                        }
                    }).preload()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(null)
        }
    }

    private fun createRequestListener(url: String, callback: (Drawable?) -> Unit): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves Glide's normal failure handling in place.
                callback(null)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Every decoded Drawable lands in memory under its URL, so the next getDrawable
                // for it is answered without Glide.
                getMemoryCache().put(url, resource)
                callback(resource)
                return true
            }
        }
    }

    private fun calculateMaxSizeBasedOnMemory(context: Context): Int {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Integer division truncates to whole GiB, so a device reporting 5.8 GiB counts as 5
            // and gets 18 entries, and only 6 GiB or more gets 24.
            val totalMemory = memoryInfo.totalMem / (1024 * 1024 * 1024)

            when {
                // for devices more than 5GB
                totalMemory > 5 -> 24
                // for less than 3GB model
                totalMemory < 3 -> 12
                // for devices 3G-5G model
                else -> 18
            }
        } catch (e: Exception) {
            12 // default is the low memory size
        }
    }



    private fun logOut(msg: String){
        // Logs only when the test app is installed.
        if(AppEnvironment.isTestAppInstalled())Log.d("WebpCacheManager",msg)
    }

    private fun cleanUpDiskCache() {
        // Sorted by oldest modification time first, so the oldest files are deleted first; a
        // folder that cannot be listed skips the cleanup.
        val files = diskCacheDir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var cacheSize = files.sumOf { it.length() }

        for (file in files) {
            // Deletion stops as soon as the running total fits: with 1600 MiB stored and a 120 MiB
            // oldest file, only that file is removed, leaving 1480 MiB.
            if (cacheSize <= MAX_DISK_CACHE_SIZE) break
            cacheSize -= file.length()
            logOut("删除文件:${file.name}")
            file.delete()
        }
    }
}
