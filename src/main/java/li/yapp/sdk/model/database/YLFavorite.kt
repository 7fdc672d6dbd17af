/*
 * Holds one entry id, nullable and mutable, exposed to Java as a plain field.
 */
package li.yapp.sdk.model.database

class YLFavorite(@JvmField var entryId: String? = null)
