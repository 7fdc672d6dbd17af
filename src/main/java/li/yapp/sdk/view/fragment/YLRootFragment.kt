package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil

/** A tab's root: holds the screen that YLRouter maps the tab entry's link to. */
class YLRootFragment : YLFragment() {
    /** A scroll menu hosting this page: told when the page may be swiped away and when it scrolls. */
    interface ChildScrollListener {
        fun setScrollEnabled(scrollable: Boolean)
        fun onScroll()
    }

    var childScrollListener: ChildScrollListener? = null
        private set

    fun setChildScrollListener(listener: ChildScrollListener?) {
        childScrollListener = listener
    }

    /** Room for the scroll menu's tab strip above (top) or below (bottom) the page. */
    fun setScrollMenuPadding(top: Boolean, bottom: Boolean) {
        val height = resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
        view?.setPadding(0, if (top) height else 0, 0, if (bottom) height else 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container; addView(FrameLayout(context).apply { id = R.id.content_fragment }) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.container) != null) return
        val entry = YLGsonUtil.gson().fromJson(arguments?.getString(YLRouteitem.ARGS_ENTRY), YLTabbarJSON.Entry::class.java) ?: return
        val href = entry.link.firstOrNull()?.href ?: return
        val (clazz, bundle) = YLRouter.getFragmentClassWithArgument(requireActivity(), href) ?: return
        val fragment = clazz?.newInstance() ?: return
        fragment.arguments = bundle
        childFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
