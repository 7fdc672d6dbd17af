/*
 * Hilt entry point in the fragment component; Hilt_YLNotificationDialogFragment casts its
 * component to this to inject the dialog fragment.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLNotificationDialogFragment_GeneratedInjector {
    void injectYLNotificationDialogFragment(YLNotificationDialogFragment yLNotificationDialogFragment);
}
