/*
 * Supplies the app-wide dependency component and fills YLApplication's fields from it. The
 * component manager holds a supplier that builds the singleton component with this application as
 * its context. generatedComponent asks the manager for that component, and onCreate casts the
 * result to YLApplication_GeneratedInjector and injects before the platform's onCreate runs.
 */
package li.yapp.sdk.application;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_YLApplication extends Application implements GeneratedComponentManagerHolder {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerYLApplication_HiltComponents_SingletonC.builder()
                .applicationContextModule(new ApplicationContextModule(Hilt_YLApplication.this))
                .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    /**
     * A subclass that overrides onCreate must call this first; otherwise its lateinit fields stay
     * unset, and reading one, such as YLApplication's notifier, throws.
     */
    @CallSuper
    @Override
    public void onCreate() {
        // Fields are injected before any subclass code in onCreate runs.
        ((YLApplication_GeneratedInjector) generatedComponent()).injectYLApplication(UnsafeCasts.<YLApplication>unsafeCast(this));
        super.onCreate();
    }
}
