package li.yapp.sdk.core.data

import li.yapp.sdk.application.YLApplication

/** The app's design settings: the category values of the running app's tab bar JSON. */
class ApplicationDesignSettingsRepository(private val application: YLApplication) {
    fun getDesignSetting(key: String): String? = application.getConfig(key)
}
