/*
 * Hilt entry point in the activity component whose only method lets the component inject a
 * YLPdfReaderActivity instance.
 */
package li.yapp.sdk.features.ebook.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLPdfReaderActivity_GeneratedInjector {
    void injectYLPdfReaderActivity(YLPdfReaderActivity yLPdfReaderActivity);
}
