/*
 * Holds one user's account and profile as a Gson-mapped bean that data-binding views can observe
 * and Java serialization can write. Fields with @SerializedName take their JSON key from the
 * annotation; the rest use their own name. weight, bust, education, job, birthday and
 * constellation store nothing themselves and route through the ext object. Gift values are scaled
 * by the rate from AppConfig, falling back to 100 when that rate is 0. equals compares stored
 * backing fields by reflection, and clone copies another instance's fields into this one, then
 * fires one notifyChange so bound views refresh.
 */
package com.weltatix.libfunction.beans

import android.text.TextUtils
import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName
import com.synenix.chat.util.AppConfig
import app.userinfo.Ext2 as DeviceInfo
import app.userinfo.Ext as ProfileExt
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

class User : BaseObservable(), Serializable {
    // 原居省份和城市
    var originProvince: String? = null
    var originCity: String? = null

    @SerializedName("session_id")
    var sessionId: String? = ""

    var id = 0

    @SerializedName("username")
    var name: String? = null

    @SerializedName("password")
    var password: String? = ""

    @SerializedName("nickname")
    var nickName: String? = ""

    @SerializedName("head_image")
    var head_image: String? = ""

    @SerializedName("head_image_new")
    var head_image_new: String? = null

    @SerializedName("head_image_status")
    var head_image_status: String? = "0"

    var phone: String? = ""

    var qq: String? = ""

    /**
     * Defaults to 1, the value of MALE in the companion; getGiftCount leaves gift_count unscaled
     * only when sex equals MALE.
     */
    var sex: Int = 1

    /**
     * Has no backing field: reads and writes go to ext, so while ext is null the getter yields
     * null and assignments are dropped. bust, birthday and constellation below work the same way.
     */
    var weight: String?
        get() = ext?.weight
        set(value) {
            ext?.weight = value
        }

    var bust: String?
        get() = ext?.bust
        set(value) {
            ext?.bust = value
        }

    @SerializedName("vip")
    var vip: Int = 0

    var mChargeStatus: Int = 0
    var isSaidHello: Boolean = false
    var mIsLock: Boolean = false

    @SerializedName("age")
    var age: String? = null

    var height: String? = null

    var income: String? = "1"

    var marry: String? = "1"

    var province: String? = ""

    var city: String? = ""

    /**
     * Stored in ext as an Int and exposed as its decimal string. The setter parses with toInt, so
     * null becomes 0 and a non-numeric string such as "abc" throws NumberFormatException.
     */
    var education: String?
        get() = ext?.education?.toString()
        set(value) {
            ext?.education = if (value != null) value.toInt() else 0
        }

    /**
     * Same Int-in-ext storage and parsing rules as education.
     */
    var job: String?
        get() = ext?.job?.toString()
        set(value) {
            ext?.job = if (value != null) value.toInt() else 0
        }

    var birthday: String?
        get() = ext?.birthday
        set(value) {
            ext?.birthday = value
        }

    var constellation: String?
        get() = ext?.constellation
        set(value) {
            ext?.constellation = value
        }

    @SerializedName("qq_show")
    var qq_show: String? = "0"

    @SerializedName("weixin")
    var weixin: String? = ""

    var weixinId: String? = null

    @SerializedName("weixin_show")
    var weixin_show: String? = "0"

    @SerializedName("phone_show")
    var phone_show: String? = "0"

    @SerializedName("gift_count")
    var gift_count: Int = 0

    @SerializedName("chat_key")
    var chat_key = 0

    @SerializedName("vip_buy_type")
    var vipBuyType = 0

    @SerializedName("vip_buy_time")
    var vipBuyTime = 0

    @SerializedName("alipay_id")
    var alipay_id: String? = ""

    @SerializedName("is_identity")
    var is_identity = -1

    @SerializedName("video_price")
    var videoPrice: Int = 0

    @SerializedName("audio_price")
    var audioPrice: Int = 0
    var level = 0

    @SerializedName("integral")
    var integral = 0

    @SerializedName("once_buy_gold")
    var once_buy_gold = 0
    var isHistoryMan = false

    @SerializedName("is_disturb")
    var isDisturb: String? = null

    @SerializedName("auto_reply_status")
    var autoReplyStatus = 0
    var isNewUser: Int = 0

    @SerializedName("is_binding")
    var isBinding: String? = null

    @SerializedName("accept_video")
    var acceptVideo: Int = 0
    var noble: Int = 0

