/*
 * Hilt entry point in the service component; Hilt_YLFirebaseMessagingService.inject casts its
 * component to this type to inject the service.
 */
package li.yapp.sdk.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface YLFirebaseMessagingService_GeneratedInjector {
    void injectYLFirebaseMessagingService(YLFirebaseMessagingService yLFirebaseMessagingService);
}
