/*
 * Supplies an OkHttpClient as a javax.inject.Provider. Each get() pulls a Context and a
 * YLAdIDManager from the two injected providers, in that order, and hands both to
 * OkHttpClientModule, so a new client request is made every call unless the module reuses one.
 */
package li.yapp.sdk.di;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

import li.yapp.sdk.model.YLAdIDManager;

import okhttp3.OkHttpClient;

public final class OkHttpClientModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  public final OkHttpClientModule module;

  public final Provider<Context> contextProvider;

  public final Provider<YLAdIDManager> adIdManagerProvider;

  public OkHttpClientModule_ProvideOkHttpClientFactory(OkHttpClientModule module,
      Provider<Context> contextProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adIdManagerProvider = adIdManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both dependency providers are queried on every call; whether they return the same instances
    // each time depends on those providers.
    return provideOkHttpClient(module, contextProvider.get(), adIdManagerProvider.get());
  }

  public static OkHttpClientModule_ProvideOkHttpClientFactory create(OkHttpClientModule module,
      Provider<Context> contextProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    return new OkHttpClientModule_ProvideOkHttpClientFactory(module, contextProvider, adIdManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClientModule instance, Context context,
      YLAdIDManager adIDManager) {
    // A null client from the module becomes a NullPointerException with this message.
    return Objects.requireNonNull(instance.provideOkHttpClient(context, adIDManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
