package li.yapp.sdk.features.shop.domain.usecase

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLLink

/** The shop feed's rules: favourites, geo: positions, detail links and the feed's colours. */
class YLShopUseCase(private val context: Context, private val favoriteIds: Set<String>) {
    var categories = YLCategoryList()
    var onClickListener: View.OnClickListener? = null

    fun isFavorite(id: String?) = id in favoriteIds

    /** "geo:35.68,139.76?q=..." gives its latitude and longitude; other forms give null. */
    fun toLatLng(href: String): LatLng? {
        val parts = Uri.parse(href).schemeSpecificPart.substringBefore('?').split(',')
        val lat = parts.getOrNull(0)?.toDoubleOrNull() ?: return null
        return parts.getOrNull(1)?.toDoubleOrNull()?.let { LatLng(lat, it) }
    }

    /** The first link that opens as a page: the shop's detail feed. */
    fun selectLink(links: List<YLLink>?): YLLink? = links?.firstOrNull { it.canLoadUrl() && Uri.parse(it.href).scheme != "geo" }

    /** The feed's appearance colour for key (#RRGGBB) at alpha; black text on white without it. */
    fun getColor(key: String, alpha: Float): Int {
        val color = categories.getCategoryAppearance(context, key)?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?: if (key.contains("background")) Color.WHITE else if (key.contains("border")) Color.LTGRAY else Color.BLACK
        return Color.argb((Color.alpha(color) * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
