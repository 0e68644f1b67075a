/*
 * Top-level helpers for the chat screens, with no shared state between them. They read the
 * signed-in user's uid, cached profile and ticket from the core services, size views and margins
 * by converting dp to px, and load images through Glide while swallowing load errors. They also
 * parse loosely typed numbers, format counts and times, and turn server JSON into typed objects
 * with Gson once the "code" is 200. getMyInfo relies on getMyUid plus anyNumToLong, anyNumToInt
 * relies on outOfDot, and all three formatNumber variants round through removeDecimalPart.
 */
package com.xiaofeng.msgChat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.google.gson.Gson
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.ResourceUtils
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject

import app.config.AppEnvironment

import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.random.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Yields an empty string when the auth core or its uid is null, otherwise the uid in decimal.
 */
fun getMyUid():String = CoreImplManager.getCore(ICoreAuthCore::class.java)?.currentUid?.toString() ?: ""

/**
 * The uid string goes through anyNumToLong, so an empty uid is looked up as 0.
 */
fun getMyInfo():UserInfo? = CoreImplManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(getMyUid().anyNumToLong(),false)
/**
 * Any null along the chain (core, cached login user, erbanNo) gives an empty string.
 */
fun getMyAyomeId():String = CoreImplManager.getCore(IUserCore::class.java)?.cacheLoginUserInfo?.erbanNo?.toString() ?: ""

/**
 * Adds "uid" and "ticket" to the default parameter map, replacing any entries already under those
 * keys; unlike getMyUid, the auth core is not null-checked here.
 */
