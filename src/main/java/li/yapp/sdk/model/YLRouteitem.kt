package li.yapp.sdk.model

import android.os.Bundle
import androidx.fragment.app.Fragment
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil

/** One tab or menu row: its title, icon, the screen class it opens and the entry behind it. */
class YLRouteitem {
    var title: String = ""
    var iconUrl: String = ""
    var icon: Int = 0
    var clss: Class<*>? = null
    var entry: YLEntry? = null

    /** A new instance of clss with the bundle as arguments, the entry added as JSON; null if clss is no fragment. */
    fun getFragment(bundle: Bundle): Fragment? {
        val clazz = clss ?: return null
        if (!Fragment::class.java.isAssignableFrom(clazz)) return null
        val fragment = clazz.newInstance() as Fragment
        entry?.let { bundle.putString(ARGS_ENTRY, YLGsonUtil.gson().toJson(it)) }
        fragment.arguments = bundle
        return fragment
    }

    companion object {
        const val ARGS_ENTRY = "entry"
    }
}
