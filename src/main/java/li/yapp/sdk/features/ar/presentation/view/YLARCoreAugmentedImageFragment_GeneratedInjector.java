/*
 * A Dagger Hilt entry point in the fragment component; Hilt_YLARCoreAugmentedImageFragment uses it
 * to inject the AR fragment.
 */
package li.yapp.sdk.features.ar.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLARCoreAugmentedImageFragment_GeneratedInjector {
    void injectYLARCoreAugmentedImageFragment(YLARCoreAugmentedImageFragment yLARCoreAugmentedImageFragment);
}
