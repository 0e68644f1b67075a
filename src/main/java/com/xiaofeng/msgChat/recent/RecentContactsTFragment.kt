/*
 * Shows the IM recent contacts in a RecyclerView built in code. requestMessages loads them through
 * MsgHistoryFactory when AppEnvironment.isFlagU() is on and shows an empty list when it is off.
 * showContacts sorts the rows, and the inner adapter binds the name, last message, time, unread
 * badge and avatar of each. Reloads come when the view is created, on every resume, and from the
 * SDK's recent-contact observer. User-info changes only redraw the rows. Select mode and the
 * picked contacts live in companion LiveData that every instance shares. A long press enters
 * select mode, taps toggle picks, and deleteByIdSet or an emptied pick set leaves it.
 */
package com.xiaofeng.msgChat.recent

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.xiaofeng.msgChat.common.util.sys.TimeUtils
import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.uinfo.UserInfoHHelper
import com.xiaofeng.msgChat.uinfo.UserInfoOObservable
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.MsgHistoryFactory.filterBlock
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.xchat_core.R
import app.config.AppEnvironment

/**
 * The recent chats: newest first (pinned ones and the assistant on top), with their last message,
 * time and unread count. A tap opens the chat (through the callback); a long press starts select
 * mode, in which taps pick contacts to delete or pin.
 */
class RecentContactsTFragment : Fragment() {

    /**
     * This state outlives any one fragment, so a new instance starts in whatever select mode and
     * with whatever picks were last set.
     */
    companion object {
        /**
         * Whether the contacts are being picked.
         */
        @JvmStatic
        val isOnSelectMode: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * The picked contacts.
         */
        @JvmStatic
        val selectItems: MutableLiveData<MutableSet<RecentContact?>> = MutableLiveData(mutableSetOf())

        /**
         * The same as the property, for callers that ask for it as a function.
         */
        @JvmStatic
        @JvmName("isOnSelectModeData")
        fun isOnSelectMode(): MutableLiveData<Boolean> = isOnSelectMode

        /**
         * Leaves select mode, forgetting the picks.
         */
        @JvmStatic
        fun postExitSelect() {
            // postValue applies later on the main thread, so a read right after this call still
            // returns the old values.
            isOnSelectMode.postValue(false)
            selectItems.postValue(mutableSetOf())
        }
    }

    private var callback: OnRecentContactsCallback? = null
    /**
     * The sorted rows that the adapter reads. showContacts replaces them all at once.
     */
    private val contacts: MutableList<RecentContact> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private val adapter = ContactAdapter()

    /**
     * Any change the SDK reports triggers a full local reload, not a merge of the changed
     * contacts.
     */
    private val recentObserver = Observer<List<RecentContact>> { requestMessages(false, false) }
    /**
     * Entering or leaving select mode redraws every row so the pick tint is shown or removed.
     */
    private val selectModeObserver = androidx.lifecycle.Observer<Boolean> { adapter.notifyDataSetChanged() }
    private val userInfoObserver = UserInfoOObservable.UserInfoObserver { adapter.notifyDataSetChanged() }

    fun setCallback(callback: OnRecentContactsCallback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RecentContactsTFragment.adapter
        }
        val empty = TextView(context).apply {
            gravity = Gravity.CENTER
            setText(R.string.there_is_nothing_here)
            visibility = View.GONE
        }
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView = list
        emptyView = empty
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so it stops on its own at onDestroyView. The SDK observer
        // and the user-info observer are removed there by hand.
        isOnSelectMode.observe(viewLifecycleOwner, selectModeObserver)
        registerObserver(true)
        UserInfoHHelper.registerObserver(userInfoObserver)
        // Only this first load scrolls to the top. Later reloads keep the scroll position.
        requestMessages(false, true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from local data on every resume, so changes made while another screen was in
        // front are shown.
        requestMessages(false, false)
    }

    override fun onDestroyView() {
        // Undoes both registrations made in onViewCreated. recyclerView and emptyView are nulled,
        // which is why showContacts reaches them only through safe calls.
        registerObserver(false)
        UserInfoHHelper.unregisterObserver(userInfoObserver)
        recyclerView = null
        emptyView = null
        super.onDestroyView()
    }

