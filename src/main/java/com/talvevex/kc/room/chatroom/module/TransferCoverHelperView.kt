/*
 * Covers the root view with a transparent, clickable strip from the screen top down to the
 * anchor's top edge, passing taps to onClick. The secondary constructor sets the anchor and
 * callback and installs the listener; show() attaches and sizes the strip once, and
 * removeFromParent() detaches it.
 */
package com.talvevex.kc.room.chatroom.module

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("ViewConstructor")
class TransferCoverHelperView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

	private lateinit var activity: AppCompatActivity
	private var anchorView: View? = null
	var onClick: (() -> Unit)? = null

	@SuppressLint("PrivateResource")
	constructor(
		activity: AppCompatActivity,
		anchorView: View, onClick: () -> Unit,
	) : this(activity) {
		this.activity = activity
		this.anchorView = anchorView
		this.onClick = onClick
		initListener()

	}

	private fun initListener() {
		setBackgroundColor(Color.parseColor("#00000000"))
		setOnClickListener {
			onClick?.invoke()
		}
	}

	fun removeFromParent() {
		(parent as? ViewGroup?)?.removeView(this)
	}


	/**
	 * The strip height equals the anchor's screen y, e.g. an anchor at y=500 gives a 500px strip;
	 * nothing happens if it is already attached.
	 */
	@Suppress("KotlinConstantConditions")
	fun show() {
		try {
			if (anchorView != null && parent == null) {
				val anchorView = this.anchorView!!
				val location = IntArray(2)
				anchorView.getLocationOnScreen(location)
				val bottom = location[1]

				(anchorView.rootView as ViewGroup).addView(this)
				layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottom).apply {
					gravity = Gravity.TOP
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}


	/**
	 * super runs the click listener; returning true consumes every touch so views beneath get
	 * none.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		super.onTouchEvent(event)
		return true
	}


}
