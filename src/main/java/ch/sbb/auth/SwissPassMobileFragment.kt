/*
 * Shows a pager that holds only a front page until onEnabledChanged(true) adds a back page, with a
 * row of dot indicators that follows the selected page. onViewCreated creates both child
 * fragments, the adapter and the page listener. showFront and showBack then change pageCount and
 * pageState, notify the adapter and rebuild the dots. onPageSelected only recolours the existing
 * dots. While the fragment is resumed and the client setting allows it, the host window stays on
 * at full brightness, and onPause undoes this.
 */
package ch.sbb.auth

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class SwissPassMobileFragment: Fragment(), ViewPager.OnPageChangeListener,
    FlagListener {

    /**
     * The adapter's getCount returns this value, which is 1 on the front state and 2 once the back
     * is shown.
     */
    private var pageCount = 1
    private var pageState = PAGE_FRONT
    private var darkMode = false

    /**
     * ViewGroup.LayoutParams takes pixels, so each dot is 32 by 32 px whatever the screen density.
     */
    private var dotSize = 32

    private lateinit var swissPassMobileFrontFragment: SwissPassFrontFragment
    private lateinit var swissPassMobileBackFragment: SwissPassMobileBackFragment

    /**
     * Set in onViewCreated. showFront and showBack dereference it with !!, so they need the view
     * to have been created first.
     */
    private var pagerAdapter: PagerAdapter? = null

    private inner class SidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Position 0 is the front and any other position is the back, but with a count of 1 only
         * position 0 is requested.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) swissPassMobileFrontFragment else swissPassMobileBackFragment
        }
    }

    /**
     * Marks the dot at position as active and every other dot as inactive. For example, position 1
     * with two dots gives inactive then active. A position past the last dot leaves all dots
     * inactive.
     */
    private fun updateDots(position: Int) {
        if (isAdded) {
            val llDots = requireView().findViewById<LinearLayout>(R.id.llDots);
            val childCount = llDots.childCount

            for (i in 0 until childCount) {
                val dot = llDots.getChildAt(i) as ImageView

                dot.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, if (position == i)
                            R.drawable.dots_step_indicator_dot_active
                        else
                            R.drawable.dots_step_indicator_dot_inactive
                    )
                )
            }
        }
    }

    /**
     * true adds the back page and false goes back to the single front page. The call is ignored
     * while the fragment is not added.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        if (isAdded) {
            if (enabled) {
                showBack()
            } else {
                showFront()
            }
        }
    }

    private fun showBack() {
        // The guard makes a repeated call a no-op, so the adapter is not notified and the dots are
        // not rebuilt again.
        if (pageState != PAGE_BACK) {
            pageState = PAGE_BACK;
            pageCount = 2;
            // notifyDataSetChanged makes the ViewPager ask getCount again, so the new pageCount
            // takes effect.
            pagerAdapter!!.notifyDataSetChanged();
            rebuildDots();
        }
    }

    private fun showFront() {
        if (pageState != PAGE_FRONT) {
            pageState = PAGE_FRONT;
            pageCount = 1;
            pagerAdapter!!.notifyDataSetChanged();
            rebuildDots();
        }
    }

    private fun rebuildDots() {
        if (isAdded) {
            val llDots = requireView().findViewById<LinearLayout>(R.id.llDots);

            // Clearing first stops every transition from adding more dots on top of the old ones.
            llDots.removeAllViews();

            // one dot per page state step: none on the front page, two once the back is available
            for (index in 0 until pageState) {
                val dot = ImageView(context)
                val params = ViewGroup.LayoutParams(dotSize, dotSize)
                dot.layoutParams = params

                dot.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.dots_step_indicator_dot_inactive
                    )
                )

                requireView().findViewById<LinearLayout>(R.id.llDots).addView(dot)
            }

            // Highlights the first dot after every rebuild, whatever page the pager is currently
            // on.
            updateDots(0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.swisspassmobile_fragment, container, false)!!
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Only recolours the dots. It does not rebuild them, so their count comes from the last
     * rebuildDots.
     */
    override fun onPageSelected(position: Int) {
        if (isAdded) updateDots(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPause() {
        super.onPause();

        // Paired with applyFullBrightness in onResume, so the override lasts only while the
        // fragment is resumed.
        resetBrightness()
    }

    override fun onResume() {
        super.onResume();

        applyFullBrightness()
    }

    private fun resetBrightness(){
        if (isAdded) {
            // Both brightness methods read this setting on each call, and nothing changes when it
            // is off.
            if (SwissPassMobileClient.getInstance().automaticallyAdjustBrightness) {
                val hostActivity = activity!!
                hostActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val layoutParams = hostActivity.window.attributes
                // Removing the override lets the user's own brightness apply again.
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                // Assigning the attributes back to the window is what applies the changed
                // brightness.
                hostActivity.window.attributes = layoutParams
            }
        }
    }

    private fun applyFullBrightness(){
        if (isAdded) {
            if (SwissPassMobileClient.getInstance().automaticallyAdjustBrightness) {
                val hostActivity = activity!!
                hostActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val layoutParams = hostActivity.window.attributes
                // The override makes the window use maximum brightness while the fragment is in
                // front.
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                hostActivity.window.attributes = layoutParams
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // New child fragments are created on every view creation. This must happen before the
        // adapter is created, because getItem reads these lateinit fields.
        swissPassMobileFrontFragment = SwissPassFrontFragment.newInstance()
        swissPassMobileBackFragment = SwissPassMobileBackFragment.create()

        // darkmode
        val nightModeFlags = requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only UI_MODE_NIGHT_YES gives dark mode. Every other value, including undefined, gives
        // the light colours.
        darkMode = when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }

        requireView().findViewById<LinearLayout>(R.id.llDots)
            .setBackgroundColor(
                resources.getColor(
                    if (darkMode) R.color.swisspass_darkmode_background else R.color.swisspass_white
                )
            )
        requireView().findViewById<TextView>(R.id.swisspass_title_2)
            .typeface = ResourcesCompat.getFont(activity!!, R.font.helvetica_new_medium)
        requireView().findViewById<TextView>(R.id.swisspass_title)
            .typeface = ResourcesCompat.getFont(activity!!, R.font.helvetica_new_light)

        // childFragmentManager nests the pages inside this fragment, so they follow its view
        // lifecycle.
        pagerAdapter = SidePagerAdapter(childFragmentManager)
        requireView().findViewById<WrapContentHeightViewPager>(R.id.swisspassmobile_viewPager).apply {
            // A limit of 2 keeps both pages created, even though at most two pages ever exist.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            addOnPageChangeListener(this@SwissPassMobileFragment)
        }
    }

    companion object {

        /**
         * Each value also sets how many dots rebuildDots draws, 0 for the front and 2 for the
         * back, so PAGE_BACK has to stay in step with the pageCount of 2.
         */
        private const val PAGE_FRONT = 0;
        private const val PAGE_BACK = 2;
    }
}
