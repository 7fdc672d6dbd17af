/*
 * Turns a field's messages into one string for the list screen, styled with the error text's
 * colour and size.
 */
package li.yapp.sdk.features.form2.presentation.extension

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import li.yapp.sdk.features.form2.domain.entity.ErrorMessage
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance

/** The messages one per line in the error text style; null when there are none. */
fun ListScreenAppearance.Error.decorateErrorMessages(context: Context, messages: List<Parcelable>): CharSequence? {
    if (messages.isEmpty()) return null
    // Items that aren't ErrorMessage are dropped, so a non-empty list of other Parcelables gives
    // an empty styled string, not null. An ErrorMessage with empty text falls back to its
    // resource.
    val joined = messages.filterIsInstance<ErrorMessage>().joinToString("\n") { it.text.ifEmpty { context.getString(it.resId) } }
    return SpannableString(joined).apply {
        setSpan(ForegroundColorSpan(text.color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // true reads the size as dip. The float size is truncated, so 12.7 becomes 12.
        setSpan(AbsoluteSizeSpan(text.size.toInt(), true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
