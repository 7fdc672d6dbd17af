/*
 * Fills YappliReviewDialogFragment's fields on its first attach, from a fragment component made on
 * first request.
 */
package li.yapp.sdk.core.presentation.view;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YappliReviewDialogFragment extends DialogFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag is set before injecting, so a reattach of the same instance does not inject
        // again.
        if (!injected) {
            injected = true;
            ((YappliReviewDialogFragment_GeneratedInjector) generatedComponent()).injectYappliReviewDialogFragment((YappliReviewDialogFragment) this);
        }
    }

    /**
     * Synchronized together with the volatile field, so two callers still get one manager.
     */
    @Override
    public final synchronized Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
