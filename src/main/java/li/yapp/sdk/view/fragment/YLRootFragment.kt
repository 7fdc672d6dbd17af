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
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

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
