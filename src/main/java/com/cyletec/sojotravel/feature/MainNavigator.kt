package com.cyletec.sojotravel.feature

import com.cyletec.jp.data.model.JourneyPlannerParams

/**
 * Navigates between [MainPage]s
 */
interface MainNavigator {

    /**
     * Set current page.
     * */
    fun setCurrentPage(page: MainPage, animate: Boolean = true, params: JourneyPlannerParams? = null)

}
