/*
 * Takes the tab bar JSON, registers its deep link allow list with the router, then passes the same
 * JSON to the main activity to finish activating.
 */
package app.ui.listeners2

import io.reactivex.functions.Consumer
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.view.activity.YLMainActivity

class TabbarDeepLinkConsumer(val mainActivity: YLMainActivity) : Consumer<Any> {

    override fun accept(t: Any) {
        val tabbarJson = t as YLTabbarJSON
        YLRouter.setDeepLinkAllowUrlList(tabbarJson.feed.setting.deepLinkAllowList)
        mainActivity.activationCenterDidFinishActivating(tabbarJson)
    }
}