    /**
     * The getter ignores the stored value and reports 1. The backing field still holds whatever
     * was assigned, and that field is what equals compares.
     */
    @SerializedName("register_call_force_vip")
    var registerCallForceVip: Int = 0
        get() = 1

    @SerializedName("get_free_video")
    var freeVideo: Int = 0
    var free_video_count: Int = 0

    @SerializedName("already_buy_gold")
    var already_buy_gold: Int = 0

    var facebookId: String? = null
    var googleId: String? = null
    var facebook: String? = null
    var twitter: String? = null

    @SerializedName("super_noble")
    var superNoble: Int = 0
    var super_free_video_time: Int = 0
    var star_rank: Int = 0
    var real_name: String? = null
    var bank_name: String? = null
    var bank_num: String? = null
    var bank_code: String? = null
    var bank_province: String? = null
    var bank_city: String? = null
    var country: String? = null
    var phone_country: String? = null
    var new_phone_country: String? = null
    var country_id: String? = null
    var country_url: String? = null
    var whatsApp: String? = null
    var whatsapp_status: Int = 0
    var twitter_status: Int = 0
    var facebook_status: Int = 0
    var login_time: Long = 0
    var chat_coin: String? = null
    var signature: String? = null
    var diamond: Long = 0
    var interest: MutableList<Int?> = ArrayList()
    var ext: ProfileExt? = null
    var ext2: DeviceInfo? = null
    var ak: String = "YOUR_AK_HERE"

    var share_free_call_time: Int = 0
    var remain_share_award_times: Int = 0

    val isCompleteLivingPlace: Boolean = true

    val isCompleteDetails: Boolean = true

    /**
     * TextUtils.isEmpty treats null and "" alike, so one non-empty value among qq, phone or weixin
     * is enough to return true.
     */
    fun isCompleteContact(): Boolean {
        return !TextUtils.isEmpty(
            qq
        ) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(weixin)
    }

    /**
     * Any non-zero vip counts, negatives included.
     */
    val isVip: Boolean
        get() = vip != 0

    /**
     * Uses floating-point division, then rounds half-up to two decimals. For example, gift_count
     * 250 with rate 0 gives 250 / 100 = 2.5. gift_count 1 with rate 3 gives 0.333… and rounds to
     * 0.33.
     */
    val giftShow: Double
        get() {
            val rate = AppConfig.getInstance().giftRate()
            return BigDecimal(gift_count.toDouble() / (if (rate != 0) rate else 100)).setScale(
                2,
                RoundingMode.HALF_UP
            ).toDouble()
        }

    /**
     * For a non-male sex the count is divided with integer division, which truncates: 250 at rate
     * 100, or at rate 0 via the 100 fallback, returns 2. A count of 0 is returned as is without
     * reading the rate.
     */
    fun getGiftCount(): Int {
        return if (sex == MALE) {
            gift_count
        } else {
            if (gift_count != 0) {
                if (AppConfig.getInstance().giftRate() != 0) {
                    gift_count / AppConfig.getInstance().giftRate()
                } else {
                    gift_count / 100
                }
            } else {
                gift_count
            }
        }
    }

    /**
     * Plain store of the raw count with no scaling; getGiftCount does not undo any division done
     * elsewhere.
     */
    fun setGiftCount(mGiftCount: Int) {
        this.gift_count = mGiftCount
    }

