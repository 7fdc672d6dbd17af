/*
 * Hilt entry point in the fragment component that injects YLValviLiaCategoryFragment, called once
 * from its base class's onAttach.
 */
package li.yapp.sdk.features.valvilia.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLValviLiaCategoryFragment_GeneratedInjector {
    void injectYLValviLiaCategoryFragment(YLValviLiaCategoryFragment yLValviLiaCategoryFragment);
}