fun getDefaultParamsWithTicket(): Map<String, String> =
    CoreParamUtil.getDefaultParam().apply {
        put("uid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket)
    }

/**
 * The same values as the functions above, as properties for the Kotlin callers that read them so.
 * Their JVM getters are renamed to keep clear of the functions' names.
 */
val myUid: String
    @JvmName("myUidValue") get() = getMyUid()

val myInfo: UserInfo?
    @JvmName("myInfoValue") get() = getMyInfo()

/**
 * A new map on every read, so callers may add to it.
 */
val defaultParamsWithTicket: MutableMap<String, String>
    @JvmName("defaultParamsWithTicketValue") get() = HashMap(getDefaultParamsWithTicket())

/**
 * Rounds dp to px as density times value plus 0.5, then truncates; a null receiver counts as 1.
 * Example: 10 at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
 */
fun Int?.dp():Int = (((this ?: 1) * Resources.getSystem().displayMetrics.density) + 0.5f).toInt()
/**
 * Without a view the density is taken as 2, so 8 becomes 16; with a view, that view's own display
 * density is used.
 */
fun Int?.dp(v:View?):Int {
    return if(v == null) ((this ?: 1 )*2) else (((this?:1) * v.resources.displayMetrics.density) + 0.5f).toInt()
}

/**
 * Only positive resource ids are loaded; a null view or a Glide exception leaves the image
 * untouched.
 */
fun ImageView?.load(res:Int) {
    if(res > 0){
        try {
            this?.let { Glide.with(it).load(res).into(it) }
        }catch (e:Exception){

        }
    }
}
/**
 * A null or empty URL is ignored; the image is center-cropped.
 */
fun ImageView?.load(url:String?) {
    try {
        if(!url.isNullOrEmpty()){
            this?.let { Glide.with(it).load(url).centerCrop().into(it) }
        }
    } catch (e:Exception){

    }
}

/**
 * Only an empty string returns early; a null URL is still handed to Glide.
 */
fun ImageView?.loadCircle(url:String?) {
    try {
        if(url != null && url.isEmpty()){
            return
        }
        if(this != null){
            this.let { Glide.with(it).load(url).circleCrop().into(it) }
        }
    } catch (e:Exception){

    }
}

/**
 * When no headwear config exists for the id, an empty URL is passed to ImageHelper.glideImg.
 */
fun ImageView.setRoomHeadWear(wearId:Long){
    val roomHeadWearBean = HeadWearConfigManager.getInstance().getRoomHeadWearBean(wearId)
    var url = if (roomHeadWearBean != null) roomHeadWearBean.defaultUrl else ""
    ImageHelper.glideImg(this.context, this, url)
}

/**
 * Picks one of two resource ids by the flag; unlike load(res), the ids are not checked for being
 * positive.
 */
fun ImageView?.load(z:Boolean,urlTrue:Int,urlFalse:Int) {
    if (this != null) {
        try {
            if(z)
                this.let { Glide.with(it).load(urlTrue).into(it) }
            else
                this.let { Glide.with(it).load(urlFalse).into(it) }
        }catch (e:Exception){

        }
    }
}

/**
 * A null string shows an empty toast.
 */
fun String?.toast(){
    AppUtil.showToastText(this ?: "")
}

fun String?.toastDebug(){
    AppEnvironment.isTestAppInstalled()
}
//调试打印
fun String?.logD(tag:String=""):String{
    if(AppEnvironment.isTestAppInstalled()){
        if (tag.length > 0) {
            Log.d(tag, this ?: "null")
        } else {
            Log.d(" Sam:LogD", this ?: "null")
        }
        return this ?: ""
    }
    return this ?:""
}

/**
 * Returns whether the message was actually logged.
 */
fun logDebug(tag:String,content:String):Boolean{
    if(AppEnvironment.isTestAppInstalled()){
        Log.d(tag, content)
        return true
    }
    return false
}
    /**
 * 控制View显示
 */
fun View?.toVisible(show: Boolean) {
    // Hiding uses INVISIBLE, so the view keeps its layout space; toShow uses GONE instead.
    if (show) { this?.visibility = View.VISIBLE } else { this?.visibility = View.INVISIBLE }
}
/**
 * Does nothing when the view has no layoutParams; assigning them back makes the view lay out
 * again.
 */
fun View?.setWidthDp(num: Int) {
    if (this != null) {
        val dp = this.resources.displayMetrics.density
        val dpInt = (num * dp+ 0.5f).toInt()
        this.layoutParams?.let { it ->
            it.width = dpInt
            this.layoutParams = it
        }
    }
}
fun View?.setWidthWrap() {
    this?.layoutParams?.let { it ->
        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.layoutParams = it
    }
}
/**
 * Unlike setWidthWrap, this requires layoutParams to be already set.
 */
fun View?.setWidMatch() {
    if (this == null) return
    this.layoutParams.let { it ->
        it.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.layoutParams = it
    }
}
fun View?.setHeightDp(num: Int) {
    if (this != null) {
        val dp = this.resources.displayMetrics.density
        val dpInt = (num * dp + 0.5f).toInt()
        this.layoutParams?.let { it ->
            it.height = dpInt
            this.layoutParams = it
        }
    }
}

/**
 * Takes raw pixels, with no dp conversion.
 */
fun View?.setHeightPx(num: Int) {
    if (this != null) {
        this.layoutParams?.let { it ->
            it.height = num
            this.layoutParams = it
        }
    }
}

/**
 * Requires layoutParams to be already set.
 */
fun View.setHeightMatch() {
    this.layoutParams.let { it ->
        it.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.layoutParams = it
    }
}
/**
 * Converts dp to px once and applies the result to all four sides.
 */
fun View?.setPadding2(padding:Int) {
    if(this == null) return
    val dp = this.resources.displayMetrics.density
    val pl = (padding*dp + 0.5f).toInt()
    this.setPadding(pl, pl, pl, pl)
}
/**
 * The margin is in raw pixels and is applied only when the params are MarginLayoutParams; any
 * other params are left unchanged.
 */
fun View?.setMarginTop(marginTop:Int) {
    if (this != null) {
        this.layoutParams.let { it ->
            (it as? ViewGroup.MarginLayoutParams)?.let {
                it!!.topMargin = marginTop
                this.layoutParams = it
            }
        }
    }
}

fun View?.setMarginBottom(marginBottom:Int) {
    if (this != null) {
        this.layoutParams.let { it ->
            (it as? ViewGroup.MarginLayoutParams)?.let {
                it!!.bottomMargin = marginBottom
                this.layoutParams = it
            }
        }
    }
}

/**
 * With isDp the value is converted from dp. Start and end are set rather than left and right, so
 * the margins follow the layout direction.
 */
fun View?.setMargin(margin:Int, isDp:Boolean=true) {
    if (this != null) {
        this.layoutParams.let { it ->
            (it as? ViewGroup.MarginLayoutParams)?.let {
                val pl = if(isDp == true) ((margin)*this.resources.displayMetrics.density + 0.5f).toInt() else margin
                it.topMargin = pl
                it.bottomMargin = pl
                it.marginStart = pl
                it.marginEnd = pl
                this.layoutParams = it
            }
        }
    }
}

/**
 * GONE removes the view from layout entirely.
 */
fun View?.hide(){
    this?.visibility = View.GONE
}
fun View?.inVisible(){
    this?.visibility = View.INVISIBLE
}
fun View?.show(){
    this?.visibility = View.VISIBLE
}
/**
 * Requires MarginLayoutParams; the hard cast throws ClassCastException for any other params type.
 */
fun View?.setMarginTopDp(margin:Int) {
    if(this == null) return
    val dp = this.resources.displayMetrics.density
    val mt = (margin*dp + 0.5f).toInt()
    val lp  = this.layoutParams as ViewGroup.MarginLayoutParams
    lp.topMargin = mt
    this.layoutParams = lp
}

fun View?.setMarginBottomDp(margin:Int) {
    if(this == null) return
    val dp = this.resources.displayMetrics.density
    val mt = (margin*dp + 0.5f).toInt()
    val lp  = this.layoutParams as ViewGroup.MarginLayoutParams
    lp.bottomMargin = mt
    this.layoutParams = lp
}

fun View?.setMarginEndDp(margin:Int) {
    if(this == null) return
    val dp = this.resources.displayMetrics.density
    val mt = (margin*dp + 0.5f).toInt()
    val lp  = this.layoutParams as ViewGroup.MarginLayoutParams
    lp.marginEnd = mt
    this.layoutParams = lp
}

/**
 * Sets start and end to the same converted value; top and bottom are untouched.
 */
fun View?.setMarginHorizontalDp(margin:Int) {
    if(this == null) return
    val dp = this.resources.displayMetrics.density
    val mt = (margin*dp + 0.5f).toInt()
    val lp  = this.layoutParams as ViewGroup.MarginLayoutParams
    lp.marginEnd = mt
    lp.marginStart = mt
    this.layoutParams = lp
}

/**
 * Cuts the string at the first dot: "12.9" gives "12" and ".5" gives "". Null or empty input gives
 * "0".
 */
fun String?.outOfDot():String{
    return if (this.isNullOrEmpty()) {
        "0"
    } else {
        if (this.contains(".")) {
            val index = this.indexOf('.')
            if (index != -1) {
                val result = this.substring(0, index)
                return result
            }
        }
        this ?: "0"
    }
}
/**
 * Strings are cut at the dot and parsed as Long first, so a value too large for Int clamps to
 * Int.MAX_VALUE instead of failing. For example, "3000000000.7" becomes "3000000000", which gives
 * 2147483647. Unparsable strings and unsupported types give 0.
 */
fun Any?.anyNumToInt():Int {
    if(this == null)
        return 0
    try {
        if(this is Int){
            return this.toInt()
        }else if(this is String){
            if(this.outOfDot().toLong() < Integer.MAX_VALUE){
                return this.outOfDot().toInt()
            }else{
                return Integer.MAX_VALUE
            }
        }else if(this is Double){
            if(this < Integer.MAX_VALUE){
                return this.toInt()
            }else{
                return Integer.MAX_VALUE
            }
        }else if(this is Long){
            if(this < Integer.MAX_VALUE){
                return this.toInt()
            }else{
                return Integer.MAX_VALUE
            }
        }else if(this is Float){
            if(this < Integer.MAX_VALUE){
                return this.toInt()
            }else{
                return Integer.MAX_VALUE
            }
        }
    }catch (e:Exception){

    }
    return 0
}
/**
 * Strings are cut at the dot before parsing; a string that overflows Long, or any non-numeric
 * string, throws inside the try and gives 0.
 */
fun Any?.anyNumToLong():Long{
    if(this == null)
        return 0

    try {
        if(this is Int){
            return this.toLong()
        }else if(this is String){
            return this.outOfDot().toLong()
        }else if(this is Long){
            return this
        }else if(this is Double){
            return if(this < Long.MAX_VALUE){
                this.toLong()
            }else{
                Long.MAX_VALUE
            }
        }else if(this is Float){
            return if(this < Float.MAX_VALUE){
                this.toLong()
            }else{
                Long.MAX_VALUE
            }
        }
    }catch (e:Exception){

    }
    return 0
}

/**
 * Null gives "" rather than "null"; for non-null receivers the member toString runs.
 */
fun Any?.toString():String{
    if(this == null)
        return ""
    return this.toString() ?:""
}

/**
 * Tags the view with the URL, shows it at once and downloads the file through Glide. The
 * background is replaced only after a successful decode into a bubble drawable.
 */
fun loadNinePatchPic(
    context: Context?,
    mUrl:String,
    view: View?){
    if(view != null && !TextUtils.isEmpty(mUrl) && context != null){
        view.tag = mUrl
        view.show()
        Glide.with(context).asFile().load(mUrl).into(object : CustomTarget<File>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                try {
                    // If the view was re-tagged with another URL while the download ran, this late
                    // result is dropped, so a reused view never gets a stale background.
                    if(!TextUtils.isEmpty(mUrl) && mUrl == view.tag){
                        val mFile = FileInputStream(resource)
                        val newOpts = BitmapFactory.Options()
                        newOpts.inDensity = 320
                        val nBitmap = BitmapFactory.decodeStream(mFile, null, ResourceUtils.getBubbleOption())
                        val img = ResourceUtils.getBubbleDrawable(context,nBitmap)
                        if(img != null){
                            view.background = img
                        }
                        mFile.close()
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        })
    }
}

/**
 * 将数字向下保留1位小数，例如 16.57 取值为 16.5
 */
fun removeDecimalPart(input: Double): Double {
    // Rounds toward negative infinity, so -16.57 becomes -16.6.
    return Math.floor(input * 10) / 10
}

/**
 * {@code #19000000} --> 19.0M
 * {@code #9900}     --> 9900
 */
fun Long?.formatNumber(): String {
    // Values above 10,000,000 become millions and values above 10,000 become thousands, each
    // floored to one decimal. Example: 12,345 / 1000 = 12.345, and floor(123.45) / 10 gives
    // "12.3K". Exactly 10,000 stays "10000"; null gives "0".
    this?.let { itN ->
        val value= itN.toDouble()
        return if (value > 10_000_000) {
            "${
                removeDecimalPart(value / 1000_000)
            }M"
        } else if (value > 10000) {
            "${
                removeDecimalPart(value / 1000)
            }K"
        } else {
            this.toString().let {
                return it.substring(0, if (it.contains(".")) it.indexOf(".") else it.length)
            }
        }
    } ?: return "0"
}

