/*
 * The init block builds a three-column RecyclerView grid and wraps it in a focusable, full-width
 * PopupWindow. The adapter's tap callback forwards the position and country, then dismisses. Every
 * dismissal, whether from a tap on a country or outside the popup, reaches the dismiss listener
 * and reports false. show() reports true after the window is up, so each opening yields one true
 * followed by one false.
 */
package app.game

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvevex.kc.ui.home.adpater.CountryAdapter
import com.xiaofeng.xchat_core.user.bean.Country

/**
 * Drop-down under the home tab's country row with every country in a grid. A tap hands the
 * position and the country to onSelected and closes it; onOpenChanged hears when it opens and
 * closes.
 */
class CountryPopup(
    private val context: Context,
    private val countries: List<Country>,
    private val onSelected: (Int, Country) -> Unit,
    private val onOpenChanged: (Boolean) -> Unit,
) {

    private val popupWindow: PopupWindow

    init {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // Converts 12 dp to pixels; for example, a density of 3 gives 36 px on each side.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.setBackgroundColor(Color.WHITE)
        // The final true makes the popup focusable, so it takes input while open and the back key
        // can dismiss it.
        popupWindow = PopupWindow(
            recyclerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val adapter = CountryAdapter(true) { position, country ->
            onSelected(position, country)
            // onSelected runs before dismissal, and the dismiss listener then reports false.
            popupWindow.dismiss()
        }
        recyclerView.adapter = adapter
        adapter.setNewData(countries)
        // A background drawable is set together with outside touchability, so a tap outside closes
        // the popup through the same dismiss listener.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener { onOpenChanged(false) }
    }

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
        // Reported only after showAsDropDown, so the true callback arrives once the window is on
        // screen.
        onOpenChanged(true)
    }
}
