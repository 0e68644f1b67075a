/*
 * Holds one lazily created settings store backed by SharedPreferences. init must run first; until
 * then each getter returns its fallback and the setter does nothing, because every access goes
 * through the nullable preferences.
 */
package com.synenix.chat.util

import android.content.Context
import android.content.SharedPreferences

// 一个懒加载的单例类
class AppPreferences private constructor() {

    companion object {
        // 定义一个懒加载的单例
        private val instance: Lazy<AppPreferences> = lazy { AppPreferences() }

        // 提供获取单例的方法
        @JvmStatic
        fun getInstance(): AppPreferences {
            return instance.value
        }
    }

    private var preferences: SharedPreferences? = null

    fun getLanguageIndex(): Int {
        val deLanguageIndex = LocaleUtil.getLanguageIndex()
        // A stored index wins; otherwise the index derived from the system language is used, e.g.
        // 3 for Arabic and 2 for anything else.
        return preferences?.getInt("language_index", deLanguageIndex) ?: deLanguageIndex
    }

    val isSendReferrerInfo: Boolean
        get() = preferences?.getBoolean("send_referrer_info", false) ?: false

    var isShowGoldChargePic: Boolean
        get() = preferences?.getBoolean("show_glod_charge_pic", false) ?: false
        set(isShow) {
            val editor = preferences?.edit()
            editor?.putBoolean("show_glod_charge_pic", isShow)
            // apply() updates memory at once and writes to disk in the background.
            editor?.apply()
        }

    val isShowGuide: Boolean
        get() = preferences?.getBoolean("show_guide", false) ?: true

    fun isArabLanguage(): Boolean {
        val currentLocale = LocaleUtil.getCurrentLocale()
        // With no stored value, the default follows whether the system language is ar.
        return preferences?.getBoolean("isArabLanguage", "ar" == currentLocale.language) ?: false
    }

    fun init(ctx: Context) {
        preferences = ctx.getSharedPreferences("com.qd.bright.sp.manager", Context.MODE_PRIVATE)
    }

}
