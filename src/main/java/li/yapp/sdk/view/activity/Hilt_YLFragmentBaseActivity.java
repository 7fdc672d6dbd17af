/*
 * A Hilt base for YLFragmentBaseActivity. Once the activity has a Context, it injects the activity
 * through an activity component that is created on first use.
 */
package li.yapp.sdk.view.activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLFragmentBaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_YLFragmentBaseActivity() {
        addOnContextAvailableListener(context -> {
            // A later context-available event finds the flag already set and skips injection.
            if (!injected) {
                injected = true;
                ((YLFragmentBaseActivity_GeneratedInjector) generatedComponent()).injectYLFragmentBaseActivity((YLFragmentBaseActivity) this);
            }
        });
    }

    /**
     * Synchronized on the activity, so concurrent first calls create a single manager; every call
     * takes the lock.
     */
    @Override
    public final synchronized Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
