package li.yapp.sdk.support

import com.google.android.gms.tasks.Task
import com.salesforce.marketingcloud.MarketingCloudSdk

object YLMarketingCloud {
    /** Hands the push token of a finished token request to Marketing Cloud; a failed request is dropped. */
    @JvmStatic
    fun handleTaskComplete(task: Task<*>) {
        val token = (if (task.isSuccessful) task.result as String? else null) ?: return
        MarketingCloudSdk.requestSdk { it.pushMessageManager.setPushToken(token) }
    }
}
