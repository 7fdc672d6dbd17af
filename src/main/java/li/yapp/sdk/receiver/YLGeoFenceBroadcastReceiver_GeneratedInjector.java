/*
 * Hilt entry point in the singleton component; its method fills the injected members of a
 * YLGeoFenceBroadcastReceiver.
 */
package li.yapp.sdk.receiver;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface YLGeoFenceBroadcastReceiver_GeneratedInjector {
    void injectYLGeoFenceBroadcastReceiver(YLGeoFenceBroadcastReceiver yLGeoFenceBroadcastReceiver);
}
