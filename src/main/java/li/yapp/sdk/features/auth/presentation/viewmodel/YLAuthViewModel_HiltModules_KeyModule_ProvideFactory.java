/*
 * Supplies the key string from YLAuthViewModel_HiltModules.KeyModule through the javax.inject
 * Provider interface, using one shared factory instance held in a nested holder class.
 */
package li.yapp.sdk.features.auth.presentation.viewmodel;

import java.util.Objects;

import javax.inject.Provider;

public final class YLAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public String get() {
        return provide();
    }

    public static YLAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = YLAuthViewModel_HiltModules.KeyModule.provide();
        // A null key fails here with a NullPointerException instead of entering the dependency
        // graph.
        Objects.requireNonNull(key, "Cannot return null from a non-@Nullable @Provides method");
        return key;
    }

    public static final class InstanceHolder {
        public static final YLAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YLAuthViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
