package li.yapp.sdk.model.database

/** A favourite kept on the device: the id of its entry. */
class YLFavorite(@JvmField var entryId: String? = null)
