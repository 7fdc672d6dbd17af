/*
 * Formats a date as slash-separated year, month and day with 24-hour time in the given zone; the
 * US locale keeps the digits ASCII.
 */
package li.yapp.sdk.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object YLISO8601Date {
    @JvmStatic
    fun getDateStringSeparateSlash(date: Date, timeZone: TimeZone): String =
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).apply { this.timeZone = timeZone }.format(date)
}
