/*
 * Returns a new YLValviLiaCategoryViewModel for each callback, built from the callback alone with
 * nothing from the component.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4
    implements YLValviLiaCategoryViewModel.Factory {
  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
  }

  @Override
  public YLValviLiaCategoryViewModel create(YLValviLiaCategoryViewModel.Callback callback) {
    // Repeated calls with one callback still give distinct view models.
    return new YLValviLiaCategoryViewModel(
      callback
    );
  }
}
