/*
 * Supplies the CoroutineDispatcher from providesDefaultDispatcher as a javax.inject.Provider,
 * asking CoroutineModule afresh on each get() with no caching here.
 */
package li.yapp.sdk.di;

import java.util.Objects;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineModule_ProvidesDefaultDispatcherFactory implements Provider<CoroutineDispatcher> {
  public final CoroutineModule module;

  public CoroutineModule_ProvidesDefaultDispatcherFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher(module);
  }

  public static CoroutineModule_ProvidesDefaultDispatcherFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvidesDefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher providesDefaultDispatcher(CoroutineModule instance) {
    // A null from the module becomes a NullPointerException with the message shown, not a null
    // return.
    return Objects.requireNonNull(instance.providesDefaultDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
