/*
 * Counts launches in its own preferences file and shows YappliReviewDialogFragment on the matching
 * launch. That dialog's Rate button calls startReviewFlow, whose completion listener is handed
 * this manager along with the activity.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.background.tasks.CompositeTaskCallback
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment

/** Asks for a store review once, at the LAUNCHES-th launch of the main screen, unless reviewed already. */
class ReviewDialogManager @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("review_dialog", Context.MODE_PRIVATE)
    val isReviewed get() = preferences.getBoolean(KEY_REVIEWED, false)

    fun onLaunch(activity: FragmentActivity) {
        // The count keeps rising past LAUNCHES, so the test below matches on the 5th call only;
        // later calls never show the dialog, even if it was closed with Later.
        val launches = preferences.getInt(KEY_LAUNCHES, 0) + 1
        preferences.edit().putInt(KEY_LAUNCHES, launches).apply()
        if (launches == LAUNCHES && !isReviewed) YappliReviewDialogFragment().show(activity.supportFragmentManager, YappliReviewDialogFragment.TAG)
    }

    fun startReviewFlow(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        (manager.requestReviewFlow() as Task<Any>).addOnCompleteListener(CompositeTaskCallback(manager, activity, this, 0))
    }

    /**
     * Sets the flag read by isReviewed; once it is set, onLaunch shows no dialog.
     */
    fun onReviewFlowComplete() {
        preferences.edit().putBoolean(KEY_REVIEWED, true).apply()
    }

    companion object {
        const val LAUNCHES = 5
        private const val KEY_LAUNCHES = "launches"
        private const val KEY_REVIEWED = "reviewed"
    }
}
