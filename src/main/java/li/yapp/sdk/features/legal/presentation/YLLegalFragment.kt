/*
 * Shows a tab's legal page. onViewCreated binds the list, rights text and badge, then calls
 * reloadData. reloadData fetches YLLegalJSON from the tab link through the app's request cache on
 * the IO scheduler. It gives the result and the error to LegalFragmentCallback on the main thread.
 * Tapping a row opens the entry's first loadable link through YLBioFragment.
 */
package li.yapp.sdk.features.legal.presentation

import app.legal.ui.LegalFragmentCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil

/** The legal page: a list of the legal documents, the rights text and the logo badge. */
class YLLegalFragment : YLBaseFragment() {
    /**
     * These view fields are null before the view exists and after onDestroyView, so code using
     * them must handle null.
     */
    var adapter: Adapter? = null
    var rightsTextView: TextView? = null
    var badge: ImageView? = null
    /** The tab entry this page is the root of, from the tab's root fragment. */
    val tabbarEntry: YLTabbarJSON.Entry?
        get() = parentFragment?.arguments?.getString(YLRouteitem.ARGS_ENTRY)?.let { YLGsonUtil.gson().fromJson(it, YLTabbarJSON.Entry::class.java) }
    /**
     * The pending legal request; replaced on each reload and disposed with the view.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_legal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rightsTextView = view.findViewById(R.id.legal_rights)
        badge = view.findViewById(R.id.legal_badge)
        adapter = Adapter()
        view.findViewById<RecyclerView>(R.id.legal_list).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The first load starts as soon as the views are bound, so the callbacks find them set.
        reloadData()
    }

    override fun onDestroyView() {
        // Disposing before the fields are cleared stops a late response from reaching the released
        // views.
        disposable?.dispose()
        adapter = null
        rightsTextView = null
        badge = null
        super.onDestroyView()
    }

    override fun reloadData() {
        // Returns without loading when the fragment is detached or the application is not a
        // YLApplication.
        val application = activity?.application as? YLApplication ?: return
        // Drops any request still in flight so only the latest response is applied.
        disposable?.dispose()
        // tabbarLink is the link of this fragment's tab, so each tab loads its own legal feed.
        disposable = application.requestCacheObservable.request(application, tabbarLink.href, YLLegalJSON::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LegalFragmentCallback(this, 0), LegalFragmentCallback(this, 1))
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<YLEntry> = emptyList()

        /**
         * Replaces the whole list and redraws every row, whatever changed.
         */
        fun setListItems(items: List<YLEntry>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * The platform's simple_list_item_1 layout has a TextView as its root, which the cast in
         * onBindViewHolder relies on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = items[position]
            (holder.itemView as TextView).text = entry.title
            // An entry without a loadable link ignores taps.
            holder.itemView.setOnClickListener { entry.link.firstOrNull { it.canLoadUrl() }?.let { YLBioFragment.openLink(this@YLLegalFragment, it) } }
        }
    }
}
