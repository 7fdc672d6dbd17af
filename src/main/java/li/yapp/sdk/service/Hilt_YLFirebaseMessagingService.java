/*
 * Base of the push message service that injects its dependencies from a Hilt service component
 * when the service is created. The component manager is built lazily with double-checked locking
 * on a volatile field.
 */
package li.yapp.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_YLFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so injected members are set before any later
        // callback.
        inject();
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this) {
                if (componentManager == null) componentManager = new ServiceComponentManager(this);
            }
        }
        return componentManager.generatedComponent();
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does not inject twice.
            injected = true;
            ((YLFirebaseMessagingService_GeneratedInjector) generatedComponent()).injectYLFirebaseMessagingService(UnsafeCasts.<YLFirebaseMessagingService>unsafeCast(this));
        }
    }
}
