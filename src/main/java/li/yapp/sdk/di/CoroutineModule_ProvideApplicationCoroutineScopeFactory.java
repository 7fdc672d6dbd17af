/*
 * Supplies a CoroutineScope as a javax.inject.Provider by calling the CoroutineModule method on
 * each get(); any reuse of one scope is up to the module, since nothing is stored here.
 */
package li.yapp.sdk.di;

import java.util.Objects;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineModule_ProvideApplicationCoroutineScopeFactory implements Provider<CoroutineScope> {
  public final CoroutineModule module;

  public CoroutineModule_ProvideApplicationCoroutineScopeFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope(module);
  }

  public static CoroutineModule_ProvideApplicationCoroutineScopeFactory create(
      CoroutineModule module) {
    return new CoroutineModule_ProvideApplicationCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideApplicationCoroutineScope(CoroutineModule instance) {
    // A null from the module becomes a NullPointerException with the message shown, not a null
    // return.
    return Objects.requireNonNull(instance.provideApplicationCoroutineScope(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
