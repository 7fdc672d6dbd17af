/*
 * Declares the entry point through which the fragment component injects a YLScrollMenuFragment;
 * inject() casts the component to this interface.
 */
package li.yapp.sdk.features.scrollmenu.presentation.view

import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedEntryPoint

@GeneratedEntryPoint
@InstallIn(FragmentComponent::class)
interface YLScrollMenuFragment_GeneratedInjector {
    fun injectYLScrollMenuFragment(yLScrollMenuFragment: YLScrollMenuFragment)
}

