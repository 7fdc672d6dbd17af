package li.yapp.sdk.features.introduction.presentation.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.view.activity.YLMainActivity

/** The welcome pages of a first launch, before the main screen. */
class YLWelcomeActivity : AppCompatActivity() {
    val viewModel: WelcomeActivityViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory(application) }
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<android.view.View>(R.id.welcome_next).setOnClickListener { viewModel.finish() }
        viewModel.screen.observe(this) { showScreen(it) }
        if (savedInstanceState == null) viewModel.load { showRestartSnackbar() }
    }

    /** The work of DispatchObserver kind 7, which takes this over once it compiles. */
    private fun showScreen(screen: WelcomeActivityViewModel.Screen?) {
        var fragment: Fragment? = null
        if (screen is WelcomeActivityViewModel.Screen.Web) {
            fragment = YLWelcomeWebFragment.createInstance(screen.pageLinks)
        } else if (screen is WelcomeActivityViewModel.Screen.Native) {
            YLRouter.getFragmentClassWithArgument(this, screen.linkUrl)?.let { (fragmentClass, args) ->
                if (fragmentClass != null) {
                    fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass.name).apply { arguments = args }
                }
            }
        } else if (screen == WelcomeActivityViewModel.Screen.EndOfScreen) {
            returnToMainActivity()
        }
        fragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.content_fragment, it)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
        }
    }

    fun returnToMainActivity() {
        startActivity(Intent(this, YLMainActivity::class.java).setData(intent.data))
        finish()
    }

    /** The work of ActionClickListener kind 7, which takes this over once it compiles. */
    private fun showRestartSnackbar() {
        snackbar = Snackbar.make(findViewById(R.id.content_fragment), R.string.boot_connection_error_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.restart) {
                YLRouter.restartApp(this)
                snackbar?.dismiss()
            }.also { it.show() }
    }
}
