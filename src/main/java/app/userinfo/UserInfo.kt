/*
 * Models one user's profile as Gson deserializes it from JSON, with nested Ext and Ext2 objects
 * for extra details and device context. Each annotated property reads the key named in its
 * annotation, so a Kotlin property can be renamed without touching the wire format, but the key
 * strings must match the JSON exactly, and they mix snake_case and camelCase. Because every
 * constructor parameter has a default, Kotlin emits a no-argument constructor, so keys absent from
 * the JSON keep these defaults. The class extends BaseObservable so it can be handed to data
 * binding.
 */
package app.userinfo

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

/**
 * Property names do not always follow their key: online reads otherOnline. The six trailing
 * properties have no annotation, so under Gson's default field naming their keys are the property
 * names themselves, and renaming them changes the JSON they read or write. Defaults are not all
 * zero or null: sex starts at 1 and id at an empty string. qqShow is a String while phoneShow and
 * weixinShow are Int, so compare each flag by its own type. No setter here calls
 * notifyPropertyChanged, and copy() builds a new BaseObservable with no registered callbacks.
 */
data class UserInfo2(

    @SerializedName("age")
    var age: String? = null,

    @SerializedName("alipay_id")
    var alipayId: String? = null,

    @SerializedName("audio_price")
    var audioPrice: Int = 0,

    //开启或者关闭自动回复功能
    @SerializedName("auto_reply_status")
    var autoReplyStatus: Int = 0,

    @SerializedName("bank_city")
    var bankCity: String? = null,

    @SerializedName("bank_code")
    var bankCode: String? = null,

    @SerializedName("bank_name")
    var bankName: String? = null,

    @SerializedName("bank_num")
    var bankNum: String? = null,

    @SerializedName("bank_province")
    var bankProvince: String? = null,

    @SerializedName("chat_key")
    var chatKey: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("ext")
    var ext: Ext? = null,

    @SerializedName("ext2")
    var ext2: Ext2? = null,

    @SerializedName("facebook")
    var facebook: String? = null,

    @SerializedName("facebookId")
    var facebookId: String? = null,

    @SerializedName("gift_count")
    var giftCount: String? = null,

    @SerializedName("googleId")
    var googleId: String? = null,

    @SerializedName("head_image")
    var headImage: String? = null,

    @SerializedName("head_image_new")
    var headImageNew: String? = null,

    @SerializedName("head_image_status")
    var headImageStatus: Int = 0,

    @SerializedName("height")
    var height: String? = null,

    @SerializedName("id")
    var id: String = "",

    @SerializedName("imei")
    var imei: String? = null,

    @SerializedName("income")
    var income: Int = 0,

    @SerializedName("integral")
    var integral: String? = null,

    @SerializedName("is_binding")
    var isBinding: Int = 0,

    @SerializedName("is_disturb")
    var isDisturb: Int = 0,

    @SerializedName("is_identity")
    var isIdentity: Int = 0,

    @SerializedName("isNewUser")
    var isNewUser: Int = 0,

    @SerializedName("isdel")
    var isdel: Int = 0,

    @SerializedName("level")
    var level: String? = null,

    @SerializedName("login_time")
    var loginTime: Int = 0,

    /** 是否结婚 */
    @SerializedName("marry")
    var marry: Int = 0,

    @SerializedName("nickname")
    var nickname: String? = null,

    @SerializedName("once_buy_gold")
    var onceBuyGold: Int = 0,

    /** 判断是否在线 */
    @SerializedName("otherOnline")
    var online: Int = 0,

    @SerializedName("origin_city")
    var originCity: String? = null,

    @SerializedName("origin_province")
    var originProvince: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    /** 用户信息里的手机号是否公开 */
    @SerializedName("phone_show")
    var phoneShow: Int = 0,

    @SerializedName("province")
    var province: String? = null,

    @SerializedName("qq")
    var qq: String? = null,

    /** 用户信息里的QQ是否公开 */
    @SerializedName("qq_show")
    var qqShow: String? = null,

    @SerializedName("register_ip")
    var registerIp: String? = null,

    @SerializedName("register_time")
    var registerTime: Int = 0,

    @SerializedName("session_id")
    var sessionId: String? = null,

    @SerializedName("sex")
    var sex: Int = 1,

    @SerializedName("signature")
    var signature: String? = null,

    /** 星级 */
    @SerializedName("star_rank")
    var starRank: Int = 0,

    @SerializedName("twitter")
    var twitter: String? = null,

    @SerializedName("twitterid")
    var twitterid: String? = null,

    @SerializedName("user_type")
    var userType: Int = 0,

    @SerializedName("version_code")
    var versionCode: String? = null,

    @SerializedName("video_price")
    var videoPrice: Int = 0,

    @SerializedName("vip")
    var vip: Int = 0,

    /** 会员的购买方式 */
    @SerializedName("vip_buy_type")
    var vipBuyType: Int = 0,

    @SerializedName("weixin")
    var weixin: String? = null,

    @SerializedName("weixinId")
    var weixinId: String? = null,

    /** 用户信息里的微信号是否公开 */
    @SerializedName("weixin_show")
    var weixinShow: Int = 0,

    val country: String = "",

    /** 手机号的国家地区 */
    val phone_country: String = "",

    /** 兴趣爱好 */
    val interest: List<Int> = emptyList(),

    /** 用户个人信息中WhatsApp 账号 */
    val whatsApp: String = "",

    /** 用户个人信息中WhatsApp 账号是否公开 */
    val whatsapp_status: Int = 0,

    /** Twitter 是否公开 */
    val twitter_status: Int = 0,
) : BaseObservable()
