/*
 * Declares an abstract component type for each Hilt scope of the app: singleton,
 * activity-retained, activity, view model, fragment, view, view-with-fragment and service. Each
 * one extends Hilt's matching component interface and GeneratedComponent. Where a scope injects
 * Android classes, it also extends one _GeneratedInjector interface per injected activity,
 * fragment, service or receiver, so a single implementation serves them all. The builder methods
 * chain the scopes: SingletonC opens retained and service components, ActivityRetainedC opens
 * activity components, ActivityC opens fragment, view and view model components, and FragmentC
 * opens view-with-fragment components.
 */
package li.yapp.sdk.application;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import li.yapp.sdk.YLSplashActivity_GeneratedInjector;
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment_GeneratedInjector;
import li.yapp.sdk.di.ApplicationEntryPoint;
import li.yapp.sdk.di.preview.ForPreviewHiltFragmentActivity_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment_GeneratedInjector;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity_GeneratedInjector;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment_GeneratedInjector;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment_GeneratedInjector;
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity_GeneratedInjector;
import li.yapp.sdk.features.auth.presentation.view.YLAuthFragment_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment_GeneratedInjector;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment_GeneratedInjector;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaFreeWordSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchMultipleSelectionFragment_GeneratedInjector;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment_GeneratedInjector;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity_GeneratedInjector;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment_GeneratedInjector;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_GeneratedInjector;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment_GeneratedInjector;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment_GeneratedInjector;
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment_GeneratedInjector;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity_GeneratedInjector;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity_GeneratedInjector;
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment_GeneratedInjector;
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity_GeneratedInjector;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment_GeneratedInjector;
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment_GeneratedInjector;
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver_GeneratedInjector;
import li.yapp.sdk.service.YLFirebaseMessagingService_GeneratedInjector;
import li.yapp.sdk.view.activity.FullScreenFragmentActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLMainActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLWebActivity_GeneratedInjector;
import li.yapp.sdk.view.fragment.RequestCacheFragment_GeneratedInjector;

/**
 * Only a container for the nested component types; it has no state or methods of its own.
 */
public final class YLApplication_HiltComponents {

    /**
     * Service scope; the only class it injects is YLFirebaseMessagingService, and it declares no
     * child builders.
     */
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent, YLFirebaseMessagingService_GeneratedInjector {
    }