    /**
     * Returns false for anything that is not a User; otherwise walks every member property of User
     * and compares values read straight from backing fields.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is User) {
            // Properties without a backing field, such as the ext-routed ones, isVip and giftShow,
            // give a null javaField and are skipped. Their values take part only through the ext
            // field itself.
            for (property in User::class.memberProperties) {
                val objs = obj.javaClass.kotlin.memberProperties
                val list = ArrayList<KProperty1<User, *>>()
                for (natural in objs) {
                    if (natural.name == property.name) {
                        list.add(natural)
                    }
                }
                // Takes the first property of obj's runtime class that has the same name. Its Java
                // field is then read on both obj and this.
                val field = list[0].javaField // 获取字段
                field?.setAccessible(true)
                if (field != null && field.isAccessible) {
                    val value = field.get(obj)
                    // Read from the same backing field, so both sides are compared by stored value.
                    val value2 = field.get(this)

                    // A null matches only a null; otherwise the stored value's equals decides.
                    // Lists such as interest compare element by element under the List contract.
                    // The first mismatch ends the loop with false.
                    if ((value == null && value2 == null) || (value != null && value == value2)) {
                        continue
                    }

                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * A null source leaves this untouched and sends no change notification.
     */
    fun clone(user: User?) {
        if (user == null) return
        this.id = user.id
        this.sessionId = user.sessionId
        this.name = user.name
        this.password = user.password
        this.nickName = user.nickName
        this.head_image = user.head_image
        this.head_image_new = user.head_image_new
        this.head_image_status = user.head_image_status
        this.phone = user.phone
        this.qq = user.qq
        this.sex = user.sex
        // bust, job, education, birthday, weight and constellation are first written while this
        // still holds its previous ext. Those values land in that old object, or are dropped if it
        // is null. With a null source ext, job and education write 0 into it.
        this.bust = user.bust
        this.vip = user.vip
        this.mChargeStatus = user.mChargeStatus
        this.isSaidHello = user.isSaidHello
        this.mIsLock = user.mIsLock
        this.age = user.age
        this.signature = user.signature
        this.isBinding = user.isBinding
        this.acceptVideo = user.acceptVideo
        this.weixinId = user.weixinId
        this.height = user.height
        this.income = user.income
        this.marry = user.marry
        this.province = user.province
        this.city = user.city
        this.job = user.job
        this.education = user.education
        this.birthday = user.birthday
        this.weight = user.weight
        this.constellation = user.constellation
        this.qq_show = user.qq_show
        this.weixin = user.weixin
        this.weixin_show = user.weixin_show
        this.phone_show = user.phone_show
        this.gift_count = user.gift_count
        this.chat_key = user.chat_key
        this.vipBuyType = user.vipBuyType
        this.vipBuyTime = user.vipBuyTime
        this.alipay_id = user.alipay_id
        this.is_identity = user.is_identity
        this.videoPrice = user.videoPrice
        this.audioPrice = user.audioPrice
        this.level = user.level
        this.integral = user.integral
        this.once_buy_gold = user.once_buy_gold
        this.isHistoryMan = user.isHistoryMan
        this.isDisturb = user.isDisturb
        this.noble = user.noble
        this.autoReplyStatus = user.autoReplyStatus
        this.registerCallForceVip = user.registerCallForceVip
        this.freeVideo = user.freeVideo
        this.free_video_count = user.free_video_count
        this.already_buy_gold = user.already_buy_gold
        this.facebookId = user.facebookId
        this.googleId = user.googleId
        this.facebook = user.facebook
        this.twitter = user.twitter
        this.originProvince = user.originProvince
        this.originCity = user.originCity
        this.superNoble = user.superNoble
        this.super_free_video_time = user.super_free_video_time
        this.star_rank = user.star_rank
        this.real_name = user.real_name
        this.bank_name = user.bank_name
        this.bank_num = user.bank_num
        this.bank_code = user.bank_code
        this.bank_province = user.bank_province
        this.bank_city = user.bank_city
        this.country = user.country
        this.phone_country = user.phone_country
        this.new_phone_country = user.new_phone_country
        this.country_url = user.country_url
        this.country_id = user.country_id
        this.isNewUser = user.isNewUser
        // Assigns the same list object, not a copy, so later edits through either User show in
        // both.
        this.interest = user.interest
        this.whatsApp = user.whatsApp
        this.whatsapp_status = user.whatsapp_status
        this.twitter_status = user.twitter_status
        this.facebook_status = user.facebook_status
        this.login_time = user.login_time
        this.chat_coin = user.chat_coin
        this.diamond = user.diamond
        // From here this shares the source's ext object by reference. The repeated ext-routed
        // assignments below write the source's own values back into that same object.
        this.ext = user.ext
        this.ak = user.ak
        // For a non-male source this stores the divided count, for example 2 from a raw 250 at
        // rate 100.
        setGiftCount(user.getGiftCount())
        this.remain_share_award_times = user.remain_share_award_times
        this.share_free_call_time = user.share_free_call_time
        this.birthday = user.birthday
        this.bust = user.bust
        this.constellation = user.constellation
        this.education = user.education
        this.job = user.job
        this.weight = user.weight
        // Runs last among the gift writes, so gift_count ends equal to the source's raw stored
        // count and the divided value set above does not survive.
        setGiftCount(user.gift_count)
        // One notification after all writes tells every binding that all properties of this object
        // changed, instead of one event per field.
        notifyChange()
    }

    companion object {
        /**
         * Values used for sex; only MALE is compared against in this class.
         */
        const val MALE: Int = 1
        const val FEMALE: Int = 2
        /**
         * Java serialization checks this id when reading a stream, so changing it makes User
         * streams written earlier fail to deserialize.
         */
        private const val serialVersionUID = 7667191114299135243L
    }
}
