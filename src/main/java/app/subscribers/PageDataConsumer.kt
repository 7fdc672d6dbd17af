/*
 * Pushes a freshly loaded page model into the screen this consumer was built for: a coupon view
 * model, a bio view model, or a two-pane my-page fragment. The target is held as Any, and
 * eventType picks the branch, which casts both target and value to that screen's types. Each
 * branch warns when offline, fills titles or cells, and reports the screen to analytics.
 */
package app.subscribers

import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.AndroidViewModel
import io.reactivex.functions.Consumer
import jp.wasabeef.blurry.Blurry
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponData
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.freelayout.YLBioViewModel
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.model.gson.YLMypageJSON

class PageDataConsumer private constructor(
    private val online: Boolean,
    private val target: Any,
    private val eventType: Int
) : Consumer<Any> {
    companion object {
        /**
         * Any other eventType, such as the 2 passed by the fragment constructor, takes the my-page
         * branch.
         */
        private const val COUPONVIEW = 0
        private const val BIOPAGEVIEW = 1
    }

    /**
     * eventType must match the view model: 0 needs a YLCouponViewModel and 1 needs a
     * YLBioViewModel, because accept casts target to that class.
     */
    constructor(
        online: Boolean,
        viewModel: AndroidViewModel,
        eventType: Int
    ) : this(online, viewModel as Any, eventType)

    constructor(
        fragment: YLMypageFragment.YLMypageTwoViewFragment,
        online: Boolean
    ) : this(online, fragment, 2)

    override fun accept(value: Any) {
        when (eventType) {
            COUPONVIEW -> {
                val viewModel = target as YLCouponViewModel
                val data = value as YLCouponData
                if (!online) {
                    viewModel.callback?.showNetworkWarning()
                }
                viewModel.title = data.title
                viewModel.emptyViewVisibility.value = if (data.cells.isEmpty()) View.VISIBLE else View.GONE
                // Every current cell's countdown is stopped before the comparison, so only the
                // cells kept for display below get one started again.
                viewModel.cells.value?.onEach { it.stopCountdown() }
                // Replace the list when the coupons changed, otherwise copy the new values into the current cells
                val currentCells = viewModel.cells.value
                // The list is replaced when there is none, when the count differs, or when any id
                // differs at the same index. For example, ids [3,5] against [3,7] replace, while
                // [3,5] against [3,5] keep. The size check short-circuits first, so data.cells[i]
                // is never read out of range.
                val updateValue = currentCells == null
                    || currentCells.size != data.cells.size
                    || currentCells.indices.any { i -> currentCells[i].coupon.id != data.cells[i].coupon.id }

                if (updateValue) {
                    // map is used only for its side effects: each new cell gets the view model as
                    // callback, and only showCountdownTime cells start a countdown with the
                    // application context.
                    data.cells.map {
                        it.callback = viewModel
                        if(it.showCountdownTime){
                            it.startCountdown(viewModel.getApplication<Application>())
                        }
                    }
                    viewModel.cells.value = data.cells
                } else {
                     // With the same ids in the same order, cells.value is not reassigned and the
                     // kept cells keep their old callback. copyParam receives the new cell first
                     // and the kept cell second.
                     viewModel.cells.value?.forEachIndexed{i, _ ->
                        YLCouponCell.copyParam(data.cells[i],viewModel.cells.value!![i])
                        if(viewModel.cells.value!![i].showCountdownTime){
                            viewModel.cells.value!![i].startCountdown(viewModel.getApplication<Application>())
                        }
                    }
                }
                viewModel.callback?.sendScreen(data.title, data.id)
            }
            BIOPAGEVIEW -> {
                val viewModel = target as YLBioViewModel
                val data = value as YLBioData
                if (!online) {
                    viewModel.callback?.showNetworkWarning()
                }
                // isLoading, title and id are set before sendScreen, which reads title and id back
                // from the view model.
                viewModel.isLoading = false
                viewModel.title = data.title
                viewModel.id = data.id
                viewModel.callback?.sendScreen(viewModel.title, viewModel.id)
                // Only the four listed cell classes get the view model as callback; any other cell
                // type passes through unchanged.
                data.cells.onEach {
                    when(it){
                        is YLBioNormalCell ->it.callback = viewModel
                        is YLBioDividedCell -> it.callback = viewModel
                        is YLBioSearchBarCell -> it.callback = viewModel
                        is YLBioCarouselCell -> it.callback = viewModel
                    }
                }
                // Cells are published after their callbacks are wired, and the loading dialog is
                // hidden last.
                viewModel.cells.value = data.cells
                viewModel.brightness.value = data.brightness
                viewModel.callback?.hideLoadingDialog()
            }
            else -> {
                val fragment =
                    target as YLMypageFragment.YLMypageTwoViewFragment
                val data = value as YLMypageJSON
                // With no attached activity nothing happens at all, not even the offline warning
                // or analytics.
                val activity = fragment.activity ?: return

                if (!online) {
                    fragment.showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
                }

                val title = data.feed.title
                val categoryId = data.feed.id
                fragment.activity?.let {
                    YLAnalytics.sendScreenTrackingForPointsCard(it, title, categoryId)
                }

                val binding = fragment.binding
                // Analytics has already been sent by this point. Layout proceeds only with a
                // binding and exactly two entries, one per pane.
                if (binding == null || data.feed.entry.size != 2) {
                    return
                }
                binding.viewContainer1.visibility = View.VISIBLE
                binding.viewContainer2.visibility = View.GONE

                val category = data.feed.getParsedCategory(activity)
                val isInScrollMenu = (fragment.arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false))?:false

                // The two bundles mirror each other, with currentId and anotherId swapped. A
                // missing src becomes an empty url, and only the first pane is told to load its
                // url right away.
                val args1 = Bundle().apply {
                    putString("url", data.feed.entry[0].content?.src ?: "")
                    putInt("currentId", R.id.view_container1)
                    putInt("anotherId", R.id.view_container2)
                    putBoolean("BUNDLE_KEY_SHOULD_LOAD_URL", true)
                    putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu)
                }
                val args2 = Bundle().apply {
                    putString("url", data.feed.entry[1].content?.src ?: "")
                    putInt("currentId", R.id.view_container2)
                    putInt("anotherId", R.id.view_container1)
                    putBoolean("BUNDLE_KEY_SHOULD_LOAD_URL", false)
                    putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu)
                }

                val fragmentManager = fragment.childFragmentManager

                // Each pane fragment goes in through its own transaction and is stored on the
                // parent fragment. commit only schedules the change, so the child is not attached
                // yet when this returns.
                YLMypageFragment.YLMyWebviewFragment().apply { arguments = args1 }.also {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.view1, it)
                    transaction.commit()
                    fragment.firstFragment = it
                }

                YLMypageFragment.YLMyWebviewFragment().apply { arguments = args2 }.also {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.view2, it)
                    transaction.commit()
                    fragment.secondFragment = it
                }

                // A negative style leaves the background untouched; a style of 0 or above shows it
                // and blurs into it.
                if (category.myPageBlurEffectStyle >= 0) {
                    binding.mypageBackground.visibility = View.VISIBLE

                    // Styles 0, 1 and 2 give an alpha-120 grey with brightness 1, 0.5 or 0.1. Any
                    // higher style yields 0, a fully transparent tint.
                    val color = when (category.myPageBlurEffectStyle) {
                        1 -> {
                            Color.HSVToColor(120, floatArrayOf(0f, 0f, 0.5f)) //ミドルブラック
                        }
                        2 -> {
                            Color.HSVToColor(120, floatArrayOf(0f, 0f, 0.1f)) //ディープブラック
                        }
                        0 -> {
                            Color.HSVToColor(120, floatArrayOf(0f, 0f, 1f)) //ホワイト
                        }
                        else -> {
                            0
                        }
                    }

                    val backgroundImage = binding.mypageBackgroundImage
                    // Blurry captures the activity's custom_background_view, downsamples it by 8
                    // and blurs it with radius 10. It then overlays the tint and draws the result
                    // into mypageBackgroundImage.
                    Blurry
                        .with(activity)
                        .radius(10)
                        .sampling(8)
                        .color(color)
                        .capture(activity.findViewById<View>(R.id.custom_background_view))
                        .into(backgroundImage)
                }
            }
        }
    }

}
