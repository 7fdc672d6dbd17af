/*
 * An entry point installed in Hilt's activity component. Its one method injects a
 * YLFragmentBaseActivity.
 */
package li.yapp.sdk.view.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLFragmentBaseActivity_GeneratedInjector {
    void injectYLFragmentBaseActivity(YLFragmentBaseActivity yLFragmentBaseActivity);
}
