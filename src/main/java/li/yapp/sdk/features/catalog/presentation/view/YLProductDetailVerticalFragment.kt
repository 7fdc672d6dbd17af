package li.yapp.sdk.features.catalog.presentation.view

import app.ui.handlers.ViewModelResultConsumer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.tracking.TrackEventCompletable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.catalog.data.api.YLProductJSON
import li.yapp.sdk.fragment.YLBaseFragment

class YLProductDetailVerticalFragment : YLBaseFragment() {
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_product_detail, container, false)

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
        disposable?.dispose()
        disposable = application.requestCacheObservable.request(application, tabbarLink.href, YLProductJSON::class.java)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show, ViewModelResultConsumer(this, 1))
    }

    private fun show(json: YLProductJSON) {
        val view = view ?: return
        val entry = json.feed.entry.firstOrNull() ?: return
        view.findViewById<TextView>(R.id.product_title).text = entry.title
        view.findViewById<TextView>(R.id.product_summary).text = entry.summary
        view.findViewById<View>(R.id.product_cart).setOnClickListener {
            Completable.create(TrackEventCompletable(requireActivity(), json.feed.title, entry.id, entry.title, null, TrackEventCompletable.ECADDCART)).subscribe()
        }
    }
}
