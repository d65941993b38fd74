/*
 * Runs the footer of the navigation drawer: a smart mode switch, a description with a tappable
 * link, a version label and a footer menu list. Touches on the switch are throttled and passed to
 * NavigationFooterViewModel together with the current permission state. The fragment never toggles
 * the switch from a touch; the view model's LiveData streams then update AppModeStatus, open
 * onboarding, show the journey warning dialog and drive the loading indicator. The switch colour,
 * checked state and description are redrawn on every resume and app mode change from AppModeStatus
 * and the permission check. onAttach expects the parent fragment to be a NavigationDrawerFragment.
 */
package com.cyletec.sojotravel.feature.now.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.core.common.extensions.getAllRequirementSmartModeGranted
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.IncognitoHandlingEvent
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.getDisplayedVersionName
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.BaseNavigationMenuListView
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.NavigationMenuListView
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.NavigationMenuTag
import com.cyletec.utils.extensions.common.makeClickableForLinks
import com.cyletec.utils.extensions.common.onClickListener
import com.cyletec.utils.extensions.common.setLinkSpannable
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult

class NavigationFooterFragment : BaseDaggerFragment(), BaseNavigationMenuListView.MenuItemOnClickListener {

    /**
     * Copied from the parent in onAttach; while it is null, menu clicks are silently dropped by
     * the safe call in onMenuItemClicked.
     */
    private var navigationCallback: NavigationCallback? = null

    companion object {
        fun newInstance(): NavigationFooterFragment {
            return NavigationFooterFragment()
        }
    }

    /**
     * Minimum gap in milliseconds between two accepted switch releases, compared against
     * differences of System.currentTimeMillis().
     */
    private val throttleToggle = 1000
    /**
     * Starting at 0 means the first release always passes, since the current time is far more than
     * 1000 ms past zero.
     */
    private var lastTimeToggleClicked: Long = 0

    /**
     * Attached to the learn more words of the explanation text; it opens onboarding at LEARN_MORE
     * when smart mode is already on, otherwise at DEFAULT. Its paint only gets an underline, and
     * other drawing settings are left unchanged.
     */
    private val smartWayExplanationClickableSpan = object: ClickableSpan() {
        override fun onClick(widget: View) {
            val viewState = if (AppModeStatus.isSmartMode){
                OnBoardingSmartModeActivity.ViewState.LEARN_MORE
            } else {
                OnBoardingSmartModeActivity.ViewState.DEFAULT
            }
            OnBoardingSmartModeActivity.start(requireContext(), viewState, "menu")
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.apply {
                isUnderlineText = true
            }
        }

    }

    /**
     * Attached to the underlined words of the missing permission text; it always opens onboarding
     * at the REQUIREMENT view.
     */
    private val smartWayMissPermissionClickableSpan = object: ClickableSpan() {
        override fun onClick(widget: View) {
            OnBoardingSmartModeActivity.start(requireContext(), OnBoardingSmartModeActivity.ViewState.REQUIREMENT,"menu")
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.apply {
                isUnderlineText = true
            }
        }

    }

    private lateinit var navigationFooterViewModel: NavigationFooterViewModel

    private lateinit var swSmartMode: SwitchCompat

    private lateinit var tvVersionName: TextView

    private lateinit var permissionManager: PermissionManager

    private fun getSmartWayExplanationSpannableString(): SpannableString {
        val text = SpannableString(getString(R.string.common_navigation_drawer_smart_explanation))
        text.makeClickableForLinks(arrayOf(getString(R.string.general_learn_more)), smartWayExplanationClickableSpan)
        return text
    }

    private fun getSmartWayMissPermissionSpannableString(): SpannableString {
        val text = SpannableString(getString(R.string.navigation_drawer_advanced_mode_permissions_desc))
        // The black colour covers the whole text, from 0 to its length, before the clickable span
        // is added to the link words.
        text.setSpan(ForegroundColorSpan(Color.BLACK), 0 , text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.makeClickableForLinks(arrayOf(getString(R.string.navigation_drawer_advanced_mode_permissions_desc_underline)),
                smartWayMissPermissionClickableSpan)
        return text
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setAction() {
        // Returning true consumes every touch, so the switch never flips itself and its checked
        // state comes only from updateToggle. Only ACTION_UP is acted on, and only after the
        // throttle: a release at 5000 ms after one accepted at 4500 ms gives 500 < 1000 and is
        // ignored.
        swSmartMode.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action && System.currentTimeMillis() - lastTimeToggleClicked >= throttleToggle) {
                lastTimeToggleClicked = System.currentTimeMillis()
                // The permission state is read at the moment of the release, not taken from the
                // last redraw.
                navigationFooterViewModel.onSwitchClick(requireContext().getAllRequirementSmartModeGranted())
            }
            return@setOnTouchListener true
        }
    }

    /**
     * show dialog confirm
     */
    private fun showDialogWarningJourneyIsStopped() {
        // The dialog cannot be cancelled by back or an outside tap, so the user must pick one of
        // the two buttons. Confirming asks the view model to stop the active bookmark, and
        // cancelling only dismisses the dialog.
        dialogManager.confirmationDialog(titleRes = 0,
                messageRes = R.string.smart_mode_disable_journey_active_dialog_message,
                positiveRes = R.string.smart_mode_disable_journey_active_dialog_turn_off,
                positiveListener = onClickListener {
                    navigationFooterViewModel.stopActiveBookmark()

                },
                negativeRes = R.string.general_cancel,
                negativeListener = onClickListener {
                    it.dismiss()
                },
                cancelable = false)
    }

