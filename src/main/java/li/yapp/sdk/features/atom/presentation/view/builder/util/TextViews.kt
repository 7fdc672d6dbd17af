/*
 * Builds a TextView from a Text appearance with full-width LinearLayout params, so its result
 * belongs in a LinearLayout; margins are converted from dp.
 */
package li.yapp.sdk.features.atom.presentation.view.builder.util

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Text

/** A text view in [appearance]: colour, size in sp, weight and line limit, with [margin] in a linear layout. */
fun Context.styledTextView(text: String, appearance: Text, margin: RectDp? = null) = TextView(this).apply {
    this.text = text
    setTextColor(appearance.color)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, appearance.size)
    // Keeps the current typeface family and only sets bold.
    if (appearance.bold) setTypeface(typeface, Typeface.BOLD)
    // A limit of zero or less leaves the line count open; with a limit, cut text ends in an
    // ellipsis.
    if (appearance.maxLines > 0) {
        maxLines = appearance.maxLines
        ellipsize = TextUtils.TruncateAt.END
    }
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        margin?.let { setMargins(it, this@styledTextView) }
    }
}
