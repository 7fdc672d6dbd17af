/*
 * Lists the coupons of the feed at the tab's link and opens one in YLCouponDetailFragment when its
 * row is tapped. The view model's toData turns each response into cells, and setData publishes
 * them, marked online when the response did not come from cache. The fragment observes the
 * published cells and the empty-view visibility. As the view model's Callback, it sends analytics,
 * shows snackbars and toasts, and asks for favourites to be refreshed. Rows bind to each cell's
 * LiveData fields, so countdown text, colour and favourite state redraw in place.
 */
package li.yapp.sdk.features.coupon.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.subscribers.CouponUpdateConsumer
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse

/** The coupon tab: the feed's coupons with their countdowns and favourites. */
class YLCouponFragment : YLBaseFragment(), YLCouponViewModel.Callback {
    lateinit var viewModel: YLCouponViewModel
    /**
     * Created once per fragment and attached to each new RecyclerView, so its cell list outlives a
     * view rebuild.
     */
    val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(YLCouponViewModel::class.java)
        // ViewModelProvider returns the same view model after recreation, so the callback is
        // pointed at the live fragment each time.
        viewModel.callback = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.coupon_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        val empty = view.findViewById<View>(R.id.coupon_empty)
        viewModel.emptyViewVisibility.observe(viewLifecycleOwner) { empty.visibility = it }
        viewModel.cells.observe(viewLifecycleOwner, DispatchObserver(this, 3))
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable2(YLCouponJSON::class.java).apply {
            bind(tabbarLink.href, Consumer<StateCacheResponse<YLCouponJSON>> {
                // toData loads each entry's stored coupon with blockingGet, so this consumer's
                // thread waits until all of them are read.
                viewModel.setData(viewModel.toData(it.json), !it.isCache)
            }, CouponUpdateConsumer(viewModel, 0))
        })
    }

    override fun sendFavoriteEvent(id: String, title: String) {
        // The application context is used, and the event is skipped when the fragment is detached;
        // the launch is cancelled with the fragment's lifecycle.
        val context = context?.applicationContext ?: return
        lifecycleScope.launch { YLYappliAnalytics(context).sendEventTracking("coupon_favorite", id, title, null) }
    }

    override fun showErrorSnackbar() = showReloadDataErrorSnackbar()

    override fun updateFavorites() = viewModel.refreshFavorites()

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)

    override fun sendScreen(title: String, id: String) {
        // The screen name is set even when the fragment is detached; only the tracking request
        // needs a context.
        YLAnalytics.setScreenName(title, id)
        val context = context?.applicationContext ?: return
        lifecycleScope.launch { YLYappliAnalytics(context).sendScreenTracking(title, id) }
    }

    override fun showFavoriteErrorMessage() {
        Toast.makeText(context, R.string.coupon_favorite_error, Toast.LENGTH_SHORT).show()
    }

    fun openDetail(cell: YLCouponCell) {
        // Replaces this fragment inside its own container and adds the change to the back stack,
        // so Back returns to the list.
        parentFragmentManager.beginTransaction()
            .replace(id, YLCouponDetailFragment().apply { arguments = Bundle().apply { putString(YLRouter.ARGS_URL, cell.href) } })
            .addToBackStack(null)
            .commit()
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        var cells: MutableList<YLCouponCell> = mutableListOf()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.coupon_title)
            val summary: TextView = view.findViewById(R.id.coupon_summary)
            val countdown: TextView = view.findViewById(R.id.coupon_countdown)
            val favorite: TextView = view.findViewById(R.id.coupon_favorite)
            // The cell last bound to this holder, kept so its observers can be removed on rebind.
            var cell: YLCouponCell? = null
        }

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.cell_coupon, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val owner = viewLifecycleOwner
            // A recycled holder still observes its previous cell; those observers are removed
            // first so the old cell's updates cannot overwrite this row.
            holder.cell?.let {
                listOf(it.title, it.summary, it.expirationTimeString, it.viewStyle.expirationDateColor, it.isFavorite).forEach { data -> data.removeObservers(owner) }
            }
            val cell = cells[position]
            holder.cell = cell
            cell.title.observe(owner) { holder.title.text = it }
            cell.summary.observe(owner) { holder.summary.text = it }
            cell.expirationTimeString.observe(owner) { holder.countdown.text = it }
            cell.viewStyle.expirationDateColor.observe(owner) { holder.countdown.setTextColor(it) }
            cell.isFavorite.observe(owner) { holder.favorite.setText(if (it) R.string.coupon_favorite_on else R.string.coupon_favorite_off) }
            // The listeners capture this position's cell and are replaced on every bind.
            holder.favorite.setOnClickListener { viewModel.onFavoriteClick(cell) }
            holder.itemView.setOnClickListener { openDetail(cell) }
        }
    }
}
