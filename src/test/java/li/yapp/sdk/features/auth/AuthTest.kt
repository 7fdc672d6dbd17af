/*
 * Runs the login flow against a stub server serving data/login. The splash activity must start the
 * auth activity, which is then built from that same intent. The login test waits for the view
 * model's data, types into the ID and password fields and checks the button state after each step.
 * It then submits a wrong password and a right one, and finally asks YLAuthenticationManager
 * whether the app is signed in. Each test sets the endpoint property for the server's lifetime and
 * clears it afterward.
 */
package li.yapp.sdk.features.auth

import android.content.Intent
import android.graphics.Color
import android.view.View
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.waitFor
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(Paths.get("data/login"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }


    private fun openLogin(): YLAuthActivity {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
        // waitFor gives up after 30 s and returns null, so !! fails the test if the splash never
        // starts another activity.
        val next = waitFor { shadowOf(splash).nextStartedActivity }!!
        assertEquals(YLAuthActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(YLAuthActivity::class.java, next).setup().get()
    }

    @Test
    fun theLoginButtonFollowsBothFieldsAndTheServerAnswers() {
        val activity = openLogin()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.auth_content) as YLAuthFragment
        val binding = fragment.binding!!
        // The form's settings must load before the button state can be checked.
        waitFor { fragment.viewModel.data }
        // The button stays disabled until both fields hold text.
        assertFalse(binding.loginButton.isEnabled)
        binding.idInput.setText("member1")
        assertFalse(binding.loginButton.isEnabled)
        assertEquals(View.VISIBLE, binding.idDelete.visibility)
        // The show-password toggle appears only once the password field has text.
        assertEquals(View.GONE, binding.passwordShow.visibility)
        binding.passwordInput.setText("wrong")
        assertTrue(binding.loginButton.isEnabled)
        // An enabled button takes the color #FF3366CC from the view model.
        assertEquals(Color.parseColor("#FF3366CC"), fragment.viewModel.loginButtonColor.value)
        assertEquals(View.VISIBLE, binding.passwordShow.visibility)
        binding.loginButton.performClick()
        // The server rejects the wrong password. ifEmpty makes waitFor keep polling until a
        // message appears.
        assertEquals("Invalid ID or password.", waitFor { binding.message.text.toString().ifEmpty { null } })
        binding.passwordInput.setText("secret")
        binding.loginButton.performClick()
        // The right password leads on to the main activity.
        val next: Intent = waitFor { shadowOf(activity).nextStartedActivity }!!
        assertEquals(YLMainActivity::class.java.name, next.component?.className)
        var signedIn = false
        (activity.application as YLApplication).let { li.yapp.sdk.core.domain.YLAuthenticationManager(it).isSignedIn { s -> signedIn = s } }
        assertTrue(signedIn)
    }
}
