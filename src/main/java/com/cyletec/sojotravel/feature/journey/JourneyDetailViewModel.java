/*
 * Watches the assistance state and signals the journey detail screen to close once assistance
 * ends. The constructor seeds the last-seen journey id from the context's current state, then
 * registers an observer forever on the assistance state live data. onCleared removes that
 * observer. NO_ASSISTANCE posts true on finishActivity only when a journey id had been seen. Any
 * other state just refreshes the remembered id.
 */
package com.cyletec.sojotravel.feature.journey;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.vibe.Context;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class JourneyDetailViewModel extends BaseViewModel {
    private final AssistanceStateLiveData assistanceStateLiveData;
    private final Lazy<Context> context;
    /**
     * Created as a SingleLiveEvent in the constructor and written only by the observer, through
     * asMutable.
     */
    private final LiveData<Boolean> finishActivity;
    /**
     * Id of the last active journey seen, or null. A non-null value is what lets NO_ASSISTANCE
     * close the screen.
     */
    private String latestJourneyId;
    private final Observer<AssistanceState> observerAssistanceState;

    public JourneyDetailViewModel(Lazy<Context> context, AssistanceStateLiveData assistanceStateLiveData) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(assistanceStateLiveData, "assistanceStateLiveData");
        this.context = context;
        this.assistanceStateLiveData = assistanceStateLiveData;
        this.finishActivity = new SingleLiveEvent();
        // Seeded before observing, so a NO_ASSISTANCE value delivered on registration still closes
        // the screen if a journey was already active.
        Fact activeJourney = getActiveJourney();
        this.latestJourneyId = activeJourney != null ? activeJourney.getId() : null;
        this.observerAssistanceState = new Observer<AssistanceState>() {
            @Override
            public final void onChanged(AssistanceState assistanceState) {
                // Trace: a state whose journey has id "A" stores "A", and a later NO_ASSISTANCE
                // then posts true. If no journey was ever seen, NO_ASSISTANCE does nothing. The id
                // is not reset afterwards.
                if (Intrinsics.areEqual(assistanceState, AssistanceState.NO_ASSISTANCE)) {
                    if (JourneyDetailViewModel.this.latestJourneyId != null) {
                        JourneyDetailViewModel journeyDetailViewModel = JourneyDetailViewModel.this;
                        MutableLiveData asMutable = LiveDataKt.asMutable(journeyDetailViewModel.getFinishActivity());
                        // If asMutable yields null, the close signal is skipped without error.
                        if (asMutable != null) {
                            asMutable.postValue(true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                JourneyDetailViewModel journeyDetailViewModel = JourneyDetailViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(assistanceState, "it");
                Fact activeJourney = assistanceState.getActiveJourney();
                // Any non-NO_ASSISTANCE state overwrites the id, with null when that state has no
                // active journey.
                journeyDetailViewModel.latestJourneyId = activeJourney != null ? activeJourney.getId() : null;
            }
        };
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        this.assistanceStateLiveData.observeForever(this.observerAssistanceState);
    }

    public final VibeJourney getActiveJourney() {
        // The Lazy context is resolved here. A null assistance state gives a null journey instead
        // of failing.
        AssistanceState assistanceState = this.context.get().getAssistanceState();
        if (assistanceState != null) {
            return assistanceState.getActiveJourney();
        }
        return null;
    }

    public final LiveData<Boolean> getFinishActivity() {
        return this.finishActivity;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Without this, the live data would keep referencing the observer and, through it, this
        // view model after it is cleared.
        this.assistanceStateLiveData.removeObserver(this.observerAssistanceState);
    }
}
