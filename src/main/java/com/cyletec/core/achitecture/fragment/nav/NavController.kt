/*
 * Drives fragment navigation inside one host container: it pushes fragments onto the back stack,
 * pops them, and reports each back stack change to navListener. Requests made while the
 * FragmentManager's state is saved are queued as PendingTransaction objects. They are replayed
 * only when executePendingTransactions is called after the state is no longer saved. A back stack
 * listener plays exit animations for self-animated fragments and tracks the fragment that was on
 * top before. Back presses go to the top fragment first and can then pop it, optionally after a
 * pop animation; while that animation runs, isPendingPop blocks further pops.
 */
package com.cyletec.core.achitecture.fragment.nav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cyletec.core.achitecture.base.FragmentBackPressReceiver
import com.cyletec.core.achitecture.navigator.SelfAnimatedFragment
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.isViewInLayout
import timber.log.Timber

/**
 * Keeps no fragment list of its own: all counts and the top fragment are read from
 * fragmentManager.fragments, whose last element is treated as the visible fragment.
 */
@GeneratedJacocoIgnore
class NavController(
    private val fragmentManager: FragmentManager, @IdRes private val hostFrameId: Int,
    private val navListener: FragmentNavListener
) : ConsumeBackPressed {

    /**
     * Each implementation re-invokes the matching method with its captured arguments, so
     * isStateSaved is checked again at replay time.
     */
    private interface PendingTransaction {
        fun execute()
    }

    private inner class PopToParent(
        private val parentStackId: String?,
        private val immediate: Boolean
    ) : PendingTransaction {

        override fun execute() {
            popToParent(parentStackId, immediate)
        }
    }

    private inner class PopBackStackImmediate : PendingTransaction {

        override fun execute() {
            popBackStackImmediate()
        }
    }

    private inner class NavigateTo(private val navDirection: NavDirection) : PendingTransaction {

        override fun execute() {
            navigateTo(navDirection)
        }
    }

    companion object {
        private const val MIN_FRAGMENT_IN_STACK = 1
    }

    /**
     * Pops stop once the fragment count is at or below this value; the default of 1 keeps the root
     * fragment.
     */
    var minFragmentInStack = MIN_FRAGMENT_IN_STACK
    private val lockObj = Object()
    private val pendingTransactions: ArrayList<PendingTransaction> = arrayListOf()
    /**
     * Top fragment as of the last back stack change; it is passed to onNavigateFinish as the
     * fragment navigated away from.
     */
    private var previousFragment: Fragment? = null
    private var isPendingPop = false

    init {
        fragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val currentStack = fragmentManager.fragments
                val currentFragment = currentStack.lastOrNull()
                // The exit animation plays only if the old top is still added, as after a push
                // rather than a pop, and its view is in the layout.
                if (previousFragment is SelfAnimatedFragment && fragmentManager.fragments
                        .contains(previousFragment)
                ) {
                    (previousFragment as? SelfAnimatedFragment)?.run {
                        previousFragment?.takeIf { it.isViewInLayout }
                            ?.let { playExitAnimation() }
                    }
                }
                navListener.onNavigateFinish(currentFragment, previousFragment)
                // Re-read after the listener call so the next change compares against what is on
                // top now.
                previousFragment = this@NavController.currentFragment
            }
        })
    }

    /**
     * Counts added fragments, not back stack entries; each navigateTo push adds one of each.
     */
    private val backStackCount: Int
        get() = fragmentManager.fragments.size

    /**
     * The fragment a pop would reveal, or null when nothing is on top.
     */
    private val belowFragment: Fragment?
        get() = currentFragment?.run {
            this@NavController.fragmentManager.fragments.findLast { it != currentFragment }
        }

    private fun popBackStackImmediate() {
        synchronized(lockObj) {
            // With minFragmentInStack 1 and two fragments, 2 > 1, so a pop happens; with one
            // fragment nothing is done.
            if (backStackCount > minFragmentInStack) {
                if (fragmentManager.isStateSaved) {
                    pendingTransactions.add(PopBackStackImmediate())
                } else {
                    // If the immediate pop throws, the private field "b" is read reflectively as a
                    // Boolean, and only a true value triggers an asynchronous popBackStack; any
                    // reflection error gives null and no pop is made.
                    try {
                        fragmentManager.popBackStackImmediate()
                    } catch (e: IllegalStateException) {
                        Timber.e(e)
                        val isExecutingOperations = try {
                            val field = FragmentManager::class.java.getDeclaredField("b")
                            field.isAccessible = true
                            field.get(fragmentManager) as? Boolean
                        } catch (e: NoSuchFieldException) {
                            Timber.d(e)
                            null
                        } catch (e: SecurityException) {
                            Timber.d(e)
                            null
                        } catch (e: IllegalArgumentException) {
                            Timber.d(e)
                            null
                        } catch (e: IllegalAccessException) {
                            Timber.d(e)
                            null
                        } catch (e: ClassCastException) {
                            Timber.d(e)
                            null
                        }
                        if (isExecutingOperations == true) {
                            Timber.d("popBackStack instead of popBackStackImmediate because fragment manager is executing")
                            fragmentManager.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Queued operations run in the order they were added; while state is still saved, nothing runs
     * and the queue is kept.
     */
    fun executePendingTransactions() {
        if (!fragmentManager.isStateSaved) {
            pendingTransactions.forEach { it.execute() }
            pendingTransactions.clear()
        }
    }

    /**
     * True when the top fragment can consume back itself or a pop is still possible. During a
     * pending pop the top is already leaving, so one more fragment is required: with
     * minFragmentInStack 1, three fragments instead of two.
     */
    override fun getCanGoBack(): Boolean =
        (currentFragment as? ConsumeBackPressed)?.canGoBack == true ||
                if (isPendingPop) {
                    backStackCount > minFragmentInStack + 1
                } else {
                    backStackCount > minFragmentInStack
                }

    val currentFragment: Fragment?
        get() = fragmentManager.fragments.lastOrNull()

    /**
     * Removes all but the last-added instance in one transaction that is not on the back stack;
     * for [A1, B, A2] with class A, only A1 is removed. isInstance also matches subclasses.
     */
    fun keepSingleTopFragment(clazz: Class<out Fragment>) {
        fragmentManager.fragments.filter { clazz.isInstance(it) }.let {
            if (it.size > 1) {
                it.subList(0, it.size - 1).fold(fragmentManager.beginTransaction()) { transaction, fragment ->
                    transaction.remove(fragment)
                }.commit()
            }
        }
    }

    fun navigateTo(
        direction: NavDirection
    ) {
        if (fragmentManager.isStateSaved) {
            pendingTransactions.add(NavigateTo(direction))
        } else {
            // Flag 0 keeps the entry named stackId, and immediate=true applies the pop before the
            // top fragment is inspected.
            if (direction.isClearTop) {
                popToParent(direction.stackId, true)
            }
            val currentFragment = fragmentManager.fragments.lastOrNull()
            val newFragment: Fragment?
            val isInstance = currentFragment?.javaClass == direction.fragmentClass
            val navigationHasArguments = direction.args != null

            // Reuses the top fragment instead of pushing: new args are merged into its existing
            // arguments, with new keys overriding, and then it is refreshed.
            if (isInstance && !direction.justAdd) {
                val args = currentFragment?.arguments ?: Bundle()
                if (navigationHasArguments) {
                    args.putAll(direction.args)
                }
                currentFragment?.arguments = args
                (currentFragment as? FragmentRefreshListener)?.refresh()
                newFragment = currentFragment
            } else {
                if (direction.isClearTop) {
                    // This pop is asynchronous; it is queued before the add below, so it runs
                    // first when pending transactions are executed.
                    popToParent(direction.parentStackId)
                }

                val newFragmentTransaction =
                    direction.fragmentClass.newInstance().apply {
                        arguments = direction.args
                    }
                newFragment = newFragmentTransaction
                val topFragment = this.currentFragment
                if (topFragment != null && topFragment.isViewInLayout) {
                    (this.currentFragment as? SelfAnimatedFragment)?.playExitAnimation()
                }
                fragmentManager.beginTransaction().apply {
                    this.add(hostFrameId, newFragmentTransaction)
                    this.addToBackStack(direction.stackId)
                }.commit()
                // Runs the commit and any queued pops synchronously, so the new fragment is on top
                // before the direction's callback runs.
                fragmentManager.executePendingTransactions()
            }

            direction.onNavigateFinish?.invoke(newFragment)
        }
    }

    /**
     * Returns true when handled, false when there is nothing left to pop, and null when the top
     * fragment is not a FragmentBackPressReceiver or did not return false.
     */
    override fun onBackPressed(): Boolean? {
        // Presses during a running pop animation are swallowed.
        return if (isPendingPop) {
            true
        } else if ((currentFragment as? FragmentBackPressReceiver)?.onBackPressed() == false) {
            if (backStackCount > minFragmentInStack) {
                if (currentFragment is SelfAnimatedFragment) {
                    // Set before the animations start so that repeated presses and getCanGoBack
                    // see it; it is cleared in the completion callback just before the pop.
                    isPendingPop = true
                    (belowFragment as? SelfAnimatedFragment)?.playPopEnterAnimation()
                    (currentFragment as? SelfAnimatedFragment)?.playPopExitAnimation {
                        isPendingPop = false
                        popBackStackImmediate()
                    }
                } else {
                    popBackStackImmediate()
                }
                true
            } else {
                false
            }
        } else {
            null
        }
    }

    /**
     * With stackId, pops the entries above the named one. Without it, one pop is made per fragment
     * above minFragmentInStack: with a minimum of 1 and four fragments, the loop runs for 2..4 and
     * leaves one. Pops stay asynchronous unless immediate is true. An IllegalStateException is
     * logged and not rethrown.
     */
    fun popToParent(stackId: String? = null, immediate: Boolean = false) {
        synchronized(lockObj) {
            if (fragmentManager.isStateSaved) {
                pendingTransactions.add(PopToParent(stackId, immediate))
            } else {
                try {
                    if (stackId != null) {
                        fragmentManager.popBackStack(stackId, 0)
                    } else {
                        val backStackCount = this.backStackCount
                        val acceptableCount = minFragmentInStack + 1
                        if (backStackCount >= acceptableCount) {
                            for (i in acceptableCount..backStackCount) {
                                fragmentManager.popBackStack()
                            }
                        }
                    }

                    if (immediate) {
                        fragmentManager.executePendingTransactions()
                    }
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                }
            }
        }
    }
}
