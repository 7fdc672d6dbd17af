/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * YLPointCardContentFragment receives its injected members.
 */
package li.yapp.sdk.features.point2.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLPointCardContentFragment_GeneratedInjector {
    void injectYLPointCardContentFragment(YLPointCardContentFragment yLPointCardContentFragment);
}
