@file:JvmName("FragmentTransactionExtKt")

package com.cyletec.drivinglicence.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

// Kotlin form (extension) of the static of FragmentTransactionExtensionKt.java, delegating to it.

fun FragmentTransaction.replaceDrivingLicenceFragment(fragment: Fragment, tag: String) =
    FragmentTransactionExtensionKt.replaceDrivingLicenceFragment(this, fragment, tag)
