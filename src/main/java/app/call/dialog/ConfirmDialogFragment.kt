/*
 * Shows a confirm dialog with an optional title, a message, a confirm button and an optional
 * cancel button. newInstance puts the title, message and cancel flag into the arguments Bundle,
 * onCreate reads them back into fields, and onViewCreated binds those fields to the views and
 * wires the clicks. The confirm callback is kept only in an instance field, not in the Bundle.
 * onCreateView here inflates its own layout and does not call the parent's version, so the window
 * setup in BaseDialogFragment2 is not applied to this dialog.
 */
package app.call.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solnovo.R

class ConfirmDialogFragment : BaseDialogFragment2() {

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var sureView: TextView
    private lateinit var cancelView: TextView
    private var listener: (() -> Unit)? = null

    private var title: String? = null
    private var content: String? = null
    /**
     * Stays true when the fragment has no arguments.
     */
    private var cancelable: Boolean = true

    companion object {

        @JvmStatic
        fun newInstance(
            title: String,
            content: String,
            cb: (() -> Unit)?,
            cancleable: Boolean
        ): ConfirmDialogFragment {

            return ConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                    putBoolean("cancelable", cancleable)
                }
                // The callback is set on the instance directly because a function cannot go into
                // the Bundle.
                this.listener = cb
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            this.title = args.getString("title")
            this.content = args.getString("content")
            // getBoolean falls back to false if the key is missing, but newInstance always writes
            // it.
            this.cancelable = args.getBoolean("cancelable")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_confirm_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.tvTitle)
        contentView = view.findViewById(R.id.tvContent)
        sureView = view.findViewById(R.id.tvSure)
        cancelView = view.findViewById(R.id.tvCancel)

        titleView.text = title
        // isEmpty is true for both null and "", so either one hides the title row.
        if (TextUtils.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
        }
        contentView.text = content

        sureView.setOnClickListener {
            onSureClicked(it)
        }
        cancelView.setOnClickListener {
            onCancelClicked(it)
        }

        // In this class the flag only controls whether the cancel button is shown.
        if (!cancelable) {
            cancelView.visibility = View.GONE
        } else {
            cancelView.visibility = View.VISIBLE
        }
    }

    private fun onSureClicked(it: View?) {
        // The callback runs before dismiss. With a null callback the button only closes the
        // dialog.
        this.listener?.invoke()
        dismiss()
    }

    private fun onCancelClicked(it: View?) {
        dismiss()
    }
}
