/*
 * Shows the screen for a login-required state, offering login and registration buttons that both
 * hand the work to the injected UserLoginStrategy. The activity registers itself as the strategy's
 * callback in onCreate and clears it in onDestroy. Through the callback, the strategy drives
 * loading dialogs, error dialogs and closing the screen. An optional MenuTag extra picks the
 * toolbar title.
 */
package com.cyletec.sojotravel.feature.account.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag
import com.cyletec.utils.extensions.common.setThrottleClickListener
import javax.inject.Inject

class RequiredLoginActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState,
    UserAuthenticationCallback {

    /**
     * Lazy, because the views exist only after setContentView has run in onCreate.
     */
    private val btnLogin by lazy { findViewById<View>(R.id.btn_login) }
    private val btnRegister by lazy { findViewById<View>(R.id.btn_register) }
    private val toolbar by lazy { findViewById<SojoCustomToolbar>(R.id.toolbar_account) }

    @Inject
    lateinit var userLoginStrategy: UserLoginStrategy

    private var menuTag: MenuTag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_required_login)
        // With no extras or no tag, menuTag stays null and displayHeader leaves the toolbar title
        // unchanged.
        menuTag = intent.extras?.getParcelable(KEY_MENU_TAG)
        // Must run before the listeners can fire, so the strategy's loading, error and close calls
        // reach this activity.
        userLoginStrategy.setContext(this)
        setListener()
        displayHeader()
    }

    private fun displayHeader() {
        menuTag?.let {
            // Only two tags map to a title. For example, MY_ACCOUNT shows the manage-account
            // string, and any other tag gives null, so the toolbar is left as is.
            val title = when (it) {
                MenuTag.MY_ACCOUNT -> getString(R.string.account_screen_manage_account)
                MenuTag.TICKETS_AND_TRIPS -> getString(R.string.navigation_drawer_menu_tickets)
                else -> null
            }
            title?.let { toolbar.setTitle(it) }
        }
    }

    private fun setListener() {
        btnLogin.setThrottleClickListener {
            userLoginStrategy.startUserLogin()
        }
        btnRegister.setThrottleClickListener {
            userLoginStrategy.startUserRegister()
        }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so later results from the strategy's subscription call
        // no methods on this destroyed activity.
        userLoginStrategy.clearContext()
        super.onDestroy()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showLoading() = dialogManager.showLoading()

    override fun hideLoading() = dialogManager.hideLoading()

    override fun showErrorMessage(titleRes: Int, messageRes: Int) {
        dialogManager.messageDialog(titleRes, messageRes) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the strategy after the superclass has handled them.
        userLoginStrategy.onHandleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The extra key under which callers put the MenuTag parcelable read in onCreate.
         */
        const val KEY_MENU_TAG = "menu_tag"
    }
}
