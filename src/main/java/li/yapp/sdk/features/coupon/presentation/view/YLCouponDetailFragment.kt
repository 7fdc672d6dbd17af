/*
 * Shows one coupon's detail from the feed at the tab's link. The request result goes to
 * YLCouponDetailViewModel.setJson, which publishes a cell; this fragment binds that cell into the
 * title, summary, countdown, favourite label and one button per web link. The fragment registers
 * itself as the view model's Action, so the view model calls back into it to flip the favourite
 * label and to show error messages. Loading starts again each time the view is created.
 */
package li.yapp.sdk.features.coupon.presentation.view

import app.ui.listeners3.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse

class YLCouponDetailFragment : YLBaseFragment(), YLCouponDetailViewModel.Action {
    lateinit var viewModel: YLCouponDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(YLCouponDetailViewModel::class.java)
        // The view model survives recreation, so each new fragment replaces the previous one as
        // its Action target.
        viewModel.action = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coupon_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val countdown = view.findViewById<TextView>(R.id.coupon_detail_countdown)
        val favorite = view.findViewById<TextView>(R.id.coupon_detail_favorite)
        // The click only asks the view model; the label changes only when the cell's isFavorite
        // value does.
        favorite.setOnClickListener { viewModel.onFavoriteClick() }
        viewModel.couponDetailCell.observe(viewLifecycleOwner) { cell ->
            view.findViewById<TextView>(R.id.coupon_detail_title).text = cell.title
            view.findViewById<TextView>(R.id.coupon_detail_summary).text = cell.summary
            cell.countdownRemain.observe(viewLifecycleOwner) { countdown.text = it }
            // The colour holder is optional and its value can be null; in either case the current
            // text colour stays.
            cell.designConfig?.countdownTimeColor?.observe(viewLifecycleOwner) { if (it != null) countdown.setTextColor(it) }
            cell.isFavorite.observe(viewLifecycleOwner) { favorite.setText(if (it) R.string.coupon_favorite_on else R.string.coupon_favorite_off) }
            val links = view.findViewById<LinearLayout>(R.id.coupon_detail_links)
            // Cleared first so a newly published cell replaces the previous cell's buttons instead
            // of adding to them.
            links.removeAllViews()
            cell.webLinks.forEach { link ->
                links.addView(Button(view.context).apply {
                    text = link.title
                    setOnClickListener(ActionClickListener(this@YLCouponDetailFragment, link, 3))
                })
            }
        }
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable2(YLCouponDetailJSON::class.java).apply {
            bind(tabbarLink.href, Consumer<StateCacheResponse<YLCouponDetailJSON>> { viewModel.setJson(it.json) }, Consumer { handleRequestError(it) })
        })
    }

    override fun switchFavorite(isFavorite: Boolean) {
        // Does nothing when no cell has been published yet.
        viewModel.couponDetailCell.value?.isFavorite?.value = isFavorite
    }

    override fun showFavoriteErrorMessage() {
        Toast.makeText(context, R.string.coupon_favorite_error, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorSnackbar() = showReloadDataErrorSnackbar()
}
