/*
 * Hosts a YLPointCardContentFragment for tabbarLink.href in its point_card_content container. It
 * sends screen tracking on each resume and forwards reloadData to that child's view model.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.fragment.YLBaseFragment

/** The point-card tab: the card of its href. */
class YLPointCardFragment : YLBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_point_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only on first creation. After a restore the fragment manager has
        // already recreated it, and replacing it would discard the restored child.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.point_card_content, YLPointCardContentFragment.newInstance(tabbarLink.href, false)).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        YLAnalytics.sendScreenTrackingForPointsCard(requireActivity(), tabbarLink.title, tabbarLink.href)
    }

    /**
     * Does nothing when no content fragment is in the container yet.
     */
    override fun reloadData() {
        (childFragmentManager.findFragmentById(R.id.point_card_content) as? YLPointCardContentFragment)?.viewModel?.load()
    }
}
