package com.cyletec.swisspass.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.data.FlavorData;
import com.cyletec.core.data.model.SwissPassException;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;

/**
 * A version of {@link SwissPassViewModel} whose card fetch always yields an error.
 */
public final class SwissPassBasicViewModel extends SwissPassViewModel {

    /**
     * The dependencies pass unchanged to the parent; this class does not use them directly.
     */
    public SwissPassBasicViewModel(final SwissPassRepository swissPassRepo, final AuthenticationUseCase authUserCase,
                                   final FlavorData flavorData) {
        super(swissPassRepo, authUserCase, flavorData);
    }

    /**
     * Sets the card data to an error with code 30002 instead of fetching the card.
     */
    @Override
    public void fetchSwissPassCard() {

        // If asMutable yields null, nothing is set, and observers receive no value at all.
        final MutableLiveData cardData = LiveDataKt.asMutable(getSwissPassCardData());
        if (cardData != null) {
            // The repository is never called. Every call posts a new error, and LiveData.setValue
            // must run on the main thread.
            cardData.setValue(new ApiResult.Error(new SwissPassException(30002, null, null, 6, null)));
        }
    }
}
