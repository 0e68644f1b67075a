/*
 * Holds per-key overrides for an animation: hidden flags, bitmaps, text with its paints and
 * layouts, drawing callbacks and click-area data, each kept in its own HashMap keyed by string.
 * Every getter hands out the backing map itself, so code holding that map reads and edits this
 * entity's live state. Bitmaps can be stored directly or fetched from a URL on the executor of
 * SVGAParser, with the result posted back and stored through the direct setter. The text-dirty
 * flag changes only when setTextDirty is called.
 */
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

class SVGADynamicEntity {

    private val dynamicHidden = HashMap<String, Boolean>()
    private val dynamicImage = HashMap<String, Bitmap>()
    private val dynamicText = HashMap<String, String>()
    private val dynamicTextPaint = HashMap<String, TextPaint>()
    private val dynamicStaticLayoutText = HashMap<String, StaticLayout>()
    private val dynamicBoringLayoutText = HashMap<String, BoringLayout>()
    /**
     * Each callback gets the canvas and an Int and returns a Boolean; nothing in this class calls
     * these callbacks.
     */
    private val dynamicDrawer = HashMap<String, ((Canvas, Int) -> Boolean)>()
    /**
     * Like dynamicDrawer, but each callback takes three Ints after the canvas.
     */
    private val dynamicDrawerSized = HashMap<String, ((Canvas, Int, Int, Int) -> Boolean)>()
    private val mClickMap = HashMap<String, IntArray>()
    private val dynamicIClickArea = HashMap<String, IClickAreaListener>()

    /**
     * Starts false, and no method here resets it apart from setTextDirty.
     */
    private var isTextDirty = false

    /**
     * Returns the live map, not a copy, so changes made through it act on this entity.
     */
    fun getDynamicBoringLayoutText(): HashMap<String, BoringLayout> {
        return dynamicBoringLayoutText
    }

    fun getDynamicDrawer(): HashMap<String, ((Canvas, Int) -> Boolean)> {
        return dynamicDrawer
    }

    fun getDynamicDrawerSized(): HashMap<String, ((Canvas, Int, Int, Int) -> Boolean)> {
        return dynamicDrawerSized
    }

    fun getDynamicHidden(): HashMap<String, Boolean> {
        return dynamicHidden
    }

    fun getDynamicIClickArea(): HashMap<String, IClickAreaListener> {
        return dynamicIClickArea
    }

    fun getDynamicImage(): HashMap<String, Bitmap> {
        return dynamicImage
    }

    fun getDynamicStaticLayoutText(): HashMap<String, StaticLayout> {
        return dynamicStaticLayoutText
    }

    fun getDynamicText(): HashMap<String, String> {
        return dynamicText
    }

    fun getDynamicTextPaint(): HashMap<String, TextPaint> {
        return dynamicTextPaint
    }

    fun getMClickMap(): HashMap<String, IntArray> {
        return mClickMap
    }

    fun isTextDirty(): Boolean {
        return isTextDirty
    }

    /**
     * This method is used to set a bitmap on an image
     * @param bitmap bitmap to store
     * @param forKey image key
     */
    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        // Replaces any bitmap already stored under the same key.
        dynamicImage[forKey] = bitmap
    }

    // Downloads the image on the parser's executor and stores it on the calling thread's handler
    fun setDynamicImage(url: String, forKey: String) {
        // Handler() with no arguments throws if the calling thread has no Looper, so this must be
        // called from a thread that has one.
        val handler = Handler()
        SVGAParser.threadPoolExecutor.execute {
            ((try { URL(url).openConnection() } catch (e: Exception) { e.printStackTrace(); null }) as? HttpURLConnection)?.let { con ->
                try {
                    // Only the connect timeout of 20,000 ms is set here; the read timeout keeps
                    // the connection's default.
                    con.connectTimeout = 20 * 1000
                    con.requestMethod = "GET"
                    con.connect()
                    con.inputStream.use {
                        val bitmap = BitmapFactory.decodeStream(it)
                        // decodeStream returns null for data it cannot decode, and then nothing is
                        // posted.
                        if (bitmap != null) {
                            // The map write runs on the handler's thread, not the pool thread, so
                            // dynamicImage is changed only where the caller created the Handler.
                            handler.post {
                                // An empty key means the downloaded bitmap is thrown away.
                                if (forKey.isNotEmpty()) {
                                    setDynamicImage(bitmap, forKey)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on success or failure, and any error from disconnect is swallowed.
                    try {
                        con.disconnect()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    fun setTextDirty(isTextDirty: Boolean) {
        this.isTextDirty = isTextDirty
    }

}
