package li.yapp.sdk.core.domain.entity

/** Form values saved per page url, filled in again when the page loads. */
data class WebFormAutoCompleteSetting(val items: List<Item> = emptyList()) {
    open class Item(val url: String, val fields: ArrayList<Field>) {
        data class Field(val key: String, val value: String)
    }

    data class EncryptionSettings(val overrideUrlKey: String, val credentialJsonKey: String)
}
