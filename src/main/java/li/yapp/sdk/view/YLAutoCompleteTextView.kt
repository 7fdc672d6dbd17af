/*
 * Auto-complete field that filters on every edit, including empty text, and sizes its drop-down
 * from the filter result. With empty text the drop-down uses defaultDropDownHeight. Otherwise it
 * shows one cellHeight per match, up to MAX_ROW_NUMBER rows. A touch-down reopens the drop-down
 * only once a caller has set defaultDropDownHeight above zero.
 */
package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import li.yapp.sdk.R

class YLAutoCompleteTextView : AppCompatAutoCompleteTextView {

    val cellHeight: Float
    /**
     * Stays 0 until a caller sets it. It is used both as the empty-text height and as the gate for
     * opening on touch.
     */
    var defaultDropDownHeight: Int = 0

    constructor(context: Context) : super(context) {
        cellHeight = context.resources.getDimension(R.dimen.search_bar_history_cell_height)
        // A threshold of 0 together with enoughToFilter returning true lets an empty field show
        // its full suggestion list.
        setThreshold(0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        cellHeight = context.resources.getDimension(R.dimen.search_bar_history_cell_height)
        setThreshold(0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        cellHeight = context.resources.getDimension(R.dimen.search_bar_history_cell_height)
        setThreshold(0)
    }


    override fun onFilterComplete(count: Int) {
        super.onFilterComplete(count)
        val textCount = this.text.length
        val dropHeight = if (textCount == 0) {

            defaultDropDownHeight

        } else {

            // With cellHeight 40 px, 2 matches give 80 px, and 5 matches are capped at 3 rows,
            // giving 120 px.
            if (count < MAX_ROW_NUMBER) (count * cellHeight).toInt()
            else (cellHeight * MAX_ROW_NUMBER).toInt()

        }
        this.dropDownHeight = dropHeight
    }

    // Always filter, even when the text is empty
    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if ((event.action == MotionEvent.ACTION_DOWN)) {
            if (defaultDropDownHeight > 0) {
                this.showDropDown()
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val MAX_ROW_NUMBER = 3
    }
}
