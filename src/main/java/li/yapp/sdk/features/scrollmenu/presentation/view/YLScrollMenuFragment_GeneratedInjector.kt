package li.yapp.sdk.features.scrollmenu.presentation.view

import androidx.fragment.app.Fragment
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedEntryPoint

@GeneratedEntryPoint
@InstallIn(FragmentComponent::class)
interface YLScrollMenuFragment_GeneratedInjector {
    fun injectYLScrollMenuFragment(yLScrollMenuFragment: YLScrollMenuFragment)
}

// Entry point until its feature's file enters the build (it then replaces this class).
class YLScrollMenuFragment : Fragment()
