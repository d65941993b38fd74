/*
 * Declares the navigation operations a screen relies on: finishing activities with or without a
 * result, pushing, replacing and removing fragments, showing and hiding the soft keyboard, and
 * starting activities by intent or by class. The activity and the optional fragment are the
 * context every operation acts on.
 */
package com.cyletec.core.achitecture.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Navigator abstract methods
 *
 */
@Suppress("PublicApiImplicitType")
interface Navigator {

    var activity: FragmentActivity

    /**
     * Nullable, so a navigator can be bound to an activity without a fragment.
     */
    var fragment: Fragment?

    val appContext: Context

    val fragmentList: List<Fragment>

    /**
     * Returns a list of fragments, where visibleFragment returns at most one.
     */
    val activeFragment: List<Fragment>

    val fragmentManager: FragmentManager

    val visibleFragment: Fragment?

    fun finishActivity()

    fun finishAllActivity()

    fun finishActivityWithResult(data: Intent, resultCode: Int)

    fun finishActivityWithResult(data: Bundle, resultCode: Int)

    fun finishFragment()

    fun hideSoftKeyboard()

    fun showSoftKeyboard()

    fun openTerm()

    fun pushFragment(newFragment: Fragment)

    /**
     * Takes an explicit tag, which may be null.
     */
    fun pushFragmentWithTag(newFragment: Fragment, tag: String? = null)

    fun removeFragment()

    fun replaceFragment(@IdRes containerId: Int, fragment: Fragment)

    /**
     * A non-null requestCode asks for a result; finishAfter closes the current activity after the
     * new one starts.
     */
    fun startActivity(
        intent: Intent,
        bundle: Bundle? = null,
        requestCode: Int? = null,
        animatoo: Animatoo = Animatoo.SlideRtl(),
        finishAfter: Boolean = false
    )

    fun startActivity(
        clazz: Class<out Activity>,
        bundle: Bundle? = null,
        requestCode: Int? = null,
        animatoo: Animatoo = Animatoo.SlideRtl(),
        finishAfter: Boolean = false
    )

    /**
     * Delivers the result to the bound fragment rather than to the activity.
     */
    fun startActivityFromFragmentForResult(intent: Intent, requestCode: Int)

    fun startImplicitActivity(intent: Intent, requestCode: Int? = null)

    fun startLaunchIntent()

    fun startMainActivity()

    fun startMainActivity(activity: Activity, finishAfter: Boolean, bundle: Bundle? = null)
}
