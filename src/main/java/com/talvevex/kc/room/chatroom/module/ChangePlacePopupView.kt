/*
 * Shows an overlay below an anchor view that lets the user move the selected member (left side) to
 * a chosen mic seat (right side) in a voice room. The secondary constructor stores the activity,
 * anchor, uid and dismiss callback, then builds the UI. show() attaches the view to the anchor's
 * root view and raises the transferring flag on AvRoomDataManager; dismiss() lowers it, runs the
 * callback, drops the chat-room subscription and detaches. The caller supplies the target seat
 * through refreshRightInfo, and the confirm button sends a transfer request over
 * ReUsedSocketManager whose reply decides the toast and dismissal.
 */
package com.talvevex.kc.room.chatroom.module

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ayome.sg.R
import com.xiaofeng.msgChat.utils.anyNumToLong
import com.xiaofeng.msgChat.utils.isOneOf
import com.xiaofeng.msgChat.utils.load
import com.xiaofeng.msgChat.utils.loadCircle
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.IMNetEaseManager
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.im.IMProCallBack
import com.xiaofeng.xchat_framework.im.IMReportBean
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("ViewConstructor")
class ChangePlacePopupView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

	private lateinit var activity: AppCompatActivity
	private var anchorView: View? = null
	lateinit var selectedUid: String
	private lateinit var onDismiss: () -> Unit
	/**
	 * Holds the chat-room event subscription made in initViews; dismiss disposes and nulls it, so
	 * later dismiss calls skip the dispose.
	 */
	var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

	// 上标
	private lateinit var tvLeftPosition: TextView
	private lateinit var tvRightPosition: TextView

	// 头像
	private lateinit var ivLeft: ImageView
	private lateinit var ivRight: ImageView

	// 按钮
	private lateinit var btnSure: TextView
	private lateinit var btnCancel: TextView

	// 标题
	private lateinit var tvTitle: TextView


	/**
	 * Seat index of the selected uid, read once in initViews; it is the source seat when the
	 * member lookup at confirm time returns no mic info.
	 */
	private var micPosition: Int = 0

	/**
	 * 选中的用户右侧对应的麦位UI
	 */
	private var rightQueueInfo: CoreRoomQueueInfo? = null

	/**
	 * Fills the lateinit fields that initViews, the click handlers and dismiss read, so the popup
	 * must be built through this constructor.
	 */
	@SuppressLint("PrivateResource")
	constructor(
		activity: AppCompatActivity,
		anchorView: View,
		uid: String,
		onDismiss: () -> Unit,
	) : this(context = activity) {
		this.activity = activity
		this.anchorView = anchorView
		this.selectedUid = uid
		this.onDismiss = onDismiss
		initViews()

	}

	/**
	 * Draws the avatar and seat label when the uid is found in the room queue, otherwise a
	 * question-mark placeholder and the "none" label via position -1; a found member without mic
	 * info is labelled as position 0.
	 */
	private fun refreshLeftInfo() {
		val memberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(selectedUid)
		memberInfo?.run {
			mChatRoomMember?.run {
				ivLeft.loadCircle(avatar)
			}
			setPositionText(tvLeftPosition, mRoomMicInfo?.position ?: 0)
		}
		if (memberInfo == null) {
			ivLeft.load(R.drawable.ic_question_pink)
			setPositionText(tvLeftPosition, -1)
		}
	}

	private fun initViews() {

		inflate(context, R.layout.layout_room_micro_changer, this)
		tvTitle = findViewById(R.id.tvTitle)
		ivLeft = findViewById(R.id.ivLeft)
		ivRight = findViewById(R.id.ivRight)
		tvLeftPosition = findViewById(R.id.tvLeftPosition)
		tvRightPosition = findViewById(R.id.tvRightPosition)
		btnSure = findViewById(R.id.btnSure)
		btnCancel = findViewById(R.id.btnCancel)
		// An empty or "0" uid leaves no one to move, so the popup closes before any listener or
		// subscription is set.
		if (selectedUid.isEmpty() || selectedUid == "0") {
			dismiss()
			return
		}
		refreshLeftInfo()
		micPosition = AvRoomDataManager.get().getMicPosition(selectedUid)
		if (LocaleUtils.isTurkish()) {
			tvTitle.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP,
				20f
			)
		}
		btnSure.setOnClickListener {
			if (rightQueueInfo == null) {
				AppUtil.showToastRes(R.string.click_mic_change)
				return@setOnClickListener
			}
			val uid = selectedUid
			val dbUid = selectedUid.anyNumToLong()
			// Re-read at click time because the member may have changed seat since opening; falls
			// back to the cached micPosition.
			val currentMicPosition =
				AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(uid)?.mRoomMicInfo?.position
					?: micPosition
			// A right-side entry with no mic info passes -1, which transferMic rejects by
			// dismissing.
			transferMic(
				dbUid,
				currentMicPosition,
				rightQueueInfo!!.mRoomMicInfo?.position ?: -1
			)
		}
		btnCancel.setOnClickListener { dismiss() }
		mCompositeDisposable?.run {
			val mine = IMNetEaseManager.get().chatRoomEventObservable.subscribe { event ->
				if (event == null)
					return@subscribe
				// Event code 56 closes the popup; codes 6 and 9 redraw both sides, reusing the
				// current right-side entry.
				if (event.event == 56) {
					dismiss()
				}
				if (event.event.isOneOf(6, 9)) {
					refreshLeftInfo()
					refreshRightInfo(rightQueueInfo)
				}
			}
			add(mine)
		}
	}


	/**
	 * Clears the flag set in show() and invokes onDismiss before teardown; refreshRightInfo(null)
	 * drops the stored target. Each call runs the callback again.
	 */
	fun dismiss() {
		AvRoomDataManager.get().isTransferringMic = false
		this.onDismiss.invoke()
		refreshRightInfo(null)
		mCompositeDisposable?.dispose()
		mCompositeDisposable = null
		(parent as? ViewGroup)?.removeView(this)
	}


	/**
	 * True only while attached, visible and laid out with a nonzero width and height.
	 */
	fun isAttachedAndVisible(): Boolean {
		return parent != null && visibility == View.VISIBLE && width > 0 && height > 0
	}


	/**
	 * Stores the target seat and redraws it: null shows the question mark, a locked seat the lock
	 * icon, an entry missing mic info or member the mic icon, and an occupied unlocked seat keeps
	 * the avatar loaded just above. The label gets -1 for null, else the entry's position, or 0
	 * when it has no mic info.
	 */
	fun refreshRightInfo(nowRightInfo: CoreRoomQueueInfo?) {
		val lastRightPosition = nowRightInfo?.mRoomMicInfo?.position
		rightQueueInfo = nowRightInfo
		nowRightInfo?.mChatRoomMember?.run {
			ivRight.loadCircle(avatar)
		}
		when {
			nowRightInfo == null -> {
				ivRight.load(R.drawable.ic_question_pink)
			}
			nowRightInfo.mRoomMicInfo?.isMicLock == true -> {
				ivRight.load(R.drawable.ic_lock_pin)
			}
			(nowRightInfo.mRoomMicInfo == null || (nowRightInfo.mChatRoomMember == null)) -> {
				ivRight.load(R.drawable.ic_mic_pink)
			}
		}
		when {
			nowRightInfo != null -> {
				setPositionText(tvRightPosition, lastRightPosition ?: 0)
			}
			else -> {
				setPositionText(tvRightPosition, -1)
			}
		}
	}

	/**
	 * Attaches only when not already in a parent, then sets the top margin to the anchor's bottom
	 * on screen, e.g. an anchor at y=300 with height 120 places the popup at y=420. If attaching
	 * throws, the transferring flag stays unset.
	 */
	fun show() {

		try {
			if (anchorView != null && parent == null) {
				val anchorView = this.anchorView!!
				val location = IntArray(2)
				anchorView.getLocationOnScreen(location)
				val result = Rect(
					location[0], location[1],
					location[0] + anchorView.width, location[1] + anchorView.height
				)
				(anchorView.rootView as ViewGroup).addView(this)
				// Must follow addView, because setLayoutMargins works only on the FrameLayout
				// params the root assigns while adding.
				setLayoutMargins(0, result.bottom)
				AvRoomDataManager.get().isTransferringMic = true
			}
		} catch (e: Exception) {
		}

	}

	/**
	 * Consumes every touch so taps on the popup never reach views beneath it.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		return true
	}

	/**
	 * Sends the message through the ICoreAuthClient onCoreRequestTicketFail notification rather
	 * than a toast; null messages are dropped.
	 */
	fun showToast(msg: String?) {
		msg ?: return
		CoreManager.notifyClients(ICoreAuthClient::class.java, "onCoreRequestTicketFail", msg)
	}


	/**
	 * -1 shows "none". In a birthday room positions are shown as-is, with 15 and 0 getting their
	 * own labels and backgrounds; elsewhere they are one-based, e.g. position 2 reads as seat 3.
	 */
	private fun setPositionText(textView: TextView?, position: Int) {
		textView ?: return
		var bgResId: Int
		var iconResId: Int
		val positionText = AppUtil.getAppString(R.string.none);
		when  {
			position == -1 -> {
				// 未开麦
				textView?.text = positionText
				iconResId = R.drawable.ic_mic_white
				bgResId = R.drawable.shape_purple_suqure
			}

			AvRoomDataManager.get().isBirthdayRoom -> {

				when (position) {
					15 -> {
						textView?.text = AppUtil.getAppString(R.string.birthday_boss_seat)
						iconResId = R.drawable.ic_sofa_white
						bgResId = R.drawable.bg_online_boss
					}
					0 -> {//今日生日
						textView?.text = AppUtil.getAppString(R.string.user_info_modify_birthday)
						iconResId = R.drawable.ic_birthday_white
						bgResId = R.drawable.bg_online_birthday
					}
					else -> {
						textView?.text =
							AppUtil.formatResString(R.string.micro_item_position, position)
						iconResId = R.drawable.ic_mic_white
						bgResId = R.drawable.bg_online_mic_position
					}
				}
			}
			else -> {
				textView?.text =
					AppUtil.formatResString(R.string.micro_item_position, position + 1)
				iconResId = R.drawable.ic_mic_white
				bgResId = R.drawable.shape_purple_suqure

			}
		}
		textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
		textView?.setBackgroundResource(bgResId)
	}


	/**
	 * Closes on a non-positive uid or negative seat. A target equal to the selected uid's current
	 * seat, or equal to the source, shows the same-seat message and closes. Without a room id
	 * nothing is sent and the popup stays open.
	 */
	private fun transferMic(
		dbUid: Long, onMicPosition: Int, downMicPosition: Int,
	) {
		if (dbUid <= 0 || onMicPosition < 0 || downMicPosition < 0) {
			dismiss()
			return
		}
		val selectedMicPosition = AvRoomDataManager.get().getMicPosition(selectedUid)
		if (selectedMicPosition == downMicPosition) {
			showToast(AppUtil.getAppString(R.string.cant_transfer_same_mic))
			dismiss()
			return
		}

		if (onMicPosition != downMicPosition && AvRoomDataManager.get().getMicPosition(dbUid) != downMicPosition) {
			val id = AvRoomDataManager.get().roomInfo?.roomId?.toString()
			if (!id.isNullOrEmpty()) {
				ReUsedSocketManager.get()
					.transferMic(
						id,
						dbUid,
						onMicPosition,
						downMicPosition,
						object : IMProCallBack() {
							// A null report shows a generic error and keeps the popup open; a
							// nonzero errno passes errmsg to showToast and closes; zero shows
							// success and closes.
							override fun onBaseSuccessPro(imReportBean: IMReportBean?) {
								val baseReportData = imReportBean?.baseReportData
								if (baseReportData == null) {
									AppUtil.showToastText("Data exception！")
									return
								}
								if (baseReportData.errno != 0) {
									showToast(baseReportData.errmsg)
									dismiss()
									return
								}
								AppUtil.showToastRes(R.string.transfer_mic_successfully)
								dismiss()
							}

							// Request errors only toast, leaving the popup open.
							override fun onError(errorCode: Int, errorMsg: String) {
								AppUtil.showToastText(errorMsg)
							}
						})
			}
		} else {
			showToast(AppUtil.getAppString(R.string.cant_transfer_same_mic))
			dismiss()
		}
	}


	/**
	 * Pins the popup by top-start gravity and margins; does nothing when the params are not
	 * FrameLayout ones, e.g. before it has a parent.
	 */
	private fun setLayoutMargins(x: Int, topMargin: Int) {
		val layoutParams = layoutParams as? LayoutParams? ?: return
		layoutParams.gravity = Gravity.START or Gravity.TOP
		layoutParams.marginStart = x
		layoutParams.topMargin = topMargin
		requestLayout()
	}
}
