/*
 * Holds journey-detail state for a fragment as LiveData: alternative journeys fetched from the
 * routing repository for a journey's guidance legs, the active journey read from the lazily
 * resolved context, and a bookmark flag raised on start clicks. Fields are typed as read-only
 * LiveData and written through asMutable(), so a null result there makes the write a no-op.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.livedata.AssistanceStateLiveData
import com.cyletec.core.data.repo.RoutingRepository
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.utils.extensions.common.applyObservableSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.vibe.Context
import dagger.Lazy
import timber.log.Timber

open class JourneyDetailFragmentViewModel(
    private val journeyRepo: RoutingRepository,
    private val context: Lazy<Context>,
    val assistanceStateLiveData: AssistanceStateLiveData,
    accessibilityModeUseCase: AccessibilityModeUseCase
) : BaseViewModel() {

    /**
     * Queried once on first read and cached for the view model's lifetime.
     */
    val isAccessibilityModeEnabled: Boolean by lazy {
        accessibilityModeUseCase.isEnabledAccessibilityMode()
    }

    private val hfAlternativeJourneys: LiveData<List<Pair<VibeLeg, List<VibeJourney>>>> = MutableLiveData()
    fun getHfAlternativeJourneys(): LiveData<List<Pair<VibeLeg, List<VibeJourney>>>> = hfAlternativeJourneys

    private val navigateToOnboardingFlow: LiveData<Boolean> = MutableLiveData()
    fun getNavigateToOnboardingFlow(): LiveData<Boolean> = navigateToOnboardingFlow

    private val bookmarkJourney: LiveData<Boolean> = MutableLiveData()
    fun getBookmarkJourney(): LiveData<Boolean> = bookmarkJourney

    fun fetchHFAlternativeJourneys(journey: VibeJourney) {
        val disposable = journeyRepo.fetchHFAlternativeJourneys(journey.guidanceLegs)
            .compose(applyObservableSchedulers())
            .subscribe({
                // postValue may be called from any thread; each emission replaces the previous
                // list.
                getHfAlternativeJourneys().asMutable()?.postValue(it)
            }, {
                // Errors are only logged, so observers keep the last posted list.
                Timber.e(it)
            })
        // Ties the subscription to this view model's lifetime.
        untilDestroyed(disposable)
    }

    fun getActiveJourney(): VibeJourney? {
        // Null when the context has no assistance state.
        return context.get().getAssistanceState()?.activeJourney
    }

    open fun onStartJourneyClick() {
        // setValue must run on the main thread, unlike postValue above.
        bookmarkJourney.asMutable()?.value = true
    }
}
