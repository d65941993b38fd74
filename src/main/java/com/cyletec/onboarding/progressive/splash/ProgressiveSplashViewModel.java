package com.cyletec.onboarding.progressive.splash;

import androidx.lifecycle.LiveData;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * ViewModel for splash screen. Navigates to the T&C screen or the main screen depending on the
 * user's term acceptance status, and gives consent for tracking.
 *
 * @property termRepository Service to check for user term acceptance status
 */
public final class ProgressiveSplashViewModel extends BaseViewModel {

    private final TermRepository termRepository;
    /**
     * The mutable events stay private, and observers only see the LiveData views below. The value
     * posted is always true; the event itself is the signal.
     */
    private final SingleLiveEvent<Boolean> _navigateToTCScreen;
    private final LiveData<Boolean> navigateToTCScreen;
    private final SingleLiveEvent<Boolean> _navigateToMainScreen;
    private final LiveData<Boolean> navigateToMainScreen;

    public ProgressiveSplashViewModel(TermRepository termRepository) {
        this.termRepository = termRepository;
        this._navigateToTCScreen = new SingleLiveEvent<>();
        this.navigateToTCScreen = _navigateToTCScreen;
        this._navigateToMainScreen = new SingleLiveEvent<>();
        this.navigateToMainScreen = _navigateToMainScreen;
    }

    /**
     * Check term acceptance status
     */
    public final void checkUserLoginState() {
        // Completion means the terms are accepted and leads to the main screen. Only a
        // TermException leads to the T&C screen; any other error also goes to the main screen.
        final Disposable disposable = termRepository
                .checkTermAcceptedStatus()
                .compose(RxKt.applyCompletableSchedulers()).subscribe(new Action() {
                    @Override
                    public final void run() {
                        ProgressiveSplashViewModel.this.navigateToMainScreen();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        if (e instanceof TermRepository.TermException) {
                            // setValue is LiveData's main-thread setter, so these callbacks depend
                            // on applyCompletableSchedulers delivering on the main thread.
                            ProgressiveSplashViewModel.this._navigateToTCScreen.setValue(true);
                        } else {
                            ProgressiveSplashViewModel.this.navigateToMainScreen();
                        }
                    }
                });
        // The subscription is registered with untilCleared, the same way as the delayed task in
        // onStart.
        untilCleared(disposable);
    }

    /**
     * Indicate the screen to navigate to main
     */
    public final LiveData<Boolean> getNavigateToMainScreen() {
        return this.navigateToMainScreen;
    }

    /**
     * Indicate the screen to navigate to T&C screen
     */
    public final LiveData<Boolean> getNavigateToTCScreen() {
        return this.navigateToTCScreen;
    }

    /**
     * Called from onStart before the delayed check, so consents are set up and untracked screens
     * are sent before any navigation is posted.
     */
    public final void giveConsentForTracking() {
        Analytics.INSTANCE.setUpConsents();
        Analytics.INSTANCE.withTracker(Analytics.ETracker.VIBE).trackAllUntrackedScreen();
    }

    /**
     * Indicated the view to navigate to main screen
     */
    public final void navigateToMainScreen() {
        this._navigateToMainScreen.setValue(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        giveConsentForTracking();

        // Checks the login state once the splash delay has elapsed
        final class CheckLoginTask extends Lambda implements Function0 {
            CheckLoginTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeCheckLoginState();
                return Unit.INSTANCE;
            }

            public final void invokeCheckLoginState() {
                ProgressiveSplashViewModel.this.checkUserLoginState();
            }
        }
        // The check runs 2 seconds after onStart. Every onStart schedules another delayed check,
        // so each restart can post navigation again.
        untilCleared(RxKt.delayRxAction(2L, TimeUnit.SECONDS, new CheckLoginTask()));
    }
}
