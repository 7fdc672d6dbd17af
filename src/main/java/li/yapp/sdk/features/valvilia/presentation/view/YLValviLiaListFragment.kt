/*
 * Lists catalog products with price and favorite checkbox. The user narrows the list by free word,
 * by category buttons, or through the category and refine screens. Each change reaches the view
 * model as a copy of its searchParam with one field replaced. The category screen's choice returns
 * as a fragment result under KEY_MODIFIED_SEARCH_PARAM. A row tap opens the detail in this
 * fragment's container.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import app.ui.listeners.FragmentListenerAdapter
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel

class YLValviLiaListFragment : Hilt_YLValviLiaListFragment(), YLValviLiaListViewModel.Callback {
    @Inject
    lateinit var viewModelFactory: YLValviLiaListViewModel.Factory

    /**
     * Built from the base fragment's tabbarLink href and title, with this fragment as callback.
     */
    private val listViewModel by viewModels<YLValviLiaListViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                viewModelFactory.create(Uri.parse(tabbarLink.href), tabbarLink.title, this@YLValviLiaListFragment) as T
        }
    }
    /**
     * Created once per fragment, so it outlives a destroyed view and is attached again to the new
     * RecyclerView.
     */
    private val adapter = Adapter()

    fun getViewModel() = listViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valvilia_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.valvilia_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        val word = view.findViewById<EditText>(R.id.valvilia_search_word)
        view.findViewById<View>(R.id.valvilia_search).setOnClickListener {
            // Only the free word changes, and it is trimmed, e.g. "  bag " becomes "bag"; category
            // and tags are kept.
            listViewModel.updateSearchParam(listViewModel.searchParam.copy(freeWord = word.text.toString().trim()))
        }
        val categories = view.findViewById<LinearLayout>(R.id.valvilia_categories)
        // Buttons are rebuilt on each emission. The first button has an empty id, which
        // YLValviLiaListUseCase.search treats as any category, e.g. categories a and b give the
        // buttons all, a and b.
        listViewModel.categories.observe(viewLifecycleOwner) { list ->
            categories.removeAllViews()
            (listOf("" to getString(R.string.valvilia_all)) + list.map { it.id to it.title }).forEach { (id, title) ->
                categories.addView(Button(context).apply {
                    text = title
                    setOnClickListener { listViewModel.updateSearchParam(listViewModel.searchParam.copy(categoryId = id)) }
                })
            }
        }
        listViewModel.productListCells.observe(viewLifecycleOwner) {
            adapter.cells = it
            // The whole list is replaced, so every visible row is rebound.
            adapter.notifyDataSetChanged()
        }
        // Loads only when no cells are held yet, so a recreated view keeps the current list.
        if (listViewModel.productListCells.value == null) listViewModel.reloadData()
        view.findViewById<View>(R.id.valvilia_category_open).setOnClickListener {
            // The category screen gets the current condition and a one-element list of category
            // choices.
            open(YLValviLiaCategoryFragment.newInstance(listViewModel.searchParam, arrayListOf(listViewModel.categoryParam())))
        }
        view.findViewById<View>(R.id.valvilia_refine).setOnClickListener {
            open(YLValviLiaSearchMultipleSelectionFragment.newInstance(listViewModel.searchParam, listViewModel.tagParam()))
        }
        // A later call for the same key replaces this listener. The bundle with the updated
        // SearchParam is handed to FragmentListenerAdapter as an OK activity result.
        setFragmentResultListener(KEY_MODIFIED_SEARCH_PARAM) { _, result ->
            FragmentListenerAdapter(this).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtras(result)))
        }
    }

    private fun open(fragment: Fragment) {
        // Replaces this fragment in its own container and adds the change to the back stack, so
        // back returns to the list.
        parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
    }

    override fun reloadData() = listViewModel.reloadData()

    override fun showFavoriteErrorSnackbar() {
        view?.let { Snackbar.make(it, R.string.valvilia_favorite_error, Snackbar.LENGTH_LONG).show() }
    }

    fun openDetail(cell: YLValviLiaCell) {
        // Uses the first link whose canLoadUrl is true; with none, the tap does nothing.
        val href = cell.product.link.firstOrNull { it.canLoadUrl() }?.href ?: return
        parentFragmentManager.beginTransaction()
            .replace(id, YLValviLiaDetailFragment.newInstance(href, listViewModel.appearance.detailViewAppearance.priceColor))
            .addToBackStack(null)
            .commit()
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        var cells: List<YLValviLiaCell> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view), YLValviLiaCell.FavoriteView {
            val title: TextView = view.findViewById(R.id.valvilia_title)
            val price: TextView = view.findViewById(R.id.valvilia_price)
            val favorite: CheckBox = view.findViewById(R.id.valvilia_favorite)

            override fun changeSwitchStatus(isOn: Boolean) {
                favorite.isChecked = isOn
            }
        }

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.cell_valvilia, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val cell = cells[position]
            // A recycled holder may still be linked to the cell it showed before. Clearing that
            // link ties each holder to one cell, e.g. a holder moved from row 0 to row 12 stops
            // following row 0.
            cells.forEach { if (it.favoriteView === holder) it.favoriteView = null }
            cell.favoriteView = holder
            holder.title.text = cell.product.title
            holder.price.text = cell.product.price
            holder.price.setTextColor(listViewModel.appearance.detailViewAppearance.priceColor)
            // A null favorite value shows as unchecked.
            holder.favorite.isChecked = cell.favorite.value == true
            // Listeners are reset on every bind so they capture the cell now shown.
            holder.favorite.setOnClickListener { listViewModel.switchFavorite(cell) }
            holder.itemView.setOnClickListener { openDetail(cell) }
        }
    }

    companion object {
        /**
         * YLValviLiaCategoryFragment posts its result under this key and stores the SearchParam
         * under the same key.
         */
        const val KEY_MODIFIED_SEARCH_PARAM = "KEY_MODIFIED_SEARCH_PARAM"
    }
}