    /**
     * View scope; it implements no injector interface and declares no methods, so as written it
     * injects no view directly.
     */
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    }

    /**
     * Like ViewC but nested under a fragment scope; it likewise declares no injection targets.
     */
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    }

    /**
     * Fragment scope. FragmentEntryPoint lets Hilt fetch its default view model factories for
     * fragments. Each _GeneratedInjector interface adds the inject method for one fragment type,
     * so a fragment whose injector is not listed here cannot be injected through this component.
     */
    public static abstract class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, YappliReviewDialogFragment_GeneratedInjector, YLHomeHorizontalFragment_GeneratedInjector, YLHomeVerticalFragment_GeneratedInjector, YLARCoreAugmentedImageFragment_GeneratedInjector, AtomFragment_GeneratedInjector, YLAuthFragment_GeneratedInjector, YLBarcodeReaderHistoryFragment_GeneratedInjector, YLCouponDetailFragment_GeneratedInjector, YLCouponFragment_GeneratedInjector, YLBookFragment_GeneratedInjector, YLValviLiaCategoryChildFragment_GeneratedInjector, YLValviLiaCategoryFragment_GeneratedInjector, YLValviLiaDetailFragment_GeneratedInjector, YLValviLiaFreeWordSearchFragment_GeneratedInjector, YLValviLiaListFragment_GeneratedInjector, YLValviLiaSearchFragment_GeneratedInjector, YLValviLiaSearchMultipleSelectionFragment_GeneratedInjector, Form2Fragment_GeneratedInjector, YLMusicFragment_GeneratedInjector, YLNotificationDialogFragment_GeneratedInjector, YLNotificationFragment_GeneratedInjector, YLPhotoAssetFragment_GeneratedInjector, YLPhotoDetailFragment_GeneratedInjector, YLPhotoFragment_GeneratedInjector, YLPhotoFrameFragment_GeneratedInjector, YLPointCardContentFragment_GeneratedInjector, YLPointCardFragment_GeneratedInjector, YLScrollMenuFragment_GeneratedInjector, YLVideoFragment_GeneratedInjector, YLCustomDetailFragment_GeneratedInjector, RequestCacheFragment_GeneratedInjector {

        /**
         * Gives the fragment path of Hilt's default view model factory the object that creates its
         * internal factories.
         */
        @Override
        public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        /**
         * Opens view components that need both a view and its fragment, which is why this builder
         * sits on the fragment scope and not on ActivityC.
         */
        public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();
    }

    /**
     * Activity scope. ActivityEntryPoint serves the default view model factories for activities,
     * FragmentComponentBuilderEntryPoint lets FragmentComponentManager get fragment builders from
     * here, and the injector interfaces cover each listed activity.
     */
    public static abstract class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, YLSplashActivity_GeneratedInjector, ForPreviewHiltFragmentActivity_GeneratedInjector, YLARCoreActivity_GeneratedInjector, YLAuthActivity_GeneratedInjector, YLBarcodeReaderActivity_GeneratedInjector, YLBookReaderActivity_GeneratedInjector, YLPdfReaderActivity_GeneratedInjector, YLWelcomeActivity_GeneratedInjector, YLPrSearchActivity_GeneratedInjector, YLPhotoFrameActivity_GeneratedInjector, YLPointCardFullScreenActivity_GeneratedInjector, YLVideoActivity_GeneratedInjector, FullScreenFragmentActivity_GeneratedInjector, YLFragmentBaseActivity_GeneratedInjector, YLMainActivity_GeneratedInjector, YLWebActivity_GeneratedInjector {

        /**
         * Opens a view model scope; the map that Hilt's view model factory reads lives in the
         * ViewModelC built here.
         */
        public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

        /**
         * Hilt's view model factory uses the view model component only for classes whose keys
         * appear here; other classes go to its delegate factory.
         */
        public abstract Set<String> getViewModelKeys();

        /**
         * Same role as in FragmentC, but for activities.
         */
        @Override
        public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        /**
         * Overrides the FragmentComponentBuilderEntryPoint method, so this is where
         * FragmentComponentManager gets new fragment components.
         */
        @Override
        public abstract FragmentComponentBuilder fragmentComponentBuilder();

        /**
         * Opens view components directly under the activity scope, with no fragment.
         */
        public abstract ViewComponentBuilder viewComponentBuilder();
    }

    /**
     * View model scope; ViewModelFactoriesEntryPoint is how HiltViewModelFactory reaches the map
     * below.
     */
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        /**
         * Maps each view model key to a provider. Hilt's factory calls the provider for the key it
         * is asked for, so any key it receives needs an entry here.
         */
        @Override
        public abstract Map<String, Provider<ViewModel>> getHiltViewModelMap();
    }

    /**
     * Activity-retained scope, which Hilt keeps across configuration changes of an activity. Its
     * entry points expose the activity builder and the retained lifecycle to
     * ActivityComponentManager and ActivityRetainedComponentManager.
     */
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        /**
         * Called whenever a new activity component is needed, so each activity gets its own
         * component under the shared retained one.
         */
        @Override
        public abstract ActivityComponentBuilder activityComponentBuilder();

        /**
         * The lifecycle tied to this retained component, through which code can react when the
         * retained scope is cleared.
         */
        @Override
        public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
    }

    /**
     * Root scope. It is the entry point for building retained and service components, injects the
     * application and the geofence broadcast receiver, and exposes ApplicationEntryPoint; it has
     * no activity or fragment injectors.
     */
    public static abstract class SingletonC implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent, YLApplication_GeneratedInjector, ApplicationEntryPoint, YLGeoFenceBroadcastReceiver_GeneratedInjector {

        /**
         * Opens one activity-retained component; ActivityRetainedComponentManager reaches it
         * through the builder entry point interface.
         */
        @Override
        public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

        /**
         * Opens service components; ServiceComponentManager reaches it through
         * ServiceComponentBuilderEntryPoint.
         */
        @Override
        public abstract ServiceComponentBuilder serviceComponentBuilder();
    }
}
