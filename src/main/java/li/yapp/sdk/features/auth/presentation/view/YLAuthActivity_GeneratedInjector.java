/*
 * Hilt entry point in the activity component that injects members into YLAuthActivity.
 */
package li.yapp.sdk.features.auth.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLAuthActivity_GeneratedInjector {
    void injectYLAuthActivity(YLAuthActivity yLAuthActivity);
}
