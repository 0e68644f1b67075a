/*
 * Keeps one shared MutableLiveData of String per tag in a companion map. subScribeMSg creates or
 * reuses the tag's LiveData and observes it under the caller's lifecycle, post sends values to it,
 * and the clear methods drop entries.
 */
package com.xiaofeng.xchat_core.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class LiveSubscriber {

    companion object {
        private var mapStr2LD: MutableMap<String, MutableLiveData<String>> ?= mutableMapOf()
        private fun getMapLiveDatas():MutableMap<String, MutableLiveData<String>>{
            if (mapStr2LD.isNullOrEmpty()) {
                mapStr2LD = mutableMapOf()
            }
            return mapStr2LD!!
        }

        @Synchronized
        fun clear()  {
            // Values are set to null before the map is emptied, and observers skip null, so this
            // does not reach their callbacks.
            mapStr2LD?.forEach { (t, u) -> u.value = null }
            mapStr2LD?.clear()
        }

        fun post(tag: String, value: String?) {
            // Posting to a tag that has never been subscribed does nothing, and a null value is
            // sent as an empty string.
            getMapLiveDatas()[tag]?.postValue(value ?: "")
        }

        fun LifecycleOwner.subScribeMSg(tag: String, change: (String) -> Unit) {
            try {
                    when {
                        // A tag seen before keeps its LiveData, so later subscribers share it and,
                        // as LiveData does, get its latest value once active.
                        getMapLiveDatas()[tag] != null -> {// 包括活着的 已经死亡的
                            getMapLiveDatas()[tag]!!
                        }
                        else -> {
                            MutableLiveData<String>()
                        }
                    }.apply {
                        observe(this@subScribeMSg) {
                            if (it != null) {
                                change(it)
                            }
                        }
                        getMapLiveDatas()[tag] = this
                    }
                } catch (e: Exception) {
                }
        }

        fun clear(tag: String?) {
            getMapLiveDatas().remove(tag ?: "")
        }
    }




}
