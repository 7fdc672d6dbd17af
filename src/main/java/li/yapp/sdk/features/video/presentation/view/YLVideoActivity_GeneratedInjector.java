/*
 * Declares a Hilt entry point in the activity component, through which Hilt injects
 * YLVideoActivity's dependencies.
 */
package li.yapp.sdk.features.video.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLVideoActivity_GeneratedInjector {
    void injectYLVideoActivity(YLVideoActivity yLVideoActivity);
}
