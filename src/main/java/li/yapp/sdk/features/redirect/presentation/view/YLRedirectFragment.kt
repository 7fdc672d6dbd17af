/*
 * Screen that shows only an empty frame. On every resume it asks its view model for a redirect
 * location. It then routes to that location as a fakeEntry without adding to the back stack, or
 * shows a snackbar when routing or loading fails. The view model is built lazily from the
 * activity's application, and every use checks it for null. The fragment registers as the view
 * model's callback in onCreate and unregisters in onDestroy.
 */
package li.yapp.sdk.features.redirect.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.presentation.viewmodel.YLRedirectViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule

class YLRedirectFragment : YLBaseFragment(), YLRedirectViewModel.Callback {

    /**
     * Read from this fragment's arguments and passed on unchanged in the redirect bundle.
     */
    private val isInScrollMenu by lazy {
        arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false
    }

    /**
     * Yields null when no activity is attached at first access. Because lazy caches the result,
     * that null then stays for the fragment's lifetime.
     */
    private val viewModel by lazy {
        val factory = YLRedirectViewModel.Factory(
                YLRedirectRepository(
                        YLRetrofitModule.createYLService(
                                activity?.application ?: return@lazy null,
                                false
                        )
                )
        )
        // ViewModelProvider returns the instance already stored for this fragment if there is one,
        // so the factory only matters the first time.
        ViewModelProvider(this, factory).get(YLRedirectViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        viewModel?.let { it.callback = this }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onDestroy() {

        super.onDestroy()

        viewModel?.let { it.callback = null }
    }

    override fun onResume() {

        super.onResume()

        // Reloading on every resume means each return to this screen looks up the location again.
        reloadData()
    }

    override fun redirect(location: String) {

        val bundle = Bundle().apply {
            // Tells the target screen it was reached through a redirect, and carries the
            // visibility hint and scroll-menu flag along.
            putBoolean(YLRedirectFragment.BUNDLE_KEY_IS_FROM_REDIRECT, true)
            putBoolean(YLRedirectFragment.BUNDLE_KEY_USER_VISIBLE_HINT, userVisibleHint)
            putBoolean(
                    "BUNDLE_IS_IN_SCROLL_MENU",
                    isInScrollMenu
            )
        }

        // Only the Error result is acted on. Any other result needs nothing more here.
        when (val result = YLRedirectConfig.from(this)
                .fakeEntry(location)
                .bundle(bundle)
                .skipBackstack()
                .build()
                .redirect()) {

            is YLRouterRedirectResult.Error -> {

                activity?.let {
                    it.makeSnackbar(
                            requireView(),
                            result.errorMessage.get(it)
                    ).show()
                }
            }
        }

    }

    override fun reloadData() {

        super.reloadData()

        // The tab bar link's href is the URL whose redirect location is looked up.
        viewModel?.let { it.reloadData(tabbarLink.href) }
    }

    override fun showReloadDataError() {

        showReloadDataErrorSnackbar()
    }

    override fun needsScrollMenuNavigationBarMargin(): Boolean {
        return false
    }

    override fun needsScrollMenuTabBarMargin(): Boolean {
        return false
    }

    companion object {
        const val BUNDLE_KEY_IS_FROM_REDIRECT = "BUNDLE_KEY_IS_FROM_REDIRECT"
        const val BUNDLE_KEY_USER_VISIBLE_HINT = "BUNDLE_KEY_USER_VISIBLE_HINT"
    }
}
