package li.yapp.sdk.core.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.util.YLGsonUtil

/**
 * The form values saved per page url. With encryption settings, a feed keeps its entries under its
 * credential key, and one entry under its override key serves all of its pages.
 */
class WebFormAutoCompleteRepository(context: Context) {
    private val preferences = context.getSharedPreferences("web_form_autocomplete", Context.MODE_PRIVATE)
    private var encryptionSettings: WebFormAutoCompleteSetting.EncryptionSettings? = null
    private val key get() = encryptionSettings?.credentialJsonKey ?: "settings"
    private val type = object : TypeToken<MutableMap<String, List<WebFormAutoCompleteSetting.Item.Field>>>() {}.type

    fun setEncryptionSettings(settings: WebFormAutoCompleteSetting.EncryptionSettings) {
        encryptionSettings = settings
    }

    private fun load(): MutableMap<String, List<WebFormAutoCompleteSetting.Item.Field>> =
        preferences.getString(key, null)?.let { YLGsonUtil.gson().fromJson(it, type) } ?: mutableMapOf()

    fun saveSettings(item: WebFormAutoCompleteSetting.Item) {
        val saved = load()
        saved[encryptionSettings?.overrideUrlKey ?: item.url] = item.fields
        preferences.edit().putString(key, YLGsonUtil.gson().toJson(saved)).apply()
    }

    fun getFields(url: String): List<WebFormAutoCompleteSetting.Item.Field> = load()[encryptionSettings?.overrideUrlKey ?: url] ?: emptyList()
}
