/*
 * Handles the outcome of a home feed load. Type 0 reads a YLHomeJSON, stores its entries, picks an
 * animation child fragment from the feed categories, attaches it with the serialized feed, and
 * sends screen analytics. Any other type treats the value as an error and shows the reload
 * snackbar.
 */
package app.home.listeners

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeCircleFadeFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFlipFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeMosaicFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment
import li.yapp.sdk.util.YLGsonUtil

class HomeLoadConsumer(
    val fragment: YLHomeFragment,
    val type: Int
) : Consumer<Any> {
  override fun accept(value: Any) {
    when (type) {
      0 -> {
        val homeJson = value as YLHomeJSON
        fragment.entries = homeJson.feed.entry
        var animationFragment: Fragment? = null
        var style = 0

        // スタイルとアニメーションを決定し、フラグメントオブジェクトと`style`を設定する。
        homeJson.feed.category.forEach {
          // Categories without a term are skipped. When several categories match, the last one
          // wins, because each match overwrites the variable.
          if (it.term != null) {
            if (Uri.parse(it.scheme).fragment == "!/home?animation") {
              // Chosen only for categories whose scheme URI fragment is "!/home?animation".
              // Unknown terms fall back to the vertical fragment.
              animationFragment = when (it.term) {
                "mosaic" -> YLHomeMosaicFragment()
                "flip" -> YLHomeFlipFragment()
                "horizontalstripe" -> YLHomeHorizontalFragment()
                "fade" -> YLHomeVerticalFragment()
                "circlefadein", "circlefadeout" -> YLHomeCircleFadeFragment.newInstance(
                    it.term == "circlefadein"
                )
                else -> YLHomeVerticalFragment()
              }
            }

            if (Uri.parse(it.scheme).fragment == "!/home?style") {
              // A non-numeric term makes parseInt throw NumberFormatException, which aborts the
              // whole accept call.
              style = Integer.parseInt(it.term)
            }
          }
        }

        // Only the lowest style bit counts. Style 3 gives 3 and 1 = 1, so a horizontal or vertical
        // choice becomes the thumbnail fragment; style 2 gives 0 and keeps it.
        if ((style and 1) > 0 && (animationFragment is YLHomeHorizontalFragment || animationFragment is YLHomeVerticalFragment)) {
          animationFragment = YLHomeThumbnailFragment()
        }

        animationFragment?.let {
          // Existing arguments are kept and extended rather than replaced, so anything set by a
          // factory method survives.
          val args = it.arguments ?: Bundle()

          // HomeFragment -> アニメーションフラグメントへデータを渡す
          args.putString(
              /* key = */ "feed",
              /* value = */ YLGsonUtil.gson().toJson(homeJson.feed)
          )
          it.arguments = args

          // アニメーションフラグメントをHomeFragmentにアタッチする
          fragment.childFragmentManager.beginTransaction().run {
            replace(R.id.fragment_home_base_layout, it)
            commit()
          }
        }

        // アナリティクス
        val title = homeJson.feed.title
        val feedId = homeJson.feed.id
        // Screen tracking is skipped inside a scroll menu and when no activity is attached.
        // requireArguments throws if the home fragment has no arguments.
        if (!fragment.requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
          fragment.activity?.let {
            YLAnalytics.sendScreenTrackingForHome(it, title, feedId)
          }
        }
      }
      else -> {
        value as Throwable
        fragment.showReloadDataErrorSnackbar()
      }
    }
  }
}
