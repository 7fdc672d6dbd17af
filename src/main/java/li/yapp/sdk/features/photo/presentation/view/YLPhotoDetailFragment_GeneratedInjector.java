/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * YLPhotoDetailFragment receives its injected members.
 */
package li.yapp.sdk.features.photo.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLPhotoDetailFragment_GeneratedInjector {
    void injectYLPhotoDetailFragment(YLPhotoDetailFragment yLPhotoDetailFragment);
}
