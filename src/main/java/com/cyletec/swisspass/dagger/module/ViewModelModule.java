/*
 * Declares abstract methods that expose the two SwissPass view model implementations as the
 * ViewModel type, each keyed by the SwissPassViewModel class and marked with the app scope.
 */
package com.cyletec.swisspass.dagger.module;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.swisspass.viewmodel.SwissPassBasicViewModel;
import com.cyletec.swisspass.viewmodel.SwissPassViewModel;
import com.cyletec.utils.scope.AppScope;

import javax.inject.Named;

/**
 * Binds the view model implementations as {@link ViewModel}.
 */
public abstract class ViewModelModule {

    /**
     * Carries no qualifier, which sets it apart from the "basic" method below that uses the same
     * key class.
     */
    @ViewModelKey(SwissPassViewModel.class)
    @AppScope
    public abstract ViewModel bindSwissPassViewModel(SwissPassViewModel swissPassViewModel);

    /**
     * Both methods share the SwissPassViewModel key, so the "basic" name is what tells this one
     * apart.
     */
    @Named("basic")
    @ViewModelKey(SwissPassViewModel.class)
    @AppScope
    public abstract ViewModel bindSwissPassBasicViewModel(SwissPassBasicViewModel swissPassBasicViewModel);
}
