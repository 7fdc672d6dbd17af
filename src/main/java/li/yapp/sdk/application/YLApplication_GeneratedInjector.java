/*
 * The entry point Hilt_YLApplication casts its singleton component to, so it can fill
 * YLApplication's fields in onCreate.
 */
package li.yapp.sdk.application;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface YLApplication_GeneratedInjector {
    void injectYLApplication(YLApplication yLApplication);
}
