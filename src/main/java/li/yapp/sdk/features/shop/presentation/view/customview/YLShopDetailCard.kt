package li.yapp.sdk.features.shop.presentation.view.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.shop.callbacks.ShopClickListener
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment

/** A shop's card under the map: title, summary and star; its detail once requested. */
class YLShopDetailCard(context: Context, private val fragment: YLShopFragment) : LinearLayout(context) {
    private val title: TextView
    private val summary: TextView
    private val favorite: TextView
    private val detail: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_shop_detail_card, this, true)
        title = findViewById(R.id.shop_card_title)
        summary = findViewById(R.id.shop_card_summary)
        favorite = findViewById(R.id.shop_card_favorite)
        detail = findViewById(R.id.shop_card_detail)
        setOnClickListener(ShopClickListener(fragment, 3))
        detail.setOnClickListener(ShopClickListener(fragment, 1))
    }

    fun bindCell(cell: YLShopCell) {
        tag = cell.id
        setBackgroundColor(cell.config.cardBackgroundColor)
        title.text = cell.title
        title.setTextColor(cell.config.cardTitleColor)
        summary.text = listOf(cell.summary, cell.info).filter { it.isNotEmpty() }.joinToString("\n")
        summary.setTextColor(cell.config.cardSummaryColor)
        favorite.visibility = if (cell.showStar) View.VISIBLE else View.GONE
        favorite.setText(if (cell.isStar) R.string.shop_favorite_on else R.string.shop_favorite_off)
        favorite.setTextColor(cell.config.favoriteColor)
        favorite.setOnClickListener { fragment.setFavorite(cell.id, !cell.isStar, cell.analytics?.category, cell.analytics?.label) }
    }

    fun bindDetail(data: YLShopDetailData) {
        detail.text = listOf(data.subtitle, data.geoTitle, data.description).filter { it.isNotEmpty() }.joinToString("\n")
        detail.setTextColor(data.config.descriptionColor)
        detail.visibility = View.VISIBLE
    }

    fun collapse() {
        detail.visibility = View.GONE
    }
}
