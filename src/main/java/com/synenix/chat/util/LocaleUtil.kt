/*
 * Chooses the locale the app shows and applies it to a context. getLocaleFor maps the language
 * index from AppPreferences to a Locale, falling back to the system locale from getCurrentLocale.
 * applyLocale then sets that locale as the JVM default and on the context's resources, and
 * wrapContext returns the reconfigured context.
 */
package com.synenix.chat.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.ArrayList
import java.util.Locale

object LocaleUtil {
    private val TAG = LocaleUtil::class.java.name


    /**
     * 获取每种语言环境下的语言
     * @param ctx
     * @return Locale
     */
    fun getLocaleFor(ctx: Context): Locale {
        val languageIndex = AppPreferences.getInstance().getLanguageIndex()
        // Only index 3 forces Arabic; 2 and any other value, such as 1 or 4, keep the system
        // locale.
        return when (languageIndex) {
            2 -> getCurrentLocale()
            3 -> Locale("ar")
            else -> getCurrentLocale()
        }
    }

    fun getLanguageIndex(): Int {
        val language = getCurrentLocale().language
        // Codes agree with LanguageType: English gives 2, Arabic 3, and any other language also 2.
        return when (language) {
            "en" -> 2
            "ar" -> 3
            else -> 2
        }
    }
    /**
     * 获取当前环境下的语言环境
     * @return Locale
     */
    @Suppress("DEPRECATION")
    fun getCurrentLocale(): Locale {
        val configuration = Resources.getSystem().configuration
        // Takes the first entry of the system-wide configuration's locale list, not the app
        // context's.
        val localeDefault = configuration.locales[0]
        val arrayList = ArrayList<String>()
        for (locale in Locale.getAvailableLocales()) {
            arrayList.add(locale.country)
        }
        return localeDefault
    }

    fun getLanguageTag(): String {
        return getCurrentLocale().toLanguageTag()
    }

    /**
     * 应用当前语言环境
     * @param context 上下文
     * @return 返回修改后的上下文
     */
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context): Context {
        val locale = getLocaleFor(context)
        Locale.setDefault(locale)
        val resources = context.resources
        // The change is made on a copy; that copy builds the returned context and also updates the
        // existing resources, so both contexts see the locale.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        val updatedContext = context.createConfigurationContext(configuration)
        val contextRes = context.createConfigurationContext(configuration)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return updatedContext
    }


    /**
     * 修正语言环境
     * @param context 上下文
     * @return 返回修改后的上下文
     */
    fun wrapContext(context: Context): Context {
        return applyLocale(context)
    }
}
