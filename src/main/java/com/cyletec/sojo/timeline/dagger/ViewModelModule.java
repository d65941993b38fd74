/*
 * Declares abstract methods that each take a concrete timeline view model and return it typed as
 * ViewModel, tagged by @ViewModelKey with that view model's own class.
 */
package com.cyletec.sojo.timeline.dagger;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.sojo.timeline.JourneyTimelineViewModel;
import com.cyletec.sojo.timeline.details.YourJourneyViewModel;

public abstract class ViewModelModule {

    @ViewModelKey(JourneyTimelineViewModel.class)
    public abstract ViewModel bindJourneyTimelineViewModel(JourneyTimelineViewModel viewModel);

    @ViewModelKey(YourJourneyViewModel.class)
    public abstract ViewModel bindJourneyViewModel(YourJourneyViewModel viewModel);
}
