/*
 * Hilt base for YLNotificationFragment. It injects the fragment once, through the generated
 * injector taken from a lazily built fragment component.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import android.content.Context;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import li.yapp.sdk.fragment.YLBaseFragment;

public abstract class Hilt_YLNotificationFragment extends YLBaseFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later attaches skip injection because the flag is already set.
        if (!injected) {
            injected = true;
            ((YLNotificationFragment_GeneratedInjector) generatedComponent()).injectYLNotificationFragment((YLNotificationFragment) this);
        }
    }

    @Override
    public final synchronized Object generatedComponent() {
        // synchronized keeps two threads from each creating a component manager for this fragment.
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
