package li.yapp.sdk.features.auth.presentation.view

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter

/** The member sign-in screen that the splash opens for a login-gated app. */
class YLAuthActivity : Hilt_YLAuthActivity() {
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.auth_content, YLAuthFragment()).commit()
        }
    }

    /** The work of ActionClickListener kind 2, which takes this over once it compiles. */
    fun showRestartSnackbar() {
        snackbar = Snackbar.make(findViewById(R.id.auth_content), R.string.boot_connection_error_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.restart) {
                YLRouter.restartApp(this)
                snackbar?.dismiss()
            }.also { it.show() }
    }
}
