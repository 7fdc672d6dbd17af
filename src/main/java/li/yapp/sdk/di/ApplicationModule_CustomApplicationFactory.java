/*
 * A javax.inject Provider for the YLApplication binding of ApplicationModule. get asks
 * applicationProvider for the Application on each call and passes it to the static
 * customApplication. That method calls the module method and rejects a null result with
 * NullPointerException. create and the public constructor build the same provider, and the static
 * method can also be used without one.
 */
package li.yapp.sdk.di;

import android.app.Application;

import java.util.Objects;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

public final class ApplicationModule_CustomApplicationFactory implements Provider<YLApplication> {
  public final ApplicationModule module;
  public final Provider<Application> applicationProvider;

  public ApplicationModule_CustomApplicationFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public YLApplication get() {
    return customApplication(module, applicationProvider.get());
  }

  public static ApplicationModule_CustomApplicationFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_CustomApplicationFactory(module, applicationProvider);
  }

  public static YLApplication customApplication(ApplicationModule instance, Application application) {
    return Objects.requireNonNull(instance.customApplication(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
