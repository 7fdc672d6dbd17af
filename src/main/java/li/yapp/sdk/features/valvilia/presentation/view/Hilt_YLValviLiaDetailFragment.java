/*
 * Adds Hilt field injection to YLValviLiaDetailFragment on top of YLBaseFragment, injecting once
 * from onAttach through the fragment component's injector.
 */
package li.yapp.sdk.features.valvilia.presentation.view;

import android.content.Context;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import li.yapp.sdk.fragment.YLBaseFragment;

public abstract class Hilt_YLValviLiaDetailFragment extends YLBaseFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // YLBaseFragment's own attach work runs before the fields are injected.
        super.onAttach(context);
        // Only the first attach injects.
        if (!injected) {
            injected = true;
            ((YLValviLiaDetailFragment_GeneratedInjector) generatedComponent()).injectYLValviLiaDetailFragment((YLValviLiaDetailFragment) this);
        }
    }

    @Override
    public final synchronized Object generatedComponent() {
        // Created lazily under the lock, then shared by every later call.
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
