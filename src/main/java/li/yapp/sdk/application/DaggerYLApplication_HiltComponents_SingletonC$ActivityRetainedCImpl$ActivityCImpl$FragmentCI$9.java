package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.features.point2.di.Point2Module_RepositoryFactory;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;

/**
 * Factory that builds YLPointCardViewModel for a fragment. Only url and isFullScreen come from the caller;
 * the rest comes from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$9 implements YLPointCardViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$9(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
        this.fragmentComponent = fragmentCI;
    }

    @Override
    public YLPointCardViewModel create(String url, boolean isFullScreen) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // The constructor expects the application first, then a repository built from the point2
        // module, context and service, then the cookie manager, then url and isFullScreen. Every create call
        // builds a new repository.
        return new YLPointCardViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(fragmentCI.singletonC.applicationContextModule), Point2Module_RepositoryFactory.repository(fragmentCI.singletonC.point2Module, ApplicationContextModule_ProvideContextFactory.provideContext(fragmentCI.singletonC.applicationContextModule), fragmentCI.singletonC.service()), ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(fragmentCI.singletonC.applicationModule), url, isFullScreen);
    }
}
