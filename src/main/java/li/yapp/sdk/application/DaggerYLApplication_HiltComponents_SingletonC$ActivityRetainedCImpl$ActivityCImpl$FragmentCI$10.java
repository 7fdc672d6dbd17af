/*
 * Builds a YLVideoViewModel for a url on each call to create: service() from the singleton
 * component goes into a new remote data source, repository and use case, and the singleton's
 * router() and the caller's url complete the constructor arguments.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.features.video.data.YLVideoRemoteDataSource;
import li.yapp.sdk.features.video.data.YLVideoRepository;
import li.yapp.sdk.features.video.domain.usecase.YLVideoUseCase;
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$10
    implements YLVideoViewModel.Factory {
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$10(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLVideoViewModel create(String url) {
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI component = fragmentCI.fragmentCI;
    // Unlike the augmented image factory, this view model takes the router, not the Application,
    // between the use case and the url.
    return new YLVideoViewModel(
      new YLVideoUseCase(
        new YLVideoRepository(
          new YLVideoRemoteDataSource(
            component.singletonC.service())
        )
      ),
      component.singletonC.router(),
      url
    );
  }
}
