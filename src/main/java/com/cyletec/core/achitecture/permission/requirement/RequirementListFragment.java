/*
 * Requirement-list screen that wires the login and register actions to the view model's SwissPass
 * requests and reflects their ApiResult states in the dialog manager. Both observers show a loader
 * on Loading and hide it on Success or Error. On Error they show a retry message unless the error
 * is a SwissPassException flagged as needing no warning. Only login success changes further state:
 * it refreshes the registered state and switches the app mode to SMART.
 */
package com.cyletec.core.achitecture.permission.requirement;

import androidx.lifecycle.Observer;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.R;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.model.SwissPassException;
import com.cyletec.utils.impls.ApiResult;

import kotlin.Unit;

public final class RequirementListFragment extends BaseRequirementListFragment {
    @Override
    public void onLoginClick() {
        getRequirementListVM().requestSwissPassLogin();
    }

    @Override
    public void onRegisterClick() {
        // Only the register path records an analytics screen event; login does not.
        Analytics.INSTANCE.trackScreen("onboarding_register");
        getRequirementListVM().requestSwissPassRegister();
    }

    @Override
    public void observerRegisterNotification() {
        // The fragment itself is the lifecycle owner, so updates are delivered only while its
        // lifecycle allows.
        getRequirementListVM().getSwissPassRegister().observe(this, new Observer<ApiResult<? extends Unit>>() {
            @Override
            public final void onChanged(ApiResult<? extends Unit> state) {
                if (state instanceof ApiResult.Loading) {
                    RequirementListFragment.this.getDialogManager().showLoading();
                } else if (state instanceof ApiResult.Success) {
                    RequirementListFragment.this.getDialogManager().hideLoading();
                } else if (state instanceof ApiResult.Error) {
                    RequirementListFragment.this.getDialogManager().hideLoading();
                    Throwable exception = ((ApiResult.Error) state).getException();
                    // Any other exception type always warns. A SwissPassException warns only when
                    // getNoNeedToWarnUser returns false, so a flagged error just hides the loader
                    // silently.
                    if (!(exception instanceof SwissPassException) || !((SwissPassException) exception).getNoNeedToWarnUser()) {
                        RequirementListFragment.this.getDialogManager().messageDialog(R.string.onboarding_swisspass_registration_failed, R.string.onboarding_swisspass_try_again, false);
                    }
                }
            }
        });
    }

    @Override
    public void observerLoginNotification() {
        getRequirementListVM().getLoginData().observe(this, new Observer<ApiResult<? extends Unit>>() {
            @Override
            public final void onChanged(ApiResult<? extends Unit> state) {
                if (state instanceof ApiResult.Loading) {
                    RequirementListFragment.this.getDialogManager().showLoading();
                } else if (state instanceof ApiResult.Success) {
                    RequirementListFragment.this.getDialogManager().hideLoading();
                    // Registration success stops after hiding the loader; login success also
                    // refreshes the registered state and then sets the app mode.
                    RequirementListFragment.this.getRequirementListVM().updateRegisteredState();
                    AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);
                } else if (state instanceof ApiResult.Error) {
                    RequirementListFragment.this.getDialogManager().hideLoading();
                    Throwable exception = ((ApiResult.Error) state).getException();
                    if (!(exception instanceof SwissPassException) || !((SwissPassException) exception).getNoNeedToWarnUser()) {
                        RequirementListFragment.this.getDialogManager().messageDialog(R.string.onboarding_swisspass_login_failed, R.string.onboarding_swisspass_try_again, false);
                    }
                }
            }
        });
    }
}
