/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * YLPhotoFrameActivity receives its injected members.
 */
package li.yapp.sdk.features.photoframe.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLPhotoFrameActivity_GeneratedInjector {
    void injectYLPhotoFrameActivity(YLPhotoFrameActivity yLPhotoFrameActivity);
}
