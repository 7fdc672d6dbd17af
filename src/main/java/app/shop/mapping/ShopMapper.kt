/*
 * Maps shop JSON into display entities as an RxJava function. Type 0 maps a YLShopDetailJSON to
 * one YLShopDetailData. Any other type maps a YLShopJSON list feed to YLShopData, with one
 * YLShopCell per entry. Both paths read favorites, coordinates, the favorite icon link and theme
 * colors through the use case, and turn missing text into empty strings. Several colour roles
 * reuse the same theme key.
 */
package app.shop.mapping

import android.graphics.Color
import android.net.Uri
import io.reactivex.functions.Function
import java.util.regex.Pattern
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase

class ShopMapper(val useCase: YLShopUseCase, val type: Int) : Function<Any, Any> {
  override fun apply(value: Any): Any {
    when(type) {
      0 -> {
        val json = value as YLShopDetailJSON
        // matches() must cover the whole string, so a link is kept as an image only when its type
        // starts with "image/".
        val pattern = Pattern.compile("^image/.*")

        // The arguments are positional and must follow the YLShopDetailData constructor order. A
        // shop is starred only when the feed has a favorite icon and the use case reports its id
        // as a favorite.
        return YLShopDetailData(
            json.feed.id ?: "",
            json.feed.title ?: "",
            json.feed.subtitle ?: "",
            json.feed.description ?: "",
            json.feed.link?.firstOrNull {
              // The first link with a "geo" URI scheme supplies the address text through its
              // title, or "" when there is none.
              Uri.parse(it.href).scheme == "geo"
            }?.let { it.title } ?: "",
            listOf(),
            showStar(json.feed.icon),
            showStar(json.feed.icon) && useCase.isFavorite(json.feed.id),
            json.feed.link?.firstOrNull {
              // The same first geo link is searched again, this time for coordinates, which are
              // null when no such link exists.
              Uri.parse(it.href).scheme == "geo"
            }?.let { useCase.toLatLng(it.href) },
            "",
            useCase.selectLink(json.feed.link),
            json.feed.entry,
            (json.feed.link?.filter { link -> pattern.matcher(link.type).matches() }) ?: listOf(),
            listOf(),
            json.feed.analytics,
            config = YLShopDetailData.DesignConfig(
                backgroundColor = useCase.getColor("tableview-background-color", 1.0f),
                cardBackgroundColor = useCase.getColor("tableviewcell-background-color", 1.0f),
                favoriteCategoryColor = useCase.getColor("tableviewcell-text-color", 1.0f),
                titleColor = useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                subtitleColor = useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                descriptionTitleColor = useCase.getColor("tableviewcell-text-color", 1.0f),
                descriptionBorderColor = useCase.getColor("tableviewcell-border-color", 1.0f),
                descriptionColor = useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                geoColor = useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                geoBorderColor = useCase.getColor("tableviewcell-border-color", 1.0f)
            )
        )
      }
      else -> {
        val json = value as YLShopJSON
        val entry = json.feed.entry
        // Favorites-only mode is on only when "favorite-shops-only" is exactly "1". A missing
        // options map yields null, and null.equals("1") is false.
        val favorite = json.feed.options?.let { it["favorite-shops-only"] }.equals("1")

        // Each cell's categories text joins the first category label and the summary with no
        // separator. For example, label "Cafe" and summary "Open late" give "CafeOpen late".
        return YLShopData(
            signature = json.signature(),
            feedId = json.feed.id ?: "",
            title = json.feed.title ?: "",
            shopList = (
                if (favorite) {
                  // Favorites-only mode keeps only the entries the use case marks as favorites, in
                  // feed order. If none are favorites, the shop list is empty.
                  val favoriteEntries = mutableListOf<YLShopJSON.Entry>()
                  for (shopEntry in entry) {
                    if (useCase.isFavorite(shopEntry.id)) {
                      favoriteEntries.add(shopEntry)
                    }
                  }
                  favoriteEntries
                } else {
                  entry
                }
                ).map { data ->
              YLShopCell(
                  id = data?.id ?: "",
                  title = data?.title ?: "",
                  summary = data?.summary ?: "",
                  info = data?.info ?: "",
                  label = data?.category?.firstOrNull()?.label ?: "",
                  categories = (data?.category?.firstOrNull()?.label ?: "") + (data?.summary ?: ""),
                  description = data?.description ?: "",
                  imageList = listOf(),
                  showStar = showStar(json.feed.icon),
                  isStar = showStar(json.feed.icon) && useCase.isFavorite(data.id),
                  geo = data?.link?.firstOrNull {
                    // Coordinates come from the first geo-scheme link of the entry, and are null
                    // when there is none.
                    Uri.parse(it.href).scheme == "geo"
                  }?.let { useCase.toLatLng(it.href) },
                  favoriteIconItem = useCase.selectLink(data?.link ?: listOf()),
                  link = arrayListOf(),
                  config = YLShopCell.DesignConfig(
                      useCase.getColor("tableview-background-color", 1.0f),
                      useCase.getColor("tableviewcell-background-color", 1.0f),
                      useCase.getColor("tableviewcell-text-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      Color.parseColor("#FFFF9999"),
                      useCase.getColor("tableviewcell-border-color", 1.0f),
                      useCase.getColor("tableviewcell-background-color", 1.0f),
                      useCase.getColor("tableviewcell-text-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      useCase.getColor("tableviewcell-text-color", 1.0f),
                      useCase.getColor("tableviewcell-border-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      useCase.getColor("tableviewcell-detailtext-color", 1.0f),
                      useCase.getColor("tableviewcell-border-color", 1.0f)
                  ),
                  analytics = data?.analytics
              )
            },
            shopFavoriteIcon = json.feed.icon ?: "",
            analytics = json.feed.analytics,
            onClickListener = useCase.onClickListener
        )
      }
    }
  }

  // The star is only shown when the feed defines a favorite icon.
  private fun showStar(icon: String?): Boolean = icon != null && icon.length > 0
}
