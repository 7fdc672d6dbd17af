package li.yapp.sdk.application

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkerFactory
import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository
import li.yapp.sdk.core.presentation.ReviewDialogManager
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil

open class YLApplication : Hilt_YLApplication(), Configuration.Provider {
    lateinit var applicationCoroutineScope: CoroutineScope
    lateinit var requestCacheObservable: RequestCacheObservable
    lateinit var workerFactory: WorkerFactory
    lateinit var notifier: YLNotifier
    lateinit var applicationDesignSettingsRepository: ApplicationDesignSettingsRepository
    lateinit var reviewDialogManager: ReviewDialogManager
    lateinit var imageLoader: ImageLoader

    val handler = Handler(Looper.getMainLooper())

    /** The tab bar JSON of the running app; its feed categories hold the app's config values. */
    @JvmField
    var tabbarJson: YLTabbarJSON? = null

    fun setTabbarJson(tabbarJson: YLTabbarJSON?) {
        this.tabbarJson = tabbarJson
    }

    /** A preview shows the content of the app that an activation code names. */
    val isPreview get() = !YLActivationCodeManager.getInstance(this).activationCode.isNullOrEmpty()

    fun getConfig(key: String): String? = tabbarJson?.feed?.category?.getCategoryValue(this, key)

    override fun onCreate() {
        super.onCreate()
        instance = this
        notifier.createDefaultChannel()
    }

    /** WorkManager starts on demand with the injected factory, which builds the analytics worker. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().setWorkerFactory(workerFactory).build()

    interface OnRetrieveTabbarJSONListener {
        fun onRetrieveTabbarJSON(tabbarJson: YLTabbarJSON)
    }

    companion object {
        var instance: YLApplication? = null
            private set

        @JvmStatic
        fun getDensity(context: Context): Float = context.resources.displayMetrics.density

        @JvmStatic
        fun getDisplayWidth(activity: Activity?): Int = activity?.resources?.displayMetrics?.widthPixels ?: 0

        /** An icon file name becomes its address under the API server's assets; a full url stays. */
        @JvmStatic
        fun getIconPath(path: String): String {
            if (path.startsWith("http://") || path.startsWith("https://")) return path
            val context = instance ?: return path
            return YLAPIUtil.endpoint(context).url + "/asset/icon/" + path
        }
    }
}
