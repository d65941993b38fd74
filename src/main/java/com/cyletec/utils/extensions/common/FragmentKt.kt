@file:JvmName("FragmentKt")

package com.cyletec.utils.extensions.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

/**
 * Recursively iterates through all parents and returns first one that is instance of [clazz].
 * If exists - returns it, or null if not found
 */
@GeneratedJacocoIgnore
fun <T>Fragment.findFragmentCallback(clazz : Class<T>) : T? {
    // Only ancestors are checked, never this fragment itself. isInstance(null) is false, so the
    // walk ends with null at the top-level fragment.
    return if (clazz.isInstance(parentFragment)) {
        parentFragment as? T
    } else {
        parentFragment?.findFragmentCallback<T>(clazz)
    }
}

/**
 * Returns the first child fragment whose class is exactly [T], or null if there is none
 */
@GeneratedJacocoIgnore
inline fun <reified T : Fragment> Fragment.firstChildFragment() : T? {
    // Matches the exact class only, so subclasses of T are skipped.
    return childFragmentManager.fragments.firstOrNull { it.javaClass == T::class.java } as? T
}

/**
 * Iterates through all visible fragments
 */
@GeneratedJacocoIgnore
inline fun List<Fragment>.forEachVisibleFragments(action: (Fragment) -> Unit) {
    this.asSequence().filter { it.isVisible }.forEach(action)
}

/**
 * Recursively iterates through all parents and returns first fragment whose class is exactly [clazz]
 */
@GeneratedJacocoIgnore
fun <T : Fragment> Fragment.findParent(clazz : Class<T>) : T? =
    if (parentFragment?.javaClass == clazz) {
        parentFragment as? T
    } else {
        parentFragment?.findParent(clazz)
    }

/**
 * Hides all fragments behind Fragment of container
 */
@GeneratedJacocoIgnore
inline fun Fragment.hideBehindFragment() {
    parentFragment?.apply {
        childFragmentManager?.inTransaction {
            // Inside apply this is the parent, so the list is the parent's child fragments, and
            // every sibling is hidden in one transaction.
            childFragmentManager.fragments
                .asSequence()
                .filter {
                    // The label is needed because this inside the transaction block is the
                    // FragmentTransaction.
                    it != this@hideBehindFragment
                }
                .forEach {
                    hide(
                        it
                    )
                }
        }
    }
}

@GeneratedJacocoIgnore
inline fun Fragment.hideItself() {
    parentFragment?.apply {
        childFragmentManager?.inTransaction {
            hide(
                this@hideItself
            )
        }
    }
}

/**
 * Wraps provided func in transaction
 */
@GeneratedJacocoIgnore
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        func(this)
        // commit() is asynchronous, so the changes take effect later on the main thread, not on
        // return.
        commit()
    }
}

/**
 * Wraps provided func in transaction
 */
@GeneratedJacocoIgnore
inline fun FragmentManager.inTransactionCommitNow(func: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        func(this)
        // commitNow() applies the changes before returning, but it rejects transactions that call
        // addToBackStack.
        commitNow()
    }
}

@get:GeneratedJacocoIgnore
inline val Fragment.isViewInLayout : Boolean
    get() = isAdded && isVisible && !isDetached

@GeneratedJacocoIgnore
inline fun Fragment.pushFragment(newFragment : Fragment, fragmentTag : String? = null, hideSelf : Boolean = true) {
    // Only nested fragments can push; a top-level fragment returns without doing anything.
    if (parentFragment == null) {
        return
    }
    view?.let {
        // The new fragment goes into the same container view as this one, so the view must already
        // be attached to a View parent or this cast throws.
        val containerId = (it.parent as View).id
        // Without a tag, the simple class name is used, so repeated pushes of one class share a
        // tag.
        val tag = fragmentTag ?: newFragment.javaClass.simpleName
        parentFragment?.apply {
            childFragmentManager?.inTransaction {
                add(containerId, newFragment, tag)
                if (hideSelf) {
                    remove(
                        this@pushFragment
                    )
                }
                // Going back reverses both the add and the remove.
                addToBackStack(null)
            }
        }
    }
}

/**
 * Returns null unless the fragment is both added and visible.
 */
@GeneratedJacocoIgnore
inline fun<T: Fragment?> safeGet(fragment: T?) : T? =
    fragment?.let { if (it.isVisible && it.isAdded) it else null }

/**
 * Shows all fragments behind fragment
 */
@GeneratedJacocoIgnore
inline fun Fragment.showBehindFragment() {
    parentFragment?.apply {
        childFragmentManager?.inTransaction {
            childFragmentManager.fragments
                .asSequence()
                .filter {
                    it != this@showBehindFragment
                }

                .forEach {
                    show(
                        it
                    )
                }
        }
    }
}

@GeneratedJacocoIgnore
inline fun Fragment.showItself() {
    parentFragment?.apply {
        childFragmentManager?.inTransaction {
            show(
                this@showItself
            )
        }
    }
}
