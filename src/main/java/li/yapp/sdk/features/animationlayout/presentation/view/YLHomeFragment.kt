/*
 * Inflates fragment_home and, once its view exists, starts a request for the tab link's feed
 * through setRequestObservable. A successful response reaches HomeLoadConsumer type 0 only when it
 * carries an update; failures go to HomeLoadConsumer type 1.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.listeners.HomeLoadConsumer
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse

/** The home tab: loads its feed and shows the layout fragment the feed names. */
class YLHomeFragment : YLBaseFragment() {
    /**
     * Not set here; it is public so other code can assign it.
     */
    var entries: List<YLHomeJSON.Entry>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts each time a view is created, not only on first creation.
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable2(YLHomeJSON::class.java).apply {
            bind(tabbarLink.href, Consumer<StateCacheResponse<YLHomeJSON>> {
                if (it.hasUpdate) HomeLoadConsumer(this@YLHomeFragment, 0).accept(it.json)
            }, HomeLoadConsumer(this@YLHomeFragment, 1))
        })
    }
}
