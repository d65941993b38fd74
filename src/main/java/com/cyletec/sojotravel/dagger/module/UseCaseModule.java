/*
 * Binds four use-case interfaces to their implementations. Each Binds method tells Dagger to
 * satisfy requests for the interface with the given implementation, which Dagger must itself know
 * how to build. AppScope makes each interface resolve to one shared instance within the AppScope
 * component.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.core.data.usecase.BannerItemUseCaseImpl;
import com.cyletec.intent.LoadPredictIntentJourneyUseCase;
import com.cyletec.intent.LoadPredictIntentJourneyUseCaseImpl;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCaseImpl;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCaseImpl;
import com.cyletec.utils.scope.AppScope;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class UseCaseModule {

    /**
     * BannerItemUseCaseImpl comes from the core data package, while two of the other use cases
     * come from this app's own packages.
     */
    @Binds
    @AppScope
    public abstract BannerItemUseCase bindBannerItemUseCase(BannerItemUseCaseImpl useCase);

    @Binds
    @AppScope
    public abstract AccessibilityModeUseCase bindAccessibilityModeUseCase(final AccessibilityModeUseCaseImpl accessibilityModeUseCase);

    @Binds
    @AppScope
    public abstract FirstIntentJourneyPatternUseCase bindFirstIntentJourneyPatternUseCase(final FirstIntentJourneyPatternUseCaseImpl firstIntentJourneyPatternUseCase);

    /**
     * Despite its provide prefix, this is a Binds alias, so no body runs. The implementation comes
     * from the intent package and is shared under AppScope.
     */
    @Binds
    @AppScope
    public abstract LoadPredictIntentJourneyUseCase provideLoadPredictIntentJourneyUseCase(final LoadPredictIntentJourneyUseCaseImpl loadPredictIntentJourneyUseCase);
}
