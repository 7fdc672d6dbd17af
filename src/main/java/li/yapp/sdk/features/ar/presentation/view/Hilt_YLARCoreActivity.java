/*
 * Base of YLARCoreActivity that injects it through Dagger Hilt as soon as a context is available.
 * The component manager is created lazily under the object's lock and then reused. The injected
 * flag stops a repeated context callback from injecting twice.
 */
package li.yapp.sdk.features.ar.presentation.view;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLARCoreActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_YLARCoreActivity() {
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((YLARCoreActivity_GeneratedInjector) generatedComponent()).injectYLARCoreActivity((YLARCoreActivity) this);
            }
        });
    }

    @Override
    public final synchronized Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
        }
        return componentManager.generatedComponent();
    }
}
