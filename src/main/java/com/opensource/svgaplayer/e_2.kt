package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint
import java.net.HttpURLConnection
import java.net.URL

class e_2 {

    private val a = HashMap<String, Boolean>()
    private val b = HashMap<String, Bitmap>()
    private val c = HashMap<String, String>()
    private val d = HashMap<String, TextPaint>()
    private val e = HashMap<String, StaticLayout>()
    private val f = HashMap<String, BoringLayout>()
    private val g = HashMap<String, ((Canvas, Int) -> Boolean)>()
    private val j = HashMap<String, ((Canvas, Int, Int, Int) -> Boolean)>()
    private val h = HashMap<String, IntArray>()
    private val i = HashMap<String, IClickAreaListener>()

    private var k = false

    /**
     * These getters return the live maps, so changes made by callers act on this instance.
     */
    fun a(): HashMap<String, BoringLayout> {
        return f
    }

    fun b(): HashMap<String, ((Canvas, Int) -> Boolean)> {
        return g
    }

    fun c(): HashMap<String, ((Canvas, Int, Int, Int) -> Boolean)> {
        return j
    }

    fun d(): HashMap<String, Boolean> {
        return a
    }

    fun e(): HashMap<String, IClickAreaListener> {
        return i
    }

    fun f(): HashMap<String, Bitmap> {
        return b
    }

    fun g(): HashMap<String, StaticLayout> {
        return e
    }

    fun h(): HashMap<String, String> {
        return c
    }

    fun i(): HashMap<String, TextPaint> {
        return d
    }

    fun j(): HashMap<String, IntArray> {
        return h
    }

    fun k(): Boolean {
        return k
    }

    /**
     * This method is used to set a bitmap on an image
     * @param bitmap bitmap to store
     * @param forKey image key
     */
    fun l(bitmap: Bitmap, forKey: String) {
        b[forKey] = bitmap
    }

    // Downloads the image on the parser's executor and stores it on the calling thread's handler
    fun m(url: String, forKey: String) {
        // Handler() with no arguments throws if the calling thread has no Looper, so m must be
        // called from a thread that has one.
        val handler = Handler()
        SVGAParser.threadPoolExecutor.execute {
            (URL(url).openConnection() as? HttpURLConnection)?.let { con ->
                try {
                    // The connect timeout is 20 s (20 * 1000 ms); no read timeout is set.
                    con.connectTimeout = 20 * 1000
                    con.requestMethod = "GET"
                    con.connect()
                    con.inputStream.use {
                        val bitmap = BitmapFactory.decodeStream(it)
                        // A stream that fails to decode stores nothing, and any bitmap already
                        // held for the key stays.
                        if (bitmap != null) {
                            handler.post {
                                // An empty key never stores a bitmap.
                                if (forKey.isNotEmpty()) {
                                    l(bitmap, forKey)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Disconnect runs on both success and failure, and errors from it are ignored.
                    try {
                        con.disconnect()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    fun n(k: Boolean) {
        this.k = k
    }

}
