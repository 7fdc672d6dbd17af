package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry

/** The tab bar document: one entry per tab, the More tab and the app's settings. */
@Keep
class YLTabbarJSON {
    @JvmField
    var feed = Feed()

    @Keep
    class Feed : YLCommonFeed<Entry>() {
        @JvmField
        var setting = Setting()
        @JvmField
        var more: More? = null
    }

    @Keep
    class Setting {
        @JvmField
        var deepLinkAllowList: List<String> = ArrayList()
    }

    @Keep
    class More {
        @JvmField
        var title: String = ""
        @JvmField
        var content = YLContent()
    }

    @Keep
    open class Entry : YLEntry()
}
