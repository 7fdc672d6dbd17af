/*
 * Shows a check-in message with a positive button and an optional negative one. newInstance stores
 * the texts in the arguments bundle, onViewCreated reads them back, and the buttons hand clicks to
 * CheckinErrorClickListener with index 0 or 1.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.checkin.listeners.CheckinErrorClickListener
import li.yapp.sdk.R

/** A check-in message with one or two buttons. */
class YLCheckinErrorDialog : DialogFragment() {
    /**
     * Set by the caller after newInstance; not part of the arguments, so they live only on this
     * instance.
     */
    var onPositiveClickListener: View.OnClickListener? = null
    var onNegativeClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_checkin_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        view.findViewById<TextView>(R.id.checkin_message).text = args.getString("message")
        view.findViewById<Button>(R.id.checkin_positive).apply {
            text = args.getString("positive")
            setOnClickListener(CheckinErrorClickListener(this@YLCheckinErrorDialog, 0))
        }
        view.findViewById<Button>(R.id.checkin_negative).apply {
            text = args.getString("negative")
            // A null negative text leaves the button text empty, so the button is hidden and only
            // the positive one shows.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(CheckinErrorClickListener(this@YLCheckinErrorDialog, 1))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(message: String, positive: String, negative: String?) = YLCheckinErrorDialog().apply {
            arguments = Bundle().apply {
                putString("message", message)
                putString("positive", positive)
                putString("negative", negative)
            }
        }
    }
}
