/*
 * Supplies LinearLayoutBuilder objects through the javax.inject Provider interface, keeping a
 * provider for the context, for a map of view builder providers, for the lifecycle coroutine scope
 * and for the background loader. get resolves all four and passes them to newInstance, the single
 * place the constructor is called, while create only wraps providers and resolves nothing.
 */
package li.yapp.sdk.features.atom.presentation.view.builder;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import java.util.Map;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;

public final class LinearLayoutBuilder_Factory implements Provider {
    public final Provider<Context> context;
    /**
     * Map from a ViewBlueprint subclass to a provider of a ViewBuilder; its values stay providers,
     * so no ViewBuilder comes out of an entry until that entry's get is called.
     */
    public final Provider<Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>>> viewBuilderProviders;
    public final Provider<LifecycleCoroutineScope> scope;
    public final Provider<BackgroundLoader> backgroundLoader;

    public LinearLayoutBuilder_Factory(Provider<Context> context, Provider<Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>>> viewBuilderProviders, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader) {
        this.context = context;
        this.viewBuilderProviders = viewBuilderProviders;
        this.scope = scope;
        this.backgroundLoader = backgroundLoader;
    }

    @Override
    public LinearLayoutBuilder get() {
        // The map provider is resolved once per builder, and the resulting map is handed whole to
        // the new builder.
        return newInstance(this.context.get(), this.viewBuilderProviders.get(), this.scope.get(), this.backgroundLoader.get());
    }

    public static LinearLayoutBuilder_Factory create(Provider<Context> context, Provider<Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>>> viewBuilderProviders, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader) {
        return new LinearLayoutBuilder_Factory(context, viewBuilderProviders, scope, backgroundLoader);
    }

    public static LinearLayoutBuilder newInstance(Context context, Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>> viewBuilderProviders, LifecycleCoroutineScope scope, BackgroundLoader backgroundLoader) {
        return new LinearLayoutBuilder(context, viewBuilderProviders, scope, backgroundLoader);
    }
}
