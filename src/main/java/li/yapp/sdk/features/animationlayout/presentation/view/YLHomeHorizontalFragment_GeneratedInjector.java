/*
 * Declares, in the fragment component, the members-injection method Dagger implements for
 * YLHomeHorizontalFragment, which also injects @Inject members inherited from superclasses.
 */
package li.yapp.sdk.features.animationlayout.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLHomeHorizontalFragment_GeneratedInjector {
    void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment yLHomeHorizontalFragment);
}
