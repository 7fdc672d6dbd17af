/*
 * Supplies a WorkManager WorkerFactory as a javax.inject.Provider. Each get() pulls an Application
 * and a YLAdIDManager from the injected providers, in that order, and passes them to WorkerModule,
 * so the module is asked again on every call and nothing is cached here.
 */
package li.yapp.sdk.di;

import android.app.Application;

import androidx.work.WorkerFactory;

import java.util.Objects;

import javax.inject.Provider;

import li.yapp.sdk.model.YLAdIDManager;

public final class WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory implements Provider<WorkerFactory> {
  public final WorkerModule module;

  public final Provider<Application> applicationProvider;

  public final Provider<YLAdIDManager> adIdManagerProvider;

  public WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory(WorkerModule module,
      Provider<Application> applicationProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.adIdManagerProvider = adIdManagerProvider;
  }

  @Override
  public WorkerFactory get() {
    // Both dependency providers are queried on every call, even when the module could return an
    // existing factory.
    return provideYappliAnalyticsWorkerFactory(module, applicationProvider.get(), adIdManagerProvider.get());
  }

  public static WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory create(WorkerModule module,
      Provider<Application> applicationProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    return new WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory(module, applicationProvider, adIdManagerProvider);
  }

  public static WorkerFactory provideYappliAnalyticsWorkerFactory(WorkerModule instance,
      Application application, YLAdIDManager adIDManager) {
    // A null factory from the module becomes a NullPointerException with this message.
    return Objects.requireNonNull(instance.provideYappliAnalyticsWorkerFactory(application, adIDManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
