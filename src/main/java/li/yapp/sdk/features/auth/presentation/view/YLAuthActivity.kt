/*
 * Hosts YLAuthFragment in auth_content and shows an indefinite restart snackbar when the fragment
 * asks for it.
 */
package li.yapp.sdk.features.auth.presentation.view

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import app.ui.listeners3.ActionClickListener
import kotlin.jvm.internal.Ref

/** The member sign-in screen that the splash opens for a login-gated app. */
class YLAuthActivity : Hilt_YLAuthActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.auth_content, YLAuthFragment()).commit()
        }
    }

    fun showRestartSnackbar() {
        // The holder goes to the listener before the snackbar exists; its element is set once
        // make, setAction and show return.
        val snackbar = Ref.ObjectRef<Snackbar>()
        snackbar.element = Snackbar.make(findViewById(R.id.auth_content), R.string.boot_connection_error_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.restart, ActionClickListener(this, snackbar, 2)).also { it.show() }
    }
}
