/*
 * Runs the welcome flow. The next button finishes it through WelcomeActivityViewModel, and each
 * screen the model emits goes to DispatchObserver. A load error shows an indefinite snackbar whose
 * restart action is handled by ActionClickListener. returnToMainActivity opens the main activity
 * and closes this one.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.listeners3.ActionClickListener
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.DispatchObserver
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.view.activity.YLMainActivity

/** The welcome pages of a first launch, before the main screen. */
class YLWelcomeActivity : Hilt_YLWelcomeActivity() {
    val viewModel: WelcomeActivityViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<android.view.View>(R.id.welcome_next).setOnClickListener { viewModel.finish() }
        viewModel.screen.observe(this, DispatchObserver(this, 7))
        // Loads only on first creation; after recreation the retained view model still holds the
        // current screen.
        if (savedInstanceState == null) viewModel.load { showRestartSnackbar() }
    }

    fun returnToMainActivity() {
        // Passes on the data this activity was started with, so the main activity receives the
        // same link.
        startActivity(Intent(this, YLMainActivity::class.java).setData(intent.data))
        finish()
    }

    private fun showRestartSnackbar() {
        // The listener gets the reference before the snackbar is assigned into it, so it can reach
        // the snackbar once it exists.
        val snackbar = Ref.ObjectRef<Snackbar>()
        snackbar.element = Snackbar.make(findViewById(R.id.content_fragment), R.string.boot_connection_error_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.restart, ActionClickListener(this, snackbar, 7)).also { it.show() }
    }
}
