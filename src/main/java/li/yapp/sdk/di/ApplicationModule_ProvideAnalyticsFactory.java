/*
 * Supplies YLAnalytics as a javax.inject.Provider by asking ApplicationModule again on each get()
 * call; this class keeps no cached value.
 */
package li.yapp.sdk.di;

import java.util.Objects;

import javax.inject.Provider;

import li.yapp.sdk.analytics.YLAnalytics;

public final class ApplicationModule_ProvideAnalyticsFactory implements Provider<YLAnalytics> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideAnalyticsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public YLAnalytics get() {
    return provideAnalytics(module);
  }

  public static ApplicationModule_ProvideAnalyticsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAnalyticsFactory(module);
  }

  public static YLAnalytics provideAnalytics(ApplicationModule instance) {
    // A null from the module becomes a NullPointerException carrying the message shown.
    return Objects.requireNonNull(instance.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
