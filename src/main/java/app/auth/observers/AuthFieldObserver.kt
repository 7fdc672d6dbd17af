/*
 * Keeps the login and send buttons, and the clear and show-password icons, in step with the text
 * fields of YLAuthFragment by writing to LiveData on its view model. The kind passed in picks
 * which field an instance handles. The login button is enabled only when the observed text and the
 * other field's current value are both non-empty, so the kind 0 and kind 1 branches each recheck
 * the other field. Enabled buttons take data?.design?.buttonColor, which is null when data or
 * design is missing. Disabled buttons take fixed resource colors.
 */
package app.auth.observers

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import li.yapp.sdk.R
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment

class AuthFieldObserver(private val fragment: YLAuthFragment, val kind: Int) : Observer<Any?>
{
    override fun onChanged(value: Any?)
    {
        when (kind)
        {
            // The observed text is checked together with inputPassword: with value "abc" and
            // inputPassword "", login stays disabled, and it turns on only once both are
            // non-empty. The cast throws if value is neither null nor a String.
            0 ->
            {
                if (!(value as String?).isNullOrEmpty())
                {
                    fragment.viewModel.inputPassword.value.takeUnless { it.isNullOrEmpty() }
                        ?.let {
                            fragment.viewModel.loginEnabled.value=true
                            fragment.viewModel.loginButtonColor.value=fragment.viewModel.data?.design?.buttonColor
                            fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_enabled_text, null)
                        }
                        ?: run {
                            fragment.viewModel.loginEnabled.value=false
                            fragment.viewModel.loginButtonColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_background, null)
                            fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_text, null)
                        }
                }
                else
                {
                    fragment.viewModel.loginEnabled.value=false
                    fragment.viewModel.loginButtonColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_background, null)
                    fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_text, null)
                }

                // value is already smart-cast to String? here. The delete icon shows only while there
                // is text.
                if (value.isNullOrEmpty())
                    fragment.viewModel.idDeleteVisibility.value=View.GONE
                else
                    fragment.viewModel.idDeleteVisibility.value=View.VISIBLE
            }
            // This mirrors kind 0 with the roles swapped: the observed text is checked against
            // inputId, and the visibility written is passwordShowIconVisibility.
            1 ->
            {
                if (!(value as String?).isNullOrEmpty())
                {
                    fragment.viewModel.inputId.value.takeUnless { it.isNullOrEmpty() }
                        ?.let {
                            fragment.viewModel.loginEnabled.value=true
                            fragment.viewModel.loginButtonColor.value=fragment.viewModel.data?.design?.buttonColor
                            fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_enabled_text, null)
                        }
                        ?: run {
                            fragment.viewModel.loginEnabled.value=false
                            fragment.viewModel.loginButtonColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_background, null)
                            fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_text, null)
                        }
                }
                else
                {
                    fragment.viewModel.loginEnabled.value=false
                    fragment.viewModel.loginButtonColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_background, null)
                    fragment.viewModel.loginButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_text, null)
                }

                if (value.isNullOrEmpty())
                    fragment.viewModel.passwordShowIconVisibility.value=View.GONE
                else
                    fragment.viewModel.passwordShowIconVisibility.value=View.VISIBLE
            }
            // Only the send button and the email delete icon depend on this text, and no other
            // field is checked, so any non-empty value, even a single space, enables sending.
            2 ->
            {
                if ((value as String?).isNullOrEmpty())
                {
                    fragment.viewModel.emailDeleteVisibility.value=View.GONE
                    fragment.viewModel.sendEnabled.value=false
                    fragment.viewModel.sendButtonColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_background, null)
                    fragment.viewModel.sendButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_disabled_text, null)
                }
                else
                {
                    fragment.viewModel.emailDeleteVisibility.value=View.VISIBLE
                    fragment.viewModel.sendEnabled.value=true
                    fragment.viewModel.sendButtonColor.value=fragment.viewModel.data?.design?.buttonColor
                    fragment.viewModel.sendButtonTextColor.value=fragment.resources.getColor(R.color.auth_login_button_enabled_text, null)
                }
            }
            else ->
            {
                // Any kind other than 0, 1 or 2 expects a Boolean: true shows the password as
                // plain text, and false masks it. Nothing happens while binding or passwordInput
                // is null, and a null or non-Boolean value throws.
                fragment.binding?.passwordInput?.transformationMethod=when (value as Boolean)
                {
                    true -> HideReturnsTransformationMethod.getInstance()
                    false -> PasswordTransformationMethod.getInstance()
                }
            }
        }
    }
}
