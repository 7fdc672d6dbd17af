/*
 * Base activity for YLAuthActivity that injects its members once a context is available and sends
 * default view model creation through Hilt's activity factory. The component manager is made
 * lazily under a lock, and inject casts its component to the activity's injector.
 */
package li.yapp.sdk.features.auth.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLAuthActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the injector call in inject, so a second callback or direct call does nothing.
     */
    public boolean injected = false;

    public Hilt_YLAuthActivity() {
        // Injection waits for this callback because the activity has no context while it is being
        // constructed.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    public final ActivityComponentManager lazyComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked check see a finished
        // manager, and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((YLAuthActivity_GeneratedInjector) generatedComponent()).injectYLAuthActivity(((YLAuthActivity) this));
        }
    }

    public GeneratedComponentManager componentManager() {
      return lazyComponentManager();
    }
}
