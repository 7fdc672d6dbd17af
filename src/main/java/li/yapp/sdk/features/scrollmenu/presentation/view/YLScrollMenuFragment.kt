/*
 * Shows a scroll menu: a swipeable pager of child screens with a tab strip that is placed in the
 * main activity's navigation bar. The view model loads the menu feed through reloadData, and each
 * Success state rebuilds the pager in setupData. The pager reports an almost endless page count
 * and maps each position back to a real item with modulo, so swiping wraps around. When the view
 * is destroyed, the adapter state is kept together with a hash of the data, and it is restored
 * only if the same data arrives again. Back presses, refreshes and touch-intercept requests are
 * passed on to the child fragment currently in front.
 */
package li.yapp.sdk.features.scrollmenu.presentation.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import java.security.InvalidParameterException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.closeSoftwareKeyboard
import li.yapp.sdk.databinding.FragmentScrollmenuBinding
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.features.scrollmenu.presentation.customview.ScrollMenuTabLayout
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel.UiState
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLRootFragment

@AndroidEntryPoint
class YLScrollMenuFragment : Hilt_YLScrollMenuFragment(), YLFragmentInFragment {

    companion object {
        private const val TAG = "YLScrollMenuFragment"
        const val BUNDLE_IS_IN_SCROLL_MENU = "BUNDLE_IS_IN_SCROLL_MENU"

        /**
         * 親を辿って最初に見つかった YLScrollMenuFragment を返す.
         */
        @JvmStatic
        fun getParentScrollMenuFragment(fragment: Fragment?): YLScrollMenuFragment? {
            // Walks up the parentFragment chain and returns null once the chain ends without a
            // match.
            return if (fragment is YLScrollMenuFragment) {
                fragment
            } else {
                fragment?.let { getParentScrollMenuFragment(it.parentFragment) }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentScrollmenuBinding? = null
    /**
     * Created in onViewCreated, added to the activity's navigation bar in onStart, removed in
     * onStop and dropped in onDestroyView.
     */
    private var tabLayout: ScrollMenuTabLayout? = null

    private val viewModel by viewModels<ScrollMenuFragmentViewModel>()
    private val requestObservable = RequestObservable2(YLScrollMenuJSON::class.java)

    /**
     * Real item index from 0 to size-1, not the raw pager position; it outlives the view, so a
     * rebuilt pager reopens the same item.
     */
    private var currentPosition: Int = 0

    /** BackStackの保存・復元の確認用変数 */
    private var savedPagerState : Parcelable? = null
    /**
     * Saved state is restored only when this equals the hash of the newly delivered data.
     */
    private var savedDataHash : Int? = null

    /**
     * FragmentStateAdapter tags its fragments with "f" plus the item id, and getItemId returns the
     * real index, so this finds the page in front.
     */
    val currentFragment: Fragment?
        get() = childFragmentManager.findFragmentByTag("f$currentPosition")

    override fun getFrontFragments(): Array<Fragment> =
        currentFragment?.let { arrayOf(it) } ?: emptyArray()

    override fun getContentRootFragment(): YLRootFragment? =
        parentFragment as? YLRootFragment

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // Falls back to 1 before data exists, so the modulo below has a non-zero divisor.
            val listSize = viewModel.successData?.items?.size ?: 1
            var realPosition = position % listSize
            if (realPosition != currentPosition) {
                currentPosition = realPosition
                // Refresh and tracking run only when the real item changes, not on every wrapped
                // position.
                refreshOnViewInFront()
                sendScreenTracking(realPosition)
            }
        }

        // Runs on every scroll state change, including the start of a drag.
        override fun onPageScrollStateChanged(state: Int) {
            // スワイプしたらソフトウェアキーボードを閉じる.
            activity?.let{ it.closeSoftwareKeyboard() }
        }
    }

    fun sendScreenTracking(position: Int) {
        val activity = activity ?: return
        // Nothing is sent before data is loaded or for an index outside the items.
        viewModel.successData?.let { successData ->
            successData.items.getOrNull(position)?.let { item ->
                YLAnalytics.sendScreenTrackingForScrollMenu(
                        activity,
                        successData.title,
                        successData.id,
                        item.title,
                        item.id
                )
            }
        }
    }

    private fun setupData(data: ScrollMenuData, isConnected: Boolean) {
        val binding = binding ?: return
        binding.pager.setUserInputEnabled(data.settings.enableSwipe)
        // setupData runs again on each Success, so the callback is removed first to keep only one
        // registered.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        val adapter = ViewPagerAdapter(data)
        // FragmentStateAdapter accepts restoreState only on a fresh adapter, so this must happen
        // before the adapter is set on the pager.
        if (savedPagerState != null && savedDataHash != null && savedDataHash == data.hashCode()) {
            adapter.restoreState(savedPagerState!!)
        }
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        binding.pager.visibility = View.VISIBLE
        tabLayout?.visibility = View.VISIBLE
        // Tab taps animate the scroll only when there are two items or fewer.
        tabLayout?.setData(data) { index ->
            binding.pager.setCurrentItem(index, data.items.size <= 2)
        }
        // Starts in the middle of the huge range on a multiple of the item count, so adding
        // currentPosition lands on the same real item; with 3 items and currentPosition 1,
        // 2147483647/3/2*3 = 1073741823, plus 1 gives 1073741824, and 1073741824 % 3 = 1.
        binding.pager.setCurrentItem(Integer.MAX_VALUE / data.items.size / 2 * data.items.size + currentPosition, false)
        // onPageSelected skips tracking when the real index is unchanged, which is the case after
        // the jump above, so tracking is sent here.
        sendScreenTracking(currentPosition)
        if (!isConnected) {
            showNetworkWarningSnackbar(SnackbarWarningTarget.PARENT_FRAGMENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentScrollmenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment itself is going away, so state kept for a later view is discarded.
        savedPagerState = null
        savedDataHash = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the child pages' state while the fragment sits without a view, for example on the
        // back stack.
        savedPagerState = binding?.pager?.let {
            if (it.adapter is ViewPagerAdapter) {
                (it.adapter as ViewPagerAdapter).saveState()
            }
            else {
                null
            }
        }
        savedDataHash = viewModel.successData?.hashCode()
        // Detaches the tabs from the pager before both references are released.
        tabLayout?.setupWithViewPager(null)
        tabLayout = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sends tracking again on each resume, but only once data has loaded.
        if (viewModel.successData != null) {
            sendScreenTracking(currentPosition)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as? YLMainActivity)?.let { mainActivity ->
            mainActivity.setContentAlignParentVertical(true, true)
            // The tab strip lives in the activity's container only while this fragment is started.
            mainActivity.navigationBarContentContainer?.addView(tabLayout)
        }
    }

    override fun onStop() {
        super.onStop()
        (activity as? YLMainActivity)?.let { mainActivity ->
            mainActivity.navigationBarContentContainer?.removeView(tabLayout)
            mainActivity.removeContentNavigationBar(null, null, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: throw IllegalStateException()

        binding.pager.visibility = View.GONE
        // The pager does not save its own view state; restoring goes through savedPagerState
        // instead.
        binding.pager.isSaveEnabled = false
        tabLayout = ScrollMenuTabLayout(requireContext()).also { it.setupWithViewPager(binding.pager) }
        // Like the pager, the tabs show once the feed has come: an empty strip would fill the
        // navigation bar and push the tab bar off the screen.
        tabLayout?.visibility = View.GONE

        // Collected in the view's lifecycle scope, so collection ends with the view and a new view
        // starts a new collection.
        viewModel.uiState.onEach {
            when(it) {
                is UiState.Initial, is UiState.Loading -> { /* do nothing */ }
                is UiState.Success -> {
                    // Counts as offline when the fragment has no context.
                    setupData(it.data, context?.let { context -> YLNetworkUtil.isOnline(context) } ?: false)
                }
                is UiState.Error -> {
                    showReloadDataErrorSnackbar()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        reloadData()
    }

    /**
     * レイアウト再読み込み処理.
     */
    override fun reloadData() {
        // Turns the callback-based request into a suspend call: the view model passes a URL, and
        // the coroutine resumes with the response or with the error.
        viewModel.reloadData(tabbarLink.href) { url ->
            suspendCoroutine<Result<StateCacheResponse<YLScrollMenuJSON>>> { continuation ->
                requestObservable.bind(url, { response ->
                    continuation.resume(Result.success(response))
                }, { e ->
                    continuation.resume(Result.failure(e))
                })
                setRequestObservable(requestObservable)
            }
        }
    }

    /**
     * The front child first handles the back press itself; failing that, one entry is popped from
     * its child fragment manager. Returns false when there is no front child or nothing to pop.
     */
    override fun popFirstBackStack(): Boolean {
        (currentFragment as? YLFragmentInFragment)?.let { fragment ->
            if (fragment.popFirstBackStack()) {
                return true
            }
            return (fragment as Fragment).childFragmentManager.run {
                if (backStackEntryCount > 0) {
                    popBackStack()
                    true
                } else {
                    false
                }
            }
        }

        return false
    }

    /**
     * Passes the request to the pager and then up to a parent that takes it.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        binding?.let {
            it.pager?.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
        (parentFragment as? YLFragmentInFragment)?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun refreshOnViewInFront() {
        // frontFragments holds at most the single page in front.
        for (fragment in frontFragments) {
            if (fragment is YLFragmentInFragment) {
                fragment.refreshOnViewInFront()
            }
            else if (fragment is YLMypageFragment.YLMyWebviewFragment) {
                // フロントのFragmentが マイページWebViewの場合はリロードする
                fragment.reloadData()
            }
        }
    }

    /**
     * Works only when the front page is a YLRootFragment, which gets the negated flag as its
     * second argument.
     */
    fun changeFrontPadding(isShow: Boolean) {
        val frontFragments = frontFragments
        if (frontFragments.isEmpty()) {
            return
        }

        val topFragment = frontFragments[0]
        if (topFragment is YLRootFragment) {
            topFragment.setScrollMenuPadding(false, !isShow)
        }
    }

    /**
     * Reports Int.MAX_VALUE pages, each mapped to routeItems by modulo.
     */
    inner class ViewPagerAdapter(data: ScrollMenuData): FragmentStateAdapter(this@YLScrollMenuFragment) {

        /**
         * Every item opens a YLRootFragment built from the item's title, icon and entry.
         */
        private val routeItems = data.items.map {
            YLRouteitem().also {  routeItem ->
                routeItem.title = it.title
                routeItem.iconUrl = YLApplication.getIconPath(it.iconPath)
                routeItem.icon = 0
                routeItem.clss = YLRootFragment::class.java
                routeItem.entry = it.entry
            }
        }

        /**
         * Lets child root fragments switch off swiping, but never turn it on when the menu setting
         * disables it.
         */
        val childScrollListener = object : YLRootFragment.ChildScrollListener {
            override fun setScrollEnabled(scrollable: Boolean) {
                binding?.pager?.apply {
                    isUserInputEnabled = data.settings.enableSwipe && scrollable
                }
            }

            override fun onScroll() {
                val activity = this@YLScrollMenuFragment.activity as? YLMainActivity ?: return
                val offset = activity.navigationBarLayout?.translationY ?: 0f
                // If the content height were 48 pixels, an offset of -30 would keep swiping on and
                // -60 would turn it off.
                val maxHeight = resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
                // Swiping needs the menu setting and the navigation bar moved up by at most its
                // content height, so offset must be ≥ -maxHeight.
                binding?.pager?.isUserInputEnabled = data.settings.enableSwipe && -maxHeight <= offset
            }
        }

        /**
         * Pages that share a real index share an id, so the adapter keeps only one fragment per
         * menu item.
         */
        override fun getItemId(position: Int) = (position % routeItems.size).toLong()

        /**
         * Only ids below the item count are valid, which lets the adapter drop saved fragments
         * whose ids no longer exist.
         */
        override fun containsItem(itemId: Long) = (itemId < routeItems.size)

        override fun createFragment(position: Int): Fragment {
            val routeItem = routeItems[position % routeItems.size]
            // The copy is marked as inside a scroll menu, so the shared args are left unchanged.
            val bundle = args.clone() as Bundle
            bundle.putBoolean(BUNDLE_IS_IN_SCROLL_MENU, true)
            val fragment = routeItem.getFragment(bundle)
            (fragment as? YLRootFragment)?.apply {
                this.setChildScrollListener(childScrollListener)
            }
            // Throws when the route item yields no fragment.
            return fragment ?: throw InvalidParameterException()
        }

        override fun getItemCount() = Int.MAX_VALUE

    }
}
