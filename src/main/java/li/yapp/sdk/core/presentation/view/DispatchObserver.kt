/*
 * Routes LiveData emissions from many screens through one Observer class: each instance pairs a
 * target object (fragment, activity, binding or LiveData) with an integer kind, and onChanged
 * picks the branch for that kind. Each branch casts the target and the emitted value to the types
 * that screen uses, then refreshes an adapter, toggles a button, swaps fragments or triggers
 * navigation. The casts are unchecked, so a target or value of the wrong type fails with a
 * ClassCastException. No state is kept between calls apart from the target and kind given at
 * construction.
 */
package li.yapp.sdk.core.presentation.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeWebFragment
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.features.music.presentation.view.YLMusicChildFragment
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry

/**
 * 複数のクラス・メンバを監視して共通のObserverで処理させるための共通クラス
 */
@Suppress("UNCHECKED_CAST")
class DispatchObserver(val target: Any, val kind: Int) : Observer<Any?> {

    /**
     * The companion is private, so callers cannot use these names. The integers they pass as kind
     * must equal these values, and any value not listed here is handled as the shop map screen.
     */
    private companion object {
        const val KIND_MORE_FRAGMENT: Int = 0
        const val KIND_AR_CORE_AUGMENTED_IMAGE_FRAGMENT: Int = 1
        const val KIND_YL_BARCODE_READER_HISTORY_FRAGMENT: Int = 2
        const val KIND_COUPON_FRAGMENT: Int = 3
        const val KIND_FORM2_LIST_FOOTER_ITEM: Int = 4
        const val KIND_FORM2_LIST_FOOTER_ITEM_BUTTON: Int = 5
        const val KIND_BIO_FRAGMENT_LINKS: Int = 6
        const val KIND_WELCOME_ACTIVITY_VIEW_MODEL: Int = 7
        const val KIND_MUSIC_FRAGMENT: Int = 8
        const val KIND_PR_DETAIL_FRAGMENT: Int = 9
        const val KIND_NOTIFICATION_DIALOG_FRAGMENT: Int = 10
        const val KIND_NOTIFICATION_FRAGMENT: Int = 11
        const val KIND_PHOTO_FRAME_FRAGMENT: Int = 12
        const val KIND_SHOP_LIST_FRAGMENT: Int = 13
    }

