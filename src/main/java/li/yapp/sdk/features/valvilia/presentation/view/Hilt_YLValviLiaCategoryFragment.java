/*
 * Gives YLValviLiaCategoryFragment Hilt field injection. The first onAttach casts the fragment
 * component to its injector interface and injects this instance.
 */
package li.yapp.sdk.features.valvilia.presentation.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLValviLiaCategoryFragment extends Fragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later attaches of the same instance skip injection because the flag is already set.
        if (!injected) {
            injected = true;
            ((YLValviLiaCategoryFragment_GeneratedInjector) generatedComponent()).injectYLValviLiaCategoryFragment((YLValviLiaCategoryFragment) this);
        }
    }

    @Override
    public final synchronized Object generatedComponent() {
        // The manager is built on first use and then reused; the method's lock keeps it to one.
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
