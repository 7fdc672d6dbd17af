/*
 * Hilt base for YLNotificationDialogFragment. On first attach it builds the fragment component and
 * injects the fragment through its generated injector.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLNotificationDialogFragment extends DialogFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag makes injection happen once even if the fragment is attached again.
        if (!injected) {
            injected = true;
            ((YLNotificationDialogFragment_GeneratedInjector) generatedComponent()).injectYLNotificationDialogFragment((YLNotificationDialogFragment) this);
        }
    }

    @Override
    public final synchronized Object generatedComponent() {
        // Built lazily under the method's lock, so one component manager serves the fragment.
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
