package li.yapp.sdk.application;

import android.net.Uri;

import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaDetailUseCase;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;

/**
 * Assisted factory for YLValviLiaDetailViewModel. The uri, title, appearance and callback come
 * from the caller, and the two use cases come from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5
    implements YLValviLiaDetailViewModel.Factory {
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLValviLiaDetailViewModel create(Uri uri, String title, DetailViewAppearance appearance,
      YLValviLiaDetailViewModel.Callback callback) {
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI component = fragmentCI.fragmentCI;
    DaggerYLApplication_HiltComponents_SingletonC singletonC = component.singletonC;
    // Lazily create the shared use case with double-checked locking.
    Object instance = singletonC.ylValviLiaDetailUseCase;
    // This uses the same double-checked pattern as the shared fetch page use case. One
    // YLValviLiaDetailUseCase is built on first use from both repositories, then reused by every
    // view model this factory creates.
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = singletonC.ylValviLiaDetailUseCase;
        if (current instanceof MemoizedSentinel) {
          YLValviLiaRepository valviLiaRepository = singletonC.valviLiaRepository();
          YLFavoriteRepository favoriteRepository = singletonC.favoriteRepository();
          current = new YLValviLiaDetailUseCase(valviLiaRepository, favoriteRepository);
          // This throws if building the repositories already stored a different use case in the
          // field. Overwriting it silently would leave two instances in use.
          DoubleCheck.reentrantCheck(singletonC.ylValviLiaDetailUseCase, current);
          singletonC.ylValviLiaDetailUseCase = current;
        }
                instance = current;
      }
    }
    YLValviLiaDetailUseCase detailUseCase = (YLValviLiaDetailUseCase) instance;
    // The appearance use case is obtained on every call, unlike the detail use case, which is
    // cached in the field above.
    GetValviLiaAppearanceUseCase appearanceUseCase =
        DaggerYLApplication_HiltComponents_SingletonC.getValviLiaAppearanceUseCase(component.singletonC);
    return new YLValviLiaDetailViewModel(
      uri,
      title,
      appearance,
      callback,
      detailUseCase,
      appearanceUseCase
    );
  }
}
