/*
 * Sign-in form that writes each field's text and focus into the activity-scoped YLAuthViewModel.
 * It draws that view model's LiveData back onto the binding: button states and colours, icon
 * visibility and the message. It registers itself as the view model's BackgroundCallback so the
 * background can be blurred or unblurred. Once signed in, it opens YLMainActivity with the
 * launching intent's data and finishes the sign-in activity.
 */
package li.yapp.sdk.features.auth.presentation.view

import android.content.Intent
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.observers.AuthFieldObserver
import jp.wasabeef.blurry.Blurry
import li.yapp.sdk.databinding.FragmentAuthBinding
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.view.activity.YLMainActivity

class YLAuthFragment : Fragment(), YLAuthViewModel.BackgroundCallback {
    /**
     * Shared with the host activity, so form state outlives this fragment's view.
     */
    val viewModel: YLAuthViewModel by activityViewModels()
    /**
     * Set only between onCreateView and onDestroyView; callbacks outside that window return early.
     */
    var binding: FragmentAuthBinding? = null
    /**
     * Marks the blur as applied before Android 12, so Blurry is not drawn onto the background
     * twice.
     */
    private var blurred = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAuthBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        viewModel.backgroundCallback = this
        bindInput(binding.idInput, viewModel.inputId) { viewModel.isIdFocused = it }
        bindInput(binding.passwordInput, viewModel.inputPassword) { viewModel.isPasswordFocused = it }
        bindInput(binding.emailInput, viewModel.inputEmail) {}
        binding.idDelete.setOnClickListener { binding.idInput.setText("") }
        binding.emailDelete.setOnClickListener { binding.emailInput.setText("") }
        // A null value counts as hidden, so the first tap makes the password visible.
        binding.passwordShow.setOnClickListener { viewModel.isPasswordVisible.value = viewModel.isPasswordVisible.value != true }
        binding.loginButton.setOnClickListener { viewModel.login() }
        binding.sendButton.setOnClickListener { viewModel.sendReminder() }
        viewModel.inputId.observe(viewLifecycleOwner, AuthFieldObserver(this, 0))
        viewModel.inputPassword.observe(viewLifecycleOwner, AuthFieldObserver(this, 1))
        viewModel.inputEmail.observe(viewLifecycleOwner, AuthFieldObserver(this, 2))
        viewModel.isPasswordVisible.observe(viewLifecycleOwner, AuthFieldObserver(this, 3))
        observe(viewModel.loginEnabled) { binding.loginButton.isEnabled = it }
        observe(viewModel.sendEnabled) { binding.sendButton.isEnabled = it }
        // A null colour leaves the button's own background.
        observe(viewModel.loginButtonColor) { if (it != null) binding.loginButton.setBackgroundColor(it) }
        observe(viewModel.sendButtonColor) { if (it != null) binding.sendButton.setBackgroundColor(it) }
        observe(viewModel.loginButtonTextColor) { binding.loginButton.setTextColor(it) }
        observe(viewModel.sendButtonTextColor) { binding.sendButton.setTextColor(it) }
        observe(viewModel.idDeleteVisibility) { binding.idDelete.visibility = it }
        observe(viewModel.passwordShowIconVisibility) { binding.passwordShow.visibility = it }
        observe(viewModel.emailDeleteVisibility) { binding.emailDelete.visibility = it }
        observe(viewModel.message) { binding.message.text = it }
        observe(viewModel.isSignedIn) {
            if (it) {
                // The data URI that opened the sign-in activity passes on to the main activity;
                // finishing keeps back from returning to the form.
                startActivity(Intent(requireContext(), YLMainActivity::class.java).setData(requireActivity().intent.data))
                requireActivity().finish()
            }
        }
        // Only a YLAuthActivity host can show the restart snackbar; any other host ignores the
        // failure.
        viewModel.loadDesign { (activity as? YLAuthActivity)?.showRestartSnackbar() }
    }

    private fun bindInput(input: EditText, value: MutableLiveData<String?>, onFocus: (Boolean) -> Unit) {
        // The value is stored before onFormStateChanged, so the recomputed state sees the new
        // text.
        input.doAfterTextChanged {
            value.value = it?.toString()
            viewModel.onFormStateChanged()
        }
        input.setOnFocusChangeListener { _, hasFocus ->
            onFocus(hasFocus)
            viewModel.onFormStateChanged()
        }
    }

    /**
     * Bound to the view lifecycle, so observers stop before onDestroyView clears the binding.
     */
    private fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(viewLifecycleOwner) { block(it) }

    override fun startBlur() {
        val background = binding?.background ?: return
        // Android 12 and later use a RenderEffect that can be removed. Older versions draw with
        // Blurry, which is skipped when already blurred, so a second startBlur there only sets the
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            background.setRenderEffect(RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP))
        } else if (!blurred) {
            Blurry.with(requireContext()).radius(BLUR_RADIUS.toInt()).onto(background)
        }
        blurred = true
    }

    override fun stopBlur() {
        val background = binding?.background ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) background.setRenderEffect(null) else Blurry.delete(background)
        blurred = false
    }

    companion object {
        /**
         * The same radius serves both the RenderEffect and, as an Int, Blurry.
         */
        private const val BLUR_RADIUS = 10f
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
