package com.xiaofeng.xchat_core.utils

import android.content.Context
import java.io.File
import java.net.URL
import java.security.MessageDigest

/**
 * Where downloaded VAP animations are kept: one directory per animation (its unpacked files) or,
 * for the FILE type, one mp4 file, both named by the MD5 of the animation's URL.
 */
object VapCache {

    enum class Type {
        /** Unpacked directories only. */
        DEFAULT,

        /** Also plain mp4 files. */
        FILE
    }

    private var type: Type = Type.DEFAULT
    private var cacheRoot: String = ""

    fun onCreate(context: Context?) {
        onCreate(context, Type.DEFAULT)
    }

    fun onCreate(context: Context?, type: Type) {
        if (context == null) {
            return
        }
        this.type = type
        cacheRoot = File(context.cacheDir, "vap").absolutePath + File.separator
        File(cacheRoot).mkdirs()
    }

    fun isDefaultCache(): Boolean = type == Type.DEFAULT

    /**
     * True when the animation of this key is already on disk.
     */
    fun isCached(cacheKey: String): Boolean {
        return buildCacheDir(cacheKey).exists() || (!isDefaultCache() && buildMp4File(cacheKey).exists())
    }

    /**
     * The key of a URL (or any text): its MD5 in hex.
     */
    fun buildCacheKey(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray())
        val sb = StringBuilder()
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    fun buildCacheKey(url: URL): String = buildCacheKey(url.toString())

    fun buildCacheDir(cacheKey: String): File = File(cacheRoot + cacheKey + File.separator)

    fun buildMp4File(cacheKey: String): File = File("$cacheRoot$cacheKey.mp4")

    /**
     * Deletes everything under path (the directory itself stays).
     */
    fun clearDir(path: String) {
        try {
            val dir = File(path)
            dir.listFiles()?.forEach { file ->
                if (file.exists()) {
                    if (file.isDirectory) {
                        clearDir(file.absolutePath)
                    }
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
