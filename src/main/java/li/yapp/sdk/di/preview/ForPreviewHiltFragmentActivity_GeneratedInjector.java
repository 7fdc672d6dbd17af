/*
 * Declares, in the activity component, the members-injection method for
 * ForPreviewHiltFragmentActivity, which has no @Inject members of its own.
 */
package li.yapp.sdk.di.preview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ForPreviewHiltFragmentActivity_GeneratedInjector {
    void injectForPreviewHiltFragmentActivity(ForPreviewHiltFragmentActivity forPreviewHiltFragmentActivity);
}
