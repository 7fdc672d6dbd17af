/*
 * A Dagger Hilt entry point in the activity component; Hilt_YLARCoreActivity casts its component
 * to this type to inject YLARCoreActivity.
 */
package li.yapp.sdk.features.ar.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLARCoreActivity_GeneratedInjector {
    void injectYLARCoreActivity(YLARCoreActivity yLARCoreActivity);
}
