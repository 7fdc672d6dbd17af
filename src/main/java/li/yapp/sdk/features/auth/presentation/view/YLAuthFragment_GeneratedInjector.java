/*
 * Hilt entry point in the fragment component that injects members into YLAuthFragment.
 */
package li.yapp.sdk.features.auth.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLAuthFragment_GeneratedInjector {
    void injectYLAuthFragment(YLAuthFragment yLAuthFragment);
}
