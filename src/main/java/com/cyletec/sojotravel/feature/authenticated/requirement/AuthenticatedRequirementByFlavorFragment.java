/*
 * Shows the progress and outcome of the SwissPass login and registration calls that
 * AuthenticatedRequirementViewModel exposes as LiveData of ApiResult. Both observers show the
 * loader on Loading and hide it on Success or Error. On Error they also show a retry dialog,
 * unless the error is a SwissPassException flagged as needing no warning. Only a successful login
 * goes further: it calls pauseSensing and then refreshes the registered state, which feeds the
 * view model's combined requirement flag.
 */
package com.cyletec.sojotravel.feature.authenticated.requirement;

import androidx.lifecycle.Observer;

import com.cyletec.core.data.model.SwissPassException;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.impls.ApiResult;

import kotlin.Unit;

public final class AuthenticatedRequirementByFlavorFragment extends AuthenticatedRequirementFragment {
    @Override
    public void observerLoginNotification() {
        // Registered with this fragment as lifecycle owner, so LiveData delivers results only
        // while the fragment is at least started and removes the observer when the fragment is
        // destroyed.
        getAuthenticatedRequirementViewModel().getLoginData().observe(this,
                new Observer<ApiResult<? extends Unit>>() {
                    @Override
                    public final void onChanged(ApiResult<? extends Unit> apiResult) {
                        if (apiResult instanceof ApiResult.Loading) {
                            getDialogManager().showLoading();
                        } else if (apiResult instanceof ApiResult.Success) {
                            getDialogManager().hideLoading();
                            pauseSensing();
                            // updateRegisteredState reads the SDK's registration flag and sets it
                            // with setValue, so allRequirementGranted is recomputed right after a
                            // successful login.
                            getAuthenticatedRequirementViewModel().updateRegisteredState();
                        } else if (apiResult instanceof ApiResult.Error) {
                            getDialogManager().hideLoading();
                            Throwable throwable = ((ApiResult.Error) apiResult).getException();
                            // If a SwissPassException reports getNoNeedToWarnUser as true, the
                            // loader is hidden and no dialog appears. Every other error, including
                            // exceptions that are not SwissPassException, reaches the failure
                            // dialog below.
                            if (throwable instanceof SwissPassException && ((SwissPassException)
                                    throwable).getNoNeedToWarnUser()) {
                            } else {
                                getDialogManager().messageDialog(R.string.onboarding_swisspass_login_failed, R.string.onboarding_swisspass_try_again, false);
                            }
                        }
                    }
                });
    }

    @Override
    public void observerRegisterNotification() {
        // Handles states the same way as login, except that a successful registration only hides
        // the loader. It does not call pauseSensing or refresh the registered state.
        getAuthenticatedRequirementViewModel().getSwissPassRegister().observe(this,
                new Observer<ApiResult<? extends Unit>>() {
                    @Override
                    public final void onChanged(ApiResult<? extends Unit> apiResult) {
                        if (apiResult instanceof ApiResult.Loading) {
                            getDialogManager().showLoading();
                        } else if (apiResult instanceof ApiResult.Success) {
                            getDialogManager().hideLoading();
                        } else if (apiResult instanceof ApiResult.Error) {
                            getDialogManager().hideLoading();
                            Throwable throwable = ((ApiResult.Error) apiResult).getException();
                            // The same silent case applies here: a flagged SwissPassException
                            // shows no registration-failed dialog.
                            if (throwable instanceof SwissPassException && ((SwissPassException)
                                    throwable).getNoNeedToWarnUser()) {
                            } else {
                                getDialogManager().messageDialog(R.string.onboarding_swisspass_registration_failed, R.string.onboarding_swisspass_try_again, false);
                            }
                        }
                    }
                });
    }
}
