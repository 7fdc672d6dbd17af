package li.yapp.sdk.view.fragment

import androidx.fragment.app.Fragment

/** A screen of the tab bar; its navigation title becomes the activity's title while it shows. */
open class YLFragment : Fragment() {
    private var navigationTitle: String = ""

    fun setNavigationTitle(title: String) {
        navigationTitle = title
    }

    override fun onResume() {
        super.onResume()
        activity?.title = navigationTitle
    }
}
