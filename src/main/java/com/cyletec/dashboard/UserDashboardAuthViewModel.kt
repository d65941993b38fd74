package com.cyletec.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.dashboard.data.DashboardAccessRepository
import com.cyletec.dashboard.data.model.UserDashboardAuthState
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.rx.SimpleObserver

/**
 * Signs the user in to the web dashboard with the code of the QR shown there, and loads the
 * dashboard's public url. A scanned code is sent once at a time: codes read while a request is
 * running are ignored.
 */
class UserDashboardAuthViewModel(
    private val dashboardAccessRepository: DashboardAccessRepository
) : BaseViewModel() {

    val dashboardAccessLiveData: LiveData<ApiResult<UserDashboardAuthState>> = MutableLiveData()
    val dashboardUrlLiveData: LiveData<ApiResult<String>> = MutableLiveData()
    val loadingLiveData: LiveData<Boolean> = MutableLiveData()

    /** Set once the user passed the device authentication; kept across configuration changes. */
    var isAuthSuccess: Boolean = false

    private var isSending = false

    fun onBarcodeDetected(code: String?) {
        if (code.isNullOrEmpty() || isSending) return
        isSending = true
        loadingLiveData.asMutable()?.value = true
        dashboardAccessRepository.sendLoginRequest(code).compose(applySingleSchedulers())
            .subscribeWith(object : SimpleObserver<Boolean>() {
                override fun onCompleted(success: Boolean, value: Boolean?, error: Throwable?) {
                    isSending = false
                    loadingLiveData.asMutable()?.value = false
                    dashboardAccessLiveData.asMutable()?.value = when {
                        !success -> ApiResult.Success(UserDashboardAuthState.REQUEST_FAIL)
                        value == true -> ApiResult.Success(UserDashboardAuthState.ACCESS_GRANT)
                        else -> ApiResult.Success(UserDashboardAuthState.ACCESS_DENIED)
                    }
                }
            })
            .let(::untilCleared)
    }

    fun requestUserDashboardUrl() {
        dashboardAccessRepository.requestUserDashboardPublicUrl().compose(applySingleSchedulers())
            .subscribeWith(object : SimpleObserver<String>() {
                override fun onCompleted(success: Boolean, value: String?, error: Throwable?) {
                    dashboardUrlLiveData.asMutable()?.value =
                        if (success && value != null) ApiResult.Success(value) else ApiResult.Error(error ?: IllegalStateException("no url"))
                }
            })
            .let(::untilCleared)
    }
}
