/*
 * Shows a product's title and description in a scrolling column, passing over-scroll updates to a
 * FragmentListenerAdapter for this fragment. closeDescription leaves by popping the back stack.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.listeners.FragmentListenerAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/** A product's description; pulling it down past the threshold closes it. */
class YLValviLiaDescriptionFragment : Fragment() {
    /**
     * Converts the dp constant to pixels on first read, which needs the fragment attached; e.g.
     * density 2.0 gives 192 px.
     */
    val closeThreshold = lazy { resources.displayMetrics.density * CLOSE_THRESHOLD_DP }
    var isClosing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The title's textSize of 20 is in sp.
                addView(TextView(context).apply { text = requireArguments().getString(ARGS_TITLE); textSize = 20f })
                addView(TextView(context).apply { text = requireArguments().getString(ARGS_DESCRIPTION) })
            })
            OverScrollDecoratorHelper.setUpOverScroll(this).setOverScrollUpdateListener(FragmentListenerAdapter(this@YLValviLiaDescriptionFragment))
        }

    fun closeDescription() {
        // YLValviLiaDetailFragment adds this screen with addToBackStack, so popping returns to the
        // detail.
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val CLOSE_THRESHOLD_DP = 96
        private const val ARGS_TITLE = "title"
        private const val ARGS_DESCRIPTION = "description"

        fun newInstance(title: String, description: String) = YLValviLiaDescriptionFragment().apply {
            arguments = bundleOf(ARGS_TITLE to title, ARGS_DESCRIPTION to description)
        }
    }
}
