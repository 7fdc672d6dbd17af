package li.yapp.sdk.features.form2.presentation.view.item.input

import android.text.InputFilter
import android.text.Spanned

/** Lets only digits in, up to 7 in the whole field. */
class ZipCodeInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = source.subSequence(start, end).filter { it in '0'..'9' }
        val room = MAX_LENGTH - (dest.length - (dend - dstart))
        val kept = digits.take(room.coerceAtLeast(0))
        return if (kept.length == end - start) null else kept
    }

    companion object {
        const val MAX_LENGTH = 7
    }
}
