/*
 * Creates AtomViewModel objects that need a page id known only at runtime alongside six injected
 * dependencies. Unlike the view builder factories it does not implement Provider: get takes the id
 * as an argument, resolves the application, router, analytics, page fetch use case, design
 * settings use case and mapper map from their providers, and passes everything to newInstance.
 * create wraps the providers without resolving them.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel;

import java.util.Map;

import javax.inject.Provider;

import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.features.atom.domain.entity.AtomObject;
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper;

public final class AtomViewModel_Factory {
    public final Provider<YLApplication> application;
    public final Provider<Router> router;
    public final Provider<YLAnalytics> analytics;
    public final Provider<FetchPageUseCase> fetchPageUseCase;
    public final Provider<GetApplicationDesignSettingsUseCase> getApplicationDesignSettingsUseCase;
    /**
     * Map from an AtomObject subclass to a provider of a ViewBlueprintMapper; the view model
     * receives the providers, so a mapper is obtained from an entry only when that entry's get is
     * called.
     */
    public final Provider<Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>>> viewBlueprintMappers;

    public AtomViewModel_Factory(Provider<YLApplication> application, Provider<Router> router, Provider<YLAnalytics> analytics, Provider<FetchPageUseCase> fetchPageUseCase, Provider<GetApplicationDesignSettingsUseCase> getApplicationDesignSettingsUseCase, Provider<Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>>> viewBlueprintMappers) {
        this.application = application;
        this.router = router;
        this.analytics = analytics;
        this.fetchPageUseCase = fetchPageUseCase;
        this.getApplicationDesignSettingsUseCase = getApplicationDesignSettingsUseCase;
        this.viewBlueprintMappers = viewBlueprintMappers;
    }

    /**
     * The id goes first in the constructor call and is not stored by the factory, so one factory
     * can build view models for many ids; each call yields a new AtomViewModel and calls every
     * provider again.
     */
    public AtomViewModel get(String id) {
        return newInstance(id, this.application.get(), this.router.get(), this.analytics.get(), this.fetchPageUseCase.get(), this.getApplicationDesignSettingsUseCase.get(), this.viewBlueprintMappers.get());
    }

    public static AtomViewModel_Factory create(Provider<YLApplication> application, Provider<Router> router, Provider<YLAnalytics> analytics, Provider<FetchPageUseCase> fetchPageUseCase, Provider<GetApplicationDesignSettingsUseCase> getApplicationDesignSettingsUseCase, Provider<Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>>> viewBlueprintMappers) {
        return new AtomViewModel_Factory(application, router, analytics, fetchPageUseCase, getApplicationDesignSettingsUseCase, viewBlueprintMappers);
    }

    public static AtomViewModel newInstance(String id, YLApplication application, Router router, YLAnalytics analytics, FetchPageUseCase fetchPageUseCase, GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase, Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>> viewBlueprintMappers) {
        return new AtomViewModel(id, application, router, analytics, fetchPageUseCase, getApplicationDesignSettingsUseCase, viewBlueprintMappers);
    }
}
