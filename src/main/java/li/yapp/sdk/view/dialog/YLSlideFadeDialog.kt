/*
 * Shows one fragment inside a full-screen DialogFragment. The caller sets fragment, and optionally
 * callBack, on the instance from newInstance. onCreateView builds a frame coloured from the
 * arguments, and onViewCreated adds the fragment to that frame as a child.
 */
package li.yapp.sdk.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import li.yapp.sdk.R

/** A full-screen dialog on a background colour that shows one fragment. */
class YLSlideFadeDialog : DialogFragment() {
    interface Callback {
        fun onDismiss()
    }

    var fragment: Fragment? = null
    var callBack: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate because the style is read later, when the dialog itself is
        // built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.slide_fade_content
            setBackgroundColor(requireArguments().getInt(ARG_BACKGROUND_COLOR))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fragment is a plain field and is not saved, so on a recreated instance it is null and
        // the dialog closes itself.
        val content = fragment ?: return dismiss()
        // A restored child is already in the frame. commitNow adds the first one immediately
        // rather than on a later pass.
        if (childFragmentManager.findFragmentById(R.id.slide_fade_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.slide_fade_content, content).commitNow()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callBack?.onDismiss()
    }

    companion object {
        private const val ARG_BACKGROUND_COLOR = "background_color"

        @JvmStatic
        fun newInstance(backgroundColor: Int) = YLSlideFadeDialog().apply {
            arguments = Bundle().apply { putInt(ARG_BACKGROUND_COLOR, backgroundColor) }
        }
    }
}
