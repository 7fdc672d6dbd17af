/*
 * Shows the favourites tab. It combines the tab's feed with the favourite ids through Single.zip,
 * keeps only the entries whose id is a favourite, and lists their titles. Each reload builds its
 * own repository and replaces any pending request. show fills the list and, when the feed has a
 * toolbar, sets up its button. The subscription belongs to the view and is disposed in
 * onDestroyView.
 */
package li.yapp.sdk.features.favorite.presentation

import app.ui.listeners3.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLEntry

/** The favourites tab: the feed's entries that are favourites on the server. */
class YLFavoriteFragment : YLBaseFragment() {
    /**
     * Kept so a reload or view teardown can dispose the request before it calls show on views that
     * are gone.
     */
    private var disposable: Disposable? = null
    private var entries: List<YLEntry> = emptyList()
    /**
     * One simple_list_item_1 row per entry. The row's root view is cast to TextView when bound.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            (holder.itemView as TextView).text = entry.title
            // A tap opens the first link that canLoadUrl accepts. An entry with no such link does
            // nothing.
            holder.itemView.setOnClickListener { entry.link.firstOrNull { it.canLoadUrl() }?.let { YLBioFragment.openLink(this@YLFavoriteFragment, it) } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_favorite, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.favorite_list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Runs for every new view, so coming back from the back stack fetches again.
        reloadData()
    }

    override fun onDestroyView() {
        // Disposing first keeps a late result from reaching show after the view is destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun reloadData() {
        // Returns without loading when the fragment is detached or the application is not a
        // YLApplication.
        val application = activity?.application as? YLApplication ?: return
        val client = application.requestCacheObservable.client
        // Builds a new repository and remote source for each reload, both on the request cache's
        // OkHttpClient.
        val repository = YLFavoriteRepository(application, YLFavoriteRemoteDataSource(application, client))
        // Drops any earlier request, so an older, slower result can't overwrite a newer one.
        disposable?.dispose()
        // singleOrError fails unless the feed request emits exactly one item. If either source
        // fails, zip fails and the error snackbar shows.
        disposable = Single.zip(
            application.requestCacheObservable.request(application, tabbarLink.href, YLFavoriteJSON::class.java).singleOrError(),
            repository.getFavoriteIds(),
            BiFunction<YLFavoriteJSON, Set<String>, YLFavoriteJSON> { json, ids -> json.apply { feed.entry = feed.entry.filter { it.id in ids } } }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(::show) { showReloadDataErrorSnackbar() }
    }

    private fun show(json: YLFavoriteJSON) {
        // Holds only the favourites. For example, feed entries a, b and c with ids {b, x} leave
        // just b, and ids missing from the feed are ignored.
        entries = json.feed.entry
        adapter.notifyDataSetChanged()
        // The button is changed only when the feed has a toolbar. Nothing here hides it again.
        val toolbar = json.feed.toolbar ?: return
        view?.findViewById<Button>(R.id.favorite_toolbar_link)?.apply {
            text = toolbar.title
            visibility = View.VISIBLE
            setOnClickListener(ActionClickListener(toolbar, this@YLFavoriteFragment, 5))
        }
    }
}