/**
 * 从数组中随机取一个元素
 */
fun getRandomElementFromList(array: IntArray): Int {
    // An empty array throws IllegalArgumentException from Random.nextInt(0).
    val randomIndex = Random.nextInt(array.size)
    val randomElement = array[randomIndex]
    return randomElement
}

/**
 * px转换成dp
 */
fun pxToDp(px: Int): Int {
    // Uses system density with rounding: 100 px at density 3.0 gives 33.33 + 0.5, which becomes
    // 33.
    val density = Resources.getSystem().displayMetrics.density
    return (px / density + 0.5f).toInt()
}

/**
 * Same thresholds and rounding as the Long variant; 15,000,000 gives "15.0M".
 */
fun Int?.formatNumber(): String {
    this?.let { itN ->
        val value= itN.toDouble()
        return if (value > 10_000_000) {
            "${
                removeDecimalPart(value / 1000_000)
            }M"
        } else if (value > 10000) {
            "${
                removeDecimalPart(value / 1000)
            }K"
        } else {
            this.toString().let {
                return it.substring(0, if (it.contains(".")) it.indexOf(".") else it.length)
            }
        }
    } ?: return "0"
}

/**
 * @param max
 * @return
超过最大宽度时截断并以...结尾
未超过最大宽度时原样返回
 */
