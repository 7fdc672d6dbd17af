/*
 * Builds an AtomViewModel for a url from dependencies held by the singleton component, which is
 * reached through the stored fragment component. The YLApplication, router and analytics come from
 * module factories and component methods, while the FetchPageUseCase is created once under a lock
 * and cached on the singleton so later calls reuse it. Seventeen entity classes, from BasicPage to
 * ImageAItem, are each paired with a mapper provider that is created on first need and cached in a
 * singleton field, and the resulting immutable map goes to the view model with the other
 * dependencies.
 */
package li.yapp.sdk.application;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import javax.inject.Provider;

import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideAnalyticsFactory;
import li.yapp.sdk.features.atom.data.AtomPageRepository;
import li.yapp.sdk.features.atom.domain.entity.block.GridBlock;
import li.yapp.sdk.features.atom.domain.entity.block.HorizontalScrollBlock;
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleButtonBlock;
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalDItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalEItem;
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage;
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace;
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase;
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.BasicPageBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.GridBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalScrollBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ImageAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.MainSpaceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.PointCardBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleButtonBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalDItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalEItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.WrapGroupMapper;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2
    implements AtomViewModel.Factory {
  /**
   * Fragment component captured at construction; create reads its own fragmentCI field to reach
   * the component whose singletonC supplies every dependency below.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  /**
   * The fragment component given here is kept for every later create call; no other work happens
   * at construction.
   */
  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  /**
   * Nothing built here depends on the url, which is passed straight to the view model; all other
   * arguments are gathered first, in the order the constructor takes them.
   */
  @Override
  public AtomViewModel create(String url) {
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI component = fragmentCI.fragmentCI;
    // This local is used only for the application; the later steps read component.singletonC again
    // from the same field rather than reuse it.
    DaggerYLApplication_HiltComponents_SingletonC singletonC = component.singletonC;
    // customApplication takes the application module and the Application from the context module
    // and returns the YLApplication that the view model receives.
    YLApplication application = ApplicationModule_CustomApplicationFactory.customApplication(singletonC.applicationModule,
        ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
    // The router comes from a method on the singleton rather than from a module factory.
    Router router = component.singletonC.router();
    // Analytics are not cached in this method: the static factory is called with the singleton's
    // application module on every create.
    YLAnalytics analytics = ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(component.singletonC.applicationModule);
    // useCaseComponent is the singleton again, named for the fetchPageUseCase field it caches.
    DaggerYLApplication_HiltComponents_SingletonC useCaseComponent = component.singletonC;
    // Lazily create the shared use case with double-checked locking.
    Object instance = useCaseComponent.fetchPageUseCase;
    // The field holds a MemoizedSentinel until the use case is first stored; after that this test
    // fails and the lock is skipped, so later calls cost a single field read.
    if (instance instanceof MemoizedSentinel) {
      // The lock is the sentinel object itself, so threads racing on the first call take turns
      // here, while any thread that already sees the built use case never locks.
      synchronized (instance) {
        Object current = useCaseComponent.fetchPageUseCase;
        // Re-checked under the lock: if another thread stored the use case while this one waited,
        // the field no longer holds a sentinel and that instance is used instead of building a
        // second one.
        if (current instanceof MemoizedSentinel) {
          // In this method the repository is requested only on this path, so it is fetched once,
          // at the same time as the first use case.
          AtomPageRepository repository = useCaseComponent.atomPageRepository();
          current = new FetchPageUseCase(repository);
          // reentrantCheck compares what the field holds now with the new use case and throws
          // IllegalStateException if atomPageRepository() re-entered and stored a different
          // object.
          DoubleCheck.reentrantCheck(useCaseComponent.fetchPageUseCase, current);
          // Replacing the sentinel here is what makes the outer test skip the lock from now on.
          useCaseComponent.fetchPageUseCase = current;
        }
                // Either way instance now points at the stored use case, whether built here or by
                // the thread that got the lock first.
                instance = current;
      }
    }
    // The cast relies on the field holding either the sentinel or a FetchPageUseCase; a sentinel
    // never reaches here because both sentinel branches replace instance.
    FetchPageUseCase fetchPageUseCase = (FetchPageUseCase) instance;
    // Unlike FetchPageUseCase, the design settings use case is obtained by a static helper given
    // the singleton and is not cached by this method.
    GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase =
        DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(component.singletonC);
    // Expected size 17 matches the seventeen put calls below; Guava's build() throws
    // IllegalArgumentException if two puts share a class key, so each entity class may appear
    // once.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(17);
    // Each of the seventeen entries repeats one pattern: read the provider field on the singleton,
    // create and store a SwitchingProvider if it is null, then put it under its entity class.
    DaggerYLApplication_HiltComponents_SingletonC basicPageComponent = component.singletonC;
    Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider = basicPageComponent.basicPageBlueprintMapperProvider;
    // Null means this provider has not been created yet; once stored, the same provider object
    // goes into the map of every later AtomViewModel from this factory.
    if (basicPageBlueprintMapperProvider == null) {
      // The SwitchingProvider is built for the singletonC field of this singleton, not for the
      // singleton local itself.
      DaggerYLApplication_HiltComponents_SingletonC owner = basicPageComponent.singletonC;
      // Each mapper gets a distinct integer, running from 1 here to 17 for ImageAItemMapper, in
      // the same order as the puts.
      basicPageBlueprintMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 1);
      // Storing the provider back on the singleton is what lets the null check above fail on every
      // later call.
      basicPageComponent.basicPageBlueprintMapperProvider = basicPageBlueprintMapperProvider;
    }
    // BasicPage is paired with the BasicPageBlueprintMapper provider; the map holds providers, not
    // mapper instances.
    builder.put(BasicPage.class, basicPageBlueprintMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC mainSpaceComponent = component.singletonC;
    Provider<MainSpaceMapper> mainSpaceMapperProvider = mainSpaceComponent.mainSpaceMapperProvider;
    if (mainSpaceMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = mainSpaceComponent.singletonC;
      mainSpaceMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 2);
      mainSpaceComponent.mainSpaceMapperProvider = mainSpaceMapperProvider;
    }
    // ImmutableMap keeps insertion order for iteration, so entries appear in the order of these
    // puts, spaces and groups after the page.
    builder.put(MainSpace.class, mainSpaceMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC wrapGroupComponent = component.singletonC;
    Provider<WrapGroupMapper> wrapGroupMapperProvider = wrapGroupComponent.wrapGroupMapperProvider;
    if (wrapGroupMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = wrapGroupComponent.singletonC;
      wrapGroupMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 3);
      wrapGroupComponent.wrapGroupMapperProvider = wrapGroupMapperProvider;
    }
    builder.put(WrapGroup.class, wrapGroupMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC titleBlockComponent = component.singletonC;
    Provider<TitleBlockMapper> titleBlockMapperProvider = titleBlockComponent.titleBlockMapperProvider;
    if (titleBlockMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = titleBlockComponent.singletonC;
      titleBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 4);
      titleBlockComponent.titleBlockMapperProvider = titleBlockMapperProvider;
    }
    // Block entries begin with TitleBlock and run through PointCardBlock, with integers 4 to 8.
    builder.put(TitleBlock.class, titleBlockMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC titleButtonBlockComponent = component.singletonC;
    Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider = titleButtonBlockComponent.titleButtonBlockMapperProvider;
    if (titleButtonBlockMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = titleButtonBlockComponent.singletonC;
      titleButtonBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 5);
      titleButtonBlockComponent.titleButtonBlockMapperProvider = titleButtonBlockMapperProvider;
    }
    builder.put(TitleButtonBlock.class, titleButtonBlockMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC gridBlockComponent = component.singletonC;
    Provider<GridBlockMapper> gridBlockMapperProvider = gridBlockComponent.gridBlockMapperProvider;
    if (gridBlockMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = gridBlockComponent.singletonC;
      gridBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 6);
      gridBlockComponent.gridBlockMapperProvider = gridBlockMapperProvider;
    }
    builder.put(GridBlock.class, gridBlockMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC horizontalScrollBlockComponent = component.singletonC;
    Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider = horizontalScrollBlockComponent.horizontalScrollBlockMapperProvider;
    if (horizontalScrollBlockMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = horizontalScrollBlockComponent.singletonC;
      horizontalScrollBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 7);
      horizontalScrollBlockComponent.horizontalScrollBlockMapperProvider = horizontalScrollBlockMapperProvider;
    }
    builder.put(HorizontalScrollBlock.class, horizontalScrollBlockMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC pointCardBlockComponent = component.singletonC;
    Provider<PointCardBlockMapper> pointCardBlockMapperProvider = pointCardBlockComponent.pointCardBlockMapperProvider;
    if (pointCardBlockMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = pointCardBlockComponent.singletonC;
      pointCardBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 8);
      pointCardBlockComponent.pointCardBlockMapperProvider = pointCardBlockMapperProvider;
    }
    builder.put(PointCardBlock.class, pointCardBlockMapperProvider);
    // The remaining nine keys are item classes: three horizontal, five vertical and one image,
    // with integers 9 to 17.
    DaggerYLApplication_HiltComponents_SingletonC horizontalAItemComponent = component.singletonC;
    Provider<HorizontalAItemMapper> horizontalAItemMapperProvider = horizontalAItemComponent.horizontalAItemMapperProvider;
    if (horizontalAItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = horizontalAItemComponent.singletonC;
      horizontalAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 9);
      horizontalAItemComponent.horizontalAItemMapperProvider = horizontalAItemMapperProvider;
    }
    builder.put(HorizontalAItem.class, horizontalAItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC horizontalBItemComponent = component.singletonC;
    Provider<HorizontalBItemMapper> horizontalBItemMapperProvider = horizontalBItemComponent.horizontalBItemMapperProvider;
    if (horizontalBItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = horizontalBItemComponent.singletonC;
      horizontalBItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 10);
      horizontalBItemComponent.horizontalBItemMapperProvider = horizontalBItemMapperProvider;
    }
    builder.put(HorizontalBItem.class, horizontalBItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC horizontalCItemComponent = component.singletonC;
    Provider<HorizontalCItemMapper> horizontalCItemMapperProvider = horizontalCItemComponent.horizontalCItemMapperProvider;
    if (horizontalCItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = horizontalCItemComponent.singletonC;
      horizontalCItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 11);
      horizontalCItemComponent.horizontalCItemMapperProvider = horizontalCItemMapperProvider;
    }
    builder.put(HorizontalCItem.class, horizontalCItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC verticalAItemComponent = component.singletonC;
    Provider<VerticalAItemMapper> verticalAItemMapperProvider = verticalAItemComponent.verticalAItemMapperProvider;
    if (verticalAItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = verticalAItemComponent.singletonC;
      verticalAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 12);
      verticalAItemComponent.verticalAItemMapperProvider = verticalAItemMapperProvider;
    }
    builder.put(VerticalAItem.class, verticalAItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC verticalBItemComponent = component.singletonC;
    Provider<VerticalBItemMapper> verticalBItemMapperProvider = verticalBItemComponent.verticalBItemMapperProvider;
    if (verticalBItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = verticalBItemComponent.singletonC;
      verticalBItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 13);
      verticalBItemComponent.verticalBItemMapperProvider = verticalBItemMapperProvider;
    }
    builder.put(VerticalBItem.class, verticalBItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC verticalCItemComponent = component.singletonC;
    Provider<VerticalCItemMapper> verticalCItemMapperProvider = verticalCItemComponent.verticalCItemMapperProvider;
    if (verticalCItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = verticalCItemComponent.singletonC;
      verticalCItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 14);
      verticalCItemComponent.verticalCItemMapperProvider = verticalCItemMapperProvider;
    }
    builder.put(VerticalCItem.class, verticalCItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC verticalDItemComponent = component.singletonC;
    Provider<VerticalDItemMapper> verticalDItemMapperProvider = verticalDItemComponent.verticalDItemMapperProvider;
    if (verticalDItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = verticalDItemComponent.singletonC;
      verticalDItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 15);
      verticalDItemComponent.verticalDItemMapperProvider = verticalDItemMapperProvider;
    }
    builder.put(VerticalDItem.class, verticalDItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC verticalEItemComponent = component.singletonC;
    Provider<VerticalEItemMapper> verticalEItemMapperProvider = verticalEItemComponent.verticalEItemMapperProvider;
    if (verticalEItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = verticalEItemComponent.singletonC;
      verticalEItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 16);
      verticalEItemComponent.verticalEItemMapperProvider = verticalEItemMapperProvider;
    }
    builder.put(VerticalEItem.class, verticalEItemMapperProvider);
    DaggerYLApplication_HiltComponents_SingletonC imageAItemComponent = component.singletonC;
    Provider<ImageAItemMapper> imageAItemMapperProvider = imageAItemComponent.imageAItemMapperProvider;
    if (imageAItemMapperProvider == null) {
      DaggerYLApplication_HiltComponents_SingletonC owner = imageAItemComponent.singletonC;
      imageAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(owner, 17);
      imageAItemComponent.imageAItemMapperProvider = imageAItemMapperProvider;
    }
    // ImageAItem is the seventeenth and last entry, matching the size passed to
    // builderWithExpectedSize.
    builder.put(ImageAItem.class, imageAItemMapperProvider);
    // Each create builds a fresh map that cannot be changed afterwards, even though the providers
    // inside it are shared across calls.
    ImmutableMap mappers = builder.build();
    // Two view models built for different urls receive the same FetchPageUseCase and the same
    // mapper providers, but separate map objects.
    return new AtomViewModel(
      url,
      application,
      router,
      analytics,
      fetchPageUseCase,
      getApplicationDesignSettingsUseCase,
      mappers
    );
  }
}
