/*
 * Fills seven fields of YLApplication. The injector keeps one provider per dependency.
 * injectMembers calls get on each provider in a fixed order and hands each value to a static
 * inject method that writes the field directly. The static methods also work on their own for
 * callers that already hold the values, and create is a static shortcut to the constructor.
 */
package li.yapp.sdk.application;

import androidx.work.WorkerFactory;

import coil.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.di.ApplicationCoroutineScope;
import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * Holds providers rather than values, so each injectMembers call asks every provider again;
 * whether the same object comes back depends on the provider.
 */
public final class YLApplication_MembersInjector implements MembersInjector<YLApplication> {
    public final Provider<CoroutineScope> applicationCoroutineScopeProvider;
    public final Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider;
    public final Provider<ImageLoader> imageLoaderProvider;
    public final Provider<YLNotifier> notifierProvider;
    public final Provider<RequestCacheObservable> requestCacheObservableProvider;
    public final Provider<ReviewDialogManager> reviewDialogManagerProvider;
    public final Provider<WorkerFactory> workerFactoryProvider;

    /**
     * The parameters come in a different order from the fields: scope, request cache observable,
     * worker factory, notifier, design settings repository, review dialog manager, image loader.
     * Each has a distinct type, so a swapped argument fails to compile.
     */
    public YLApplication_MembersInjector(Provider<CoroutineScope> applicationCoroutineScopeProvider, Provider<RequestCacheObservable> requestCacheObservableProvider, Provider<WorkerFactory> workerFactoryProvider, Provider<YLNotifier> notifierProvider, Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider, Provider<ReviewDialogManager> reviewDialogManagerProvider, Provider<ImageLoader> imageLoaderProvider) {
        this.applicationCoroutineScopeProvider = applicationCoroutineScopeProvider;
        this.requestCacheObservableProvider = requestCacheObservableProvider;
        this.workerFactoryProvider = workerFactoryProvider;
        this.notifierProvider = notifierProvider;
        this.applicationDesignSettingsRepositoryProvider = applicationDesignSettingsRepositoryProvider;
        this.reviewDialogManagerProvider = reviewDialogManagerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    /**
     * Takes the same order as the constructor and returns a new injector on each call.
     */
    public static MembersInjector<YLApplication> create(Provider<CoroutineScope> applicationCoroutineScopeProvider, Provider<RequestCacheObservable> requestCacheObservableProvider, Provider<WorkerFactory> workerFactoryProvider, Provider<YLNotifier> notifierProvider, Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider, Provider<ReviewDialogManager> reviewDialogManagerProvider, Provider<ImageLoader> imageLoaderProvider) {
        return new YLApplication_MembersInjector(applicationCoroutineScopeProvider, requestCacheObservableProvider, workerFactoryProvider, notifierProvider, applicationDesignSettingsRepositoryProvider, reviewDialogManagerProvider, imageLoaderProvider);
    }

    /**
     * The qualifier ties this field to the ApplicationCoroutineScope-qualified scope rather than
     * to any unqualified CoroutineScope binding.
     */
    @ApplicationCoroutineScope
    public static void injectApplicationCoroutineScope(YLApplication instance, CoroutineScope applicationCoroutineScope) {
        // Like the other inject methods, this writes the field directly with no null check, so the
        // field must be reachable from this package.
        instance.applicationCoroutineScope = applicationCoroutineScope;
    }

    public static void injectRequestCacheObservable(YLApplication instance, RequestCacheObservable requestCacheObservable) {
        instance.requestCacheObservable = requestCacheObservable;
    }

    public static void injectWorkerFactory(YLApplication instance, WorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    public static void injectNotifier(YLApplication instance, YLNotifier notifier) {
        instance.notifier = notifier;
    }

    public static void injectApplicationDesignSettingsRepository(YLApplication instance, ApplicationDesignSettingsRepository applicationDesignSettingsRepository) {
        instance.applicationDesignSettingsRepository = applicationDesignSettingsRepository;
    }

    public static void injectReviewDialogManager(YLApplication instance, ReviewDialogManager reviewDialogManager) {
        instance.reviewDialogManager = reviewDialogManager;
    }

    public static void injectImageLoader(YLApplication instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(YLApplication instance) {
        injectApplicationCoroutineScope(instance, this.applicationCoroutineScopeProvider.get());
        injectRequestCacheObservable(instance, this.requestCacheObservableProvider.get());
        injectWorkerFactory(instance, this.workerFactoryProvider.get());
        injectNotifier(instance, this.notifierProvider.get());
        injectApplicationDesignSettingsRepository(instance, this.applicationDesignSettingsRepositoryProvider.get());
        injectReviewDialogManager(instance, this.reviewDialogManagerProvider.get());
        injectImageLoader(instance, this.imageLoaderProvider.get());
    }
}