fun String.formatText( max: Int): String {
    // Measures with a new TextPaint at its default text size, not the size of any TextView. When
    // the text is too wide, it keeps the prefix that fits in max minus the width of ".." and
    // appends "...".
    val tvPaint = TextPaint()
    if (tvPaint.measureText(this) > max) {
        return subSequence(0, tvPaint.breakText(this, true, max - tvPaint.measureText(".."), null)).toString() + "..."
    }
    return this
}

fun getScreenDensity(context: Context): Float {
    // 获取1dp对应多少像素
    return context.resources.displayMetrics.density
}

fun<T> getListFromJsonArray(
   elements:JSONArray?,
   clazz: Type?
):T?{
    // Returns null for a null array or a parse failure; taking a Type lets callers pass generic
    // list types.
    try{ return  if(elements?.toString()?.isNotEmpty() == true) Gson().fromJson(elements.toString(),clazz)  else null  }catch (e:Exception){
    }
    return null
}

fun<T> getListFromJsonObject(
    json:JSONObject?,
    clazz: Type?
):T?{
    var res:T? = null
    try{
        // Parses only when "code" is 200 and the "data" array's JSON text has at least 3
        // characters, so "[]" gives null rather than an empty list.
        if(json != null && json.optInt("code") == 200){
            if(json.optJSONArray("data") != null && json.optJSONArray("data").toString().length >= 3)
                res= Gson().fromJson<T>( json!!.optJSONArray("data").toString(),clazz)
        }
    }catch (e:Exception){

    }
    return res
}

