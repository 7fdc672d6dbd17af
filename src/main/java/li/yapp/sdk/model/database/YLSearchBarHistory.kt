/*
 * A search keyword with its save time in epoch milliseconds, compared by value.
 */
package li.yapp.sdk.model.database

data class YLSearchBarHistory(val keyword: String, val date: Long)
