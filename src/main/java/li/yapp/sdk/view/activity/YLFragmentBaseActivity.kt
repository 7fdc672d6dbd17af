/*
 * Hosts one YLRootFragment built for a url passed in the intent. The url becomes the link of a
 * fresh entry on a route item, and the fragment that item produces fills the content area.
 */
package li.yapp.sdk.view.activity

import android.os.Bundle
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.view.fragment.YLRootFragment

/** Shows the screen of its url as a tab's content is made; NO_NAVIGATION_BAR "1" in its bundle leaves out the navigation bar. */
class YLFragmentBaseActivity : Hilt_YLFragmentBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_base)
        if (intent.getStringExtra("NO_NAVIGATION_BAR") == "1") {
            findViewById<View>(R.id.navigation_bar).visibility = View.GONE
            findViewById<View>(R.id.navigation_bar_padding).visibility = View.GONE
        }
        // On recreation the fragment manager restores the existing fragment, so only the first
        // creation adds one. The bar check above still runs each time because the views are
        // rebuilt.
        if (savedInstanceState != null) return
        val item = YLRouteitem().also {
            it.clss = YLRootFragment::class.java
            it.entry = YLEntry().apply { link = YLCommonEntry.makeFakeEntry(intent.getStringExtra(YLRouter.ARGS_URL).orEmpty()).link }
        }
        supportFragmentManager.beginTransaction().replace(R.id.content, item.getFragment(Bundle())!!).commit()
    }
}
