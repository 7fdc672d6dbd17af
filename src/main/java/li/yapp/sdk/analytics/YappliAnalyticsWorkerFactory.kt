/*
 * Builds YappliAnalyticsWorker with the shared YLAdIDManager, matching the class name that
 * WorkManager passes. Returning null for any other name leaves that worker to WorkManager's
 * default reflective creation.
 */
package li.yapp.sdk.analytics

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import li.yapp.sdk.model.YLAdIDManager

class YappliAnalyticsWorkerFactory(private val adIdManager: YLAdIDManager) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        if (workerClassName == YappliAnalyticsWorker::class.java.name) YappliAnalyticsWorker(appContext, workerParameters, adIdManager) else null
}
