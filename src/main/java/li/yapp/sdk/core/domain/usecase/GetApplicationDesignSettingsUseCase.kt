package li.yapp.sdk.core.domain.usecase

import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository

/** A design setting of the app (the tab bar JSON's category values) by its key. */
class GetApplicationDesignSettingsUseCase(private val repository: ApplicationDesignSettingsRepository) {
    operator fun invoke(key: String): String? = repository.getDesignSetting(key)
}
