package com.cyletec.core.achitecture.arch.appmode;

import androidx.lifecycle.ViewModelStore;

/**
 * A {@link ViewModelStore} used for the app mode.
 */
public final class AppModeViewModelStore extends ViewModelStore {
    // empty
}
