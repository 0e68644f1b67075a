/*
 * Binds each online member of a room to one list row, in one of two modes picked by mType. Mode 1
 * shows gender, car and an on-mic marker; mode 2 shows the numbered mic seat label and an invite
 * button with a countdown. convert fills the row from the member, the versions core (car) and
 * AvRoomDataManager (mic queue), and stores the member on the holder so the attach callback can
 * refresh the badge view later. The countdown state lives in the member's expireInviteTime, so
 * rebinding a recycled row carries on from the remaining time.
 */
package com.talvevex.kc.room.avroom.adapter

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.ui.widget.UserHeadView
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.load
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo
import com.xiaofeng.xchat_core.bean.OnLineMember
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.room.presenter.CoreHomePartyUserListPresenter
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.user.bean.CarBean
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_core.widget.RainbowTextView
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView
import com.xiaofeng.xchat_core.widget.badge.UserTagView
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils

/**
 * mType is only compared with 1 and 2; any other value skips the mode-only blocks (sex icon, car,
 * mic marker, invite). onInviteClick is called once for each invite that starts a new countdown.
 */
class OnlineUserQuickAdapter(private val mType: Int, private val onInviteClick: (OnLineMember) -> Unit) : BaseQuickAdapter<OnLineMember, OnlineUserQuickAdapter.OnlineViewHolder>(R.layout.list_kk_item_online_user) {


