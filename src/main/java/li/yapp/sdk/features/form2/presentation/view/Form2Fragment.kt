/*
 * Renders whichever Screen the view model publishes by clearing one vertical layout inside a
 * ScrollView and rebuilding it. Observers added while a screen is built are recorded in bound and
 * removed before the next screen is drawn, so only the current screen's views listen. The list
 * screen binds one row per field to its messages, plus a submit footer. An input screen inflates
 * one item per component of its page, plus a next or send button. Back presses are intercepted and
 * turned into a screen change, a leave confirmation, or the default back handling.
 */
package li.yapp.sdk.features.form2.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.form2.observers.FormExitDialogListener
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.*
import li.yapp.sdk.features.form2.presentation.view.item.input.*
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.Screen
import li.yapp.sdk.fragment.YLBaseFragment

/** A form: the list of its fields, its input pages, the submit and its complete screen (back leaves it); back from an input page shows the list, with entries it asks before leaving. */
class Form2Fragment : YLBaseFragment() {
    val viewModel: Form2ViewModel by viewModels()
    /**
     * Rebuilt for every screen. It is assigned in onCreateView, so it is usable only once the view
     * exists.
     */
    lateinit var content: LinearLayout
    /**
     * Pairs added through bind. show removes them, so observers of a previous screen stop updating
     * views that were taken away.
     */
    private val bound = mutableListOf<Pair<LiveData<*>, Observer<*>>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { content = it })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.screen.observe(viewLifecycleOwner) { show(it) }
        // Null is skipped, so the view model can clear the error without a snackbar.
        viewModel.error.observe(viewLifecycleOwner) { message ->
            if (message != null) activity?.makeSnackbar(view, message, Snackbar.LENGTH_LONG)?.show()
        }
        // Registered with the view lifecycle, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack(this)
        })
        // Loads only when the view model has no layout yet, so recreating the view keeps the
        // values already entered.
        if (viewModel.data.value == null) reloadData()
    }

    override fun reloadData() {
        viewModel.load(tabbarLink.href)
    }

    /**
     * Observes with the view lifecycle and records the pair. The observer is therefore removed
     * either by show or when the view is destroyed.
     */
    private fun <T> LiveData<T>.bind(observer: Observer<in T>) {
        observe(viewLifecycleOwner, observer)
        bound += this to observer
    }

    private fun show(screen: Screen) {
        @Suppress("UNCHECKED_CAST")
        bound.forEach { (data, observer) -> (data as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
        bound.clear()
        content.removeAllViews()
        // Exit pops the back stack when it has entries. Otherwise the form reloads from its tab
        // link and starts over.
        when (screen) {
            is Screen.List -> showList(screen.appearance)
            is Screen.Input -> showInput(screen)
            is Screen.Complete -> content.addView(TextView(requireContext()).apply {
                text = screen.message
                setTextColor(screen.appearance.title.color)
                textSize = screen.appearance.title.size
            })
            is Screen.Exit -> if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else reloadData()
        }
    }

    private fun showList(appearance: ListScreenAppearance) {
        // Pages are taken anew for each list screen. All components of all pages form one flat
        // list in page order.
        viewModel.createModifiedPages().flatMap { it.components }.forEach { component ->
            val binding = ItemForm2ListBinding.inflate(layoutInflater, content, true)
            // The observer returned by ListItem.bind receives this field's messages.
            viewModel.messages(component.id).bind(ListItem(component, appearance, viewModel).bind(binding))
        }
        val footer = ItemForm2ListFooterBinding.inflate(layoutInflater, content, true)
        footer.btnRegister.setOnClickListener { viewModel.submit() }
        viewModel.noMessages.bind(DispatchObserver(footer, 4))
    }

    private fun showInput(screen: Screen.Input) {
        val pages = viewModel.createModifiedPages()
        // An index past the last page leaves the screen blank, since the views were already
        // removed.
        val page = pages.getOrNull(screen.index) ?: return
        content.setBackgroundColor(screen.appearance.backgroundColor)
        // The title follows viewModel.title through bind, so it stops updating on the next screen.
        content.addView(TextView(requireContext()).also { title -> viewModel.title.bind { title.text = it } })
        page.components.forEach { component ->
            val view = when (component) {
                is TextComponentInfo -> InputTextComponentItem(component, viewModel).inflate(content)
                is DateComponentInfo -> InputDateComponentItem(component, viewModel).inflate(content)
                is AddressComponentInfo -> InputAddressComponentItem(component, viewModel).inflate(content)
                is SelectorComponentInfo -> InputSelectorComponentItem(component, viewModel, screen.appearance.bottomSheet).inflate(content)
            }
            content.addView(view)
            // Selectors never take focus here, even when the screen names them as its focus.
            if (component == screen.focus && component !is SelectorComponentInfo) view.requestFocus()
        }
        // Example: with three pages and no list screen, pages 0 and 1 say next and page 2 says
        // send. With showList every page says next.
        val last = screen.index == pages.size - 1 && viewModel.data.value?.appearance?.showList != true
        content.addView(Button(requireContext()).apply {
            setText(if (last) R.string.form2_send else R.string.form2_next)
            setOnClickListener { viewModel.next(screen.index) }
        })
    }

    private fun onBack(callback: OnBackPressedCallback) {
        val layout = viewModel.data.value
        // Checks run in order. No layout falls through to the default back. A complete screen
        // exits. An input page with a list screen returns to the list. Any entered value asks
        // first.
        when {
            layout == null -> Unit
            viewModel.screen.value is Screen.Complete -> {
                viewModel.mutableScreen.value = Screen.Exit("")
                return
            }
            viewModel.screen.value is Screen.Input && layout.appearance.showList -> {
                viewModel.mutableScreen.value = Screen.List(layout.appearance.list)
                return
            }
            // Checks every page, not only the current one, so a value typed on page 1 still
            // prompts from page 3.
            layout.pages.any { page -> page.components.any { it.hasValue() } } -> {
                AlertDialog.Builder(requireContext()).setMessage(R.string.form2_exit_message)
                    .setPositiveButton(R.string.form2_exit, FormExitDialogListener(viewModel))
                    .setNegativeButton(android.R.string.cancel, null).show()
                return
            }
        }
        // Disabling first lets onBackPressed reach the next callback or the activity instead of
        // calling this one again. Re-enabling keeps later presses intercepted.
        callback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
        callback.isEnabled = true
    }
}
