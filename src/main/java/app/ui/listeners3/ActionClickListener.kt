/*
 * Serves as one click handler for many screens. The type picks a branch, and target and argument
 * are cast to the types that branch expects, so a wrong pairing throws ClassCastException only
 * when the view is clicked. A branch may invoke a stored lambda or callback, redirect through
 * YLRedirectConfig, restart the app and dismiss a pending snackbar, copy an SSL error, or select a
 * tab. Only the last branch reads the clicked view.
 */
package app.ui.listeners3

import android.content.Context
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.internal.Ref

import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.features.favorite.presentation.YLFavoriteFragment
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.features.photo.presentation.view.adapter.CellPhotoAdapter
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.view.YLTabBar
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity

class ActionClickListener(val target: Any, val argument: Any, val type: Int) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                // Types 0 and 1 differ only in whether the context is taken from a ViewGroup or a
                // TextView argument; both pass it to the stored lambda.
                val function = (target as (Context) -> Unit)
                val context = (argument as ViewGroup).context
                function.invoke(context)
            }
            1 -> {
                val function = (target as (Context) -> Unit)
                val context = (argument as TextView).context
                function.invoke(context)
            }
            //YLAuthActivity
            2 -> {
                val activity = target as YLAuthActivity
                // The snackbar is read from the Ref.ObjectRef's element when the click happens, so
                // it may be null or a Snackbar set after this listener was built; the safe call
                // skips the dismiss when it is null.
                val snackbar = argument as Ref.ObjectRef<*>
                YLRouter.restartApp(activity)
                (snackbar.element as Snackbar?)?.dismiss()
            }
            //YLCouponDetailFragment
            3 -> {
                val fragment = target as YLCouponDetailFragment
                val webLink = argument as YLCouponDetailCell.WebLink
                fragment.viewModel.onWebLinkClick(fragment.requireActivity(), webLink)
            }
            //YLBookDetailFragment
            4 -> {
                val fragment = target as YLBookDetailFragment
                val entry = argument as YLBookDetailJSON.Entry
                // Opens the clicked entry with YLBookReaderActivity as the activity class of the
                // redirect.
                YLRedirectConfig.from(fragment)
                    .entry(entry)
                    .activityClass(YLBookReaderActivity::class.java)
                    .redirect()
            }
            //YLFavoriteFragment
            5 -> {
                val toolbar = target as YLFavoriteJSON.Toolbar
                val fragment = argument as YLFavoriteFragment
                // Only the first link whose canLoadUrl returns true is followed, because the break
                // ends the loop; if no link qualifies, the click does nothing.
                for (link: YLLink in toolbar.link) {
                    if(link.canLoadUrl()) {
                        YLRedirectConfig.from(fragment)
                            .fakeEntry(link)
                            .redirect()
                        break
                    }
                }
            }
            //ListItem
            6 -> {
                val item = target as ListItem
                val info = argument as InputComponentInfo
                item.callback.moveToInput(info)
            }
            //YLWelcomeActivity
            7 -> {
                val activity = target as YLWelcomeActivity
                val snackBar = argument as Ref.ObjectRef<*>
                // Uses the same restart-then-dismiss sequence as type 2, here for the welcome
                // screen.
                YLRouter.restartApp(activity)
                (snackBar.element as Snackbar?)?.dismiss()
            }
            //CellPhotoAdapter
            8 -> {
                val holder = target as CellPhotoAdapter.ViewHolder
                val photo = argument as YLPhotoCell
                holder.onPhotoClick.invoke(photo)
            }
            //YLShopFragment
            9 -> {
                val fragment = target as YLShopFragment
                val item = argument as YLShopDetailData
                // Requests the opposite of the item's current state, so an item with isFavorite
                // true sends false; category and label are null when analyticsEvent is null.
                fragment.setFavorite(
                    item.id,
                    item.isFavorite.not(),
                    item.analyticsEvent?.category,
                    item.analyticsEvent?.label
                )
            }
            //YLShopDetailCard
            10 -> {
                val adapter = target as YLShopDetailCard.MyAdapter
                val holder = argument as YLShopDetailCard.MyAdapter.PagerViewHolder
                // Passes the holder's position to the adapter's callback as the index of the
                // tapped image.
                adapter.callBack.onImageTap(holder.position)
            }
            //YLCustomDetailFragment
            11 -> {
                val client = target as YLCustomDetailFragment.BaseWebViewClient
                val error = argument as SslError
                val context = client.fragment.requireContext()
                // Copies the SslError's string form to the clipboard and confirms it with a short
                // toast.
                YLStringUtil.copyToClipboard(context, error.toString())
                Toast.makeText(context, R.string.copy_message, Toast.LENGTH_SHORT).show()
            }
            //YLNavigationBar
            12 -> {
                val activity = target as YLMainActivity
                val entry = argument as YLTabbarJSON.Entry
                YLRedirectConfig.from(activity)
                    .entry(entry)
                    .putBundle("NO_NAVIGATION_BAR", "1")
                    .activityClass(YLFragmentBaseActivity::class.java)
                    .redirect()
            }
            //YLTabBar 下タブタップした時
            else -> {
                // The more-tab flag is read from the BooleanRef's element when the click happens,
                // not when the listener was built.
                val hasMore = (target as Ref.BooleanRef)
                val tabBar = (argument as YLTabBar)
                // The tab index comes from the tag's text, so v must be an ImageButton whose tag
                // prints as an integer; otherwise the cast or toInt throws.
                val index = ((v as ImageButton).tag.toString()).toInt()
                // The second argument is true only when a more tab exists and the tapped index is
                // the last item; with 5 tab items and hasMore true, index 4 passes true and index
                // 3 passes false.
                tabBar.selectTab(index, hasMore.element && tabBar.tabItems.size - 1 == index)
            }
        }
    }
}
