/*
 * Shows a single image whose URL comes from the intent extra "url" and lets the user save it as a
 * PNG in the app's image directory. onCreate must call initView after setContentView, because the
 * lateinit views are looked up there and used right after. Saving fetches the bitmap again through
 * Glide into SaveImageTarget. SaveImageTarget writes the file, asks MediaScanUtil to scan it and
 * reports the outcome as a toast.
 */
package com.talvevex.kc.ui.home.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ayome.sg.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talvevex.kc.utils.ImageLoader2
import com.talvevex.kc.utils.MediaScanUtil
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.util.file.BitmapFileSaver
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs
import com.xiaofeng.xchat_framework.widget.AppToolBar
import com.xiaofeng.xchat_framework.widget.DrawableTextView
import java.io.File

class AddGroupCompatActivity : AppCompatActivity() {

    private lateinit var titleBar: AppToolBar
    private lateinit var groupImage: ImageView
    private lateinit var saveButton: DrawableTextView
    private var picUrl: String = ""

    companion object {
        /**
         * Keeps only the path and activity it is given. Glide calls onLoadFailed when the bitmap
         * cannot be fetched, and onResourceReady with the decoded bitmap otherwise.
         */
        private class SaveImageTarget(private val path: String, private val activity: AddGroupCompatActivity) : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                AppUtil.showToastText(activity.getString(R.string.picture_saved_failure))
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // 将Bitmap转换为文件流并保存到指定的路径
                try {
                    // If saving or scanning throws, the exception is printed and no toast is
                    // shown, so the user sees neither message.
                    BitmapFileSaver.saveBitmapAsPng(bitmap, path)
                    MediaScanUtil.scanFile(activity, path, 0L)
                    AppUtil.showToastText(activity.getString(R.string.picture_saved_succesfully))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initView() {
        titleBar = findViewById(R.id.title_bar_layout)
        groupImage = findViewById(R.id.iv_group_image)
        saveButton = findViewById(R.id.tv_group_save)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_add_group)
        initView()
        intent?.let {
            picUrl = it.getStringExtra("url").toString()
        }
        if (picUrl.isEmpty()) finish()
        titleBar.setOnBackBtnListener { onBackClick(it) }
        ImageLoader2.loadUrl(this, picUrl, groupImage)
        saveButton.setOnClickListener { onSaveClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        savePicture(picUrl)
    }

    /**
     * Each save gets a new file name built from the current time in milliseconds, so saving twice
     * writes two PNGs instead of overwriting one.
     */
    private fun savePicture(imageUrl: String) {
        val appFilesDir = StorageDirs.getFilesDirectory(this, "image")
        if (!appFilesDir.exists()) {
            // If the directory is missing and mkdirs fails, the method returns without loading
            // anything or showing a toast.
            if (!appFilesDir.mkdirs()) return
        }
        // 目标文件路径
        val targetFilePath = "${appFilesDir.absolutePath}${File.separator}${System.currentTimeMillis()}.png"

        // 使用Glide异步加载图片
        Glide.with(this)
            .asBitmap() // 请求加载Bitmap
            .load(imageUrl)
            .into(SaveImageTarget(targetFilePath, this))
    }

}
