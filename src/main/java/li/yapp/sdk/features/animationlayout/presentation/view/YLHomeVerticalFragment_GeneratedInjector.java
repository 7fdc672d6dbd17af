/*
 * A Dagger Hilt entry point installed in the fragment component; injecting a
 * YLHomeVerticalFragment goes through its single method.
 */
package li.yapp.sdk.features.animationlayout.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLHomeVerticalFragment_GeneratedInjector {
    void injectYLHomeVerticalFragment(YLHomeVerticalFragment yLHomeVerticalFragment);
}