@SuppressLint("SuspiciousIndentation")
fun<T> getDataFromJSONString(
    json:String?,
    clazz: Type
):T?{
    // Any Gson parse exception becomes null.
    return try{
      Gson().fromJson<T>(json,clazz)
    }catch (e:Exception){
       null
    }
}

@SuppressLint("SuspiciousIndentation")
fun<T> getDataFromJson(
    json:SafeJsonObject?,
    clazz: Type
):T?{
    var res:T? = null
    if(json != null)
        try{
            // The same 200 check and at-least-3-character rule as getListFromJsonObject, so "[]"
            // or "{}" in "data" gives null.
            if(json["code"] == 200 && json["data"] != null && json["data"].toString().length >= 3)
                res= Gson().fromJson<T>( json["data"].toString(),clazz)
        }catch (e:Exception){

        }
    return res
}

fun JSONObject.isOk():Boolean{
    try {
        // A missing "code", a non-200 value or an exception reading it all give false.
        if(!this.has("code") || this.getInt("code") != 200){
            return false
        }else{
            return true
        }

    } catch (e: Exception) {
        return false
    }
}

/**
 * 判断数值是否在数组中
 */
fun <T> T.isOneOf(vararg options: T): Boolean {
    // Membership is tested with equals over the vararg array.
    return this in options
}

/**
时间戳转换为日期字符串
 */
fun convertStampToDate(time:Long,addUTC:Boolean = true): String {
    // Values below 10^10 are taken as seconds and multiplied by 1000; for example, 1700000000
    // becomes milliseconds. The formatter uses the device's default time zone.
    val ts = if(time < 10000000000) time * 1000 else time
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    val date = Date(ts)

    // 获取当前时区偏移量
    val offsetInHours = getTimeZoneOffsetToLondon()
    // A negative offset supplies its own minus sign, so the suffixes read "UTC+8", "UTC+0" and
    // "UTC-5".
    val timeZoneString = if (offsetInHours >= 0) "UTC+" else "UTC"

    return if(addUTC) "${formatter.format(date)} $timeZoneString${offsetInHours}" else "${formatter.format(date)}"
}
fun getTimeZoneOffsetToLondon(): Int {
    val londonTimeZone = TimeZone.getTimeZone("GMT+0") // 伦敦时区的GMT偏移量为0（无夏令时）
    val currentTimeZone = TimeZone.getDefault()
    // rawOffset leaves out daylight saving, and the integer division truncates, so a +5:30 zone
    // (19,800,000 ms) reports 5.
    val offsetMillis = currentTimeZone.rawOffset - londonTimeZone.rawOffset
    return offsetMillis / (60 * 60 * 1000)
}
fun getXHoursAgoTimestamp(hours:Float): Long {
    val currentTime = System.currentTimeMillis() // 以毫秒为单位获取当前时间戳
    val xHoursAgoTimestamp =
        currentTime - (hours * 60.0f * 60.0f * 1000).toLong()
    return xHoursAgoTimestamp
}

/**
 * {@code #19000000.0} --> 19.0M
 * {@code #9900.0}     --> 9900
 */
