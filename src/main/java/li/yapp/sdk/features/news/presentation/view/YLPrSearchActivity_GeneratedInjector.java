/*
 * Hilt entry point in the activity component through which a YLPrSearchActivity instance receives
 * its injected fields.
 */
package li.yapp.sdk.features.news.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLPrSearchActivity_GeneratedInjector {
    void injectYLPrSearchActivity(YLPrSearchActivity yLPrSearchActivity);
}
