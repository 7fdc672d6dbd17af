// Stand-in for the Salesforce Marketing Cloud SDK: ready at once, keeps the push token it is given.
package com.salesforce.marketingcloud

import com.salesforce.marketingcloud.messages.push.PushMessageManager

class MarketingCloudSdk private constructor() {
    val pushMessageManager = PushMessageManager()

    fun interface WhenReadyListener {
        fun ready(sdk: MarketingCloudSdk)
    }

    companion object {
        private val instance = MarketingCloudSdk()
        @JvmStatic fun requestSdk(listener: WhenReadyListener) = listener.ready(instance)
    }
}
