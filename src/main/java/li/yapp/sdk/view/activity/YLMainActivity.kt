package li.yapp.sdk.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.ui.callbacks.ActivityResultRouter
import app.ui.listeners2.RestartAppClickListener
import app.ui.listeners2.TabbarDeepLinkConsumer
import app.ui.listeners3.ActionClickListener
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.logging
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLTabBar

/** The main screen: the tab bar drawn from the app's tab bar JSON, the tab's screen above it. */
class YLMainActivity : Hilt_YLMainActivity() {
    var snackbar: Snackbar? = null
    lateinit var tabBar: YLTabBar

    private val disposables = CompositeDisposable()
    private var resumedOnce = false
    private val barcodeReaderResult = registerForActivityResult(StartActivityForResult(), ActivityResultRouter(this, 1))
    private val transitionResult = registerForActivityResult(StartActivityForResult(), ActivityResultRouter(this, 0))

    /** Opens a linked activity; its result comes back through ActivityResultRouter: the barcode reader's as a read, any other's as a transition. */
    fun launch(intent: Intent) = (if (intent.component?.className == YLBarcodeReaderActivity::class.java.name) barcodeReaderResult else transitionResult).launch(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabbarJson = (application as YLApplication).tabbarJson
        if (tabbarJson == null) {
            YLRouter.restartApp(this)
            return
        }
        tabBar = YLTabBar(this)
        tabBar.draw(tabbarJson)
        // Entries flagged "navigationbar?right" are buttons in the navigation bar, each opening its screen.
        for (entry in tabbarJson.feed.entry.filter { e -> e.category.any { it.scheme.contains("navigationbar?right") && it.term == "1" } }) {
            (navigationBarLayout as ViewGroup).addView(Button(this).apply { text = entry.title; setOnClickListener(ActionClickListener(this@YLMainActivity, entry, 12)) })
            navigationBarLayout?.visibility = View.VISIBLE
        }
        // A link that opened the app (a push message's url) shows over the first tab, if the deep-link allow list lets it.
        intent.data?.toString()?.takeIf(YLRouter::isDeepLinkAllowed)?.let { url ->
            supportFragmentManager.executePendingTransactions()
            YLRouter.redirectToFakeEntry(this, url)
        }
        if (savedInstanceState == null) (application as YLApplication).reviewDialogManager.onLaunch(this)
    }

    /** On coming back, fetches the tab bar again; a changed one offers a restart. */
    override fun onResume() {
        super.onResume()
        if (resumedOnce) {
            val application = application as YLApplication
            val url = YLAPIUtil.endpoint(this).url + YLSplashActivity.TABBAR_PATH
            disposables.add(
                application.requestCacheObservable.request(this, url, YLTabbarJSON::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TabbarDeepLinkConsumer(this)) { "[requestTabbar][error] ${it.message}".logging() }
            )
        }
        resumedOnce = true
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    fun activationCenterDidFinishActivating(tabbarJson: YLTabbarJSON) {
        val gson = YLGsonUtil.gson()
        if (gson.toJson(tabbarJson) != gson.toJson((application as YLApplication).tabbarJson)) {
            snackbar = Snackbar.make(findViewById(R.id.content), R.string.tabbar_updated_message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.restart, RestartAppClickListener(this))
                .also { it.show() }
        }
    }

    val navigationBarLayout: View?
        get() = findViewById(R.id.navigation_bar)
    val navigationBarContentContainer: ViewGroup?
        get() = findViewById(R.id.navigation_bar_content)

    /** The navigation bar above the content shows while the content is aligned to either edge of it. */
    fun setContentAlignParentVertical(top: Boolean, bottom: Boolean) {
        navigationBarLayout?.visibility = if (top || bottom) View.VISIBLE else View.GONE
    }

    /** Takes the view (or, with null, nothing more) out of the navigation bar; a bar without content or entry buttons hides. */
    fun removeContentNavigationBar(view: View?, onRemoved: Runnable?, animated: Boolean) {
        val container = navigationBarContentContainer ?: return
        view?.let { container.removeView(it) }
        if (container.childCount == 0 && (navigationBarLayout as ViewGroup).childCount == 1) navigationBarLayout?.visibility = View.GONE
        onRemoved?.run()
    }

    /** Slides the tab bar down by that part of its height (1 hides it). */
    fun setTabBarTransitionY(rate: Float) {
        findViewById<View>(R.id.tabbar).let { it.translationY = it.height * rate }
    }

    /** Pads the content's bottom by that part of the tab bar's height. */
    fun setContentPaddingBottom(rate: Float) {
        findViewById<View>(R.id.content).setPadding(0, 0, 0, (findViewById<View>(R.id.tabbar).height * rate).toInt())
    }

    fun setTabBarVisibility(visibility: Int) {
        findViewById<View>(R.id.tabbar).visibility = visibility
    }
}
