/*
 * Shows the point card loaded by YLPointCardViewModel for its url argument. newInstance writes the
 * url and the full-screen flag, which the assisted factory passes to the view model. The card
 * fills the name and points text, and a failed load shows a short toast.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel

/** The member's name and points; a tap opens the card full screen, or closes the full-screen card. */
@AndroidEntryPoint
class YLPointCardContentFragment : Hilt_YLPointCardContentFragment() {
    @Inject
    lateinit var viewModelFactory: YLPointCardViewModel.Factory

    /**
     * Throws if the arguments lack a url, so the fragment must be built through newInstance or
     * given ARGS_URL.
     */
    val url get() = requireArguments().getString(ARGS_URL)!!

    val viewModel by viewModels<YLPointCardViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                viewModelFactory.create(url, requireArguments().getBoolean(ARGS_FULL_SCREEN)) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_point_card_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.card.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.point_card_name).text = it.name
            // Points and unit are joined by a space and trimmed when the unit is null: 120 and
            // "pt" give "120 pt", while 120 and null give "120".
            view.findViewById<TextView>(R.id.point_card_points).text = "${it.points} ${it.unit.orEmpty()}".trim()
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) {
            if (it) Toast.makeText(requireContext(), R.string.reload_data_error_message, Toast.LENGTH_SHORT).show()
        }
        // The full-screen activity is started with the same url, so it loads its own copy of the
        // card.
        view.setOnClickListener {
            if (viewModel.isFullScreen) requireActivity().finish()
            else startActivity(Intent(requireContext(), YLPointCardFullScreenActivity::class.java).putExtra(ARGS_URL, url))
        }
        // Loads only when no card is held, so a view recreated over a surviving view model keeps
        // the card it has.
        if (viewModel.card.value == null) viewModel.load()
    }

    companion object {
        /**
         * Public because YLPointCardFullScreenActivity reads its intent extra under the same key.
         */
        const val ARGS_URL = "url"
        private const val ARGS_FULL_SCREEN = "full_screen"

        fun newInstance(url: String, fullScreen: Boolean) = YLPointCardContentFragment().apply {
            arguments = bundleOf(ARGS_URL to url, ARGS_FULL_SCREEN to fullScreen)
        }
    }
}
