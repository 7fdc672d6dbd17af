/*
 * invoke reads one config string and turns it into the detail view's price colour.
 */
package li.yapp.sdk.features.valvilia.domain.usecase

import android.graphics.Color
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.valvilia.domain.entity.AppearanceInfo
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance

/** The catalog's colours from the app's design settings. */
class GetValviLiaAppearanceUseCase(private val application: YLApplication) {
    operator fun invoke(): AppearanceInfo {
        // A missing key, or a string Color.parseColor rejects, falls back to Color.BLACK, while
        // "#FF0000" gives opaque red.
        val price = application.getConfig(KEY_PRICE_COLOR)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.BLACK
        return AppearanceInfo(DetailViewAppearance(price))
    }

    companion object {
        const val KEY_PRICE_COLOR = "valvilia_price_color"
    }
}
