/*
 * Builds the list view model on each create call. It walks from the held fragment component to the
 * singleton component, takes the list use case cached in that component's valviLiaListUseCase
 * field or builds it on first use, gets an appearance use case, and passes both with the caller's
 * uri, title and callback to the view model. The cached use case lives on the singleton, so after
 * the first call one instance serves every later call.
 */
package li.yapp.sdk.application;

import android.net.Uri;

import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaListUseCase;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;

/**
 * Factory that builds YLValviLiaListViewModel for a fragment, mixing the caller's uri, title and
 * callback with use cases taken from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$6 implements YLValviLiaListViewModel.Factory {
    /**
     * Set once by the constructor; create reads its fragmentCI field to reach the singleton
     * component.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$6(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
        this.fragmentComponent = fragmentCI;
    }

    @Override
    public YLValviLiaListViewModel create(Uri uri, String title, YLValviLiaListViewModel.Callback callback) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        DaggerYLApplication_HiltComponents_SingletonC singletonC = fragmentCI.singletonC;
        Object valviLiaListUseCase = singletonC.valviLiaListUseCase;
        // The list use case is created once and memoized on the singleton component.
        if (valviLiaListUseCase instanceof MemoizedSentinel) {
            // The lock is the sentinel object read above. The field is read again inside the lock
            // because another thread may have stored the use case while this one waited; without
            // that second check two instances could be built.
            synchronized (valviLiaListUseCase) {
                Object current = singletonC.valviLiaListUseCase;
                if (current instanceof MemoizedSentinel) {
                    YLValviLiaRepository valviLiaRepository = singletonC.valviLiaRepository();
                    YLFavoriteRepository favoriteRepository = singletonC.favoriteRepository();
                    current = new YLValviLiaListUseCase(valviLiaRepository, favoriteRepository);
                    // Fails if building the use case stored a different instance in the field in
                    // the meantime.
                    DoubleCheck.reentrantCheck(singletonC.valviLiaListUseCase, current);
                    singletonC.valviLiaListUseCase = current;
                }
                valviLiaListUseCase = current;
            }
        }
        YLValviLiaListUseCase listUseCase = (YLValviLiaListUseCase) valviLiaListUseCase;
        // The appearance use case comes from a static helper on every call; this method does not
        // cache it.
        GetValviLiaAppearanceUseCase appearanceUseCase = DaggerYLApplication_HiltComponents_SingletonC.getValviLiaAppearanceUseCase(fragmentCI.singletonC);
        return new YLValviLiaListViewModel(uri, title, callback, listUseCase, appearanceUseCase);
    }
}
