/*
 * Builds ImageItemAViewBuilder objects through the javax.inject Provider interface by holding one
 * provider per constructor dependency: context, lifecycle coroutine scope, background loader and
 * image loader. The static create method wraps four providers in a factory without calling them,
 * and newInstance calls the constructor with values already resolved, so get and direct callers
 * share one construction path.
 */
package li.yapp.sdk.features.atom.presentation.view.builder;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader;

public final class ImageItemAViewBuilder_Factory implements Provider {
    public final Provider<Context> context;
    public final Provider<LifecycleCoroutineScope> scope;
    public final Provider<BackgroundLoader> backgroundLoader;
    public final Provider<ImageLoader> imageLoader;

    public ImageItemAViewBuilder_Factory(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader, Provider<ImageLoader> imageLoader) {
        this.context = context;
        this.scope = scope;
        this.backgroundLoader = backgroundLoader;
        this.imageLoader = imageLoader;
    }

    @Override
    public ImageItemAViewBuilder get() {
        // Every call asks all four providers again, so whether the builder shares its context,
        // scope or loaders with other objects depends only on how those providers are scoped.
        return newInstance(this.context.get(), this.scope.get(), this.backgroundLoader.get(), this.imageLoader.get());
    }

    public static ImageItemAViewBuilder_Factory create(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader, Provider<ImageLoader> imageLoader) {
        return new ImageItemAViewBuilder_Factory(context, scope, backgroundLoader, imageLoader);
    }

    public static ImageItemAViewBuilder newInstance(Context context, LifecycleCoroutineScope scope, BackgroundLoader backgroundLoader, ImageLoader imageLoader) {
        return new ImageItemAViewBuilder(context, scope, backgroundLoader, imageLoader);
    }
}
