/*
 * Shows a product feed as a plain list of entry titles. reloadData fetches the feed for the tab's
 * link off the main thread, swaps the adapter's entries on the main thread and sends a screen
 * tracking event, or shows the reload error snackbar on failure. The one subscription is disposed
 * on reload and when the view is destroyed.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.tracking.ScreenTrackingAction
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.catalog.data.api.YLProductJSON
import li.yapp.sdk.fragment.YLBaseFragment
import app.home.listeners.ItemClickListener
import li.yapp.sdk.model.gson.YLEntry

/** The product catalog tab: a list of the feed's products, each opening its detail; it sends EC master tracking. */
class YLProductFragment : YLBaseFragment() {
    lateinit var listView: ListView
    lateinit var adapter: Adapter
    private var disposable: Disposable? = null

    /**
     * ArrayAdapter over simple_list_item_1, whose root is a TextView that getView fills with the
     * entry title.
     */
    class Adapter(view: ListView) : ArrayAdapter<YLEntry>(view.context, android.R.layout.simple_list_item_1) {
        var listItems: List<YLEntry> = emptyList()
            set(value) {
                // Setting the list replaces the adapter's contents, e.g. 3 entries then 5 leaves 5
                // rows, not 8.
                field = value
                clear()
                addAll(value)
            }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
            super.getView(position, convertView, parent).also { (it as android.widget.TextView).text = getItem(position)!!.title }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(inflater.context)
        adapter = Adapter(listView)
        listView.adapter = adapter
        listView.onItemClickListener = ItemClickListener(this, 1)
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun reloadData() {
        val application = activity?.application as? YLApplication ?: return
        // Dropping the previous request keeps an older response from overwriting a newer list.
        disposable?.dispose()
        disposable = application.requestCacheObservable.request(application, tabbarLink.href, YLProductJSON::class.java)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.listItems = it.feed.entry
                // Any flag but ECDETAIL sends EC master tracking.
                Completable.create(ScreenTrackingAction(it.feed.title, it.feed.id, requireActivity(), it.feed.id, 1)).subscribe()
            }, { showReloadDataErrorSnackbar() })
    }
}
