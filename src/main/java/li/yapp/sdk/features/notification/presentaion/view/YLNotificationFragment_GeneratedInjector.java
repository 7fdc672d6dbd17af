/*
 * Hilt entry point in the fragment component; Hilt_YLNotificationFragment casts its component to
 * this to inject the list fragment.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLNotificationFragment_GeneratedInjector {
    void injectYLNotificationFragment(YLNotificationFragment yLNotificationFragment);
}
