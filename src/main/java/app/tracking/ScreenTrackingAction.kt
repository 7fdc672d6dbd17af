/*
 * Runs one of two jobs depending on the constructor used. As a Completable source it reports an EC
 * product screen to analytics, and as an Rx Action it applies an activation code on the splash
 * activity. The two constructors fill disjoint lateinit fields, so subscribe needs an object built
 * by the first constructor and run needs one built by the second.
 */
package app.tracking

import android.app.Activity
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.config.YLActivationCodeManager

class ScreenTrackingAction : CompletableOnSubscribe, Action {
    companion object {
        const val ECDETAIL = 0
    }

    /**
     * These four are set only by the first constructor and read only by subscribe.
     */
    private lateinit var title: String
    private lateinit var screenNameId: String
    private lateinit var activity: Activity
    private lateinit var id: String
    /**
     * These three are set only by the second constructor and read only by run, together with the
     * nullable activationCode below.
     */
    private lateinit var splashActivity: YLSplashActivity
    private lateinit var activationCodeManager: YLActivationCodeManager
    private lateinit var originalActivationCode: String
    private var activationCode: String? = null

    /**
     * A plain var with no initializer, so both constructors must assign it.
     */
    private var screenType: Int

    constructor(
        title: String,
        screenNameId: String,
        activity: Activity,
        id: String,
        screenType: Int
    ) {
        this.title = title
        this.screenNameId = screenNameId
        this.activity = activity
        this.id = id
        this.screenType = screenType
    }

    constructor(
        splashActivity: YLSplashActivity,
        activationCodeManager: YLActivationCodeManager,
        originalActivationCode: String,
        activationCode: String?
    ) {
        this.splashActivity = splashActivity
        this.activationCodeManager = activationCodeManager
        this.originalActivationCode = originalActivationCode
        this.activationCode = activationCode
        screenType = 2
    }

    override fun subscribe(emitter: CompletableEmitter) {
        when (screenType) {
            // Screen type 0 reports EC_DETAIL, and every other value sends the same four calls
            // with EC_MASTER. The screen name is set before tracking, and completion is signalled
            // only after all four calls return.
            ECDETAIL -> {
                YLAnalytics.setScreenName(title, screenNameId)
                YLAnalytics.sendScreenTracking(
                    activity,
                    YLAnalyticsScreen.EC_DETAIL,
                    title,
                    id
                )
                YLAnalytics.sendScreenView(
                    activity,
                    YLAnalyticsScreen.EC_DETAIL,
                    title
                )
                YLAnalytics.sendViewItem(id, title)
                emitter.onComplete()
            }
            else -> {
                YLAnalytics.setScreenName(title, screenNameId)
                YLAnalytics.sendScreenTracking(
                    activity,
                    YLAnalyticsScreen.EC_MASTER,
                    title,
                    id
                )
                YLAnalytics.sendScreenView(
                    activity,
                    YLAnalyticsScreen.EC_MASTER,
                    title
                )
                YLAnalytics.sendViewItem(id, title)
                emitter.onComplete()
            }
        }
    }

    /**
     * Both activation codes are forwarded as given, including a null activationCode.
     */
    override fun run() {
        splashActivity.applyActivationCode(activationCodeManager, originalActivationCode, activationCode)
    }
}
