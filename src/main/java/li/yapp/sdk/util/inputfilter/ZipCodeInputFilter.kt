/*
 * Restricts input to a zip-code shape: once the field holds eight characters every insertion is
 * dropped, a hyphen source is kept only at offset 3, and any other non-empty insertion at offset 3
 * gets a hyphen prepended.
 */
package li.yapp.sdk.util.inputfilter

import android.text.InputFilter
import android.text.Spanned

class ZipCodeInputFilter : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if ((dest?.length ?: 0) < 8) {
            if (source == "-") {
                return if (dstart == 3) {
                    source
                } else {
                    ""
                }
            }
            return if (dstart == 3 && !source.isNullOrEmpty()) {
                "-${source}"
            } else source
        } else {
            return ""
        }
    }
}