fun Double?.formatNumber(): String {
    this?.let { itN ->
        val value= itN.toDouble()
        return if (value > 10_000_000) {
            "${
                removeDecimalPart(value / 1000_000)
            }M"
        } else if (value > 10000) {
            "${
                removeDecimalPart(value / 1000)
            }K"
        } else {
            // Small values are cut at the dot, so 123.99 gives "123" and 9900.0 gives "9900".
            this.toString().let {
                return it.substring(0, if (it.contains(".")) it.indexOf(".") else it.length)
            }
        }
    } ?: return "0"
}

/**  将秒转换为时间 */
fun Int.toTime():String{
    //int类型相除后为整数，丢弃小数
    val h = this / 3600
    // Example: 3725 gives h = 1, remain = 125, m = 2, s = 5, so "01:02:05"; 125 gives "02:05"
    // because the hour is dropped.
    val remain = this - h * 3600
    val m = remain / 60
    val s = remain - m * 60

    val hStr = if (h < 10) "0$h" else h.toString()
    val mStr = if (m < 10) "0$m" else m.toString()
    val sStr = if (s < 10) "0$s" else s.toString()

    //不足1小时隐藏小时
    return (if (h < 1) "" else "$hStr:")+
            "$mStr:$sStr"
}

/**
 * 设置加粗
 */
fun TextView.setBold(bold:Boolean) {
    if (bold) {
        // Bold keeps the current typeface family; not bold resets it to the default typeface.
        this.setTypeface(this.typeface, Typeface.BOLD)
    } else {
        this.setTypeface(null, Typeface.NORMAL)
    }
}

fun EditText?.setTextIgnoreWatcher(str: String,tw: TextWatcher) {
    this?.let { it ->
        it.removeTextChangedListener(tw)
        it.setText(str)
        it.setSelection(str.length)
        it.addTextChangedListener(tw)
    }
}


fun TextView.setNick(nick:String? = "") {
    this.setText(nick ?: "")
    this.setTextDirection(
        if (LocaleUtils.isArabicLanguage()) {
            View.TEXT_DIRECTION_RTL
        } else {
            View.TEXT_DIRECTION_LTR
        })
}

fun TextView.setTextOrDrawable(s: String?, d: Int?) {
    if (s != null) this.setText(s)
    // A drawable wins over text: it goes on the left and the text is cleared, even if s was set.
    if (d != null) {
        this.setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0)
        this.setText("")
    }
}

fun View?.toShow(show:Boolean) {
    // Hiding uses GONE, which removes the view from layout.
    if(show){ this?.visibility = View.VISIBLE }else{ this?.visibility = View.GONE }
}

fun View.setShow(id:Int,show:Boolean) {
    // A missing id is tolerated, because toShow accepts null.
    this.findViewById<View>(id).toShow(show)
}

fun View.setText(textViewId: Int, text: String, show: Boolean) {
    this.findViewById<View>(textViewId).toShow(show)
    // Throws NullPointerException when no TextView has this id.
    this.findViewById<TextView>(textViewId)!!.setText(text)
}

fun View.setClick(id:Int,click:()->Unit) {
    // Throws NullPointerException when no view has this id.
    this.findViewById<View>(id)!!.setOnClickListener(View.OnClickListener {
        click()
    })
}

fun FragmentActivity.setFragment(id:Int,fragment: Fragment) {
    // replace removes any fragments already in the container. commit is asynchronous and throws if
    // it runs after the activity's state is saved.
    this.supportFragmentManager.beginTransaction().replace(id, fragment).commit()
}

/**
 * Any "-" in the string gives "". Otherwise a comma is inserted after each digit followed by whole
 * groups of three digits, so "1234567" becomes "1,234,567".
 */
fun String.number3Split():String{
    if(this.contains("-")){
        return ""
    }

    return Regex("(\\d)(?=(\\d{3})+(?!\\d))")
        .replace(this, "$1,")
}

fun List<View?>?. setLongClickListener(listener: View.OnLongClickListener) {
    // A null list or null elements are skipped.
    this?.forEach {
       it?.run {
           this.setOnLongClickListener(listener)
       }
    }
}

fun List<View?>?. setOnClickListener(listener: View.OnClickListener) {
    // A null list or null elements are skipped.
    this?.forEach {
        it?.run {
            this.setOnClickListener(listener)
        }
    }
}