    /**
     * Dispatches only on kind, never on the runtime type of target or data. Most branches ignore a
     * null value, but the shop list and bio links branches treat null as an empty list.
     */
    override fun onChanged(data: Any?) {
        when (kind) {
            KIND_MORE_FRAGMENT -> {
                //Fragment
                val fragment = target as YLMoreFragment
                // A null list or a missing adapter leaves the current entries untouched.
                val list = data as ArrayList<YLCommonEntry>?
                if (list != null) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.entries.clear()
                        adapter.entries.addAll(list)
                        // Replaces the whole entry list in place and redraws every row, with no
                        // item diffing.
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            KIND_AR_CORE_AUGMENTED_IMAGE_FRAGMENT -> {
                val fragment = target as YLARCoreAugmentedImageFragment
                // The list contents are not read; any non-null emission, even an empty list,
                // reconfigures the AR session.
                val list = data as List<*>?
                if (list != null) {
                    fragment.configureSession()
                }
            }

            KIND_YL_BARCODE_READER_HISTORY_FRAGMENT -> {
                val fragment = target as YLBarcodeReaderHistoryFragment
                val list = data as List<YLCommonEntry>?
                if (list != null) {
                    val adapter = fragment.adapter
                    // The adapter is read without a null check here, so it must already exist when
                    // the first value arrives.
                    adapter.items.clear()
                    adapter.items.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            KIND_COUPON_FRAGMENT -> {
                val fragment = target as YLCouponFragment
                val list = data as List<YLCouponCell>?
                if (list != null) {
                    val adapter = fragment.adapter
                    adapter.cells.clear()
                    // The cells are replaced by a fresh mutable copy made by toMutableList, so
                    // later edits to cells do not change the emitted list.
                    adapter.cells = list.toMutableList()
                    adapter.notifyDataSetChanged()
                }
            }

            KIND_FORM2_LIST_FOOTER_ITEM -> {
                //DataBinding
                val viewBinding = target as ItemForm2ListFooterBinding
                // The value is cast to a non-null Boolean, so a null emission is not accepted
                // here, unlike the nullable casts in the list branches.
                val enabled = data as Boolean
                viewBinding.btnRegister.isEnabled = enabled
                // A disabled register button stays visible at 20% opacity; for example, false
                // gives alpha 0.2 and true gives 1.0.
                viewBinding.btnRegister.alpha = if (enabled) 1.0f else 0.2f
            }

            // The emitted value is ignored: every change resets the target MediatorLiveData to
            // null. LiveData.setValue must run on the main thread, where LiveData delivers
            // onChanged.
            KIND_FORM2_LIST_FOOTER_ITEM_BUTTON -> {
                (target as MediatorLiveData<Any?>).value = null
            }

            KIND_BIO_FRAGMENT_LINKS -> {
                //Fragment
                val fragment = target as YLBioFragment
                val list = data as List<Any?>?
                val adapter = fragment.adapter as ListAdapter<Any?, *>?
                if (adapter != null) {
                    // A null list is submitted as an empty list, which clears the links.
                    // ListAdapter diffs the new list against the current one.
                    adapter.submitList(list ?: emptyList())
                    val window = fragment.activity?.window
                    if (window != null) {
                        // Assigns the window's own current layout attributes back to it, so the
                        // window applies them again after the new list is submitted.
                        window.attributes = window.attributes
                    }
                }
            }

            KIND_WELCOME_ACTIVITY_VIEW_MODEL -> {
                val activity = target as YLWelcomeActivity
                val screen = data as WelcomeActivityViewModel.Screen?
                var fragment: Fragment? = null
                // Only a Web or Native screen produces a fragment. EndOfScreen and null produce
                // none, so no transaction runs for them.
                if (screen is WelcomeActivityViewModel.Screen.Web) {
                    fragment = YLWelcomeWebFragment.createInstance(screen.pageLinks)
                } else if (screen is WelcomeActivityViewModel.Screen.Native) {
                    val fragmentClassWithArgument =
                        YLRouter.getFragmentClassWithArgument(activity, screen.linkUrl)
                    if (fragmentClassWithArgument != null) {
                        val fragmentClass = fragmentClassWithArgument.first
                        if (fragmentClass != null) {
                            // The fragment is built through the manager's fragment factory from
                            // the class name, and the router's arguments bundle is attached before
                            // the commit.
                            val instance = activity.supportFragmentManager.fragmentFactory
                                .instantiate(activity.classLoader, fragmentClass.name)
                            instance.arguments = fragmentClassWithArgument.second
                            fragment = instance
                        }
                    }
                } else if (screen == WelcomeActivityViewModel.Screen.EndOfScreen) {
                    // The activity returns to the main screen, and fragment stays null, so no
                    // replace follows.
                    activity.returnToMainActivity()
                }
                if (fragment != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // Replace removes whatever fragment is in content_fragment, so each screen
                    // takes the previous one's place rather than stacking on it.
                    transaction.replace(R.id.content_fragment, fragment)
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    transaction.commit()
                }
            }

            KIND_MUSIC_FRAGMENT -> {
                //Fragment
                val fragment = target as YLMusicFragment
                val musicData = data as YLMusicData?
                if (musicData != null) {
                    val model = fragment.viewModel
                    // The child opens in Player state only when the view model exists and reports
                    // shouldTransitionPlayer; a null view model gives List.
                    val childFragment = YLMusicChildFragment.newInstance(
                        if (model != null && model.shouldTransitionPlayer()) YLMusicChildFragment.State.Player
                        else YLMusicChildFragment.State.List
                    )
                    val transaction = fragment.childFragmentManager.beginTransaction()
                    // The child is added rather than replaced, so each non-null emission puts
                    // another child into the container.
                    transaction.add(R.id.container, childFragment)
                    transaction.commit()
                    // Keeps a reference to the newest child on the fragment.
                    fragment.childFragment = childFragment
                    val currentModel = fragment.viewModel
                    if (currentModel != null) {
                        val albumName = musicData.albumName
                        // Player screen tracking is sent only when the player state was chosen. A
                        // missing current cell sends a null title.
                        if (currentModel.shouldTransitionPlayer()) {
                            val currentCell = currentModel.currentCell
                            fragment.sendPlayerScreenTracking(albumName, currentCell?.title, musicData.id)
                        }
                    }
                }
            }

            KIND_PR_DETAIL_FRAGMENT -> {
                //Fragment
                val fragment = target as YLPrDetailFragment
                val list = data as List<Any?>?
                if (list != null) {
                    (fragment.adapter as ListAdapter<Any?, *>?)?.submitList(list)
                }
            }

            KIND_NOTIFICATION_DIALOG_FRAGMENT -> {
                val fragment = target as YLNotificationDialogFragment
                // Only Cancel and Open act; any other state and null fall through to the empty
                // else branch.
                when (data as YLNotificationDialogViewModel.State?) {
                    YLNotificationDialogViewModel.State.Cancel -> {
                        fragment.dialog?.cancel()
                    }
                    YLNotificationDialogViewModel.State.Open -> {
                        val entry: YLCommonEntry? = fragment.viewModel.entry.value
                        if (entry != null) {
                            val urlYLLink = entry.urlYLLink
                            val context = fragment.context
                            // Both a context and a non-empty link href are needed before the event
                            // is sent and the redirect runs.
                            if (context != null && urlYLLink.href.length > 0) {
                                val activity = fragment.activity
                                if (activity != null) {
                                    YLAnalytics.sendEventPushDetail(
                                        activity,
                                        entry.summary,
                                        entry.getUpdated() ?: Date(),
                                        entry.id
                                    )
                                }
                                // Builds a redirect config from the entry's link and runs it,
                                // using the fragment's context.
                                YLRedirectConfig.from(context).fakeEntry(urlYLLink).redirect()
                            }
                            // The dialog is dismissed whenever an entry exists, even if no
                            // redirect ran because the href was empty.
                            fragment.dismiss()
                        }
                    }
                    else -> {}
                }
            }

            KIND_NOTIFICATION_FRAGMENT -> {
                val fragment = target as YLNotificationFragment
                val list = data as List<YLCommonEntry>?
                if (list != null) {
                    val adapter = fragment.adapter
                    adapter.cells.clear()
                    // As in the coupon branch, the adapter gets its own copy of the emitted list.
                    adapter.cells = list.toMutableList()
                    adapter.notifyDataSetChanged()
                }
            }

            KIND_PHOTO_FRAME_FRAGMENT -> {
                val fragment = target as YLPhotoFrameFragment
                val list = data as List<YLCommonEntry>?
                if (list != null) {
                    // The cells list is cleared and refilled in place instead of being replaced.
                    fragment.adapter.cells.clear()
                    fragment.adapter.cells.addAll(list)
                    fragment.adapter.notifyDataSetChanged()
                }
            }

            KIND_SHOP_LIST_FRAGMENT -> {
                val fragment = target as YLShopListFragment
                val list = data as List<YLShopDetailData>?
                fragment.adapter.cells.clear()
                fragment.adapter.cells.addAll(list ?: emptyList())
                fragment.adapter.notifyDataSetChanged()
            }

            else -> {
                // YLShopMapFragment
                val fragment = target as YLShopMapFragment
                // Reached for kind 14 and for every other value not listed in the companion.
                val list = data as List<YLShopCell>?
                if (list != null) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.listItems = list
                        adapter.notifyDataSetChanged()
                        // The pager moves to the view model's index only after the adapter has its
                        // new items.
                        fragment.binding.shopList.currentItem = fragment.viewModel.currentIndex
                        val currentCell = fragment.viewModel.currentCell
                        // The map camera moves only when there is a current cell and the
                        // transition type is Map.
                        if (currentCell != null && fragment.mapTransitionType == YLShopFragment.MapTransitionType.Map) {
                            if (fragment.isResumed) {
                                // Moves at once while the fragment is resumed; otherwise the move
                                // is scheduled for later.
                                fragment.moveToShop(currentCell.id, true)
                            } else {
                                fragment.scheduleMoveToCurrentShop()
                            }
                        }
                    }
                }
                // Runs even when the list is null or the adapter is missing. Markers are added
                // only when both the map and the downloaded bitmaps exist.
                if (fragment.googleMap != null && fragment.downloadedBitmaps != null) {
                    // 地図と画像が揃っていればマーカーを追加する
                    fragment.addMarkers()
                }
            }
        }
    }
}
