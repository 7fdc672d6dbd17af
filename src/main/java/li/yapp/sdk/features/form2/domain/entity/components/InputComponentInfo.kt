/*
 * Models the form's fields as mutable objects. Each subclass keeps its own raw input and derives
 * text from it, and hasValue depends only on that text. Dates join three parts with dashes.
 * Addresses join zip code, chosen prefecture and address with spaces. Selectors join their chosen
 * ids with commas.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import java.util.GregorianCalendar

/** A field of the form and what has been entered in it; text is the value as it is sent. */
sealed class InputComponentInfo(val id: String, val label: String, val required: Boolean) {
    abstract val text: String

    fun hasValue(): Boolean = text.isNotEmpty()
}

class TextComponentInfo(id: String, label: String, required: Boolean, val placeholder: String) :
    InputComponentInfo(id, label, required) {
    var value = ""
    override val text get() = value
}

class DateComponentInfo(id: String, label: String, required: Boolean) : InputComponentInfo(id, label, required) {
    var year = ""
    var month = ""
    var day = ""
    /**
     * text is empty only when all three parts are empty. A date with just the year set still has a
     * value: the year followed by "--".
     */
    override val text get() = if ((year + month + day).isEmpty()) "" else "$year-$month-$day"

    /**
     * A non-lenient calendar throws on out-of-range fields when time is read, for example month 2
     * with day 30. Empty or non-numeric parts fail in toInt. month is 1-based here, so 1 is
     * subtracted for the calendar's 0-based months.
     */
    fun isValid(): Boolean = runCatching {
        GregorianCalendar(year.toInt(), month.toInt() - 1, day.toInt()).apply { isLenient = false }.time
    }.isSuccess
}

/** options are their own ids */
class SelectionFieldInfo(val options: List<String>) {
    /**
     * Empty until something is chosen. Iteration order is the order used in text.
     */
    var selectionIds: Collection<String> = emptyList()
}

class AddressComponentInfo(id: String, label: String, required: Boolean, val prefectureFieldInfo: SelectionFieldInfo) :
    InputComponentInfo(id, label, required) {
    var zipCode = ""
    var address = ""
    /**
     * Empty parts are dropped, so there are no double spaces. For example, zip 123, no prefecture
     * and address X give "123 X".
     */
    override val text get() = (listOf(zipCode) + prefectureFieldInfo.selectionIds + address).filter { it.isNotEmpty() }.joinToString(" ")
}

class SelectorComponentInfo(id: String, label: String, required: Boolean, val fieldInfo: SelectionFieldInfo) :
    InputComponentInfo(id, label, required) {
    override val text get() = fieldInfo.selectionIds.joinToString(", ")
}
