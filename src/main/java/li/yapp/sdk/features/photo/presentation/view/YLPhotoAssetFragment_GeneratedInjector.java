/*
 * Hilt entry point in the fragment component for injecting a YLPhotoAssetFragment instance.
 */
package li.yapp.sdk.features.photo.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLPhotoAssetFragment_GeneratedInjector {
    void injectYLPhotoAssetFragment(YLPhotoAssetFragment yLPhotoAssetFragment);
}
