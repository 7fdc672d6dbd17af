package li.yapp.sdk.features.introduction.domain.usecase

import android.content.Context
import li.yapp.sdk.model.gson.YLLink

class WelcomeUseCase {
    /** True when the tab bar links a welcome page that this install has not shown yet. */
    fun hasWelcome(context: Context, links: List<YLLink>): Boolean =
        links.any { it.rel == REL_WELCOME && it.href.isNotEmpty() } &&
            !context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false)

    companion object {
        const val REL_WELCOME = "welcome"
        const val PREFERENCES_NAME = "welcome"
        const val KEY_SHOWN = "shown"
    }
}
