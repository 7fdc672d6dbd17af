/*
 * Hilt entry point on the activity component; Hilt_YLSplashActivity casts its component to this
 * type to inject the splash activity.
 */
package li.yapp.sdk;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLSplashActivity_GeneratedInjector {
    void injectYLSplashActivity(YLSplashActivity yLSplashActivity);
}
