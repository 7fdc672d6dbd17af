/*
 * Builds a YLARCoreAugmentedImageViewModel for a url on each call to create. The singleton
 * component, reached through the stored fragment component, supplies service(), which feeds a new
 * remote data source wrapped by a repository and then a use case; the Application from the context
 * module and the caller's url complete the arguments.
 */
package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRemoteDataSource;
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository;
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase;
import li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1
    implements YLARCoreAugmentedImageViewModel.Factory {
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLARCoreAugmentedImageViewModel create(String url) {
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI component = fragmentCI.fragmentCI;
    // Data source, repository and use case are new per call, so view models made here share none
    // of these three objects.
    return new YLARCoreAugmentedImageViewModel(
      new YLARCoreAugmentedImageUseCase(
        new YLARCoreAugmentedImageRepository(
          new YLARCoreAugmentedImageRemoteDataSource(
            component.singletonC.service())
        )
      ),
      ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.singletonC.applicationContextModule),
      url
    );
  }
}
