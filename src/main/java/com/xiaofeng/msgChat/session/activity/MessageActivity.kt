/*
 * Shows one chat session: initView reads the "account" and "type" extras, fills the toolbar title,
 * hosts a MessageFragment, wires the back and more buttons, and registers the user-info observer,
 * the custom-notification observer when AppEnvironment.isFlagU() is true, and the EventBus
 * subscription. Gift events push items into queueGiftMedia, and the player's end callback,
 * onGiftEffectEnd, plays them one at a time until the queue is empty. onDestroy undoes each
 * registration and clears the queue. The companion start functions build the launch intent and put
 * the customization helper in TransactionDataManager instead of the intent.
 */
package com.xiaofeng.msgChat.session.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.session.SessionCustomizationHelper
import com.xiaofeng.msgChat.session.constant.CoreGiftReceiveEvent
import com.xiaofeng.msgChat.session.constant.FinishActivityEvent
import com.xiaofeng.msgChat.session.fragment.MessageFragment
import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.uinfo.UserInfoHHelper
import com.xiaofeng.msgChat.uinfo.UserInfoOObservable
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.setFragment
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.base.activity.BaseActivity
import com.xiaofeng.xchat_core.base.presenter.BasePresenter
import com.xiaofeng.xchat_core.bean.Identity
import com.xiaofeng.xchat_core.databinding.ActivityMessageBinding
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo
import com.xiaofeng.xchat_core.interfaces.IBlockListener
import com.xiaofeng.xchat_core.manager.TransactionDataManager
import com.xiaofeng.xchat_core.utils.CoreUtils
import com.xiaofeng.xchat_core.widget.GiftEffectViewLayout
import com.xiaofeng.xchat_core.widget.RainbowTextView
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import app.config.AppEnvironment
import app.util.ResourceUtils2
import java.util.LinkedList
import java.util.Queue
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MessageActivity :
  BaseActivity<ActivityMessageBinding, BasePresenter>(), GiftEffectViewLayout.GiftEffectListener {
  /**
   * Stays 0 until the fragment's user-info callback sets it; blocking passes this value, so a
   * block made before that callback sends 0.
   */
  var erbanNo: Long = 0

  /**
   * 是否处于前台
   */
  private var isResume = false

  var tvToolbarTitle: RainbowTextView? = null

  /**
   * 用户基本信息变更观察者对象
   */
  private var uinfoObserver: UserInfoOObservable.UserInfoObserver? = null

  /**
   * 会话id标识
   */
  var sessionId: String = ""

  /**
   * 会话类型
   */
  var sessionType: SessionTypeEnum = SessionTypeEnum.P2P

  /**
   * 自定义通知观察者
   */
  var commandObserver: Observer<CustomNotification> =
    Observer { customNotification ->
      sessionId?.let {
        // Only P2P notifications for the contact this screen shows are passed on; all others are
        // ignored.
        var contactId = it
        if (
          contactId == customNotification.sessionId &&
            customNotification.sessionType == SessionTypeEnum.P2P
        ) {
          showCommandMessage(customNotification)
        }
      }
    }

  /**
   * Gift effects waiting to play; the head is the effect playing now, or the next one to play, and
   * it stays queued until its last repetition starts.
   */
  var queueGiftMedia: Queue<CoreGiftReceiveInfo> = LinkedList()

  private fun cancelNotification() {
    try {
      var sessionId = sessionId
      val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Clears the notification posted with this session id as tag and id 0.
      sessionId?.let { notificationManager.cancel(it, 0) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun getFragment(): MessageFragment {
    // 会话窗口
    val fragment = MessageFragment()
    fragment.setOnUserInfoGet { userInfo ->
      erbanNo = userInfo.erbanNo
      // Colored or noble names are drawn by setNickAuto from colorNameId and vipName; everyone
      // else gets the plain nick.
      if (userInfo.colorNameId > 0 || userInfo.nobleId > 0) {
        tvToolbarTitle?.setNickAuto(userInfo.colorNameId, userInfo.vipName)
      } else {
        tvToolbarTitle?.text = userInfo.nick
      }
    }
    val arguments = intent.extras
    arguments?.putSerializable("type", sessionType)
    fragment.arguments = arguments
    fragment.setContainerId(R.id.message_fragment_container)
    return fragment
  }

  private fun initMoreDialog(tagView: View) {
    XPopup.Builder(this)
      .atView(tagView)
      .offsetX(30.dp(tagView))
      .offsetY(16.dp(tagView))
      .hasShadowBg(false)
      .asCustom(
        object :
          AttachPopupView(
            this@MessageActivity,
          ) {
          override fun getImplLayoutId(): Int {
            return R.layout.dialog_msg_act_more_layout
          }

          override fun onCreate() {
            val blackBtn = findViewById<TextView>(R.id.tv_msg_act_more_black_btn)!!
            var reportBtn = findViewById<TextView>(R.id.tv_msg_act_more_report_btn)!!
            blackBtn.text = AppUtil.getAppString(R.string.block)
            blackBtn.setOnClickListener {
              try {
                // Secretary sessions cannot be blocked, and this early return skips dismiss(), so
                // the popup stays open.
                if (MsgHistoryFactory.isSecretary(sessionId)) {
                  return@setOnClickListener
                }
                // Any exception here, for example from a sessionId that is not numeric, is caught
                // so that dismiss() still runs.
                CoreUtils.blockUser(
                  sessionId.toLong(),
                  erbanNo,
                  object : IBlockListener {
                    override fun onBlockFailed() {}

                    override fun onBlockSuccess(uid: Long) {
                      // Once the block succeeds, the chat screen closes.
                      finish()
                    }
                  },
                )
              } catch (e: Exception) {
              }
              dismiss()
            }
            reportBtn.setOnClickListener {
              // The report goes through only if a session listener is set; the session id is
              // parsed as a Long user id.
              if (NimUIKitManager.getSessionListener() != null) {
                NimUIKitManager.getSessionListener()
                  .onReport(
                    getDialogManager(),
                    this@MessageActivity,
                    java.lang.Long.valueOf(sessionId).toLong(),
                  )
              }
              dismiss()
            }
          }
        },
      )
      .show()
  }

  private fun registerObservers(register: Boolean) {
    if (register) {
      registerUserInfoObserver()
    } else {
      unregisterUserInfoObserver()
    }
    // The same flag guards both registering and unregistering, so each
    // observeCustomNotification(…, true) is matched by a false call.
    if (AppEnvironment.isFlagU()) {
      NIMClient.getService(MsgServiceObserve::class.java)
        .observeCustomNotification(commandObserver, register)
    }
  }

  /**
   * 注册用户信息变更观察者
   */
  private fun registerUserInfoObserver() {
    // The observer is created once and reused, so unregisterUserInfoObserver removes the same
    // instance that was registered.
    if (uinfoObserver == null) {
      uinfoObserver =
        UserInfoOObservable.UserInfoObserver { accounts ->
          if (accounts.contains(sessionId)) {
            // Refreshes the title only when the changed accounts include this session's account.
            requestBuddyInfo()
          }
        }
    }
    UserInfoHHelper.registerObserver(uinfoObserver)
  }

  /**
   * 更新界面昵称
   */
  private fun requestBuddyInfo() {
    // Sets this activity as the player's end listener, which is what keeps onGiftEffectEnd
    // draining the queue; it must run before any gift event arrives.
    dataBinding.gvPlayer.setGiftEffectListener(this)
    tvToolbarTitle = dataBinding.tvToolbarTitle
    val dName = UserInfoHHelper.getUserTitleName(sessionId, sessionType)
    // The title text is replaced only when a non-empty name is found; otherwise the fragment's
    // user-info callback fills it later.
    if (ResourceUtils2.isNotEmpty(dName)) {
      tvToolbarTitle?.text = dName
    }
    tvToolbarTitle?.setOnClickListener {
      // Tapping the title opens the user's info only in P2P sessions, and only when a session
      // listener is set.
      if (sessionType == SessionTypeEnum.P2P) {
        val sessionListener = NimUIKitManager.getSessionListener()
        if (sessionListener != null) {
          sessionListener.showUerInfo(this, sessionId)
        }
      }
    }
  }

  /**
   * 取消注册用户信息变更观察者
   */
  private fun unregisterUserInfoObserver() {
    if (uinfoObserver != null) {
      UserInfoHHelper.unregisterObserver(uinfoObserver)
    }
  }

  override fun getLayout(): Int = R.layout.activity_message

  override fun initPresenter(): BasePresenter = BasePresenter()

  override fun initView() { // 帐号
    // sessionId and sessionType are set first because requestBuddyInfo, getFragment and the
    // more-menu check all read them.
    sessionId = intent.getStringExtra("account") ?: ""
    //类型
    sessionType = (intent.getSerializableExtra("type") ?: SessionTypeEnum.P2P) as SessionTypeEnum
    // 初始化UI
    requestBuddyInfo()
    // 注册监听
    registerObservers(true)
    setFragment(R.id.flChat, getFragment())
    dataBinding.ivBack.setOnClickListener { finish() }
    LocaleUtils.flipViewForRtl(dataBinding.ivBack)
    // The more menu (block and report) appears only for P2P chats that are not with the secretary
    // account; otherwise the button is hidden.
    if (!MsgHistoryFactory.isSecretary(sessionId) && sessionType == SessionTypeEnum.P2P) {
      dataBinding.ivMore.setOnClickListener { view: View ->
        initMoreDialog(
          view,
        )
      }
    } else {
      dataBinding.ivMore.hide()
    }
    // Unregistered in onDestroy; until then the two @Subscribe methods below receive events on the
    // main thread.
    EventBus.getDefault().register(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCoreFinishEvent(event: FinishActivityEvent?) {
    // Matches by substring, so any activityName that contains "MessageActivity" closes this
    // screen.
    if (event != null && event.activityName.contains(className)) {
      finish()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCoreGiftReceiveEvent(event: CoreGiftReceiveEvent) {
    if (event.mMsg == "GiftForP2P") {
      val coreGiftReceiveInfo = event.coreGiftReceiveInfo
      if (coreGiftReceiveInfo != null) {
        queueGiftMedia.add(coreGiftReceiveInfo)
        // If the player is idle, playback starts now; if an effect is running, its end callback
        // picks up the new item.
        if (!dataBinding.gvPlayer.isAnim) {
          onGiftEffectEnd()
        }
      }
    } else if (event.mMsg == "GiftListForP2P") {
      if (event.infoList != null) {
        val infoList = event.infoList!!
        queueGiftMedia.addAll(infoList)
        if (!dataBinding.gvPlayer.isAnim) {
          onGiftEffectEnd()
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      registerObservers(false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // The result is passed to an empty callback and ignored.
    ChattingInfoManager.checkMyAgencyInfo { _: Identity -> }
    EventBus.getDefault().unregister(this)
    dataBinding.gvPlayer.release()
    queueGiftMedia.clear()
    MsgHistoryFactory.clear()
  }

  /**
   * Runs both to start playback and as the player's end callback. A gift with giftNum 3 plays once
   * at 3 (count becomes 2), again at 2 (becomes 1), and a third time at 1, when it is polled.
   */
  override fun onGiftEffectEnd() {
    val info = queueGiftMedia.peek()
    if (info != null) {
      dataBinding.gvPlayer.visibility = View.VISIBLE
      if (info.giftInfo != null) { // 如果是搞怪礼物 特殊处理比例
        val layoutParams = dataBinding.gvPlayer.layoutParams
        // Funny gifts play in an 80dp square; all other gifts fill the parent. The params are
        // reassigned so the new size takes effect.
        if (info.giftInfo.isFunnyGift) {
          layoutParams.width = AppUtil.dpToPx(80f).toInt()
          layoutParams.height = AppUtil.dpToPx(80f).toInt()
        } else {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dataBinding.gvPlayer.layoutParams = layoutParams
      }
      dataBinding.gvPlayer.startGiftEffect(info)
      if (info.giftNum > 1) {
        if (AppEnvironment.isTestAppInstalled()) {
          // This count toast is shown only when the test app is installed.
          AppUtil.showToastText(info.giftNum.toString() + "")
        }
        info.giftNum = info.giftNum - 1
      } else {
        queueGiftMedia.poll()
      }
    } else {
      // Once the queue is empty, the player is hidden.
      dataBinding.gvPlayer.visibility = View.GONE
    }
  }

  override fun onResume() {
    super.onResume()
    // isResume is true from onResume until onStop, and showCommandMessage drops notifications
    // outside that window.
    isResume = true
    // Clears this chat's system notification every time the screen comes to the front.
    cancelNotification()
  }

  override fun onStop() {
    super.onStop()
    isResume = false
  }

  protected fun showCommandMessage(message: CustomNotification) {
    if (!isResume) {
      return
    }
    val content = message.content
    try {
      // Parses the notification content as JSON; a parse failure is printed and the method
      // returns.
      val json = JSON.parseObject(content)
      json.getIntValue("id") // 消息ID
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  companion object {
    val className = "MessageActivity"

    /**
     * 启动聊天室
     *
     * @param contactId 联系人帐号
     * @param anchor 跳转到指定消息，null时则忽略
     */
    @JvmStatic
    fun start(
      context: Context?,
      contactId: String?,
      type: SessionTypeEnum,
      customization: SessionCustomizationHelper?,
      anchor: IMMessage? = null,
    ) {
      var context = context
      // A null context falls back to the UI kit's context.
      if (context == null) {
        context = NimUIKitManager.getContext()
      }
      val intent = Intent()
      intent.putExtra("account", contactId)
      intent.putExtra("type", type)
      // The customization helper is stored globally rather than in the intent, and each call
      // replaces it, even with null.
      TransactionDataManager.setSessionCustomizationHelper(customization)
      if (anchor != null) {
        intent.putExtra("anchor", anchor)
      }
      intent.setClass(context, MessageActivity::class.java)
      val activity = context as? Activity
      // Starting an activity from a context that is not a live Activity needs
      // FLAG_ACTIVITY_NEW_TASK, so the flag is added when the context is not an Activity or the
      // Activity is finishing or destroyed.
      if (activity == null || activity.isFinishing || activity.isDestroyed) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context!!.startActivity(intent)
    }

    /**
     * 启动聊天室
     */
    @JvmStatic
    fun start(
      context: Context?,
      contactId: String?,
      customization: SessionCustomizationHelper?,
      anchor: IMMessage? = null,
    ) {
      // Same as the overload above, with the session type fixed to P2P.
      start(context, contactId, SessionTypeEnum.P2P, customization, anchor)
    }
  }
}
