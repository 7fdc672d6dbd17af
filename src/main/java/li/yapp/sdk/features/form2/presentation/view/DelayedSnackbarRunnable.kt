package li.yapp.sdk.features.form2.presentation.view

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows a message on the fragment's view when run (posted with a delay), in at most maxLines lines. */
class DelayedSnackbarRunnable(private val fragment: Fragment, @StringRes private val resId: Int, private val maxLines: Int) : Runnable {
    override fun run() {
        val view = fragment.view ?: return
        Snackbar.make(view, resId, Snackbar.LENGTH_LONG).apply {
            this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = maxLines
        }.show()
    }
}