    private fun registerObserver(register: Boolean) {
        // With the flag off, the SDK observer is neither added nor removed, in line with
        // requestMessages showing an empty list in that case.
        if (AppEnvironment.isFlagU()) {
            NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentObserver, register)
        }
    }

    /**
     * Loads the contacts again; fromCloud: from the server's session list rather than the local
     * one. scrollTop: the list goes back to its top.
     */
    fun requestMessages(fromCloud: Boolean, scrollTop: Boolean) {
        if (!AppEnvironment.isFlagU()) {
            showContacts(emptyList(), scrollTop)
            return
        }
        // The callback's second argument is ignored. The list passes filterValidContacts and then
        // filterBlock before it is shown.
        MsgHistoryFactory.initContacts(fromCloud) { list, _ ->
            showContacts(MsgHistoryFactory.filterValidContacts(list).filterBlock(), scrollTop)
        }
    }

    /**
     * Deletes the picked contacts, then leaves select mode.
     */
    fun deleteByIdSet() {
        val picked = selectItems.value
        // With nothing picked, select mode is left without touching any contact.
        if (picked.isNullOrEmpty()) {
            postExitSelect()
            return
        }
        // A copy of the current rows is passed, so a reload during the deletion does not change
        // the list it works on. Afterwards select mode is left and the list is reloaded from local
        // data.
        MsgHistoryFactory.deleteContacts(ArrayList<RecentContact?>(contacts), picked) {
            postExitSelect()
            requestMessages(false, false)
        }
    }

    private fun showContacts(list: List<RecentContact>, scrollTop: Boolean) {
        // Sorts by tag, highest first, then by time, newest first. A contact with tag 1 and time
        // 100 comes before one with tag 0 and time 900, and among equal tags the newer time leads.
        val sorted = list.sortedWith(compareByDescending<RecentContact> { it.tag }.thenByDescending { it.time })
        contacts.clear()
        contacts.addAll(sorted)
        adapter.notifyDataSetChanged()
        // The empty text shows whenever no contact is left after filtering.
        emptyView?.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        if (scrollTop) recyclerView?.scrollToPosition(0)
        callback?.onRecentContactsLoaded()
    }

    private fun onItemClick(contact: RecentContact) {
        if (isOnSelectMode.value == true) {
            toggle(contact)
        } else {
            callback?.onItemClick(contact)
        }
    }

    private fun onItemLongClick(contact: RecentContact) {
        // The first long press enters select mode with an empty pick set, so only the pressed
        // contact ends up picked. A long press while already in select mode toggles, just like a
        // tap.
        if (isOnSelectMode.value != true) {
            isOnSelectMode.value = true
            selectItems.value = mutableSetOf()
        }
        toggle(contact)
    }

    private fun toggle(contact: RecentContact) {
        val picked = selectItems.value ?: mutableSetOf()
        // Picks are matched by contactId, not by object, so a pick made before a reload is still
        // found when the reload brings a different object for the same contact.
        val existing = picked.firstOrNull { it?.contactId == contact.contactId }
        if (existing != null) picked.remove(existing) else picked.add(contact)
        // setValue notifies observers even though the same set object is set again.
        selectItems.value = picked
        // Removing the last pick leaves select mode, but the exit is posted, so the mode still
        // reads true until it applies.
        if (picked.isEmpty()) postExitSelect()
        adapter.notifyDataSetChanged()
    }

    private fun isPicked(contact: RecentContact): Boolean =
        selectItems.value?.any { it?.contactId == contact.contactId } == true

    /**
     * The text of a contact's last message.
     */
    private fun summary(contact: RecentContact): String {
        // Image and audio messages show a fixed label. Every other type shows its content, or an
        // empty string when the content is null.
        if (contact.msgType == MsgTypeEnum.image) return getString(R.string.nim_receive_photo)
        if (contact.msgType == MsgTypeEnum.audio) return "[" + getString(R.string.voice) + "]"
        return contact.content ?: ""
    }

    private class Holder(view: View, val avatar: ImageView, val name: TextView, val content: TextView,
                         val time: TextView, val unread: TextView) : RecyclerView.ViewHolder(view)

    private inner class ContactAdapter : RecyclerView.Adapter<Holder>() {

        override fun getItemCount(): Int = contacts.size

        /**
         * Each row is built in code: the avatar, a column with the name and last message, and a
         * right-aligned column with the time and unread badge.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16.dp(), 10.dp(), 16.dp(), 10.dp())
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            row.addView(avatar, LinearLayout.LayoutParams(48.dp(), 48.dp()))
            val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val name = TextView(context).apply {
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            val content = TextView(context).apply {
                textSize = 13f
                setTextColor(Color.GRAY)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            texts.addView(name)
            texts.addView(content)
            // Width 0 with weight 1 gives the text column whatever space the avatar and side
            // column leave, so long names are ellipsized instead of pushing the time off the row.
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = 12.dp()
                marginEnd = 8.dp()
            })
            val side = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.END
            }
            val time = TextView(context).apply {
                textSize = 11f
                setTextColor(Color.GRAY)
            }
            val unread = TextView(context).apply {
                textSize = 11f
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.RED)
                gravity = Gravity.CENTER
                setPadding(5.dp(), 0, 5.dp(), 0)
            }
            side.addView(time)
            side.addView(unread)
            row.addView(side)
            return Holder(row, avatar, name, content, time, unread)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val contact = contacts[position]
            holder.name.text = UserInfoHHelper.getUserTitleName(contact.contactId, contact.sessionType)
            holder.content.text = summary(contact)
            // With abbreviate set, days before today show only the date.
            holder.time.text = TimeUtils.getTimeShowString(contact.time, true)
            val unread = contact.unreadCount
            holder.unread.visibility = if (unread > 0) View.VISIBLE else View.GONE
            // A count of 150 shows as "99+", and a count of 0 hides the badge.
            holder.unread.text = if (unread > 99) "99+" else unread.toString()
            // A NumberFormatException from the avatar lookup falls back to an empty url rather
            // than failing the bind.
            val avatarUrl = try {
                ChattingInfoManager.getAvatarById(contact.contactId, contact.sessionType)
            } catch (e: NumberFormatException) {
                ""
            }
            Glide.with(holder.avatar).load(avatarUrl).placeholder(R.drawable.ic_home_tab_default)
                .circleCrop().into(holder.avatar)
            // Only rows picked while select mode is on get the translucent dark tint. All other
            // rows are reset to transparent, because recycled rows may still carry an old tint.
            holder.itemView.setBackgroundColor(
                if (isOnSelectMode.value == true && isPicked(contact)) Color.parseColor("#1A000000") else Color.TRANSPARENT
            )
            // Listeners are set again on every bind and capture this row's contact, so a recycled
            // row acts on the contact it now shows.
            holder.itemView.setOnClickListener { onItemClick(contact) }
            holder.itemView.setOnLongClickListener {
                onItemLongClick(contact)
                true
            }
        }
    }
}
