/*
 * Entry point in the activity component through which the welcome activity receives its members.
 */
package li.yapp.sdk.features.introduction.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLWelcomeActivity_GeneratedInjector {
    void injectYLWelcomeActivity(YLWelcomeActivity yLWelcomeActivity);
}
