package li.yapp.sdk.core.domain.usecase

import li.yapp.sdk.application.YLApplication

/** A design setting of the app (the tab bar JSON's category values) by its key. */
class GetApplicationDesignSettingsUseCase(private val application: YLApplication) {
    operator fun invoke(key: String): String? = application.getConfig(key)
}
