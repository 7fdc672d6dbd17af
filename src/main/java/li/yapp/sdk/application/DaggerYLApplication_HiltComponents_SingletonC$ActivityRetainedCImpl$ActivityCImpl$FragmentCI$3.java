/*
 * Builds a new YLValviLiaCategoryChildViewModel on each call, using the stored fragment component
 * only to reach the singleton's application context module.
 */
package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel;

/**
 * Assisted factory for YLValviLiaCategoryChildViewModel. Only the application context comes from
 * the component. The title, selectionParam, index and callback are forwarded unchanged, in the
 * order the constructor takes them.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3
    implements YLValviLiaCategoryChildViewModel.Factory {
  /**
   * Stored fragment component; create goes one level further through its fragmentCI field before
   * reading singletonC.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLValviLiaCategoryChildViewModel create(String title,
      QueryParamInfo.SingleSelectionParam selectionParam, int index,
      YLValviLiaCategoryChildViewModel.Callback callback) {
    // Only this lookup depends on the component, so the rest of the view model's inputs are set
    // wholly by the caller, including the int index, which is passed as given with no check here.
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI component = fragmentCI.fragmentCI;
    // Each call builds a separate view model, so two children created with the same title and
    // index are still distinct objects sharing only the application.
    return new YLValviLiaCategoryChildViewModel(
      ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.singletonC.applicationContextModule),
      title,
      selectionParam,
      index,
      callback
    );
  }
}
