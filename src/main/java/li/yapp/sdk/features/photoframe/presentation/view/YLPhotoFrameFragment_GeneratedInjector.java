/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * YLPhotoFrameFragment receives its injected members.
 */
package li.yapp.sdk.features.photoframe.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLPhotoFrameFragment_GeneratedInjector {
    void injectYLPhotoFrameFragment(YLPhotoFrameFragment yLPhotoFrameFragment);
}
