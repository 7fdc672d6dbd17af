/*
 * Supplies PointCardViewBuilder objects through the javax.inject Provider interface from three
 * providers: context, lifecycle coroutine scope and background loader. create wraps the providers
 * without calling them, and get resolves each one anew before handing the values to newInstance,
 * the only place in this class that calls the constructor.
 */
package li.yapp.sdk.features.atom.presentation.view.builder;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;

public final class PointCardViewBuilder_Factory implements Provider {
    public final Provider<Context> context;
    public final Provider<LifecycleCoroutineScope> scope;
    public final Provider<BackgroundLoader> backgroundLoader;

    public PointCardViewBuilder_Factory(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader) {
        this.context = context;
        this.scope = scope;
        this.backgroundLoader = backgroundLoader;
    }

    @Override
    public PointCardViewBuilder get() {
        // Unlike the image item and text builder factories, no image loader is requested; the
        // three values go in constructor order.
        return newInstance(this.context.get(), this.scope.get(), this.backgroundLoader.get());
    }

    public static PointCardViewBuilder_Factory create(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader) {
        return new PointCardViewBuilder_Factory(context, scope, backgroundLoader);
    }

    public static PointCardViewBuilder newInstance(Context context, LifecycleCoroutineScope scope, BackgroundLoader backgroundLoader) {
        return new PointCardViewBuilder(context, scope, backgroundLoader);
    }
}
