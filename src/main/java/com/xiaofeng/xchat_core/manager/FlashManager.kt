/*
 * Chooses the next flash image and preloads its picture through Glide. putImgs supplies the list,
 * preDownload picks from it via getNowPic using two ids kept in SharedPrefs, and haveFlash then
 * tests the pick held in nowFlash.
 */
package com.xiaofeng.xchat_core.manager

import android.content.Context
import com.bumptech.glide.Glide
import com.xiaofeng.xchat_core.bean.FlashImage
import com.xiaofeng.xchat_framework.utils.SharedPrefs

object FlashManager {

    const val LAST_TIME_SHOW = "LAST_TIME_FLASH_ID"
    private const val LAST_TIME_LARGEST = "LAST_TIME_LARGEST"

    /**
     * An id above the stored largest wins and becomes the new largest; otherwise the first id
     * below the last shown one is taken, wrapping to the top when none is lower. With ids 5,3,1,
     * largest 5 and last shown 3 it returns 1; with last shown 1 it returns 5. Any exception
     * yields null.
     */
    private fun getNowPic(): FlashImage?{
        try{
            if(flashImgs.isEmpty()){
                SharedPrefs.saveInt(LAST_TIME_SHOW,-1)
                SharedPrefs.saveInt(LAST_TIME_LARGEST,-1)
                return null
            }
            //sort by id, largest first
            flashImgs = flashImgs.sortedByDescending {  it.id }
            val lastLargestId = SharedPrefs.getInt(LAST_TIME_LARGEST, -1)
            val firstImg = flashImgs[0]
            if(firstImg.id > lastLargestId){
                SharedPrefs.saveInt(LAST_TIME_LARGEST, firstImg.id)
                return firstImg
            }
            val lastOrder = SharedPrefs.getInt(LAST_TIME_SHOW, 0)
            for (flashImg in flashImgs) {
                if (flashImg.id < lastOrder) return flashImg
            }
            return firstImg
        } catch (e:Exception){
        }
        return null
    }

    private var flashImgs : List<FlashImage> = mutableListOf()

    fun clearImgs(){
        flashImgs = mutableListOf()
    }

    var nowFlash: FlashImage? = null

    fun haveFlash():Boolean{
        return nowFlash !=null
    }

    fun preDownload(mContext: Context){
        try{
            nowFlash =getNowPic()
            nowFlash?.pic?.let {
                Glide.with(mContext)
                    .load(it)
                    .preload()
            }
        }catch (e:Exception){

        }
    }

    var couldSkipWeb = false
    var justSwitchLanguage = false
    var justFinished = false

    fun putImgs(list: List<FlashImage>) {
        flashImgs = list
    }
}
