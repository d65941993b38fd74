/*
 * Wires the assistance feature's object graph from a CoreComponent. The builder requires a core
 * component and creates a new AssistanceModule, and the constructor runs initialize, which links
 * providers bottom-up. Core-backed adapters for Android context, vibe context, location and
 * bookmarks come first, then the cached repos, parser, config and controllers, ending in the
 * AssistanceClient provider. Objects wrapped in DoubleCheck are made lazily on first get and then
 * shared for the life of this component instance. The core adapters ask the core component again
 * on every get.
 */
package com.cyletec.assistance.dagger;

import android.content.Context;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.assistance.AssistanceClient_Factory;
import com.cyletec.assistance.controller.AssistanceController;
import com.cyletec.assistance.controller.AssistanceController_Factory;
import com.cyletec.assistance.controller.AssistanceNudgeController;
import com.cyletec.assistance.controller.AssistanceNudgeController_Factory;
import com.cyletec.assistance.controller.CardsDataModelParser;
import com.cyletec.assistance.controller.CardsDataModelParser_Factory;
import com.cyletec.assistance.repos.AssistanceFocusStateRepo;
import com.cyletec.assistance.repos.AssistanceFocusStateRepo_Factory;
import com.cyletec.assistance.repos.AssistanceNudgeStateRepo;
import com.cyletec.assistance.repos.AssistanceNudgeStateRepo_Factory;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.vibe.Bookmarks;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAssistanceComponent implements AssistanceComponent {
    /**
     * Top of the chain and the only provider read outside initialize.
     */
    private Provider<AssistanceClient> assistanceClientProvider;
    private Provider<AssistanceController> assistanceControllerProvider;
    private Provider<AssistanceFocusStateRepo> assistanceFocusStateRepoProvider;
    private Provider<AssistanceNudgeController> assistanceNudgeControllerProvider;
    private Provider<AssistanceNudgeStateRepo> assistanceNudgeStateRepoProvider;
    private Provider<CardsDataModelParser> cardsDataModelParserProvider;
    /**
     * Not cached here, so each get goes back to the core component; both state repos are given
     * this same provider.
     */
    private Provider<Context> provideApplicationContextProvider;
    private Provider<AssistanceStateConfig> provideAssistanceStateConfigProvider;
    private Provider<Bookmarks> provideBookmarksProvider;
    private Provider<LocationLiveData> provideLocationLiveDataProvider;
    /**
     * Fully qualified because android.content.Context is already imported under the simple name.
     */
    private Provider<com.cyletec.vibe.Context> provideVibeContextProvider;

    /**
     * Private, so instances come only from the builder, which guarantees a non-null core
     * component.
     */
    private DaggerAssistanceComponent(AssistanceModule assistanceModuleParam, CoreComponent coreComponentParam) {
        initialize(assistanceModuleParam, coreComponentParam);
    }

    public static AssistanceComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each provider must be assigned before any factory that takes it, or that
     * factory would hold null and fail on its first get. Nothing is instantiated yet, because
     * factories only keep references to providers.
     */
    private void initialize(final AssistanceModule assistanceModuleParam, final CoreComponent coreComponentParam) {
        this.provideApplicationContextProvider = new ApplicationContextProvider(coreComponentParam);
        // DoubleCheck makes the repo a lazy singleton for this component, so every consumer in
        // this graph gets the same instance.
        this.assistanceFocusStateRepoProvider = DoubleCheck.provider(AssistanceFocusStateRepo_Factory.create(this.provideApplicationContextProvider));
        this.cardsDataModelParserProvider = DoubleCheck.provider(CardsDataModelParser_Factory.create());
        // The module creates a new config on each call, so caching it here gives the controller
        // one shared config.
        this.provideAssistanceStateConfigProvider = DoubleCheck.provider(AssistanceModule_ProvideAssistanceStateConfigFactory.create(assistanceModuleParam));
        this.provideVibeContextProvider = new VibeContextProvider(coreComponentParam);
        this.provideLocationLiveDataProvider = new LocationLiveDataProvider(coreComponentParam);
        this.provideBookmarksProvider = new BookmarksProvider(coreComponentParam);
        // Takes six providers. The three core-backed ones are uncached, but the controller itself
        // is cached, so the values it receives are whatever the core returned when the controller
        // was first built.
        this.assistanceControllerProvider = DoubleCheck.provider(AssistanceController_Factory.create(this.assistanceFocusStateRepoProvider, this.cardsDataModelParserProvider, this.provideAssistanceStateConfigProvider, this.provideVibeContextProvider, this.provideLocationLiveDataProvider, this.provideBookmarksProvider));
        this.assistanceNudgeStateRepoProvider = DoubleCheck.provider(AssistanceNudgeStateRepo_Factory.create(this.provideApplicationContextProvider));
        // Shares the vibe context provider with the controller, but since that provider is
        // uncached, each get asks the core component again.
        this.assistanceNudgeControllerProvider = DoubleCheck.provider(AssistanceNudgeController_Factory.create(this.provideVibeContextProvider, this.assistanceNudgeStateRepoProvider));
        // Assigned last because its factory takes both controller providers, which must already
        // exist.
        this.assistanceClientProvider = DoubleCheck.provider(AssistanceClient_Factory.create(this.assistanceControllerProvider, this.assistanceNudgeControllerProvider));
    }

    @Override // com.cyletec.assistance.dagger.AssistanceComponent
    public AssistanceClient provideAssistanceClient() {
        // Repeated calls on the same component return the same client, because the provider is
        // wrapped in DoubleCheck.
        return this.assistanceClientProvider.get();
    }

    private static final class Builder implements AssistanceComponent.Builder {
        private CoreComponent coreComponent;

        private Builder() {
        }

        @Override // com.cyletec.assistance.dagger.AssistanceComponent.Builder
        public Builder coreComponent(CoreComponent coreComponentParam) {
            // A null argument throws NullPointerException right at this call instead of later in
            // build.
            this.coreComponent = (CoreComponent) Preconditions.checkNotNull(coreComponentParam);
            return this;
        }

        @Override // com.cyletec.assistance.dagger.AssistanceComponent.Builder
        public AssistanceComponent build() {
            // Throws IllegalStateException if coreComponent was never set; the module takes no
            // arguments, so build creates it itself.
            Preconditions.checkBuilderRequirement(this.coreComponent, CoreComponent.class);
            return new DaggerAssistanceComponent(new AssistanceModule(), this.coreComponent);
        }
    }

    /**
     * Forwards each get to the core component without caching and throws NullPointerException if
     * the result is null; the three adapters below work the same way.
     */
    private static class BookmarksProvider implements Provider<Bookmarks> {
        private final CoreComponent coreComponent;

        BookmarksProvider(CoreComponent coreComponentParam) {
            this.coreComponent = coreComponentParam;
        }

        @Override // javax.inject.Provider
        public Bookmarks get() {
            return Preconditions.checkNotNull(this.coreComponent.provideBookmarks(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LocationLiveDataProvider implements Provider<LocationLiveData> {
        private final CoreComponent coreComponent;

        LocationLiveDataProvider(CoreComponent coreComponentParam) {
            this.coreComponent = coreComponentParam;
        }

        @Override // javax.inject.Provider
        public LocationLiveData get() {
            return Preconditions.checkNotNull(this.coreComponent.provideLocationLiveData(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class VibeContextProvider implements Provider<com.cyletec.vibe.Context> {
        private final CoreComponent coreComponent;

        VibeContextProvider(CoreComponent coreComponentParam) {
            this.coreComponent = coreComponentParam;
        }

        @Override // javax.inject.Provider
        public com.cyletec.vibe.Context get() {
            return Preconditions.checkNotNull(this.coreComponent.provideVibeContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the Android Context used to build both state repos.
     */
    private static class ApplicationContextProvider implements Provider<Context> {
        private final CoreComponent coreComponent;

        ApplicationContextProvider(CoreComponent coreComponentParam) {
            this.coreComponent = coreComponentParam;
        }

        @Override // javax.inject.Provider
        public Context get() {
            return Preconditions.checkNotNull(this.coreComponent.provideApplicationContext(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
