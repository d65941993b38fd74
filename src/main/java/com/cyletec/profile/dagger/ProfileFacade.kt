@file:JvmName("ProfileFacade")

package com.cyletec.profile.dagger

// Kotlin callers' form of the Java static in ProfileKt.
val profileComponent: ProfileComponent get() = ProfileKt.getProfileComponent()
