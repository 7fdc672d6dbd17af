/*
 * Wires YLApplication's object graph with Hilt. The component holds the modules, keeps one
 * instance of each application-wide object that needs it, and builds new objects for the rest on
 * each call. Builders create nested components for the retained scope, activities, view models,
 * fragments, views and services, and each keeps its parents so it reaches shared instances through
 * singletonC. Inject methods set fields on the application, the splash activity, the messaging
 * service, the review dialog and some fragments; the rest set nothing.
 */
package li.yapp.sdk.application;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkerFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.features.atom.data.AtomPageRepository;
import li.yapp.sdk.features.atom.presentation.entity.*;
import li.yapp.sdk.features.atom.presentation.view.builder.*;
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.*;

import li.yapp.sdk.core.domain.YLAuthenticationManager;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.CoroutineModule_ProvideApplicationCoroutineScopeFactory;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.OkHttpClientModule_ProvideOkHttpClientFactory;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory;
import li.yapp.sdk.model.YLAdIDManager;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment;
import li.yapp.sdk.di.preview.ForPreviewHiltFragmentActivity;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment;
import li.yapp.sdk.view.activity.FullScreenFragmentActivity;
import li.yapp.sdk.view.fragment.RequestCacheFragment;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment;
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment;
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment;
import li.yapp.sdk.service.YLFirebaseMessagingService;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment;
import li.yapp.sdk.view.activity.YLMainActivity;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity;
import li.yapp.sdk.features.photo.data.YLPhotoRepository;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity;
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment;
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository;
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper;
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel;
import li.yapp.sdk.YLSplashActivity;
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaFreeWordSearchFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchMultipleSelectionFragment;
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment;
import li.yapp.sdk.model.api.YLRetrofitModule;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.view.activity.YLWebActivity;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity;
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment;

import okhttp3.OkHttpClient;

