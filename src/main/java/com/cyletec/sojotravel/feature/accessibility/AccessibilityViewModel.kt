/*
 * Keeps the accessibility mode setting in step across preferences, the in-memory
 * AccessibilityStateConfig singleton and an observable LiveData.
 */
package com.cyletec.sojotravel.feature.accessibility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.data.repo.PreferencesRepository

class AccessibilityViewModel(private val preferencesRepository: PreferencesRepository) : BaseViewModel() {


    /**
     * The private mutable holder; outside code sees only the read-only accessibilityModeEnabled.
     */
    private val _accessibilityModeEnabled = MutableLiveData<Boolean>()
    val accessibilityModeEnabled: LiveData<Boolean> = _accessibilityModeEnabled

    fun isAccessibilityEnabled() = preferencesRepository.getTurnOnAccessibilityMode()

    /**
     * Persists first, then updates memory, then notifies observers, and runs onCompleted only
     * after all three. Setting the value directly requires a main-thread call.
     */
    fun onAccessibilityChanged(isChecked: Boolean, onCompleted: (() -> Unit)? = null) {
        // Save to preferences
        preferencesRepository.setTurnOnAccessibilityMode(isChecked)
        // Save to memory
        AccessibilityStateConfig.INSTANCE.setAccessibilityModeEnabled(isChecked)
        _accessibilityModeEnabled.value = isChecked
        onCompleted?.invoke()
    }

    fun setAccessibilityDialogVisibility(hasShow: Boolean) {
        preferencesRepository.setHasShowAccessibilityDialog(hasShow)
    }
}
