package li.yapp.sdk

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.domain.YLAuthenticationManager
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil

/** The launcher: fetches the tab bar JSON, then SplashActivityConsumer opens the next screen. */
class YLSplashActivity : Hilt_YLSplashActivity() {
    lateinit var authenticationManager: YLAuthenticationManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        requestBootstrap()
    }

    private fun requestBootstrap() {
        val application = application as YLApplication
        val url = YLAPIUtil.endpoint(this).url + TABBAR_PATH
        disposables.add(
            application.requestCacheObservable.request(this, url, YLTabbarJSON::class.java)
                .doOnNext { YLRouter.setDeepLinkAllowUrlList(it.feed.setting.deepLinkAllowList) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashActivityConsumer(this, 0), SplashActivityConsumer(this, 2))
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val TABBAR_PATH = "/api/tabbar"
    }
}