/**
 * Written in the form Dagger 2.38.1 generates: singletons are memoized with MemoizedSentinel and
 * double-checked locking, and each nested component keeps a reference to the components above it.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Module instances come from Builder; provision methods pass them to the modules' static factory
   * methods.
   */
  final ApplicationContextModule applicationContextModule;
  final ApplicationModule applicationModule;
  final CoroutineModule coroutineModule;
  final OkHttpClientModule okHttpClientModule;
  final WorkerModule workerModule;
  /**
   * Created with the component rather than supplied through Builder.
   */
  final Point2Module point2Module = new Point2Module();
  /**
   * Passed into every builder and nested component, so all of them reach the same memoized
   * instances.
   */
  final DaggerYLApplication_HiltComponents_SingletonC singletonC = this;
  /**
   * Each memoized field holds a MemoizedSentinel until its method first runs, then the built
   * instance. The sentinel's type is how a method tells "not built yet" from any real value.
   */
  volatile Object yLAdIDManager = new MemoizedSentinel();
  volatile Object coroutineScope = new MemoizedSentinel();
  volatile Object okHttpClient = new MemoizedSentinel();
  volatile Object requestCacheObservable = new MemoizedSentinel();
  volatile Object fetchPageUseCase = new MemoizedSentinel();
  volatile Object coilImageLoader = new MemoizedSentinel();
  volatile Object ylValviLiaDetailUseCase = new MemoizedSentinel();
  volatile Object valviLiaListUseCase = new MemoizedSentinel();
  Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider;
  Provider<MainSpaceMapper> mainSpaceMapperProvider;
  Provider<WrapGroupMapper> wrapGroupMapperProvider;
  Provider<TitleBlockMapper> titleBlockMapperProvider;
  Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider;
  Provider<GridBlockMapper> gridBlockMapperProvider;
  Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider;
  Provider<PointCardBlockMapper> pointCardBlockMapperProvider;
  Provider<HorizontalAItemMapper> horizontalAItemMapperProvider;
  Provider<HorizontalBItemMapper> horizontalBItemMapperProvider;
  Provider<HorizontalCItemMapper> horizontalCItemMapperProvider;
  Provider<VerticalAItemMapper> verticalAItemMapperProvider;
  Provider<VerticalBItemMapper> verticalBItemMapperProvider;
  Provider<VerticalCItemMapper> verticalCItemMapperProvider;
  Provider<VerticalDItemMapper> verticalDItemMapperProvider;
  Provider<VerticalEItemMapper> verticalEItemMapperProvider;
  Provider<ImageAItemMapper> imageAItemMapperProvider;

  /**
   * Reached through Builder.build, which has filled every module left unset, so none of these
   * fields is null.
   */
  DaggerYLApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam, ApplicationModule applicationModuleParam, CoroutineModule coroutineModuleParam, OkHttpClientModule okHttpClientModuleParam, WorkerModule workerModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.applicationModule = applicationModuleParam;
    this.coroutineModule = coroutineModuleParam;
    this.okHttpClientModule = okHttpClientModuleParam;
    this.workerModule = workerModuleParam;
  }

  /**
   * Set the context module, then call build; the other modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not memoized: each call passes the context module's Application through ApplicationModule's
   * customApplication.
   */
  YLApplication yLApplication() {
    return ApplicationModule_CustomApplicationFactory.customApplication(applicationModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
  }

  /**
   * The first call builds the application scope from CoroutineModule, and every later call returns
   * that same scope.
   */
  CoroutineScope coroutineScope() {
    // One volatile read into local; once the instance is stored, later calls return it without
    // locking.
    Object local = coroutineScope;
    if (local instanceof MemoizedSentinel) {
      // Locks the sentinel itself, so only threads racing to build this one instance wait on each
      // other.
      synchronized (local) {
        // Re-read under the lock. If threads A and B both see the sentinel, A builds while B
        // waits, and B then finds A's instance and skips building.
        local = coroutineScope;
        if (local instanceof MemoizedSentinel) {
          local = CoroutineModule_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope(coroutineModule);
          // reentrantCheck throws if the field was set to a different object while the provider
          // ran, as when building this instance calls this method again; otherwise it returns
          // local to be stored.
          coroutineScope = DoubleCheck.reentrantCheck(coroutineScope, local);
        }
      }
    }
    return (CoroutineScope) local;
  }

  /**
   * Same locking as coroutineScope. This single YLAdIDManager goes to the OkHttp client, the
   * worker factory and the splash activity.
   */
  YLAdIDManager yLAdIDManager() {
    Object local = yLAdIDManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = yLAdIDManager;
        if (local instanceof MemoizedSentinel) {
          // Built from the application context supplied by the context module.
          local = new YLAdIDManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          yLAdIDManager = DoubleCheck.reentrantCheck(yLAdIDManager, local);
        }
      }
    }
    return (YLAdIDManager) local;
  }

  WorkerFactory workerFactory() {
    // Not memoized: each call asks WorkerModule for a factory from the application and the single
    // ad id manager, and injectYLApplication makes one such call per injection.
    return WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory.provideYappliAnalyticsWorkerFactory(workerModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), yLAdIDManager());
  }

  OkHttpClient okHttpClient() {
    Object local = okHttpClient;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = okHttpClient;
        if (local instanceof MemoizedSentinel) {
          // Built once from the application context and the ad id manager, so the request cache
          // and every repository here that takes a client share one.
          local = OkHttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(okHttpClientModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), yLAdIDManager());
          okHttpClient = DoubleCheck.reentrantCheck(okHttpClient, local);
        }
      }
    }
    return (OkHttpClient) local;
  }

  RequestCacheObservable requestCacheObservable() {
    Object local = requestCacheObservable;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = requestCacheObservable;
        if (local instanceof MemoizedSentinel) {
          // The first call builds the client and the ad id manager in turn, each under its own
          // sentinel's lock, before this instance is stored.
          local = new RequestCacheObservable(okHttpClient());
          requestCacheObservable = DoubleCheck.reentrantCheck(requestCacheObservable, local);
        }
      }
    }
    return (RequestCacheObservable) local;
  }

  YLAuthenticationManager yLAuthenticationManager() {
    // Unscoped: each call, and so each splash activity injection, gets a new
    // YLAuthenticationManager.
    return new YLAuthenticationManager(yLApplication());
  }

  Router router() {
    return new Router();
  }

  /**
   * A new service on each call.
   */
  YLService service() {
    return YLRetrofitModule.createYLService(yLApplication(), true);
  }

  AtomPageRepository atomPageRepository() {
    // A new repository on each call, over the shared client.
    return new AtomPageRepository(okHttpClient());
  }

  ApplicationDesignSettingsRepository applicationDesignSettingsRepository() {
    return new ApplicationDesignSettingsRepository(yLApplication());
  }

  /**
   * Static form of an unscoped binding: it takes the component as a parameter and builds a new use
   * case and repository on each call.
   */
  static GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    return new GetApplicationDesignSettingsUseCase(singletonC.applicationDesignSettingsRepository());
  }

  YLValviLiaRepository valviLiaRepository() {
    // A new repository on each call, over the shared request cache.
    return new YLValviLiaRepository(yLApplication(), requestCacheObservable());
  }

  YLFavoriteRepository favoriteRepository() {
    // Each call also builds a new remote data source over the shared client.
    return new YLFavoriteRepository(yLApplication(), new YLFavoriteRemoteDataSource(yLApplication(), okHttpClient()));
  }

  static GetValviLiaAppearanceUseCase getValviLiaAppearanceUseCase(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    return new GetValviLiaAppearanceUseCase(singletonC.yLApplication());
  }

  static YLPhotoRepository photoRepository(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    return new YLPhotoRepository(singletonC.okHttpClient());
  }

  coil.ImageLoader coilImageLoader() {
    Object local = coilImageLoader;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = coilImageLoader;
        if (local instanceof MemoizedSentinel) {
          // Built once from the application; the loaders that AtomFragment receives all wrap this
          // one instance.
          local = new coil.ImageLoader.Builder(yLApplication()).build();
          coilImageLoader = DoubleCheck.reentrantCheck(coilImageLoader, local);
        }
      }
    }
    return (coil.ImageLoader) local;
  }

  /** Ids 1 to 17: the atom blueprint mappers in the order of their provider fields. */
  static final class SwitchingProvider<T> implements Provider<T> {
    final DaggerYLApplication_HiltComponents_SingletonC singletonC;
    final int id;

    SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // No caching: each get builds a new mapper, so id 9 gives a new HorizontalAItemMapper each
      // time. An id outside 1 to 17, such as 18, throws AssertionError carrying the id.
      switch (id) {
        case 1: return (T) new BasicPageBlueprintMapper();
        case 2: return (T) new MainSpaceMapper();
        case 3: return (T) new WrapGroupMapper();
        case 4: return (T) new TitleBlockMapper();
        case 5: return (T) new TitleButtonBlockMapper();
        case 6: return (T) new GridBlockMapper();
        case 7: return (T) new HorizontalScrollBlockMapper();
        case 8: return (T) new PointCardBlockMapper();
        case 9: return (T) new HorizontalAItemMapper();
        case 10: return (T) new HorizontalBItemMapper();
        case 11: return (T) new HorizontalCItemMapper();
        case 12: return (T) new VerticalAItemMapper();
        case 13: return (T) new VerticalBItemMapper();
        case 14: return (T) new VerticalCItemMapper();
        case 15: return (T) new VerticalDItemMapper();
        case 16: return (T) new VerticalEItemMapper();
        case 17: return (T) new ImageAItemMapper();
        default: throw new AssertionError(id);
      }
    }
  }

  @Override
  public void injectYLApplication(YLApplication instance) {
    // One context is fetched and shared by the notifier and the review manager built below.
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    // The scope, request cache, worker factory's ad id manager and image loader are shared
    // instances. The notifier and review manager are new here, distinct from those the messaging
    // service and the review dialog get.
    YLApplication_MembersInjector.injectApplicationCoroutineScope(instance, coroutineScope());
    YLApplication_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
    YLApplication_MembersInjector.injectWorkerFactory(instance, workerFactory());
    YLApplication_MembersInjector.injectNotifier(instance, new YLNotifier(context));
    YLApplication_MembersInjector.injectApplicationDesignSettingsRepository(instance, applicationDesignSettingsRepository());
    YLApplication_MembersInjector.injectReviewDialogManager(instance, new ReviewDialogManager(context));
    YLApplication_MembersInjector.injectImageLoader(instance, coilImageLoader());
  }

  @Override
  public void injectYLGeoFenceBroadcastReceiver(YLGeoFenceBroadcastReceiver arg0) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder; retained components are not cached here.
    return new ActivityRetainedCBuilder(singletonC);
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;
    private ApplicationModule applicationModule;
    private CoroutineModule coroutineModule;
    private OkHttpClientModule okHttpClientModule;
    private WorkerModule workerModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails here at once rather than at build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder coroutineModule(CoroutineModule coroutineModule) {
      this.coroutineModule = Preconditions.checkNotNull(coroutineModule);
      return this;
    }

    public YLApplication_HiltComponents.SingletonC build() {
      // The context module is the only required one; build throws IllegalStateException when it
      // was never set.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The others fall back to new instances. This builder has no setter for okHttpClientModule
      // or workerModule, so builder().applicationContextModule(m).build() always uses defaults for
      // those two.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (coroutineModule == null) {
        this.coroutineModule = new CoroutineModule();
      }
      if (okHttpClientModule == null) {
        this.okHttpClientModule = new OkHttpClientModule();
      }
      if (workerModule == null) {
        this.workerModule = new WorkerModule();
      }
      return new DaggerYLApplication_HiltComponents_SingletonC(applicationContextModule, applicationModule, coroutineModule, okHttpClientModule, workerModule);
    }
  }

  static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    ActivityRetainedCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public YLApplication_HiltComponents.ActivityRetainedC build() {
      // Needs no input: each build gives a new retained component tied to the singleton.
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  static final class ServiceCBuilder implements ServiceComponentBuilder {
    final DaggerYLApplication_HiltComponents_SingletonC singletonC;
    Service service;

    ServiceCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public YLApplication_HiltComponents.ServiceC build() {
      // A service must be given, but the built component receives only singletonC.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC);
    }
  }

  static final class ServiceCImpl extends YLApplication_HiltComponents.ServiceC {
    final DaggerYLApplication_HiltComponents_SingletonC singletonC;
    final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public void injectYLFirebaseMessagingService(YLFirebaseMessagingService arg0) {
      // A new notifier on each injection, set straight into the service's field with the
      // application context.
      arg0.notifier = new li.yapp.sdk.features.notification.YLNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }
  }

  static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    final DaggerYLApplication_HiltComponents_SingletonC singletonC;
    final ActivityRetainedCImpl activityRetainedCImpl = this;
    /**
     * Memoized per retained component, so every activity built from one retained component gets
     * the same lifecycle object.
     */
    volatile Object lifecycle = new MemoizedSentinel();

    ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Activity builders carry both parent components.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Same sentinel and double-check steps as the singletons, scoped to this retained component.
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
        }
      }
      return (ActivityRetainedLifecycle) local;
    }

    static final class ActivityCBuilder implements ActivityComponentBuilder {
      final DaggerYLApplication_HiltComponents_SingletonC singletonC;
      final ActivityRetainedCImpl activityRetainedCImpl;
      Activity activity;

      ActivityCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public YLApplication_HiltComponents.ActivityC build() {
        // Throws IllegalStateException if no activity was given; the activity is then kept in the
        // new component.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
      }
    }

    static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      final DaggerYLApplication_HiltComponents_SingletonC singletonC;
      final ActivityRetainedCImpl activityRetainedCImpl;
      SavedStateHandle savedStateHandle;

      ViewModelCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public YLApplication_HiltComponents.ViewModelC build() {
        // A SavedStateHandle must be given; the built component keeps only its two parents.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(singletonC, activityRetainedCImpl);
      }
    }

    static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
      final DaggerYLApplication_HiltComponents_SingletonC singletonC;
      final ActivityRetainedCImpl activityRetainedCImpl;

      ViewModelCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      /** Holds each @HiltViewModel's provider once its feature is in the build. */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // A new map with new lambdas on each call, and each provider's get builds a new view model
        // every time.
        Map<String, Provider<ViewModel>> map = new HashMap<>();
        // The scroll menu view model takes the application and a use case over a repository and
        // mapper, both given the application context.
        map.put("li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel", () -> new ScrollMenuFragmentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), new GetScrollMenuDataUseCase(new ScrollMenuDataRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), new ScrollMenuDataMapper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule))))));
        // The key comes from the same call that getViewModelKeys uses, so the key set and this map
        // agree.
        map.put(YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), () -> new YLAuthViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), singletonC.requestCacheObservable()));
        return map;
      }
    }

    static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      final DaggerYLApplication_HiltComponents_SingletonC singletonC;
      final ActivityRetainedCImpl activityRetainedCImpl;
      final ActivityCImpl activityCImpl = this;
      final Activity activity;

      ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Built anew on each call from the application, the key set and a new view-model builder;
        // fragments delegate here, so they use the same keys.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
      }

      @Override
      public Set<String> getViewModelKeys() {
        // A new set per call with two keys, the same two that getHiltViewModelMap fills.
        return new HashSet<>(Arrays.asList(
            "li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel",
            YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide()));
      }

      @Override
      public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // A new builder per call, carrying the singleton and retained parents but not the
        // activity.
        return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // Fragment builders carry all three parents.
        return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        // View builders carry all three parents, though the view component they build holds none.
        return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public void injectYLSplashActivity(YLSplashActivity arg0) {
        // Sets the two lateinit fields YLSplashActivity reads: a new auth manager per injection
        // and the shared ad id manager.
        arg0.authenticationManager = singletonC.yLAuthenticationManager();
        arg0.adIdManager = singletonC.yLAdIDManager();
      }

      @Override
      public void injectForPreviewHiltFragmentActivity(ForPreviewHiltFragmentActivity arg0) {}

      /**
       * This and the other empty inject methods accept the activity and set nothing.
       */
      @Override
      public void injectYLARCoreActivity(YLARCoreActivity arg0) {}

      @Override
      public void injectYLAuthActivity(YLAuthActivity arg0) {}

      @Override
      public void injectYLBarcodeReaderActivity(YLBarcodeReaderActivity arg0) {}

      @Override
      public void injectYLBookReaderActivity(YLBookReaderActivity arg0) {}

      @Override
      public void injectYLPdfReaderActivity(YLPdfReaderActivity arg0) {}

      @Override
      public void injectYLWelcomeActivity(YLWelcomeActivity arg0) {}

      @Override
      public void injectYLPrSearchActivity(YLPrSearchActivity arg0) {}

      @Override
      public void injectYLPhotoFrameActivity(YLPhotoFrameActivity arg0) {}

      @Override
      public void injectYLPointCardFullScreenActivity(YLPointCardFullScreenActivity arg0) {}

      @Override
      public void injectYLVideoActivity(YLVideoActivity arg0) {}

      @Override
      public void injectFullScreenFragmentActivity(FullScreenFragmentActivity arg0) {}

      @Override
      public void injectYLFragmentBaseActivity(YLFragmentBaseActivity arg0) {}

      @Override
      public void injectYLMainActivity(YLMainActivity arg0) {}

      @Override
      public void injectYLWebActivity(YLWebActivity arg0) {}

      static final class ViewCBuilder implements ViewComponentBuilder {
        final DaggerYLApplication_HiltComponents_SingletonC singletonC;
        final ActivityRetainedCImpl activityRetainedCImpl;
        final ActivityCImpl activityCImpl;
        View view;

        ViewCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public YLApplication_HiltComponents.ViewC build() {
          // A view must be given, but the built component keeps nothing.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl();
        }
      }

      static final class ViewCImpl extends YLApplication_HiltComponents.ViewC {
      }

      static final class FragmentCBuilder implements FragmentComponentBuilder {
        final DaggerYLApplication_HiltComponents_SingletonC singletonC;
        final ActivityRetainedCImpl activityRetainedCImpl;
        final ActivityCImpl activityCImpl;
        Fragment fragment;

        FragmentCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public YLApplication_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          // The given fragment is stored in the new component; injectAtomFragment reads it.
          return new FragmentCI(singletonC, activityRetainedCImpl, activityCImpl, fragment);
        }
      }

      /** Has no anonymous classes: the names FragmentCI$1 to $10 belong to the view model factories. */
      static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        final DaggerYLApplication_HiltComponents_SingletonC singletonC;
        final ActivityRetainedCImpl activityRetainedCImpl;
        final ActivityCImpl activityCImpl;
        /**
         * Passed to the view-model factories and to the view-with-fragment builder.
         */
        final FragmentCI fragmentCI = this;
        final Fragment fragment;

        FragmentCI(DaggerYLApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragment) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
          this.fragment = fragment;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Fragments reuse the activity's factory source rather than building their own key set.
          return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // A new builder per call, holding only this fragment component.
          return new ViewWithFragmentCBuilder(fragmentCI);
        }

        @Override
        public void injectYappliReviewDialogFragment(YappliReviewDialogFragment arg0) {
          // A new ReviewDialogManager per injection, separate from the one injectYLApplication
          // makes.
          arg0.reviewDialogManager = new ReviewDialogManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }

        @Override
        public void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment arg0) {}

        @Override
        public void injectYLHomeVerticalFragment(YLHomeVerticalFragment arg0) {}

        @Override
        public void injectYLARCoreAugmentedImageFragment(YLARCoreAugmentedImageFragment arg0) {
          // A new factory per injection, built around this fragment component.
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1(fragmentCI);
        }

        @Override
        public void injectAtomFragment(AtomFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2(fragmentCI);
          // requireContext runs at each get, so a get while the fragment is detached throws
          // IllegalStateException.
          Provider<Context> context = fragment::requireContext;
          // The fragment's lifecycle scope, looked up at each get.
          Provider<LifecycleCoroutineScope> scope = () -> LifecycleOwnerKt.getLifecycleScope(fragment);
          // Each get wraps the one Coil loader in a new BackgroundLoader.
          Provider<BackgroundLoader> backgroundLoader = () -> new BackgroundLoader(singletonC.coilImageLoader());
          Provider<ImageLoader> imageLoader = () -> new ImageLoader(singletonC.coilImageLoader());
          // Keyed by blueprint class; each value is a provider for the builder of that blueprint.
          Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>> builders = new HashMap<>();
          // The linear layout builder gets a provider of this same map, itself included. The
          // lambda reads the map when called, so entries put after this line are visible too.
          builders.put(LinearLayoutBlueprint.class, LinearLayoutBuilder_Factory.create(context, () -> builders, scope, backgroundLoader));
          builders.put(TextBlueprint.class, TextViewBuilder_Factory.create(context, scope, backgroundLoader, imageLoader));
          builders.put(ImageItemABlueprint.class, ImageItemAViewBuilder_Factory.create(context, scope, backgroundLoader, imageLoader));
          // Point cards get no image loader provider. With these four entries, a blueprint class
          // outside them has no builder in the map.
          builders.put(PointCardBlueprint.class, PointCardViewBuilder_Factory.create(context, scope, backgroundLoader));
          arg0.viewBuilders = builders;
        }

        /**
         * Empty methods here accept the fragment and set nothing.
         */
        @Override
        public void injectYLAuthFragment(YLAuthFragment arg0) {}

        @Override
        public void injectYLBarcodeReaderHistoryFragment(YLBarcodeReaderHistoryFragment arg0) {}

        @Override
        public void injectYLCouponDetailFragment(YLCouponDetailFragment arg0) {}

        @Override
        public void injectYLCouponFragment(YLCouponFragment arg0) {}

        @Override
        public void injectYLBookFragment(YLBookFragment arg0) {}

        @Override
        public void injectYLValviLiaCategoryChildFragment(YLValviLiaCategoryChildFragment arg0) {
          // Each factory-using fragment gets a new factory built around fragmentCI; the factories
          // are numbered in the order of these methods.
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3(fragmentCI);
        }

        @Override
        public void injectYLValviLiaCategoryFragment(YLValviLiaCategoryFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4(fragmentCI);
        }

        @Override
        public void injectYLValviLiaDetailFragment(YLValviLiaDetailFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5(fragmentCI);
        }

        @Override
        public void injectYLValviLiaFreeWordSearchFragment(YLValviLiaFreeWordSearchFragment arg0) {}

        @Override
        public void injectYLValviLiaListFragment(YLValviLiaListFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$6(fragmentCI);
        }

        @Override
        public void injectYLValviLiaSearchFragment(YLValviLiaSearchFragment arg0) {}

        @Override
        public void injectYLValviLiaSearchMultipleSelectionFragment(YLValviLiaSearchMultipleSelectionFragment arg0) {}

        @Override
        public void injectForm2Fragment(Form2Fragment arg0) {}

        @Override
        public void injectYLMusicFragment(YLMusicFragment arg0) {}

        @Override
        public void injectYLNotificationDialogFragment(YLNotificationDialogFragment arg0) {}

        @Override
        public void injectYLNotificationFragment(YLNotificationFragment arg0) {}

        @Override
        public void injectYLPhotoAssetFragment(YLPhotoAssetFragment arg0) {}

        @Override
        public void injectYLPhotoDetailFragment(YLPhotoDetailFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$7(fragmentCI);
        }

        @Override
        public void injectYLPhotoFragment(YLPhotoFragment arg0) {
          // A new factory per injection, like the photo detail screen.
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8(fragmentCI);
        }

        @Override
        public void injectYLPhotoFrameFragment(YLPhotoFrameFragment arg0) {}

        @Override
        public void injectYLPointCardContentFragment(YLPointCardContentFragment arg0) {
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$9(fragmentCI);
        }

        @Override
        public void injectYLPointCardFragment(YLPointCardFragment arg0) {}

        @Override
        public void injectYLScrollMenuFragment(YLScrollMenuFragment arg0) {}

        @Override
        public void injectYLVideoFragment(YLVideoFragment arg0) {
          // The last factory in the series, built the same way.
          arg0.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$10(fragmentCI);
        }

        @Override
        public void injectYLCustomDetailFragment(YLCustomDetailFragment arg0) {}

        @Override
        public void injectRequestCacheFragment(RequestCacheFragment arg0) {}

        static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
          final FragmentCI fragmentCI;
          View view;

          ViewWithFragmentCBuilder(FragmentCI fragmentCI) {
            this.fragmentCI = fragmentCI;
          }

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public YLApplication_HiltComponents.ViewWithFragmentC build() {
            // A view must be given; the built component holds nothing.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl();
          }
        }

        static final class ViewWithFragmentCImpl extends YLApplication_HiltComponents.ViewWithFragmentC {
        }
      }
    }
  }
}
