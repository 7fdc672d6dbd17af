/*
 * Shows the shops in one RecyclerView. newInstance builds rows of section titles and shop cells;
 * the adapter draws titles as plain text and shops as coloured cells. The rows are a favourites
 * section, a nearest section, then one section for each key of the given map, in the map's
 * iteration order. Empty sections are left out. Taps on a shop or on its star go to callBack.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.DispatchObserver
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData

/** The shops as a list: favourites, the nearest, then one section per label. */
class YLShopListFragment : Fragment() {
    interface Callback {
        fun onShopSelected(cell: YLShopCell)
        fun setFavorite(id: String, favorite: Boolean, category: String?, label: String?)
    }

    /**
     * Set by the host; while it is null, taps do nothing.
     */
    var callBack: Callback? = null
    /**
     * Must be set before onCreateView, which reads its config; newInstance sets it.
     */
    lateinit var adapter: Adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.shop_list_view
            layoutManager = LinearLayoutManager(context)
            adapter = this@YLShopListFragment.adapter
            setBackgroundColor(this@YLShopListFragment.adapter.config.contentBackgroundColor)
        }

    /** Rows: a string resource or a String is a section title, a YLShopCell a shop. */
    inner class Adapter(val cells: MutableList<Any>, val config: YLShopData.DesignConfig) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = cells.size

        /**
         * View type 1 is a shop; 0 is a section title, whether a string resource id or a String.
         */
        override fun getItemViewType(position: Int) = if (cells[position] is YLShopCell) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.cell_shop_section else R.layout.cell_shop, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // Title rows bind only their text and return; an Int is read as a string resource, and
            // anything else is cast to String.
            val cell = cells[position] as? YLShopCell ?: return run {
                (view as TextView).text = cells[position].let { if (it is Int) view.context.getString(it) else it as String }
            }
            view.setBackgroundColor(cell.config.cellBackgroundColor)
            view.findViewById<TextView>(R.id.shop_title).apply { text = cell.title; setTextColor(cell.config.titleColor) }
            view.findViewById<TextView>(R.id.shop_summary).apply { text = cell.summary; setTextColor(cell.config.summaryColor) }
            view.findViewById<TextView>(R.id.shop_favorite).apply {
                visibility = if (cell.showStar) View.VISIBLE else View.GONE
                setText(if (cell.isStar) R.string.shop_favorite_on else R.string.shop_favorite_off)
                setTextColor(cell.config.favoriteColor)
                // Asks to flip the current state; isStar itself changes only when the host applies
                // the change.
                setOnClickListener { callBack?.setFavorite(cell.id, !cell.isStar, cell.analytics?.category, cell.analytics?.label) }
            }
            view.setOnClickListener { callBack?.onShopSelected(cell) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(favorite: List<YLShopCell>, nearest: List<YLShopCell>, pref: Map<String, List<YLShopCell>>, designConfig: YLShopData.DesignConfig) =
            YLShopListFragment().apply {
                val rows = mutableListOf<Any>()
                // Adds the title followed by its cells, so a title with two shops gives three
                // rows; an empty list adds nothing, so no section appears without shops.
                fun section(title: Any, cells: List<YLShopCell>) {
                    if (cells.isNotEmpty()) rows.addAll(listOf(title) + cells)
                }
                section(R.string.shop_section_favorite, favorite)
                section(R.string.shop_section_nearest, nearest)
                pref.forEach { (label, cells) -> section(label, cells) }
                // The adapter starts empty; the built rows go to DispatchObserver afterwards.
                adapter = Adapter(mutableListOf(), designConfig)
                DispatchObserver(this, 13).onChanged(rows)
            }
    }
}