    inner class OnlineViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Set on every convert call and read in onViewAttachedToWindow, which asserts it is
         * non-null.
         */
        var member: OnLineMember? = null
    }

    fun release() {}

    @SuppressLint("SetTextI18n")
    override fun convert(holder: OnlineViewHolder, item: OnLineMember?) {

        holder.member = item
        item?.apply {
            holder.getView<ImageView>(R.id.sex).apply {
                if (gender == GenderEnum.MALE.value) {
                    setImageResource(R.drawable.ic_common_boy_info_selector)
                } else {
                    setImageResource(R.drawable.ic_common_girl_info_selector)
                }
                // The gender icon is always set, but stays visible only in mode 1.
                this.toShow(mType == 1)
            }
            //座驾
            val carImageView =  holder.getView<ImageView?>(R.id.ivCar)
            val vSpace =  holder.getView<View>(R.id.vSpace)
            val cc: VersionsCore? = CoreImplManager.getCore(VersionsCore::class.java)
            val carInfo: CarBean? = cc?.getCar(item.carId)
            // When the car lookup fails, the event still fires, with carId 0.
            carImageView?.setOnClickListener {
                //进入
                CoreManager.notifyClients(
                    ICoreAVRoomCoreClient::class.java, "playCar", carInfo?.carId ?: 0, item
                )
            }

            //只展示车辆
            if (mType == 1) {
                // The car shows only when the id is positive and the versions core knows it.
                // Otherwise the spacer view takes its place. In mode 2 neither view is touched, so
                // both keep whatever visibility the layout or an earlier bind gave them.
                if (item.carId > 0 && carInfo != null) {
                    carImageView?.show()
                    carImageView?.load(carInfo.picUrl ?: "")
                } else {
                    carImageView?.hide()
                    vSpace.show()
                }
            }
            //通过uid即可找到相对应的麦位号
            val tvOnMic = holder.getView<TextView>(R.id.tvOnMic)
            val ivOnMic = holder.getView<View>(R.id.ivOnMic)
            val info: CoreRoomQueueInfo? = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(
                uid.toString()
            )
            // Null means the uid is not in the mic queue, so the user is not seated.
            val position: Int? = info?.mRoomMicInfo?.position

            //只展示麦序
            if (mType == 1) {
                tvOnMic.hide()
                // Mode 1 only marks whether the user is seated, never which seat.
                ivOnMic.toShow(position != null)
            }
            //现在排序位置是从零开始的，前面除了boss
            if (mType == 2) {
                ivOnMic.hide()

                if (position != null) {
                    tvOnMic.visibility = View.VISIBLE
                    // In a birthday room the seat index is shown as stored: seat 0 gets the
                    // birthday label, the BOOS_KEY seat gets the boss label, and any other seat
                    // shows its raw index.
                    if (AvRoomDataManager.get().isBirthdayRoom) {
                        if (position == 0) {
                            tvOnMic.setText(AppUtil.getAppString(R.string.user_info_modify_birthday))
                            tvOnMic.setBackgroundResource(R.drawable.bg_online_birthday)
                            tvOnMic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_birthday_white, 0, 0, 0)
                        } else {
                            if (position == AvRoomDataManager.get().BOOS_KEY) {
                                tvOnMic.setText(AppUtil.getAppString(R.string.birthday_boss_seat))
                                tvOnMic.setBackgroundResource(R.drawable.bg_online_boss)
                                tvOnMic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sofa_white, 0, 0, 0)
                            } else {
                                tvOnMic.text = position.toString()
                                tvOnMic.setBackgroundResource(R.drawable.bg_online_mic_position)
                                tvOnMic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic_white, 0, 0, 0)
                            }
                        }
                    } else {
                        // Outside birthday rooms seats are zero-based, so position 0 shows "1" and
                        // position 7 shows "8".
                        tvOnMic.text = (position + 1).toString()
                        tvOnMic.setBackgroundResource(R.drawable.bg_online_mic_position)
                        tvOnMic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic_white, 0, 0, 0)
                    }
                } else {
                    tvOnMic.visibility = View.GONE
                }


            }
            holder.getView<UserHeadView>(R.id.uv_list_item_online_user)
                .setHeadWear(
                    headwearId, avatar,
                    SVGAKVEntity(this.cpAvatar).apply {
                        this.cpNick = item.cpNick
                        this.nick = item.nick
                        this.nobleId = item.nobleId
                        this.levelCharm = item.charmLevel
                        this.levelCp = item.cpLevel
                        this.ayomeId = item.erbanNo.toLong()
                        this.userLevel = item.userLevel
                    }
                )

            val nickView = holder.getView<RainbowTextView?>(R.id.nick)
            nickView?.setNickAuto(
                colorNameId, VipManagerV2.getInstance()
                    .getVipNameLimit(nick, nobleId, AppUtil.dpToPx(190f))
            )
            // The direction is forced from the app locale, not the text, so mixed-script nicknames
            // stay aligned with the rest of the UI.
            nickView?.textDirection = if (LocaleUtils.isArabicLanguage()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

            holder.getView<UserTagView>(R.id.tv_list_item_online_badge)?.setData(getUserBadgeBean())

            holder.getView<UserAchievementBadgeView>(R.id.uab_list_item_online_medal)?.setData(getUserBadgeBean())

            //显示邀请
            val tvInviteMic = holder.getView<Chronometer?>(R.id.tv_invite_mic)
            // In mode 1 the invite chronometer is hidden and keeps no listener from this bind.
            tvInviteMic.toShow(mType == 2)
            if (mType == 2) {
                tvInviteMic?.apply {
                    show()
                    //显示邀请之后的倒计时
                    val startCountDown = {
                        holder.setText(R.id.tv_invite_mic, "${item.expireInviteTime}s")
                        holder.setBackgroundRes(R.id.tv_invite_mic, R.drawable.bg_room_invite_countdown)
                        tvInviteMic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        tvInviteMic.onChronometerTickListener = Chronometer.OnChronometerTickListener {
                            // The base is in the future, so this is the remaining time in
                            // milliseconds. For example, 12.5 s after starting at 30, it is 17500,
                            // which shows "17s".
                            val countDownTime = it.base - SystemClock.elapsedRealtime()
                            if (countDownTime > 0) {
                                item.expireInviteTime = countDownTime / 1000
                                it.text = "${item.expireInviteTime}s"
                            } else {
                                // When time runs out the timer stops, the stored value goes to 0,
                                // and the row returns to its plain invite look.
                                it.stop()
                                item.expireInviteTime = 0
                                it.text = mContext.getString(R.string.invite)
                                holder.setBackgroundRes(R.id.tv_invite_mic, R.drawable.bg_room_invite_mic)
                                it.setCompoundDrawablesWithIntrinsicBounds(
                                    ContextCompat.getDrawable(mContext, R.drawable.ic_room_invite_mic),
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                        tvInviteMic.base = SystemClock.elapsedRealtime() + item.expireInviteTime * 1000
                        tvInviteMic.start()

                    }
                    tvInviteMic.setOnClickListener {
                        // A stored value of 1 or less counts as expired. Clicks during a countdown
                        // only show the remaining seconds in a toast.
                        if (item.expireInviteTime > 1) {
                            AppUtil.showToastText(
                                AppUtil.getAppStringFormatted(
                                    R.string.invite_countdown_tips, item.expireInviteTime
                                )
                            )
                        } else {
                            // The presenter's inviteTime restarts the countdown before the
                            // callback runs, so the row shows the countdown at once.
                            item.expireInviteTime = CoreHomePartyUserListPresenter.inviteTime
                            startCountDown()
                            onInviteClick.invoke(item)
                        }

                    }
                    // Rebinding resumes a countdown that is still running. Otherwise it resets the
                    // row to the idle invite look and stops any tick left over from the member
                    // this recycled view showed before.
                    if (item.expireInviteTime > 1) {
                        startCountDown()
                    } else {
                        holder.setText(R.id.tv_invite_mic, mContext.getString(R.string.invite))
                        holder.setBackgroundRes(R.id.tv_invite_mic, R.drawable.bg_room_invite_mic)
                        tvInviteMic.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(mContext, R.drawable.ic_room_invite_mic),
                            null,
                            null,
                            null
                        )
                        tvInviteMic.stop()
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: OnlineViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The badge view is handed the bound member's badge data each time the row re-enters the
        // window, which requires that convert ran first.
        holder.getView<UserTagView?>(R.id.tv_list_item_online_badge)?.onViewAttachedToWindow(holder.member!!.getUserBadgeBean())
        // The head view is refreshed from the adapter's data at the holder's layoutPosition, not
        // from the member field. The safe call leaves layouts without this view unaffected.
        holder.getView<UserHeadView>(R.id.uv_item_top_contributors)?.apply {
            this@OnlineUserQuickAdapter.data[holder.layoutPosition]?.let {
                this.setHeadWear(
                    it.headwearId, it.avatar,
                    SVGAKVEntity(it.cpAvatar).apply {
                        this.cpNick = it.cpNick
                        this.nick = it.nick
                        this.nobleId = it.nobleId
                        this.levelCharm = it.charmLevel
                        this.levelCp = it.cpLevel
                        this.ayomeId = it.erbanNo.toLong()
                        this.userLevel = it.userLevel
                    }
                )
            }

        }
    }

    override fun onViewDetachedFromWindow(holder: OnlineViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The head animation stops while the row is off screen, and the attach callback sets it up
        // again.
        holder.getView<UserHeadView>(R.id.uv_item_top_contributors)?.hideAnimation()
    }

    override fun onViewRecycled(holder: OnlineViewHolder) {
        super.onViewRecycled(holder)
        // The badge view is told when its row is recycled, so it can drop state tied to the old
        // member.
        holder.getView<UserTagView?>(R.id.tv_list_item_online_badge)?.onViewRecycled()
    }
}
