/*
 * Runs one of three click actions, chosen by kind, and casts the untyped first and second values
 * to the types that action needs; a kind that does not match those types throws
 * ClassCastException. Kind 0 handles a Weldetor entry through its adapter. Kind 1 sends the
 * fragment to the first link in a collection. Any other kind opens the barcode reader activity for
 * a result.
 */
package li.yapp.sdk.fragment

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLWeldetorJSON

class WeldetorClickListener(private val first: Any, private val second: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val entry = first as YLWeldetorJSON.Entry
        val adapter = second as YLWeldetorFragment.MyAdapter
        // The view is disabled first, and WeldetorDelayedAction is posted to run on it 500 ms
        // later, so a quick second tap lands on a disabled view.
        view.isEnabled = false
        Handler().postDelayed(
          WeldetorDelayedAction(view, 3),
          500L
        )
        val analyticsEvent = entry.analytics
        if (analyticsEvent != null) {
          adapter.fragment.activity?.let {
            YLAnalytics.sendEventWeldeTorPrizeDisplay(it, analyticsEvent)
          }
        }
        YLRedirectConfig.from(adapter.fragment).entry(entry).redirect()
      }
      1 -> {
        val jsonList = first as Collection<*>
        val fragment = second as YLWeldetorFragment
        // Only the first element is used; an empty collection makes next() throw
        // NoSuchElementException.
        val link = jsonList.iterator().next() as YLLink
        YLRouter.redirectToUrl(fragment, link.href)
      }
      else -> {
        val context = first as Context
        val fragment = second as YLWeldetorFragment
        // REQUEST_BARCODE tags the barcode reader result for the fragment.
        fragment.startActivityForResult(
          Intent(context, YLBarcodeReaderActivity::class.java),
          YLWeldetorFragment.REQUEST_BARCODE
        )
      }
    }
  }

}
