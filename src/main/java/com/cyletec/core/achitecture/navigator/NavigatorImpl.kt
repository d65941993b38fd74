/*
 * Wraps one host activity, and optionally one fragment, to give screens a single place for
 * starting activities, finishing with results, changing fragments and showing or hiding the soft
 * keyboard. The secondary constructor takes a fragment and resolves its activity at once. Most
 * calls go straight to that activity or its support fragment manager. Fragment-based calls do
 * nothing when no fragment was given. The main startActivity overload is the shared path: it
 * merges extras, tags the intent with the chosen Animatoo, launches, applies the enter and exit
 * transition and can finish the caller.
 */
package com.cyletec.core.achitecture.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.pushFragment

@GeneratedJacocoIgnore
@Suppress("TooManyFunctions")
open class NavigatorImpl : Navigator {

    companion object {

        internal const val ACTION_VIEW_TERM = "com.cyletec.action.view_privacy_policy"

        const val KEY_ANIMATOO = "OppositeAnimatoo"
    }

    /**
     * Stays null when built from an activity, so finishFragment, pushFragment,
     * pushFragmentWithTag, removeFragment and startActivityFromFragmentForResult then silently do
     * nothing.
     */
    final override var fragment: Fragment? = null
    final override var activity: FragmentActivity

    override val appContext: Context
        get() = activity.applicationContext

    override val fragmentList: List<Fragment>
        get() = activity.supportFragmentManager.fragments

    override val activeFragment: List<Fragment>
        get() = fragmentList.filter { it.isVisible && it.isAdded }

    override val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Picks the first fragment, in the manager's list order, whose userVisibleHint is true;
     * returns null when none is.
     */
    override val visibleFragment: Fragment?
        get() {
            val fragmentManager = activity.supportFragmentManager
            return fragmentManager.fragments.firstOrNull { fragment -> fragment.userVisibleHint }
        }

    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
        // requireActivity throws if the fragment is not attached yet, so this constructor must run
        // after attachment.
        this.activity = fragment.requireActivity()
    }

    override fun finishActivity() {
        activity.finish()
    }

    override fun finishActivityWithResult(data: Intent, resultCode: Int) {
        activity.setResult(resultCode, data)
        finishActivity()
    }

    /**
     * Wraps the bundle in an empty Intent so it follows the same path: the result is set first,
     * then the activity finishes.
     */
    override fun finishActivityWithResult(data: Bundle, resultCode: Int) {
        val intent = Intent()
        intent.putExtras(data)
        finishActivityWithResult(intent, resultCode)
    }

    override fun finishAllActivity() {
        activity.finishAffinity()
    }

    override fun finishFragment() {
        (fragment)?.let { fragment ->
            if (fragment is AppCompatDialogFragment) {
                fragment.dismiss()
            } else {
                fragment.parentFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
            }
        }
    }

    override fun hideSoftKeyboard() {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            activity.currentFocus?.windowToken,
            0
        )
    }

    override fun openTerm() {
        Intent(ACTION_VIEW_TERM).apply {
            putExtra("screen_mode", "TERM")

            startActivity(this, animatoo = Animatoo.SlideUp())
        }
    }

    override fun pushFragment(newFragment: Fragment) {
        fragment?.pushFragment(newFragment, newFragment.tag)
    }

    override fun pushFragmentWithTag(newFragment: Fragment, tag: String?) {
        fragment?.pushFragment(newFragment, tag, false)
    }

    override fun removeFragment() {
        fragment?.activity?.onBackPressed()
    }

    override fun replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()

    }

    override fun showSoftKeyboard() {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(activity.currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun startActivity(
        intent: Intent,
        bundle: Bundle?,
        requestCode: Int?,
        animatoo: Animatoo,
        finishAfter: Boolean
    ) {
        // Caller extras go in first, so a bundle entry under KEY_ANIMATOO is overwritten by the
        // animatoo value.
        bundle?.let {
            intent.putExtras(it)
        }

        intent.apply {
            putExtra(KEY_ANIMATOO, animatoo)
        }

        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }

        // The transition is applied right after the launch so it affects this transition; NoAnim
        // leaves the system default.
        if (animatoo !is Animatoo.NoAnim) {
            activity.overridePendingTransition(animatoo.openEnterAnim, animatoo.openExitAnim)
        }

        if (finishAfter) {
            activity.finish()
        }
    }

    override fun startActivity(
        clazz: Class<out Activity>,
        bundle: Bundle?,
        requestCode: Int?,
        animatoo: Animatoo,
        finishAfter: Boolean
    ) {
        startActivity(Intent(activity, clazz), bundle, requestCode, animatoo, finishAfter)
    }

    override fun startActivityFromFragmentForResult(intent: Intent, requestCode: Int) {
        fragment?.startActivityForResult(intent, requestCode)
    }

    /**
     * Unlike startActivity, this adds no extras and applies no custom transition.
     */
    override fun startImplicitActivity(intent: Intent, requestCode: Int?) {
        if (requestCode == null) {
            activity.startActivity(intent)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun startLaunchIntent() {
        // Returns with no effect when the package has no launch intent.
        activity.baseContext.packageManager.getLaunchIntentForPackage(
            activity.baseContext.packageName
        )?.run {
            // Clears the existing task and starts the launch activity in a new one
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            // Goes through this navigator's startActivity, so the Animatoo extra and transition
            // handling apply here too.
            startActivity(this)
        }
    }

    override fun startMainActivity() {
        val packageName = activity.packageName
        // The action is the package name plus a suffix, e.g. "com.example.app.main_activity".
        activity.startActivity(Intent("$packageName.main_activity"))
    }

    /**
     * The activity argument supplies only the package name; the launch and any finish use this
     * navigator's own activity.
     */
    override fun startMainActivity(activity: Activity, finishAfter: Boolean, bundle: Bundle?) {
        val packageName = activity.packageName
        startActivity(Intent("$packageName.main_activity"), bundle,finishAfter = finishAfter)
    }
}
