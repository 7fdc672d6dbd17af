/*
 * Shows one atom page. The view model loads the page for the tab's href and publishes a blueprint.
 * Each new blueprint replaces the fragment's single root view with the view built by the builder
 * registered for that blueprint's class. A failed load shows a reload snackbar, and reloadData
 * asks the view model to load again.
 */
package li.yapp.sdk.features.atom.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel

/** A tab or page whose feed (the tab's href) is an atom page, built view by view from its blueprint. */
@AndroidEntryPoint
class AtomFragment : Hilt_AtomFragment() {
    @Inject
    lateinit var viewModelFactory: AtomViewModel.Factory

    @Inject
    lateinit var viewBuilders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>

    /**
     * The factory ignores modelClass and creates the AtomViewModel through its injected factory
     * with tabbarLink.href, which is why the cast is unchecked.
     */
    private val viewModel by viewModels<AtomViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory.create(tabbarLink.href) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as FrameLayout
        viewModel.blueprint.observe(viewLifecycleOwner) { blueprint ->
            root.removeAllViews()
            // Old views are cleared first. If the blueprint's class has no builder, the root stays
            // empty. Link clicks go to the view model together with this fragment.
            viewBuilders[blueprint.javaClass]?.get()?.build(blueprint) { viewModel.onLinkClick(this, it) }?.let(root::addView)
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) { if (it) showReloadDataErrorSnackbar() }
        // Loads only when no blueprint exists yet, so a view recreated over a view model that
        // already has a page does not fetch it again.
        if (viewModel.blueprint.value == null) reloadData()
    }

    override fun reloadData() {
        viewModel.load()
    }
}
