/*
 * Base of YLARCoreAugmentedImageFragment that injects it through Dagger Hilt in onAttach, after
 * the super call. Injected fields such as the view-model factory are therefore set before onCreate
 * and onCreateView. The injected flag stops a later re-attach from injecting again, and the
 * component manager is created once under the object's lock.
 */
package li.yapp.sdk.features.ar.presentation.view;

import android.content.Context;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import li.yapp.sdk.fragment.YLBaseFragment;

public abstract class Hilt_YLARCoreAugmentedImageFragment extends YLBaseFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            ((YLARCoreAugmentedImageFragment_GeneratedInjector) generatedComponent()).injectYLARCoreAugmentedImageFragment((YLARCoreAugmentedImageFragment) this);
        }
    }

    @Override
    public final synchronized Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
