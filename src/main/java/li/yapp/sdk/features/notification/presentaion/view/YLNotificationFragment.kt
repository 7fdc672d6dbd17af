/*
 * Lists push notifications in a RecyclerView. reloadData fetches the tab's feed through the
 * application's cached request stream, keeps entries with at least one category accepted by
 * PushCategoryFilter and hands that list to a DispatchObserver. The inner Adapter draws each entry
 * as a two-line row that opens YLNotificationDialogFragment.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.filter.PushCategoryFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.view.DispatchObserver
import li.yapp.sdk.features.notification.data.YLNotificationJSON
import li.yapp.sdk.model.gson.YLCommonEntry

/** The notification tab: the list of push notifications (the feed's entries of category term "push"); a row opens its dialog. */
class YLNotificationFragment : Hilt_YLNotificationFragment() {
    /**
     * Created with the fragment, so one adapter outlives view recreation and is set on each new
     * list.
     */
    val adapter = Adapter()
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun onDestroyView() {
        // Stops a pending request so its result does not arrive after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun reloadData() {
        // Does nothing when the fragment is detached or the application is not a YLApplication.
        val application = activity?.application as? YLApplication ?: return
        // Disposing the old subscription keeps a single load running.
        disposable?.dispose()
        disposable = application.requestCacheObservable.request(application, tabbarLink.href, YLNotificationJSON::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ DispatchObserver(this, 11).onChanged(it.feed.entry.filter { entry -> entry.category.any(PushCategoryFilter::apply) }) }) { showReloadDataErrorSnackbar() }
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Starts empty, so the list shows no rows until cells is replaced.
         */
        var cells: MutableList<YLCommonEntry> = mutableListOf()

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = cells[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = entry.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = entry.summary
            holder.itemView.setOnClickListener {
                // Shown in the child fragment manager, so the dialog belongs to this fragment.
                YLNotificationDialogFragment.newInstance(entry).show(childFragmentManager, YLNotificationDialogFragment.TAG)
            }
        }
    }
}
