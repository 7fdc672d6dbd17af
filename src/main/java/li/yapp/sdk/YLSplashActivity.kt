/*
 * Splash start-up runs as a chain of Rx requests held in one CompositeDisposable. onCreate reads
 * an activation code from the launching link and starts registerDevice, whose success leads to
 * requestBootstrap without a code or requestActivation with one. Both fetch the tab bar JSON. A
 * good result ends at SplashActivityConsumer kind 0, while failures go to kinds 1 or 2. Network
 * work runs on the io scheduler and results come back on the main thread.
 */
package li.yapp.sdk

import android.os.Bundle
import app.mapper.ApiResponseMapper
import app.tracking.ScreenTrackingAction
import io.reactivex.Completable
import app.rx.handlers2.BootstrapMapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import app.rx.handlers.BoundHandler
import li.yapp.sdk.core.domain.YLAuthenticationManager
import li.yapp.sdk.core.domain.YLSkinManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.repository.activity.YLBigBangRepository
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.Request

/** The launcher: registers the device (device id, bootstrap, push token), fetches the tab bar JSON, then SplashActivityConsumer opens the next screen. */
class YLSplashActivity : Hilt_YLSplashActivity(), YLApplication.OnRetrieveTabbarJSONListener {
    lateinit var authenticationManager: YLAuthenticationManager
    val mSkinManager = YLSkinManager()
    lateinit var adIdManager: YLAdIDManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate dispatches the context-available listeners that inject the lateinit
        // fields; registerDevice reads adIdManager, so it must run after this call.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Only a link whose scheme equals the app_scheme string gives a code, so a link with
        // activation_code=abc gives "abc". No data, another scheme or no such parameter gives
        // null.
        val activationCode = intent.data?.takeIf { it.scheme == getString(R.string.app_scheme) }?.getQueryParameter(QUERY_ACTIVATION_CODE)
        registerDevice(activationCode)
    }

    /** Registers the device at every start (device id, bootstrap, the push token under the link's activation code, else the stored one), then asks the tab bar. */
    private fun registerDevice(activationCode: String?) {
        val application = application as YLApplication
        val repository = YLBigBangRepository(this, adIdManager)
        // Runs device id, then bootstrap JSON, then a Completable from it, then token
        // registration; subscribeOn puts all of these, the doOnComplete step too, on io. An empty
        // code counts as none, so "" leads to requestBootstrap, and any failure goes to kind 2.
        disposables.add(
            repository.requestApplicationDeviceId()
                .flatMap { BootstrapMapper(repository, 0).apply(it) as Observable<YLBootstrapJSON> }
                .flatMapCompletable { BootstrapMapper(repository, 1).apply(it) as Completable }
                .doOnComplete { YLFirebase.registerToken(this, activationCode, application.requestCacheObservable) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (activationCode.isNullOrEmpty()) requestBootstrap() else requestActivation(activationCode) }, SplashActivityConsumer(this, 2))
        )
    }

    /** A link with an activation code opens the app that the code names; a code the server refuses leaves the splash with a message. */
    private fun requestActivation(activationCode: String) {
        val application = application as YLApplication
        val originalActivationCode = YLActivationCodeManager.getInstance(this).activationCode ?: ""
        val url = YLAPIUtil.endpoint(this).url + TABBAR_PATH
        // The response passes activationMapper before DispatchingConsumer kind 0 gets it with the
        // new code and the stored one ("" when none was stored); errors go to kind 1.
        disposables.add(
            application.requestCacheObservable.create(Request.Builder().url(url).header(YLActivationCodeManager.HEADER_ACTIVATION_CODE, activationCode))
                .map(ApiResponseMapper.activationMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchingConsumer(this, activationCode, originalActivationCode, 0), SplashActivityConsumer(this, 1))
        )
    }

    /** The code is kept once its app's tab bar has come; then the next screen opens as at any start. */
    fun startNextActivity(tabbarJson: YLTabbarJSON, activationCode: String, originalActivationCode: String) {
        // Completable.complete() finishes on subscription, so the ScreenTrackingAction runs at
        // once on this thread, before the next screen opens.
        disposables.add(
            Completable.complete().subscribe(ScreenTrackingAction(this, YLActivationCodeManager.getInstance(this), originalActivationCode, activationCode))
        )
        SplashActivityConsumer(this, 0).accept(tabbarJson)
    }

    /**
     * Writes only a changed code: stored "" and code "abc" store "abc". An equal code writes
     * nothing, and a null code that differs is written as null.
     */
    fun applyActivationCode(activationCodeManager: YLActivationCodeManager, originalActivationCode: String, activationCode: String?) {
        if (activationCode != originalActivationCode) activationCodeManager.activationCode = activationCode
    }

    /**
     * Without a code, the tab bar request has no activation-code header; its result goes to
     * BoundHandler kind 0, and its errors share kind 2 with registration.
     */
    private fun requestBootstrap() {
        val application = application as YLApplication
        val url = YLAPIUtil.endpoint(this).url + TABBAR_PATH
        disposables.add(
            application.requestCacheObservable.request(this, url, YLTabbarJSON::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BoundHandler(application, this, 0), SplashActivityConsumer(this, 2))
        )
    }

    override fun onRetrieveTabbarJSON(tabbarJson: YLTabbarJSON) = SplashActivityConsumer(this, 0).accept(tabbarJson)

    override fun onDestroy() {
        // Disposes every pending request so no result reaches the destroyed activity; clear,
        // unlike dispose, leaves the composite usable.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val TABBAR_PATH = "/api/tabbar"
        const val QUERY_ACTIVATION_CODE = "activation_code"
    }
}
