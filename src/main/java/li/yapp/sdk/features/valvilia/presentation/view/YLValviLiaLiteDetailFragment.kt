package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.listeners.FragmentListenerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository

/**
 * The catalog's light product detail, in an activity of its own: the product's title and price on a toolbar whose
 * close item (id 0) finishes the activity.
 */
class YLValviLiaLiteDetailFragment : Fragment() {
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Toolbar(inflater.context).apply {
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.valvilia_close).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(FragmentListenerAdapter(this@YLValviLiaLiteDetailFragment))
            val application = requireActivity().application as YLApplication
            // A product that fails to load leaves the toolbar with its close item only.
            disposable = YLValviLiaRepository(application, application.requestCacheObservable).getFeed(requireArguments().getString(YLRouter.ARGS_URL)!!)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ feed -> feed.entry.firstOrNull()?.let { title = it.title; subtitle = it.price } }, {})
        }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(url: String) = YLValviLiaLiteDetailFragment().apply { arguments = bundleOf(YLRouter.ARGS_URL to url) }
    }
}
