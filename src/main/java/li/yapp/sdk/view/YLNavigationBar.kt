/*
 * A horizontal bar: the title takes the remaining width, and the overflow button shows only while
 * menuItems is non-empty. Setting menuItems switches the button's visibility. Tapping the button
 * calls showMenu, which builds a new popup list from the current items on every call, so items
 * changed while a popup is open appear only in the next one.
 */
package li.yapp.sdk.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.photo.adapter.GridItemClickListener

/** A bar with a title and an overflow button whose popup lists the menu items. */
class YLNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    class MenuItem(val title: String, val listener: View.OnClickListener?)

    private val titleView = TextView(context).apply { setTextColor(Color.WHITE) }
    private val menuButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_more)
        setBackgroundColor(Color.TRANSPARENT)
        visibility = GONE
        setOnClickListener { showMenu() }
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) { titleView.text = value }

    var menuItems: List<MenuItem> = emptyList()
        set(value) {
            field = value
            menuButton.visibility = if (value.isEmpty()) GONE else VISIBLE
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x99000000.toInt())
        // This is 16 dp in pixels, for example 32 at density 2. Only the left side is padded, so
        // the menu button reaches the right edge.
        val padding = (resources.displayMetrics.density * 16).toInt()
        setPadding(padding, 0, 0, 0)
        // Zero width with weight 1 lets the title fill whatever space the button leaves.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(menuButton)
    }

    fun showMenu(): PopupWindow {
        val list = LinearLayout(context).apply {
            orientation = VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val popup = PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
        val padding = (resources.displayMetrics.density * 16).toInt()
        menuItems.forEachIndexed { i, item ->
            list.addView(TextView(context).apply {
                text = item.title
                setPadding(padding, padding, padding * 2, padding)
                // Each row's listener gets the bar, the row's index into menuItems and the popup
                // that holds the row.
                setOnClickListener(GridItemClickListener(this@YLNavigationBar, i, popup))
            })
        }
        popup.showAsDropDown(menuButton)
        return popup
    }
}
