/*
 * An entry point in Hilt's activity component. Its single method injects a YLWebActivity.
 */
package li.yapp.sdk.view.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLWebActivity_GeneratedInjector {
    void injectYLWebActivity(YLWebActivity yLWebActivity);
}
