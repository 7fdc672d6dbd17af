/*
 * Draws one shop as a card in the map's pager. bindCell sets the card's tag to the shop id and
 * shows the title, summary, info and star; bindDetail later adds the detail text and an image
 * pager. The image pager is removed before each bindDetail and by collapse, so at most one sits in
 * the layout. Taps on the card, the detail text and the star go to the owning shop fragment.
 */
package li.yapp.sdk.features.shop.presentation.view.customview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.listeners3.ActionClickListener
import coil.load
import app.shop.callbacks.ShopClickListener
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.model.gson.YLLink

/** A shop's card under the map: title, summary and star; its detail once requested. */
class YLShopDetailCard(context: Context, private val fragment: YLShopFragment) : LinearLayout(context) {
    private val title: TextView
    private val summary: TextView
    private val favorite: TextView
    private val detail: TextView
    private var imagePager: ViewPager2? = null
    /**
     * Reads 0, and ignores writes, while no image pager is shown.
     */
    var imagePagerItem: Int
        get() = imagePager?.currentItem ?: 0
        set(value) { imagePager?.currentItem = value }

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
        // The tag lets the map fragment find this card by shop id when detail data arrives.
        tag = cell.id
        setBackgroundColor(cell.config.cardBackgroundColor)
        title.text = cell.title
        title.setTextColor(cell.config.cardTitleColor)
        // Empty texts are skipped; summary "A" with info "" gives just "A", with no blank line.
        summary.text = listOf(cell.summary, cell.info).filter { it.isNotEmpty() }.joinToString("\n")
        summary.setTextColor(cell.config.cardSummaryColor)
        favorite.visibility = if (cell.showStar) View.VISIBLE else View.GONE
        favorite.setText(if (cell.isStar) R.string.shop_favorite_on else R.string.shop_favorite_off)
        favorite.setTextColor(cell.config.favoriteColor)
        // Asks for the opposite of isStar as it stands at tap time, since the lambda reads the
        // cell then.
        favorite.setOnClickListener { fragment.setFavorite(cell.id, !cell.isStar, cell.analytics?.category, cell.analytics?.label) }
    }

    fun bindDetail(data: YLShopDetailData) {
        detail.text = listOf(data.subtitle, data.geoTitle, data.description).filter { it.isNotEmpty() }.joinToString("\n")
        detail.setTextColor(data.config.descriptionColor)
        detail.visibility = View.VISIBLE
        // Once detail arrives, star taps go to ActionClickListener instead of the cell's lambda.
        favorite.setOnClickListener(ActionClickListener(fragment, data, 9))
        // Removes any earlier pager first, so rebinding never stacks two.
        collapseImages()
        if (data.imageList.isNotEmpty()) imagePager = ViewPager2(context).apply {
            // The height is half the screen width; a screen 1080 px wide gives 540 px.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels / 2)
            adapter = MyAdapter(data.imageList, object : MyAdapter.Callback {
                // A tap opens the image's href with ACTION_VIEW in whichever app handles it.
                override fun onImageTap(position: Int) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.imageList[position].href)))
            })
            (detail.parent as ViewGroup).addView(this)
        }
    }

    private fun collapseImages() {
        imagePager?.let { (detail.parent as ViewGroup).removeView(it) }
        imagePager = null
    }

    /** The detail's images; a tap hands the image's position to callBack. */
    class MyAdapter(private val images: List<YLLink>, val callBack: Callback) : RecyclerView.Adapter<MyAdapter.PagerViewHolder>() {
        interface Callback {
            fun onImageTap(position: Int)
        }

        class PagerViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PagerViewHolder(ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) })

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            holder.image.load(images[position].href)
            holder.image.setOnClickListener(ActionClickListener(this, holder, 10))
        }
    }

    /**
     * Hides the detail text and drops the image pager; the texts from bindCell and the star's
     * click handler stay as they are.
     */
    fun collapse() {
        detail.visibility = View.GONE
        collapseImages()
    }
}
