/*
 * Shows the rewards screen, switching between a reward list and a basic-mode promotion depending
 * on app mode and smart mode permissions. After the view is created, the RecyclerView is set up
 * and refreshLayout either asks the view model to fetch rewards or shows a nudging banner with a
 * clickable subtitle. Fetched results come back through the listCommunities observer, which fills
 * the adapter. Both the banner and the subtitle link go to the AffiliateCallback captured in
 * onAttach, and tapping a reward opens a voucher dialog.
 */
package com.cyletec.affiliate.ui.rewards

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyletec.affiliate.R
import com.cyletec.affiliate.callback.AffiliateCallback
import com.cyletec.affiliate.ui.adapter.RewardAdapter
import com.cyletec.affiliate.ui.adapter.RewardItemCallback
import com.cyletec.affiliate.ui.dialog.VoucherDialogFragment
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.common.extensions.getAllRequirementSmartModeGranted
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.vibeclient.agent.model.RewardItem
import com.cyletec.core.widget.advertising.SmartModeNudgingCallback
import com.cyletec.core.widget.advertising.SmartModeNudgingDelegate
import com.cyletec.utils.extensions.common.makeClickableForLinks
import com.cyletec.utils.extensions.common.setLinkSpannable
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.impls.ApiResult
import kotlinx.android.synthetic.main.fragment_reward.*

class RewardFragment : BaseDaggerFragment(), RewardItemCallback {
    // Read only in refreshLayout, where it hides the banner and subtitle, but only while the
    // global app mode is SMART.
    private var isAllPermissionRequired: Boolean = false

    companion object {
        fun newInstance(): RewardFragment = RewardFragment()
    }

    // Null when the host context does not implement AffiliateCallback, in which case
    // navigateToOnBoardingSmartMode does nothing.
    private var rewardCallback: AffiliateCallback? = null

    // Built on first access with the inherited factory and scoped to this fragment.
    val viewModel: RewardViewModel by lazy {
        ViewModelProvider(this, factory).get(RewardViewModel::class.java)
    }

    private val rewardAdapter = RewardAdapter(this)

    // Lazy because getString needs an attached context. The message and the enable text are joined
    // with a space, and message.length is passed as the start index, so a 20-character message
    // starts the bold styling at index 20, the joining space.
    private val spanSmartModeMessage by lazy {
        val message =
            getString(R.string.rewards_unauthenticated_smart_mode_advertising_message)
        val enableHere =
            getString(R.string.rewards_unauthenticated_smart_mode_advertising_enable)
        val spanSmartModeString =
            SpannableString(message + " " + enableHere)
        val spanSmartModeInterest =
            arrayOf<CharacterStyle>(
                StyleSpan(
                    Typeface.BOLD
                )
            )
        val startIndex = message.length
        spanSmartModeString.setSpans(spanSmartModeInterest, startIndex)
        spanSmartModeString
    }

    // Underlines the highlighted phrase inside the subtitle and routes taps on it to the same
    // smart mode onboarding as the banner.
    private val spanSubtitle by lazy {
        val message = getString(R.string.rewards_unauthenticated_message)
        val listener = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(view: View) {
                navigateToOnBoardingSmartMode()
            }
        }
        val spannableString = SpannableString(message)
        spannableString.makeClickableForLinks(
            arrayOf(getString(R.string.rewards_unauthenticated_message_highlight)),
            listener
        )
        spannableString
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshLayout()
    }

    private fun addBannerListener() {
        (adv_smart_mode as? SmartModeNudgingDelegate)?.setSmartModeNudgingCallback(object: SmartModeNudgingCallback {
            override fun onClicked() {
                navigateToOnBoardingSmartMode()
            }

            override fun onClosed() {}
        })
    }

    private fun initView() {
        rv_brands.apply {
            adapter = rewardAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    fun navigateToOnBoardingSmartMode() {
        rewardCallback?.navigateToOnBoardingSmartMode()
    }

    /**
     * Refresh the reward layout depending on the app mode
     */
    private fun refreshLayout(appMode: AppMode? = null) {
        // True only when smart mode requirements are granted and either the mode passed in or the
        // global AppModeStatus is SMART; on the first call appMode is null, so only AppModeStatus
        // decides.
        val isAppModeEnabled =
            ((appMode == AppMode.SMART && requireContext().getAllRequirementSmartModeGranted()) ||
                    AppModeStatus.isSmartMode && requireContext().getAllRequirementSmartModeGranted())

        // The list is also shown outside smart mode when permissions are granted and the view
        // model reports smart mode was entered before, so a returning user keeps their rewards.
        if (isAppModeEnabled || (requireContext().getAllRequirementSmartModeGranted() && viewModel.isEnteredSmartModeBefore())) {
            cl_reward_basic.visibility = View.GONE
            layout_list_communities.visibility = View.VISIBLE
            viewModel.fetchRewards()
        } else {
            layout_list_communities.visibility = View.GONE
            cl_reward_basic.visibility = View.VISIBLE

            var isDisplayBanner = true
            // Hides the banner only in the combined case; in any other basic-mode state the banner
            // and subtitle are shown.
            if (AppModeStatus.appMode == AppMode.SMART && isAllPermissionRequired) {
                isDisplayBanner = false
            }

            // The banner text, subtitle span and click listener are set only when the banner will
            // be visible.
            if (isDisplayBanner) {
                setTextViewBasicMode()
                addBannerListener()
            }
            adv_smart_mode.visibility = if (isDisplayBanner) View.VISIBLE else View.GONE
            tv_subtitle_reward.visibility = if (isDisplayBanner) View.VISIBLE else View.GONE
        }
    }

    private fun setTextViewBasicMode() {
        (adv_smart_mode as? SmartModeNudgingDelegate)?.setAdvertisingText(spanSmartModeMessage)
        tv_subtitle_reward?.setLinkSpannable(spanSubtitle)
    }


    // Re-runs refreshLayout with the new mode, so the screen switches between list and basic
    // layout without being recreated.
    override fun onAppModeChange(appMode: AppMode) {
        super.onAppModeChange(appMode)
        refreshLayout(appMode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        rewardCallback = (context as? AffiliateCallback)
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()

        // Bound to appModeLifeCycleOwner; any result other than Success empties the adapter
        // instead of keeping stale rewards.
        viewModel.listCommunities.observe(appModeLifeCycleOwner, Observer { it ->
            if (it is ApiResult.Success) {
                rewardAdapter.populateRewardItem(it.data)
            } else {
                rewardAdapter.populateRewardItem(listOf())
            }
        })
    }

    // Only the first affiliate item of the brand is passed to the dialog; later items are not
    // shown here.
    override fun onRewardClicked(rewardItem: RewardItem) {
        // A brand without vouchers has none to show.
        rewardItem.affiliateItem.firstOrNull()?.let { VoucherDialogFragment.show(childFragmentManager, it) }
    }

}
