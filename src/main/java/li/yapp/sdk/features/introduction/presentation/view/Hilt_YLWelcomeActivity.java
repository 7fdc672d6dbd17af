/*
 * Base of the welcome activity that injects it exactly once. A listener registered in the
 * constructor runs when a context becomes available. It builds the activity component on first use
 * and calls injectYLWelcomeActivity.
 */
package li.yapp.sdk.features.introduction.presentation.view;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLWelcomeActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_YLWelcomeActivity() {
        addOnContextAvailableListener(context -> {
            // Guards against a later context callback injecting a second time.
            if (!injected) {
                injected = true;
                ((YLWelcomeActivity_GeneratedInjector) generatedComponent()).injectYLWelcomeActivity((YLWelcomeActivity) this);
            }
        });
    }

    @Override
    public final synchronized Object generatedComponent() {
        // Lazily created under the method's lock, so concurrent calls share one manager.
        if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
