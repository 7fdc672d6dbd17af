/*
 * Declares a Hilt entry point in the fragment component, through which Hilt injects
 * YLVideoFragment's dependencies.
 */
package li.yapp.sdk.features.video.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLVideoFragment_GeneratedInjector {
    void injectYLVideoFragment(YLVideoFragment yLVideoFragment);
}