    private fun showFooterMenuNavigation() {
        // If the view is not created yet, the safe call skips inflating the menu and setting the
        // listener.
        view?.findViewById<NavigationMenuListView>(R.id.nav_menu_footer)?.apply {
            inflateMenu(FooterMenuCreator())
            onMenuItemClickListener = this@NavigationFooterFragment
        }
    }

    private fun showVersionString() {
        // The SWITZERLAND flavor hides the version label, and every other flavor shows the
        // displayed version name.
        if (flavor == Flavor.SWITZERLAND) {
            tvVersionName.visibility = View.GONE
        } else {
            tvVersionName.visibility = View.VISIBLE
            tvVersionName.text = context?.getDisplayedVersionName()
        }
    }

    private fun updateSmartModeToggle() {
        // The permission state is read once so that the switch and the description are drawn from
        // the same value.
        val isAllPermGranted = requireContext().getAllRequirementSmartModeGranted()
        updateToggle(isAllPermGranted)
        updateToggleDescription(isAllPermGranted)
    }

    private fun updateToggle(isAllPermGranted: Boolean) {
        view?.findViewById<SwitchCompat>(R.id.sw_smart_mode)?.apply {
            // The track is orange when any smart mode requirement is missing, but the checked
            // state follows AppModeStatus only, so a checked switch can have an orange track.
            val trackColor = if (isAllPermGranted) R.color.switch_track_primary
            else R.color.switch_track_orange
            ResourcesCompat.getColorStateList(resources, trackColor, null)
                    .also { trackTintList = it }
            isChecked = AppModeStatus.isSmartMode
        }
    }

    private fun updateToggleDescription(isAllPermGranted: Boolean) {
        // The warning shows only when smart mode is on and a requirement is missing. Smart mode on
        // without permissions gives a visible icon and the permission text; smart mode off always
        // gives a hidden icon and the explanation text.
        val showIcWarning = AppModeStatus.isSmartMode && !isAllPermGranted
        view?.findViewById<ImageView>(R.id.iv_missing_permission)?.apply {
            visibility = showIcWarning.toVisibility()
        }
        view?.findViewById<TextView>(R.id.tv_smart_mode_description)?.apply {
            val spannableString = if (showIcWarning) getSmartWayMissPermissionSpannableString()
            else getSmartWayExplanationSpannableString()
            setLinkSpannable(spannableString)
        }
    }

    override fun onAppModeChange(appMode: AppMode) {
        super.onAppModeChange(appMode)
        // Redraws the toggle so it matches the new mode.
        updateSmartModeToggle()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        permissionManager = PermissionManagerImpl(context)
        // Throws if there is no parent fragment or it is not a NavigationDrawerFragment.
        navigationCallback = (parentFragment as NavigationDrawerFragment).navigationCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lateinit views are assigned here, before onViewCreated uses them in
        // showVersionString and setAction.
        val view = inflater.inflate(R.layout.fragment_navigation_drawer_footer, container, false)
        swSmartMode = view.findViewById(R.id.sw_smart_mode)
        tvVersionName = view.findViewById(R.id.tv_version_name)
        return view
    }


    override fun onInitViewModel() {
        super.onInitViewModel()
        // ViewModelProvider keeps one instance per class in appModeViewModelStore, so other users
        // of that store get the same view model.
        navigationFooterViewModel = ViewModelProvider(appModeViewModelStore, factory).get(
                NavigationFooterViewModel::class.java)
    }

    override fun onMenuItemClicked(menu: NavigationMenuTag, animatoo: Animatoo, vibeJourneyTitle: String?) {
        // The tag is cast to MenuTag before it is forwarded, and the journey title is not used
        // here.
        navigationCallback?.onNavigationMenuEntryClicked(menu as MenuTag, animatoo)
    }


    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        // Each expected mode the view model emits is written into the global AppModeStatus.
        navigationFooterViewModel.appModeExpected.observe(appModeLifeCycleOwner, Observer {
            AppModeStatus.updateAppMode(it)
        })

        navigationFooterViewModel.navigateOnBoardingSmartMode.observe(appModeLifeCycleOwner, Observer<OnBoardingSmartModeActivity.ViewState> {
            OnBoardingSmartModeActivity.start(requireContext(), it,"menu")
        })

        // Only a true value triggers onIncognitoEnabled, and false is ignored.
        navigationFooterViewModel.isIncognitoModeEnabled.observe(appModeLifeCycleOwner, Observer<Boolean> {
            if (it){
                navigationFooterViewModel.onIncognitoEnabled()
            }
        })

        // Only TURN_ON_WITH_ACTIVE_JOURNEY shows the confirmation dialog, and every other event is
        // ignored.
        navigationFooterViewModel.incognitoHandlingEvent.observe(appModeLifeCycleOwner, Observer<IncognitoHandlingEvent> {
            when(it) {
                IncognitoHandlingEvent.TURN_ON_WITH_ACTIVE_JOURNEY -> {
                    showDialogWarningJourneyIsStopped()
                }
                else -> {
                    // Nothing to do
                }
            }
        })

        // The loading indicator opens on Loading and closes on both Success and Error, and Error
        // also shows a delete error toast.
        navigationFooterViewModel.deleteActiveVibeJourneyViewState.observe(appModeLifeCycleOwner, Observer<ApiResult<Unit>> {
            when(it) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.bookmark_delete_error)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Permissions can change while the fragment is paused, so the toggle is rebuilt on each
        // resume.
        updateSmartModeToggle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the lateinit views these calls use.
        showVersionString()
        setAction()
        showFooterMenuNavigation()
    }

}
