/*
 * Shows a smart-mode advertising nudge in a drawer layout and forwards taps on it to a callback
 * supplied through newInstance, logging an analytics event for each tap. The nudge text always
 * includes the original string, and the bold string is appended and scaled up only for the
 * SINGAPORE and JAPAN flavors. Once the view exists, a list of sample intents is read from an
 * asset JSON file inside a Single delayed by 500 ms and shown in a RecyclerView under a header
 * item. The disposable for that load is cleared when the view or the fragment is destroyed, and
 * playAnimation runs the nudge animation at most once per instance.
 */
package com.cyletec.sojotravel.feature.nudge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseFragment
import com.cyletec.core.common.extensions.getSpannableString
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.IntentState
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.widget.advertising.SmartModeNudgingCallback
import com.cyletec.core.widget.advertising.SmartModeNudgingDelegate
import com.cyletec.core.widget.advertising.SmartModeNudgingView
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.IntentHeaderItem
import com.cyletec.sojotravel.feature.now.intent.IntentAdapter
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class SmartModeAdvertisingNudgeFragment : BaseFragment() {

    /**
     * Holds the asset-loading subscription so it can be disposed before its result reaches a view
     * that no longer exists.
     */
    private var disposable: Disposable? = null
    private var callback: AdvertisingNudgeCallback? = null
    /**
     * Set only after the view is confirmed to be a SmartModeNudgingDelegate, so a failed lookup
     * does not block a later attempt.
     */
    private var isRocketAnimated = false

    companion object {
        private const val SCALE_HIGHLIGHT = 1.2f
        private const val SCALE_DEFAULT = 1.0f

        /**
         * The callback is kept in a field, not in the arguments bundle, so only this instance
         * holds it.
         */
        fun newInstance(callback: AdvertisingNudgeCallback): SmartModeAdvertisingNudgeFragment =
            SmartModeAdvertisingNudgeFragment().apply {
                this.callback = callback
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_smart_mode_advertising_drawer, container, false)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        setClickListener()
        setSpannableText()
        setUpFakeIntent()
    }

    private fun setClickListener() {
        // A null view or one that is not a SmartModeNudgingDelegate fails the is-check, and then
        // no nudge callback is registered.
        requireView().findViewById<SmartModeNudgingView?>(R.id.cl_nudge).let {
            if (it is SmartModeNudgingDelegate) {
                it.setSmartModeNudgingCallback(object : SmartModeNudgingCallback {
                    override fun onClicked() {
                        callback?.onNudgeClick()
                        onTrackCountlyEvent()
                    }

                    override fun onClosed() {
                        callback?.onCloseClick()
                    }
                })
            }
        }

        // Taps on the gradient overlay follow the same path as a nudge click: the callback first,
        // then the analytics event.
        requireView().findViewById<View>(R.id.v_gradient).let {
            it.setOnClickListener {
                callback?.onNudgeClick()
                onTrackCountlyEvent()
            }
        }
    }

    private fun setSpannableText() {
        // For example, SINGAPORE gives a scale of 1.2 and a two-part message, while any other
        // flavor gives 1.0 and only the original text.
        val scale = if (isScaledHighlight()) SCALE_HIGHLIGHT else SCALE_DEFAULT
        val originalText = getString(R.string.smart_mode_advertising_original_text)
        val boldText = getString(R.string.smart_mode_advertising_bold_text)
        val advertisingMessage = getAdvertisingMessage(originalText, boldText)

        requireView().findViewById<SmartModeNudgingView?>(R.id.cl_nudge).let {
            if (it is SmartModeNudgingDelegate) {
                // getSpannableString receives the full message, the bold string and the scale.
                it.setAdvertisingText(getSpannableString(advertisingMessage, boldText, scale))
            }
        }
    }

    private fun getAdvertisingMessage(
        originalText: String,
        boldText: String
    ): String {
        // The bold text is added after a blank line only when the flavor uses the scaled
        // highlight.
        return if (isScaledHighlight()) {
            "$originalText \n\n$boldText"
        } else originalText
    }

    private fun isScaledHighlight(): Boolean =
        flavor == Flavor.SINGAPORE || flavor == Flavor.JAPAN

    private fun setUpFakeIntent() {
        // Only a JsonParseException is caught here; an error while opening or reading the asset
        // goes to the Single's error path.
        disposable = Single.fromCallable {
            val jsonList = requireContext().resources.assets.open("fake_intent.json").bufferedReader()
                .use { it.readText() }
            val fakeIntent =
                try {
                    val type: Type = object : TypeToken<FakeIntent?>() {}.type
                    // A null result or a missing journey falls through to an empty list on the
                    // next line.
                    Gson().fromJson<FakeIntent>(jsonList, type)
                } catch (exception: JsonParseException) {
                    null
                }

            fakeIntent?.journey?.map { IntentData(it) } ?: emptyList()
        }
            .delay(500, TimeUnit.MILLISECONDS)
            .compose(applySingleSchedulers())
            .subscribeSuccess(this::populateFakeIntentData)
    }

    private fun populateFakeIntentData(list: List<IntentData>) {
        val rlIntentFake = requireView().findViewById<FrameLayout>(R.id.rl_intent)
        // An empty list hides the container and skips adapter setup entirely.
        rlIntentFake.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        if (list.isNotEmpty()) {
            val adapter = IntentAdapter()
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_fake_intent)
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                this.adapter = adapter
                itemAnimator = null
            }

            // The header takes at most the first three entries; with five entries it holds three,
            // and the adapter gets six items (the header plus all five).
            val intentHeaderItem = IntentHeaderItem(list.take(3), IntentState.JOURNEY_INTENT, null)
            intentHeaderItem.isFakeIntent = true
            val listItem = mutableListOf<ListItem>().apply {
                add(intentHeaderItem)
                addAll(list)
            }
            adapter.populateIntents(listItem)
        }
    }

    /**
     * requireView throws if this is called before the view is created or after it is destroyed.
     */
    fun playAnimation() {
        if (!isRocketAnimated) {
            requireView().findViewById<SmartModeNudgingView?>(R.id.cl_nudge).let {
                if (it is SmartModeNudgingDelegate) {
                    it.playAnimation()
                    isRocketAnimated = true
                }
            }
        }
    }

    private fun onTrackCountlyEvent() {
        // The entry_point value marks this nudge as the origin of the smart-mode onboarding event.
        Analytics.withTracker(Analytics.ETracker.VIBE)
            .trackEvent("onboarding_smart_enter", null, mapOf("entry_point" to "advertising"))
    }

    override fun onDestroyView() {
        // Disposing here stops populateFakeIntentData from running after the view is gone, where
        // requireView would throw.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This repeats the dispose from onDestroyView and covers the case where onDestroy runs
        // with a subscription still set.
        disposable?.dispose()
    }
}
