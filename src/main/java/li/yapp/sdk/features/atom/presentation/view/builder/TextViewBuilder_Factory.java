/*
 * Supplies TextViewBuilder objects through the javax.inject Provider interface, taking the same
 * four dependencies as the image item builder's factory: context, lifecycle coroutine scope,
 * background loader and image loader. create stores providers only, get resolves them, and
 * newInstance runs the constructor, so a change to the constructor's parameters must be mirrored
 * in the fields, both static methods and get.
 */
package li.yapp.sdk.features.atom.presentation.view.builder;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader;

public final class TextViewBuilder_Factory implements Provider {
    public final Provider<Context> context;
    public final Provider<LifecycleCoroutineScope> scope;
    public final Provider<BackgroundLoader> backgroundLoader;
    public final Provider<ImageLoader> imageLoader;

    public TextViewBuilder_Factory(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader, Provider<ImageLoader> imageLoader) {
        this.context = context;
        this.scope = scope;
        this.backgroundLoader = backgroundLoader;
        this.imageLoader = imageLoader;
    }

    @Override
    public TextViewBuilder get() {
        // Each call returns a new TextViewBuilder and calls every dependency provider again.
        return newInstance(this.context.get(), this.scope.get(), this.backgroundLoader.get(), this.imageLoader.get());
    }

    public static TextViewBuilder_Factory create(Provider<Context> context, Provider<LifecycleCoroutineScope> scope, Provider<BackgroundLoader> backgroundLoader, Provider<ImageLoader> imageLoader) {
        return new TextViewBuilder_Factory(context, scope, backgroundLoader, imageLoader);
    }

    public static TextViewBuilder newInstance(Context context, LifecycleCoroutineScope scope, BackgroundLoader backgroundLoader, ImageLoader imageLoader) {
        return new TextViewBuilder(context, scope, backgroundLoader, imageLoader);
    }
}
